/*
 * Stand-in for the maker's common bundle: model units to editor pixels and back, at 100 pixels a
 * unit times the zoom, with y negated (model y grows up, pixels down).
 */
package com.sylevik.dependencies.common.visual.coordinates;

public class TransformManager {

	public static final double PIXELS_PER_UNIT = 100;

	public static int transformXtoPixels(double x, double zoom) {
		return transformLengthToPixels(x, zoom);
	}

	public static int transformYtoPixels(double y, double zoom) {
		return -transformLengthToPixels(y, zoom);
	}

	public static int transformLengthToPixels(double length, double zoom) {
		return (int) Math.round(length * PIXELS_PER_UNIT * zoom);
	}

	public static double transformToLength(double pixels, double zoom) {
		return pixels / (PIXELS_PER_UNIT * zoom);
	}

	public static double transformPixelToX(double pixels, double zoom) {
		return transformToLength(pixels, zoom);
	}

	public static double transformPixelToY(double pixels, double zoom) {
		return -transformToLength(pixels, zoom);
	}
}
