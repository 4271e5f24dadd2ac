/* Stand-in for the maker's common bundle: the figures that draw a node of a type. */
package com.sylevik.dependencies.common.services.interfaces;

import com.sylevik.dependencies.common.visual.editpart.FigurePolyLine;
import com.sylevik.graph.elements.irrigation.INode;

import java.util.List;

public interface INodeFigureGeometricEngine {

	List<FigurePolyLine> lookUpGeometrics(int nodeType, INode.NODE_STATUS status);
}
