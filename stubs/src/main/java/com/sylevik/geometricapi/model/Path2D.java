/* Stand-in for the maker's geometric API bundle: an open or closed path, optionally dashed. */
package com.sylevik.geometricapi.model;

import com.sylevik.dependencies.common.visual.coordinates.Coordinates;

import java.util.List;

public class Path2D extends Shape {

	private String dashArray;
	private boolean closed;

	public Path2D(List<Coordinates> points) {
		path = points;
	}

	public String getDashArray() {
		return dashArray;
	}

	public void setDashArray(String dashArray) {
		this.dashArray = dashArray;
	}

	public boolean isClosed() {
		return closed;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}
}
