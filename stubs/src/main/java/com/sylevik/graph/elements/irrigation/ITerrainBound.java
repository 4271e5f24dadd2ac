/* Stand-in for the maker's graph bundle: the bound of a terrain. */
package com.sylevik.graph.elements.irrigation;

import com.sylevik.dependencies.common.visual.coordinates.Coordinates;

import java.util.List;

public interface ITerrainBound {

	List<Coordinates> getPoints();

	boolean isHidden();
}
