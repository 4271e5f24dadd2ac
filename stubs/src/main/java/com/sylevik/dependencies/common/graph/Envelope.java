/* Stand-in for the maker's common bundle: a box in model units, (x, y) its minimum corner. */
package com.sylevik.dependencies.common.graph;

public class Envelope {

	public double x;
	public double y;
	public double width;
	public double height;

	/** Grows this envelope in place to hold the other one too, and returns it. */
	public Envelope union(Envelope other) {
		double maxX = Math.max(x + width, other.x + other.width);
		double maxY = Math.max(y + height, other.y + other.height);
		x = Math.min(x, other.x);
		y = Math.min(y, other.y);
		width = maxX - x;
		height = maxY - y;
		return this;
	}
}
