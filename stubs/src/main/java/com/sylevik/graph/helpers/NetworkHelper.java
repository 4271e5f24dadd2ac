/* Stand-in for the maker's graph bundle: the points of network elements. */
package com.sylevik.graph.helpers;

import com.sylevik.dependencies.common.visual.coordinates.Coordinates;
import com.sylevik.graph.elements.irrigation.INetworkPolyline;
import com.sylevik.graph.elements.irrigation.ITerrainBound;

import java.util.List;

public class NetworkHelper {

	public static List<Coordinates> getPointsOfContourLine(INetworkPolyline polyline) {
		return polyline.getPoints();
	}

	public static List<Coordinates> getPointsOfTerrain(ITerrainBound terrain) {
		return terrain.getPoints();
	}
}
