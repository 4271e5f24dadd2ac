/* Stand-in for the host's graph model: the network as the host fills it; its envelope is computed from its elements. */
package com.sylevik.graph.elements.irrigation;

import com.sylevik.dependencies.common.graph.Envelope;
import com.sylevik.dependencies.common.visual.coordinates.Coordinates;
import com.sylevik.graph.bo.Drawing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.geometry.Dimension;

public class Network implements INetwork {

	public List<INetworkNode> nodes = new ArrayList<INetworkNode>();
	public List<INetworkEdge> edges = new ArrayList<INetworkEdge>();
	public List<INetworkPolyline> polylines = new ArrayList<INetworkPolyline>();
	public List<INetworkPolyline> dxfPolys = new ArrayList<INetworkPolyline>();
	public List<ITerrainBound> terrainBounds = new ArrayList<ITerrainBound>();
	public List<INetworkNode> connectionPoints = new ArrayList<INetworkNode>();
	public Drawing imageMapDrawing = new Drawing("imageMap", null);
	public Map<String, Drawing> customDrawings = new HashMap<String, Drawing>();
	public byte[] backgroundImage;
	public Dimension backgroundImageSize;
	public Double backgroundImageX;
	public Double backgroundImageY;

	/** The box around the nodes, the polylines (circles with their radius) and the terrain bounds. */
	public Envelope getEnvelope() {
		List<Coordinates> points = new ArrayList<Coordinates>();
		for (INetworkNode node : nodes)
			points.add(new Coordinates(node.getX(), node.getY()));
		List<INetworkPolyline> lines = new ArrayList<INetworkPolyline>(polylines);
		lines.addAll(dxfPolys);
		for (INetworkPolyline line : lines) {
			double r = line.getRadius() == null ? 0 : line.getRadius();
			for (Coordinates c : line.getPoints()) {
				points.add(new Coordinates(c.getX() - r, c.getY() - r));
				points.add(new Coordinates(c.getX() + r, c.getY() + r));
			}
		}
		for (ITerrainBound bound : terrainBounds)
			points.addAll(bound.getPoints());
		return envelopeOf(points);
	}

	/** The box around the points; an empty one at the origin when there are none. */
	public static Envelope envelopeOf(List<Coordinates> points) {
		Envelope envelope = new Envelope();
		if (points.isEmpty())
			return envelope;
		envelope.x = points.get(0).getX();
		envelope.y = points.get(0).getY();
		for (Coordinates c : points) {
			Envelope point = new Envelope();
			point.x = c.getX();
			point.y = c.getY();
			envelope.union(point);
		}
		return envelope;
	}

	public List<INetworkNode> getNodes() {
		return nodes;
	}

	public List<INetworkEdge> getEdges() {
		return edges;
	}

	public List<INetworkPolyline> getPolylines() {
		return polylines;
	}

	public List<INetworkPolyline> getDxfPolys() {
		return dxfPolys;
	}

	public List<ITerrainBound> getTerrainBounds() {
		return terrainBounds;
	}

	public List<INetworkNode> getConnectionPoints() {
		return connectionPoints;
	}

	public Drawing getImageMapDrawing() {
		return imageMapDrawing;
	}

	public Object getImageMapPolys() {
		return imageMapDrawing.getContent();
	}

	public Map<String, Drawing> getCustomDrawings() {
		return customDrawings;
	}

	public byte[] getBackgroundImage() {
		return backgroundImage;
	}

	public Dimension getBackgroundImageSize() {
		return backgroundImageSize;
	}

	public Double getBackgroundImageX() {
		return backgroundImageX;
	}

	public Double getBackgroundImageY() {
		return backgroundImageY;
	}
}
