/* Stand-in for the maker's graph bundle: what a node's label is, and an edge's colour and thickness. */
package com.sylevik.graph.utils;

import com.sylevik.graph.elements.irrigation.INetworkEdge;
import com.sylevik.graph.elements.irrigation.INetworkNode;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GraphUtils {

	/** The node data key that marks a sector label, with the values below. */
	public static final String LABEL_KIND = "INode.labelKind";
	public static final String SECTOR_TABLE = "sectorTable";
	public static final String SECTOR_LABEL = "sectorLabel";

	public static boolean isSectorTable(INetworkNode node) {
		return SECTOR_TABLE.equals(((Map<?, ?>) node.getData()).get(LABEL_KIND));
	}

	public static boolean isSectorLabel(INetworkNode node) {
		return SECTOR_LABEL.equals(((Map<?, ?>) node.getData()).get(LABEL_KIND));
	}

	/** The table's lines: its text split at line breaks. */
	public static List<String> getTableTextList(Map<String, Object> txtProperties) {
		return Arrays.asList(((String) txtProperties.get("INode.textValue")).split("\n"));
	}

	public static int getColor(INetworkEdge edge, int defaultColor) {
		return edge.getColor() == null ? defaultColor : edge.getColor();
	}

	public static Integer getThickness(INetworkEdge edge, int defaultThickness) {
		return edge.getThickness() == null ? defaultThickness : edge.getThickness();
	}
}
