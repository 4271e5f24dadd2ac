/* Stand-in for the host's graph model: a terrain bound as the host fills it. */
package com.sylevik.graph.elements.irrigation;

import com.sylevik.dependencies.common.visual.coordinates.Coordinates;

import java.util.List;

public class TerrainBound implements ITerrainBound {

	public List<Coordinates> points;
	public boolean hidden;

	public TerrainBound(List<Coordinates> points) {
		this.points = points;
	}

	public List<Coordinates> getPoints() {
		return points;
	}

	public boolean isHidden() {
		return hidden;
	}
}
