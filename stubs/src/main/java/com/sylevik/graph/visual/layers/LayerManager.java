/* Stand-in for the maker's graph bundle: the named layers and the user's custom layers. */
package com.sylevik.graph.visual.layers;

import java.util.ArrayList;
import java.util.List;

public class LayerManager {

	private static final LayerManager INSTANCE = new LayerManager();
	private Layer backgroundLayer = new Layer("background");
	private Layer polyLayer = new Layer("poly");
	private Layer dxfLayer = new Layer("dxf");
	private Layer imageMapLayer = new CustomLayer("imageMap", "Image map");
	private Layer terrainLayer = new Layer("terrain");
	private Layer networkLayer = new Layer("network");
	private Layer tablesLayer = new Layer("tables");
	private Layer labelsLayer = new Layer("labels");
	private List<Layer> customLayers = new ArrayList<Layer>();

	public static LayerManager getLayerManager() {
		return INSTANCE;
	}

	public Layer getBackgroundLayer() {
		return backgroundLayer;
	}

	public Layer getPolyLayer() {
		return polyLayer;
	}

	public Layer getDxfLayer() {
		return dxfLayer;
	}

	public Layer getImageMapLayer() {
		return imageMapLayer;
	}

	public Layer getTerrainLayer() {
		return terrainLayer;
	}

	public Layer getNetworkLayer() {
		return networkLayer;
	}

	public Layer getTablesLayer() {
		return tablesLayer;
	}

	public Layer getLabelsLayer() {
		return labelsLayer;
	}

	public List<Layer> getCustomLayers() {
		return customLayers;
	}
}
