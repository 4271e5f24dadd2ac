/*
 * Stand-in for the host's figure engine: emitters (type 6) are an octagon, every other type a
 * square, in unit points around the node, whatever its status.
 */
package com.sylevik.dependencies.common.services.interfaces;

import com.sylevik.dependencies.common.visual.coordinates.Coordinates;
import com.sylevik.dependencies.common.visual.editpart.FigurePolyLine;
import com.sylevik.graph.elements.irrigation.INode;

import java.util.ArrayList;
import java.util.List;

public class NodeFigureGeometricEngine implements INodeFigureGeometricEngine {

	public List<FigurePolyLine> lookUpGeometrics(int nodeType, INode.NODE_STATUS status) {
		List<FigurePolyLine> figures = new ArrayList<FigurePolyLine>();
		int sides = nodeType == 6 ? 8 : 4;
		List<Coordinates> outline = new ArrayList<Coordinates>();
		for (int i = 0; i < sides; i++) {
			double angle = Math.PI / sides + 2 * Math.PI * i / sides;
			outline.add(new Coordinates(0.5 * Math.cos(angle), 0.5 * Math.sin(angle)));
		}
		figures.add(new FigurePolyLine(outline, true));
		return figures;
	}
}
