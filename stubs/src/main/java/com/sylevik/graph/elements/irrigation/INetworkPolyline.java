/* Stand-in for the maker's graph bundle: a contour, DXF or figure line; a circle when it has a radius. */
package com.sylevik.graph.elements.irrigation;

import com.sylevik.dependencies.common.visual.coordinates.Coordinates;

import java.util.List;
import java.util.Map;

public interface INetworkPolyline {

	/** 0 for a contour line. */
	int getType();

	List<Coordinates> getPoints();

	boolean isClosed();

	Double getRadius();

	Double getAltitude();

	Map<String, Object> getVisuals();
}
