/* Stand-in for the maker's geometric API bundle: an arc of the ellipse in its box, extent in degrees. */
package com.sylevik.geometricapi.model;

import com.sylevik.dependencies.common.visual.coordinates.Coordinates;

public class Arc2D extends RectangularShape {

	private Double angleExtent;
	private Coordinates startPoint;
	private Coordinates endPoint;

	public Arc2D(double x, double y, double width, double height) {
		super(x, y, width, height);
	}

	public Double getAngleExtent() {
		return angleExtent;
	}

	public void setAngleExtent(Double angleExtent) {
		this.angleExtent = angleExtent;
	}

	public Coordinates getStartPoint() {
		return startPoint;
	}

	public void setStartPoint(Coordinates startPoint) {
		this.startPoint = startPoint;
	}

	public Coordinates getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(Coordinates endPoint) {
		this.endPoint = endPoint;
	}
}
