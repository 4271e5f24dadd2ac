/* Stand-in for the host's graph model: an emitter as the host fills it. */
package com.sylevik.graph.elements.irrigation;

public class NetworkEmitter extends NetworkNode implements INetworkEmitter {

	public Double range;
	public Double offset;
	public Double overlay;
	public boolean embeddedElementsRefs;

	public NetworkEmitter(double x, double y, int nodeType) {
		super(x, y, nodeType);
	}

	public Double getRange() {
		return range;
	}

	public Double getOffset() {
		return offset;
	}

	public Double getOverlay() {
		return overlay;
	}

	public boolean hasEmbeddedElementsRefs() {
		return embeddedElementsRefs;
	}
}
