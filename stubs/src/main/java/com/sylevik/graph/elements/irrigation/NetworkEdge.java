/* Stand-in for the host's graph model: a pipe as the host fills it; its length is the distance between its ends. */
package com.sylevik.graph.elements.irrigation;

import com.sylevik.dependencies.common.visual.coordinates.Coordinates;
import com.sylevik.graph.utils.GeometricGraphUtils;

public class NetworkEdge implements INetworkEdge {

	public INode source;
	public INode target;
	public int type;
	public String objectRef;
	public Sector sector;
	public Integer color;
	public Integer thickness;

	public NetworkEdge(INode source, INode target, int type) {
		this.source = source;
		this.target = target;
		this.type = type;
	}

	public INode getSource() {
		return source;
	}

	public INode getTarget() {
		return target;
	}

	public int getType() {
		return type;
	}

	public Double getLength() {
		return GeometricGraphUtils.calculateDistance(new Coordinates(source.getX(), source.getY()),
				new Coordinates(target.getX(), target.getY()));
	}

	public String getObjectRef() {
		return objectRef;
	}

	public Sector getSector() {
		return sector;
	}

	public Integer getColor() {
		return color;
	}

	public Integer getThickness() {
		return thickness;
	}
}
