/* Stand-in for the maker's graph bundle: the page footer and the node labels it shows. */
package com.sylevik.graph.bo;

import java.util.ArrayList;
import java.util.List;

public class Footer {

	public List<Object> labels = new ArrayList<Object>();

	public boolean containsLabel(Object node) {
		return labels.contains(node);
	}
}
