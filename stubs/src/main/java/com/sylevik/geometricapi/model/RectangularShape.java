/* Stand-in for the maker's geometric API bundle: a shape given by its box. */
package com.sylevik.geometricapi.model;

public abstract class RectangularShape extends Shape {

	private double x;
	private double y;
	private double width;
	private double height;

	protected RectangularShape(double x, double y, double width, double height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}
}
