/* Stand-in for the maker's common bundle: a point in model units. */
package com.sylevik.dependencies.common.visual.coordinates;

public class Coordinates {

	private double x;
	private double y;

	public Coordinates(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
