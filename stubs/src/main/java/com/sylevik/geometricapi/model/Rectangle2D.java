/* Stand-in for the maker's geometric API bundle. */
package com.sylevik.geometricapi.model;

public class Rectangle2D extends RectangularShape {

	public Rectangle2D(double x, double y, double width, double height) {
		super(x, y, width, height);
	}
}
