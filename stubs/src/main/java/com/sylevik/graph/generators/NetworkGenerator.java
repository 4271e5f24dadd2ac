/* Stand-in for the host's network generator service. */
package com.sylevik.graph.generators;

import com.sylevik.dependencies.common.visual.coordinates.Coordinates;
import com.sylevik.dependencies.common.visual.editpart.FigurePolyLine;
import com.sylevik.graph.elements.irrigation.INetworkPolyline;
import com.sylevik.graph.elements.irrigation.NetworkPolyline;

import java.util.ArrayList;
import java.util.List;

public class NetworkGenerator implements INetworkGenerator {

	/** The type of the polylines that draw node figures. */
	public static final int FIGURE_TYPE = 1;

	public INetworkPolyline createPolyline(FigurePolyLine figure, Coordinates at, Integer width, Integer height) {
		List<Coordinates> points = new ArrayList<Coordinates>();
		for (Coordinates p : figure.getPoints())
			points.add(new Coordinates(at.getX() + p.getX() * width, at.getY() + p.getY() * height));
		return new NetworkPolyline(FIGURE_TYPE, points, figure.isClosed());
	}
}
