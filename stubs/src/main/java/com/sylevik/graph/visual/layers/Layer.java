/* Stand-in for the maker's graph bundle: a drawing layer the user turns on and off. */
package com.sylevik.graph.visual.layers;

public class Layer {

	private String layerID;
	private boolean active = true;
	private int transparency = 255;

	public Layer(String layerID) {
		this.layerID = layerID;
	}

	public String getLayerID() {
		return layerID;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/** 0 (clear) to 255 (opaque). */
	public int getTransparency() {
		return transparency;
	}

	/** The layer that carries this one's name; a layer of its own here. */
	public Layer getPrimaryLayer() {
		return this;
	}
}
