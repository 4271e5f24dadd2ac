/* Stand-in for the maker's common bundle: a placed raster image, sizes and position in model units. */
package com.sylevik.dependencies.common.images;

import com.sylevik.dependencies.common.visual.coordinates.Coordinates;

public class Raster {

	private byte[] bytes;
	private Double width;
	private Double height;
	private Coordinates position;
	private Float rotation = 0f;
	private Double scale = 1d;
	private double opacity = 1;

	public Raster(byte[] bytes, Coordinates position, double width, double height) {
		this.bytes = bytes;
		this.position = position;
		this.width = width;
		this.height = height;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public Double getWidth() {
		return width;
	}

	public Double getHeight() {
		return height;
	}

	public Coordinates getPosition() {
		return position;
	}

	/** Degrees, counter-clockwise. */
	public Float getRotation() {
		return rotation;
	}

	public Double getScale() {
		return scale;
	}

	public double getOpacity() {
		return opacity;
	}
}
