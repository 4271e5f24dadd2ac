/* Stand-in for the maker's graph bundle: geometry helpers. */
package com.sylevik.graph.utils;

import com.sylevik.dependencies.common.visual.coordinates.Coordinates;

public class GeometricGraphUtils {

	public static double calculateDistance(Coordinates a, Coordinates b) {
		return Math.hypot(a.getX() - b.getX(), a.getY() - b.getY());
	}
}
