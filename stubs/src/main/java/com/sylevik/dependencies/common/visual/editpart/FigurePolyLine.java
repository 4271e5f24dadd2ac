/* Stand-in for the maker's common bundle: a node figure in unit points around the node. */
package com.sylevik.dependencies.common.visual.editpart;

import com.sylevik.dependencies.common.visual.coordinates.Coordinates;

import java.util.List;

public class FigurePolyLine {

	private List<Coordinates> points;
	private boolean closed;

	public FigurePolyLine(List<Coordinates> points, boolean closed) {
		this.points = points;
		this.closed = closed;
	}

	public List<Coordinates> getPoints() {
		return points;
	}

	public boolean isClosed() {
		return closed;
	}
}
