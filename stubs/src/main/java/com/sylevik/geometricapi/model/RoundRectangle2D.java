/* Stand-in for the maker's geometric API bundle: a rectangle with rounded corners. */
package com.sylevik.geometricapi.model;

public class RoundRectangle2D extends RectangularShape {

	private double arcWidth;
	private double arcHeight;

	public RoundRectangle2D(double x, double y, double width, double height, double arcWidth, double arcHeight) {
		super(x, y, width, height);
		this.arcWidth = arcWidth;
		this.arcHeight = arcHeight;
	}

	public double getArcWidth() {
		return arcWidth;
	}

	public double getArcHeight() {
		return arcHeight;
	}
}
