/* Stand-in for the maker's graph bundle: a pipe between two nodes. */
package com.sylevik.graph.elements.irrigation;

public interface INetworkEdge {

	INode getSource();

	INode getTarget();

	int getType();

	Double getLength();

	String getObjectRef();

	Sector getSector();

	/** The CAD colour index, null when unset. */
	Integer getColor();

	Integer getThickness();
}
