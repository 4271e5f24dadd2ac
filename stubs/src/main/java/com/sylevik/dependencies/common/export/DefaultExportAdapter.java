/*
 * Stand-in for the maker's common bundle: the base of the export adapters. It dispatches the
 * element lists to the per-item methods that each adapter implements.
 */
package com.sylevik.dependencies.common.export;

import com.sylevik.dependencies.common.drawables.IDrawableComponent;

import java.util.Collection;
import java.util.List;

public abstract class DefaultExportAdapter {

	public abstract void exportPolyline(Object poly, String layerName, Integer dbElementColorRotation);

	public abstract void exportPolyline(Object poly, String layerName, Integer dbElementColorRotation, Integer transparency);

	public abstract void exportTerrain(Object terrain);

	public abstract void exportEdge(Object edge);

	/** Returns whether the node's label is to be exported after it. */
	public abstract boolean exportNode(Object node);

	public abstract void exportLabel(Object node);

	public void exportPolyline(Object poly) {
		exportPolyline(poly, null, null);
	}

	public void exportPolylines(Collection<?> polylines) {
		for (Object poly : polylines)
			exportPolyline(poly);
	}

	public void exportPolylines(List<?> polylines, String layerName, int transparency) {
		for (Object poly : polylines)
			exportPolyline(poly, layerName, null, transparency);
	}

	public void exportTerrainBounds(Collection<?> terrains) {
		for (Object terrain : terrains)
			exportTerrain(terrain);
	}

	public void exportEdges(Collection<?> edges) {
		for (Object edge : edges)
			exportEdge(edge);
	}

	public void exportNodes(Collection<?> nodes) {
		for (Object node : nodes) {
			if (exportNode(node))
				exportLabel(node);
		}
	}

	public void exportDrawable(IDrawableComponent drawable) {
		drawable.export(this);
	}
}
