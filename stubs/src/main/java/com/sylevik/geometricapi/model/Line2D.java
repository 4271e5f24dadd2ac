/* Stand-in for the maker's geometric API bundle. */
package com.sylevik.geometricapi.model;

import com.sylevik.dependencies.common.visual.coordinates.Coordinates;

import java.util.List;

public class Line2D extends Shape {

	public Line2D(List<Coordinates> points) {
		path = points;
	}
}
