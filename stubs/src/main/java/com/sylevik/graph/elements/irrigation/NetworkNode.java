/* Stand-in for the host's graph model: a node as the host fills it. */
package com.sylevik.graph.elements.irrigation;

import java.util.HashMap;
import java.util.Map;

public class NetworkNode implements INetworkNode {

	public double x;
	public double y;
	public int nodeType;
	public boolean hidden;
	public boolean deviceIntegrated;
	public boolean pureEmitter;
	public String objectRef;
	public Map<String, Object> properties = new HashMap<String, Object>();
	public Map<String, Object> data = new HashMap<String, Object>();
	public Sector sector;
	public Shift shift;

	public NetworkNode(double x, double y, int nodeType) {
		this.x = x;
		this.y = y;
		this.nodeType = nodeType;
	}

	public Double getX() {
		return x;
	}

	public Double getY() {
		return y;
	}

	public int getNodeType() {
		return nodeType;
	}

	public boolean isHidden() {
		return hidden;
	}

	public boolean isDeviceIntegrated() {
		return deviceIntegrated;
	}

	public boolean isPureEmitter() {
		return pureEmitter;
	}

	public String getObjectRef() {
		return objectRef;
	}

	public Object getPropertyValue(String name) {
		return properties.get(name);
	}

	public Object getData() {
		return data;
	}

	public Sector getSector() {
		return sector;
	}

	public Shift getShift() {
		return shift;
	}
}
