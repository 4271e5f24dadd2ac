/* Stand-in for the maker's graph bundle: a layer the user named. */
package com.sylevik.graph.visual.layers;

public class CustomLayer extends Layer {

	private String name;

	public CustomLayer(String layerID, String name) {
		super(layerID);
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
