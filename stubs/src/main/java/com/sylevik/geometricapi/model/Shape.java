/* Stand-in for the maker's geometric API bundle: the style every shape carries. */
package com.sylevik.geometricapi.model;

import com.sylevik.dependencies.common.visual.coordinates.Coordinates;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.RGB;

public abstract class Shape implements IShape {

	private RGB color = new RGB(0, 0, 0);
	private boolean filled;
	private Double thickness;
	private Integer alpha;
	protected List<Coordinates> path = new ArrayList<Coordinates>();

	public RGB getColor() {
		return color;
	}

	public void setColor(RGB color) {
		this.color = color;
	}

	public boolean isFilled() {
		return filled;
	}

	public void setFilled(boolean filled) {
		this.filled = filled;
	}

	public Double getThickness() {
		return thickness;
	}

	public void setThickness(double thickness) {
		this.thickness = thickness;
	}

	public Integer getAlpha() {
		return alpha;
	}

	public void setAlpha(Integer alpha) {
		this.alpha = alpha;
	}

	public List<Coordinates> getPath() {
		return path;
	}
}
