/* Stand-in for the maker's graph bundle: builds network elements. */
package com.sylevik.graph.generators;

import com.sylevik.dependencies.common.visual.coordinates.Coordinates;
import com.sylevik.dependencies.common.visual.editpart.FigurePolyLine;
import com.sylevik.graph.elements.irrigation.INetworkPolyline;

public interface INetworkGenerator {

	/** The figure's unit points scaled to width by height and placed at the point. */
	INetworkPolyline createPolyline(FigurePolyLine figure, Coordinates at, Integer width, Integer height);
}
