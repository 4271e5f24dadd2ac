/* Stand-in for the maker's geometric API bundle: encoded image bytes placed in pixels. */
package com.sylevik.geometricapi.model;

public class Image2D extends Shape {

	private int xPx;
	private int yPx;
	private int wPx;
	private int hPx;
	private byte[] bytes;
	private double scale = 1;
	private double opacity = 1;
	private Double rotate;
	private Double imageScale;

	public Image2D(int xPx, int yPx, int wPx, int hPx, byte[] bytes) {
		this.xPx = xPx;
		this.yPx = yPx;
		this.wPx = wPx;
		this.hPx = hPx;
		this.bytes = bytes;
	}

	public int getXPx() {
		return xPx;
	}

	public int getYPx() {
		return yPx;
	}

	public int getWPx() {
		return wPx;
	}

	public int getHPx() {
		return hPx;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public double getScale() {
		return scale;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

	public double getOpacity() {
		return opacity;
	}

	public void setOpacity(double opacity) {
		this.opacity = opacity;
	}

	/** The rotation in degrees, null when unset. */
	public Double getRotate() {
		return rotate;
	}

	public void setRotate(Double rotate) {
		this.rotate = rotate;
	}

	public Double getImageScale() {
		return imageScale;
	}

	public void setImageScale(Double imageScale) {
		this.imageScale = imageScale;
	}
}
