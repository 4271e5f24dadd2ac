/* Stand-in for the maker's graph bundle: node sizes by type, in model units. */
package com.sylevik.graph.utils;

public class NodeTypeUtil {

	/** Emitters (type 6) are drawn 1 unit wide, every other node 2. */
	public static Integer getNodeDimension(int nodeType) {
		return nodeType == 6 ? 1 : 2;
	}
}
