package com.sylevik.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sylevik.graph.elements.irrigation.Network;
import com.sylevik.graph.visual.layers.LayerManager;
import com.sylevik.host.ExportExample;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

public class KmlExportAdapterTest {

	@BeforeAll
	public static void startHost() throws Exception {
		ExportExample.startHost();
	}

	private static Document export(Network network) throws Exception {
		// The XML is parsed from UTF-8 bytes, so the parser reads the encoding from the bytes.
		byte[] bytes = ExportExample.exportKml(network).getBytes(StandardCharsets.UTF_8);
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(bytes));
	}

	/**
	 * Counts are document-wide and come in the order of the tags given.
	 */
	private static List<Integer> counts(Document kml, String... tags) {
		List<Integer> counts = new ArrayList<Integer>();
		for (String tag : tags)
			counts.add(kml.getElementsByTagName(tag).getLength());
		return counts;
	}

	@Test
	public void writesAPlacemarkForEachShapeWithTheLabelsAsNames() throws Exception {
		Document kml = export(ExportExample.putNetwork());
		// LineStrings: contour, 4 terrain sides, 2 edges, the rotor's arc; Polygons: circle, dxf
		// polygon, 5 node figures, the spray's circle; Points: the altitude and the valve's label
		assertEquals(List.of(18, 8, 8, 2), counts(kml, "Placemark", "LineString", "Polygon", "Point"));
		// Names come in export order: the altitude first, then the valve's label.
		assertEquals("12.5", kml.getElementsByTagName("name").item(0).getTextContent());
		assertEquals("Valve 1", kml.getElementsByTagName("name").item(1).getTextContent());
		// KML colours are aabbggrr, so ff00ff00 is opaque green.
		assertEquals("ff00ff00", kml.getElementsByTagName("color").item(0).getTextContent());
	}

	@Test
	public void leavesOutWhatTheLayerSwitchesTurnOff() throws Exception {
		Network network = ExportExample.putNetwork();
		LayerManager.getLayerManager().getLabelsLayer().setActive(false);
		LayerManager.getLayerManager().getTerrainLayer().setActive(false);
		// the dxf circle and polygon and the node figures are not contour lines: they go with the
		// image-map layer off, and the contour, its altitude, the edges and the emitters stay
		LayerManager.getLayerManager().getImageMapLayer().setActive(false);
		// LineStrings: contour, 2 edges and the rotor's arc make 4. Polygon: the spray's circle.
		// Point: the altitude. That is 6 placemarks.
		assertEquals(List.of(6, 4, 1, 1), counts(export(network), "Placemark", "LineString", "Polygon", "Point"));

		LayerManager.getLayerManager().getNetworkLayer().setActive(false);
		LayerManager.getLayerManager().getPolyLayer().setActive(false);
		// With the network and poly layers off as well, nothing is exported.
		assertEquals(List.of(0), counts(export(network), "Placemark"));
	}
}
