/* Stand-in for the host's graph model: a polyline as the host fills it. */
package com.sylevik.graph.elements.irrigation;

import com.sylevik.dependencies.common.visual.coordinates.Coordinates;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkPolyline implements INetworkPolyline {

	public int type;
	public List<Coordinates> points;
	public boolean closed;
	public Double radius;
	public Double altitude = 0d;
	public Map<String, Object> visuals = new HashMap<String, Object>();

	public NetworkPolyline(int type, List<Coordinates> points, boolean closed) {
		this.type = type;
		this.points = points;
		this.closed = closed;
	}

	public int getType() {
		return type;
	}

	public List<Coordinates> getPoints() {
		return points;
	}

	public boolean isClosed() {
		return closed;
	}

	public Double getRadius() {
		return radius;
	}

	public Double getAltitude() {
		return altitude;
	}

	public Map<String, Object> getVisuals() {
		return visuals;
	}
}
