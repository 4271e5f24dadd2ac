/* Stand-in for the maker's geometric API bundle: a shape as the exporters read it. */
package com.sylevik.geometricapi.model;

import com.sylevik.dependencies.common.visual.coordinates.Coordinates;

import java.util.List;

import org.eclipse.swt.graphics.RGB;

public interface IShape {

	RGB getColor();

	boolean isFilled();

	Double getThickness();

	/** The points of the shape's outline, in model units; empty for shapes given by a box. */
	List<Coordinates> getPath();
}
