/* Stand-in for the maker's graph bundle: a point of the network, in model units (y up). */
package com.sylevik.graph.elements.irrigation;

public interface INode {

	enum NODE_STATUS {
		EXISTING, NEW, TO_REMOVE
	}

	Double getX();

	Double getY();
}
