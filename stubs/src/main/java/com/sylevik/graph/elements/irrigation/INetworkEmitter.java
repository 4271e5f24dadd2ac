/* Stand-in for the maker's graph bundle: an emitter node, its range in model units and its arc in degrees. */
package com.sylevik.graph.elements.irrigation;

public interface INetworkEmitter extends INetworkNode {

	Double getRange();

	Double getOffset();

	Double getOverlay();

	boolean hasEmbeddedElementsRefs();
}
