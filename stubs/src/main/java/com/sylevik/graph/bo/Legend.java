/*
 * Stand-in for the maker's graph bundle: the legend, a framed drawing beside the network that
 * shows some node labels. It exports its frame lines through the adapter.
 */
package com.sylevik.graph.bo;

import com.sylevik.dependencies.common.drawables.IDrawableComponent;
import com.sylevik.dependencies.common.export.DefaultExportAdapter;
import com.sylevik.dependencies.common.graph.Envelope;
import com.sylevik.dependencies.common.visual.coordinates.Coordinates;
import com.sylevik.graph.elements.irrigation.INetworkPolyline;
import com.sylevik.graph.elements.irrigation.Network;

import java.util.ArrayList;
import java.util.List;

public class Legend extends Footer implements IDrawableComponent {

	public List<INetworkPolyline> frame = new ArrayList<INetworkPolyline>();

	public Envelope getEnvelope() {
		List<Coordinates> points = new ArrayList<Coordinates>();
		for (INetworkPolyline line : frame)
			points.addAll(line.getPoints());
		return Network.envelopeOf(points);
	}

	public boolean isEmpty() {
		return frame.isEmpty();
	}

	public void export(DefaultExportAdapter adapter) {
		adapter.exportPolylines(frame);
	}
}
