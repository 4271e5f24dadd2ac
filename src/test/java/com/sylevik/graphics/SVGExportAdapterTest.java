/*
 * Tests SVGExportAdapter's per-element exports: edges, nodes, labels and polylines, plus how the
 * SVG size follows the network's extent. The fixture network from ExportExample is put before each
 * test, and a fresh adapter is built with null and false; the edge colour test shows that true
 * selects shift-map colouring. The assertions read the adapter's DOM document directly. Because
 * every exported element stays in that document, the tests rebuild the adapter whenever a check
 * must start from an empty drawing.
 */
package com.sylevik.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sylevik.db.model.odb.Condotta;
import com.sylevik.dependencies.common.session.SessionFactory;
import com.sylevik.dependencies.common.utils.PRODUCT;
import com.sylevik.dependencies.common.visual.coordinates.Coordinates;
import com.sylevik.graph.bo.Footer;
import com.sylevik.graph.bo.Legend;
import com.sylevik.graph.elements.irrigation.Network;
import com.sylevik.graph.elements.irrigation.NetworkEdge;
import com.sylevik.graph.elements.irrigation.NetworkEmitter;
import com.sylevik.graph.elements.irrigation.NetworkNode;
import com.sylevik.graph.elements.irrigation.NetworkPolyline;
import com.sylevik.graph.elements.irrigation.Sector;
import com.sylevik.graph.elements.irrigation.Shift;
import com.sylevik.graph.utils.UserObjectRegistry;
import com.sylevik.graph.visual.layers.LayerManager;
import com.sylevik.host.ExportExample;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SVGExportAdapterTest {

	private Network network;
	private SVGExportAdapter adapter;

	@BeforeAll
	public static void startHost() throws Exception {
		ExportExample.startHost();
		// Edges find their pipe through objectRef. "CATALOGUE" is a catalogue pipe with inner
		// diameter 27.2 and nominal 32.0; "GENERIC" is a generic pipe with inner 20.4 and nominal
		// 25.0.
		UserObjectRegistry.getInstance().register("CATALOGUE", new Condotta(false, 27.2, 32.0), null);
		UserObjectRegistry.getInstance().register("GENERIC", new Condotta(true, 20.4, 25.0), null);
	}

	@BeforeEach
	public void putNetwork() {
		network = ExportExample.putNetwork();
		adapter = new SVGExportAdapter(null, false);
	}

	/**
	 * Collects every element with the tag anywhere in the adapter's document, in document order,
	 * so earlier exports in the same test are included.
	 */
	private List<Element> drawn(String tag) {
		NodeList nodes = adapter.getDomFactory().getElementsByTagName(tag);
		List<Element> elements = new ArrayList<Element>();
		for (int i = 0; i < nodes.getLength(); i++)
			elements.add((Element) nodes.item(i));
		return elements;
	}

	/**
	 * Counts the nodes under the root's first child, where the tests expect exported elements to
	 * land; zero means nothing was drawn.
	 */
	private int drawnCount() {
		return adapter.getDomFactory().getDocumentElement().getFirstChild().getChildNodes().getLength();
	}

	@Test
	public void theNominalScaleBandsSizeTheSvg() {
		// Each pair is a square side and the expected scale band. For example, side 10 at 1:100
		// gives (10 + 20) * 1000 / 100 = 300 mm, which is then divided by the millimetres per
		// pixel.
		double[][] sidesAndScales = { { 10, 100 }, { 20, 200 }, { 300, 1000 }, { 5000, 10000 } };
		for (double[] sideAndScale : sidesAndScales) {
			Network square = new Network();
			square.nodes.add(new NetworkNode(0, 0, 1));
			square.nodes.add(new NetworkNode(sideAndScale[0], -sideAndScale[0], 1));
			// The network is set in the session before the adapter is built, because the test
			// expects the new adapter's root width to follow this network.
			SessionFactory.getSessionInstance().setParameterCurrentValue("network_model", square);
			String width = new SVGExportAdapter(null, false).getDomFactory().getDocumentElement().getAttribute("width");
			// the side and the 20 unit margin at 1:scale, in pixels of the plug-in's size
			double pixels = (sideAndScale[0] + 20) * 1000 / sideAndScale[1] / SVGExportAdapter.PIXEL_UNIT_TO_MILLIMETER;
			// The 1.5 pixel tolerance covers the rounding of the root width to an integer.
			assertEquals(pixels, Integer.parseInt(width), 1.5, "side " + sideAndScale[0]);
		}
	}

	/**
	 * Exports one edge from (0,0) to (length,0) and returns each text as "font-size:content".
	 * Content is the joined tspan text, with no separator.
	 */
	private List<String> notation(double length, int type, String ref, Sector sector) {
		NetworkEdge edge = new NetworkEdge(new NetworkNode(0, 0, 1), new NetworkNode(length, 0, 1), type);
		edge.objectRef = ref;
		edge.sector = sector;
		adapter.exportEdge(edge);
		List<String> notation = new ArrayList<String>();
		for (Element text : drawn("text"))
			notation.add(text.getAttribute("font-size") + ":" + text.getTextContent());
		return notation;
	}

	@Test
	public void edgeNotationNamesTheDiameterAndShrinksWithTheEdge() {
		// The catalogue pipe is named by its nominal DN and the generic one by its inner D. The
		// font shrinks with the edge: 39 at 20 m, 20 at 3 m, 13 at 1.5 m. At 0.4 m, or with a
		// Sector(false) on type 16, no text is drawn.
		assertEquals(List.of("39:L=20.0mDN=32.0mm"), notation(20, 4, "CATALOGUE", null));
		// putNetwork also rebuilds the adapter, so drawn("text") sees only the next edge's
		// notation.
		putNetwork();
		assertEquals(List.of("20:L=3.0mD=20.4mm"), notation(3, 8, "GENERIC", null));
		putNetwork();
		assertEquals(List.of("13:L=1.5mD=20.4mm"), notation(1.5, 16, "GENERIC", new Sector(true)));
		putNetwork();
		assertEquals(List.of(), notation(0.4, 4, "CATALOGUE", null));
		// This reuses the adapter from the previous line, which is still empty because that export
		// drew no text.
		assertEquals(List.of(), notation(20, 16, "CATALOGUE", new Sector(false)));
	}

	@Test
	public void edgeColoursFollowTheProductAndTheShiftMap() {
		// The target's shift is red. The same edge is exported by the plain adapter as type 16, by
		// a shift-map adapter, then by the plain adapter as type 4 with the product property set
		// to "QGen". The expected strokes are grey for the first, blue for the QGen export, and
		// the shift's red for the shift map.
		NetworkNode target = new NetworkNode(10, 0, 1);
		target.shift = new Shift("255,0,0");
		NetworkEdge edge = new NetworkEdge(new NetworkNode(0, 0, 1), target, 16);
		edge.objectRef = "CATALOGUE";
		adapter.exportEdge(edge);
		SVGExportAdapter shiftMap = new SVGExportAdapter(null, true);
		shiftMap.exportEdge(edge);
		System.setProperty(PRODUCT.PROPERTY, "QGen");
		try {
			edge.type = 4;
			adapter.exportEdge(edge);
		} finally {
			// Clearing the property in finally keeps the product setting from reaching other
			// tests, even if the export throws.
			System.clearProperty(PRODUCT.PROPERTY);
		}
		assertEquals("rgb(214,214,214)", drawn("line").get(0).getAttribute("stroke"));
		assertEquals("rgb(0,0,255)", drawn("line").get(1).getAttribute("stroke"));
		assertEquals("rgb(255,0,0)", ((Element) shiftMap.getDomFactory().getElementsByTagName("line").item(0)).getAttribute("stroke"));
	}

	@Test
	public void emitterCoverageIsAnArcWithOffsetAndOverlayElseACircle() {
		// Index 2 of the fixture's nodes is the rotor and index 3 the spray.
		NetworkEmitter rotor = (NetworkEmitter) network.nodes.get(2);
		NetworkEmitter spray = (NetworkEmitter) network.nodes.get(3);
		assertTrue(adapter.exportNode(rotor));
		assertTrue(adapter.exportNode(spray));
		// the rotor's arc in the colour registered for it; the spray's circle in the default colour
		Element arc = drawn("path").get(0);
		// "A400 400 0 0 0" is a 400 pixel radius, with large-arc 0 and sweep 0. By SVGArc's rule,
		// that means an extent from 0 to 180 degrees.
		assertTrue(arc.getAttribute("d").contains("A400 400 0 0 0"));
		assertEquals("rgb(255,128,0)", arc.getAttribute("stroke"));
		Element circle = drawn("ellipse").get(0);
		assertEquals("300", circle.getAttribute("rx"));
		assertEquals("rgb(0,128,255)", circle.getAttribute("stroke"));
		// each emitter has its octagon too
		assertEquals(2, drawn("polygon").size());
	}

	@Test
	public void nodesOfType26AndHiddenNodesDrawNothing() {
		// A type 26 node returns false, so no label would follow it. A hidden node returns true
		// yet draws nothing, and both leave the document empty.
		NetworkNode type26 = new NetworkNode(1, -1, 26);
		NetworkNode hidden = new NetworkNode(1, -1, 1);
		hidden.hidden = true;
		assertFalse(adapter.exportNode(type26));
		assertTrue(adapter.exportNode(hidden));
		assertEquals(0, drawnCount());
	}

	@Test
	public void labelsFollowTheirLayersUnlessInTheLegendOrFooter() {
		NetworkNode valve = (NetworkNode) network.nodes.get(0);
		NetworkNode table = (NetworkNode) network.nodes.get(4);
		NetworkNode other = new NetworkNode(1, -1, 1);
		other.data.putAll(valve.data);
		other.data.put("INode.textValue", "Other");
		// With the labels layer off, the copy named "Other" is not drawn, yet the valve's own
		// label still is. Once the copy is added to the session's FOOTER, it is drawn too.
		LayerManager.getLayerManager().getLabelsLayer().setActive(false);
		adapter = new SVGExportAdapter(null, false);
		adapter.exportLabel(other);
		assertEquals(0, drawnCount());
		adapter.exportLabel(valve);
		assertEquals("Valve 1", drawn("text").get(0).getTextContent());
		Footer footer = new Footer();
		footer.labels.add(other);
		SessionFactory.getSessionInstance().setParameterCurrentValue("FOOTER", footer);
		SessionFactory.getSessionInstance().setParameterCurrentValue("LEGEND", new Legend());
		adapter.exportLabel(other);
		assertEquals("Other", drawn("text").get(1).getTextContent());

		// The table node draws a white box with a black border and three tspan lines; with the
		// tables layer off, a new adapter draws nothing for it.
		adapter.exportLabel(table);
		Element box = drawn("rect").get(0);
		assertEquals("rgb(255,255,255)", box.getAttribute("fill"));
		assertEquals("black", box.getAttribute("stroke"));
		assertEquals(3, drawn("tspan").size());
		LayerManager.getLayerManager().getTablesLayer().setActive(false);
		adapter = new SVGExportAdapter(null, false);
		adapter.exportLabel(table);
		assertEquals(0, drawnCount());
	}

	@Test
	public void polylinesAreCirclesPolygonsOrPathsWithTheirAltitude() {
		NetworkPolyline circle = (NetworkPolyline) network.dxfPolys.get(0);
		NetworkPolyline polygon = (NetworkPolyline) network.dxfPolys.get(1);
		NetworkPolyline contour = (NetworkPolyline) network.polylines.get(0);
		// The base class's exportPolylines calls exportPolyline(poly) for each item in order,
		// which forwards with a null layer name and null colour rotation.
		adapter.exportPolylines(List.of(circle, polygon, contour));
		Element ellipse = drawn("ellipse").get(0);
		// centre (20, -10) from the top-left corner (0, 0) of the network
		assertEquals(List.of("2000", "1000", "200"), List.of(ellipse.getAttribute("cx"), ellipse.getAttribute("cy"), ellipse.getAttribute("rx")));
		assertEquals("rgb(0,160,255)", drawn("polygon").get(0).getAttribute("fill"));
		// The open contour's path is drawn with a stroke width of 8.
		assertEquals("8", drawn("path").get(0).getAttribute("stroke-width"));
		Element altitude = drawn("text").get(0);
		assertEquals("12.5", altitude.getTextContent());
		// the open contour is labelled at its last point, off the line by 0.2
		assertEquals("4020", altitude.getAttribute("x"));

		// With altitude 0.004 and two new points, the re-exported contour adds no text, so the
		// count stays at the first export's one.
		contour.altitude = 0.004;
		contour.points = List.of(new Coordinates(0, -28), new Coordinates(10, -26));
		adapter.exportPolyline(contour);
		assertEquals(1, drawn("text").size());
	}
}
