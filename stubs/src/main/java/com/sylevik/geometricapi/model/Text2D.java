/* Stand-in for the maker's geometric API bundle: one text or a list of lines at a point. */
package com.sylevik.geometricapi.model;

import java.util.List;

public class Text2D extends Shape {

	private double x;
	private double y;
	private String text;
	private List<String> textList;
	private int size;
	private Double angle;

	public Text2D(double x, double y, String text, int size) {
		this.x = x;
		this.y = y;
		this.text = text;
		this.size = size;
	}

	public Text2D(double x, double y, List<String> textList, int size) {
		this(x, y, textList, size, null);
	}

	public Text2D(double x, double y, List<String> textList, int size, Double angle) {
		this(x, y, (String) null, size);
		this.textList = textList;
		this.angle = angle;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public String getText() {
		return text;
	}

	public List<String> getTextList() {
		return textList;
	}

	public int getSize() {
		return size;
	}

	/** The rotation in radians, null when unset. */
	public Double getAngle() {
		return angle;
	}
}
