/* Stand-in for the maker's graph bundle: the irrigation network the host shows. */
package com.sylevik.graph.elements.irrigation;

import com.sylevik.dependencies.common.graph.Envelope;
import com.sylevik.graph.bo.Drawing;

import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.geometry.Dimension;

public interface INetwork {

	/** The box around all the elements. */
	Envelope getEnvelope();

	List<INetworkNode> getNodes();

	List<INetworkEdge> getEdges();

	List<INetworkPolyline> getPolylines();

	List<INetworkPolyline> getDxfPolys();

	List<ITerrainBound> getTerrainBounds();

	List<INetworkNode> getConnectionPoints();

	Drawing getImageMapDrawing();

	/** The content of the image-map drawing: a polyline list or a raster. */
	Object getImageMapPolys();

	Map<String, Drawing> getCustomDrawings();

	byte[] getBackgroundImage();

	Dimension getBackgroundImageSize();

	Double getBackgroundImageX();

	Double getBackgroundImageY();
}
