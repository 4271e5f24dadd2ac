/*
 * Drives GraphicsExporter over the ExportExample fixture network in a viewport opened by
 * ExportExample, with the session's LEGEND as the one extra drawable. The tests save a PDF, PNG,
 * JPG and SVG into a temporary folder. They check the output against the SVG document that the
 * exporter leaves in its doc field after each save, so every check depends on that field holding
 * the last generated document. One test contrasts the layer filtering of saveAs with saveAsSVG,
 * and another checks the error dialog shown when writing fails.
 */
package com.sylevik.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sylevik.dependencies.common.drawables.IDrawableComponent;
import com.sylevik.dependencies.common.session.SessionFactory;
import com.sylevik.graph.elements.irrigation.Network;
import com.sylevik.graph.elements.irrigation.TerrainBound;
import com.sylevik.graph.visual.layers.LayerManager;
import com.sylevik.host.ExportExample;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.draw2d.Viewport;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class GraphicsExporterTest {

	/**
	 * JUnit creates a fresh directory for each test and deletes it afterwards, so each test's
	 * files are isolated.
	 */
	@TempDir
	Path folder;
	private Network network;
	private Viewport viewport;
	private GraphicsExporter exporter;

	/**
	 * The host is started once for the class; each test then puts its own network.
	 */
	@BeforeAll
	public static void startHost() throws Exception {
		ExportExample.startHost();
	}

	@BeforeEach
	public void putNetwork() {
		network = ExportExample.putNetwork();
		viewport = ExportExample.openEditor(1.5, 600, 450);
		// The cast makes List.of build a List of IDrawableComponent from the session value, which
		// is returned untyped.
		exporter = new GraphicsExporter(List.of((IDrawableComponent) SessionFactory.getSessionInstance().getParameterCurrentValue("LEGEND")));
	}

	/**
	 * Reads a size attribute of the root of the exporter's last SVG; parseInt also requires that
	 * size to be a whole number of pixels.
	 */
	private int rootSize(String name) {
		return Integer.parseInt(exporter.doc.getDocumentElement().getAttribute(name));
	}

	@Test
	public void savesAPdfPageAtTheNominalScale() throws Exception {
		File pdf = folder.resolve("n.pdf").toFile();
		exporter.saveAs(pdf.getPath(), viewport, GraphicsExporter.PDF_TRANSCODING, false);
		String content = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(content.startsWith("%PDF"));
		// Captures the width and height of the first page box that starts at 0 0.
		Matcher box = Pattern.compile("/MediaBox \\[0 0 ([0-9.]+) ([0-9.]+)\\]").matcher(content);
		assertTrue(box.find());
		// the page is the SVG root at the plug-in's millimetres a pixel, in points
		double pointsAPixel = SVGExportAdapter.PIXEL_UNIT_TO_MILLIMETER * 72 / 25.4;
		// The one point tolerance absorbs rounding between the pixel sizes and the PDF's page
		// size.
		assertEquals(rootSize("width") * pointsAPixel, Double.parseDouble(box.group(1)), 1);
		assertEquals(rootSize("height") * pointsAPixel, Double.parseDouble(box.group(2)), 1);
	}

	@ParameterizedTest
	@CsvSource({ "2, png", "3, jpg" })
	public void savesAnImageOfTheViewSizedAsTheAreaOfInterest(int transcoding, String type) throws Exception {
		File file = folder.resolve("n." + type).toFile();
		exporter.saveAs(file.getPath(), viewport, transcoding, false);
		BufferedImage image = ImageIO.read(file);
		assertEquals(rootSize("width"), image.getWidth());
		assertEquals(rootSize("height"), image.getHeight());
		// A viewBox ending in the root width and height means one SVG unit maps to one image
		// pixel.
		assertTrue(exporter.doc.getDocumentElement().getAttribute("viewBox").endsWith(rootSize("width") + " " + rootSize("height")));
	}

	@Test
	public void savesTheNetworkAsSvg() throws Exception {
		File svg = folder.resolve("n.svg").toFile();
		exporter.saveAsSVG(svg.getPath(), viewport, false);
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(svg);
		// These exact counts are tied to the fixture network from ExportExample.putNetwork;
		// changing that network changes them.
		assertEquals(2, doc.getElementsByTagName("line").getLength());
		assertEquals(2, doc.getElementsByTagName("image").getLength());
		assertEquals(2, doc.getElementsByTagName("ellipse").getLength());
		// four terrain sides, the contour and the emitter's arc
		assertEquals(6, doc.getElementsByTagName("path").getLength());
		// five node figures, the dxf polygon and the legend's frame
		assertEquals(7, doc.getElementsByTagName("polygon").getLength());
		// Texts come in document order; a multi-line text is its tspans joined with "|" by the
		// texts helper.
		assertEquals(List.of("12.5", "L=20.0m|DN=32.0mm", "Valve 1", "Sector 1|Q=1.2 m3/h|P=2.5 bar"), texts(doc));
	}

	/**
	 * With the network and background layers off and the first terrain bound hidden, saveAs drops
	 * every line, one image and all four dashed paths. saveAsSVG, run in the same state, still
	 * writes them all. The layer switches are not restored here.
	 */
	@Test
	public void saveAsLeavesOutInactiveLayersAndHiddenTerrainsThatSaveAsSvgKeeps() throws Exception {
		LayerManager.getLayerManager().getNetworkLayer().setActive(false);
		LayerManager.getLayerManager().getBackgroundLayer().setActive(false);
		((TerrainBound) network.terrainBounds.get(0)).hidden = true;
		exporter.saveAs(folder.resolve("n.pdf").toString(), viewport, GraphicsExporter.PDF_TRANSCODING, false);
		assertEquals(0, exporter.doc.getElementsByTagName("line").getLength());
		assertEquals(1, exporter.doc.getElementsByTagName("image").getLength());
		assertEquals(0, count(exporter.doc, "stroke-dasharray"));

		exporter.saveAsSVG(folder.resolve("n.svg").toString(), viewport, false);
		assertEquals(2, exporter.doc.getElementsByTagName("line").getLength());
		assertEquals(2, exporter.doc.getElementsByTagName("image").getLength());
		assertEquals(4, count(exporter.doc, "stroke-dasharray"));
	}

	@Test
	public void anUnwritableLocationShowsTheTranslatedError() throws Exception {
		Display display = Display.getDefault();
		List<String> shown = new ArrayList<String>();
		// timerExec runs the lambda on the UI thread after 500 ms, while saveAs is blocked in the
		// modal error dialog. It records each shell's title and label texts, then closes the shell
		// so saveAs can return. If no dialog is open by then, shown stays empty and shown.get(0)
		// fails.
		display.timerExec(500, () -> {
			for (Shell shell : display.getShells()) {
				shown.add(shell.getText());
				labels(shell, shown);
				shell.close();
			}
		});
		// The missing subfolder does not exist under the temporary folder, so the file cannot be
		// created.
		exporter.saveAs(folder.resolve("missing/n.pdf").toString(), viewport, GraphicsExporter.PDF_TRANSCODING, false);
		// "Error" is the translation of "ErrorMsg", as ActivatorTest checks.
		assertEquals("Error", shown.get(0));
		assertTrue(shown.contains("The file cannot be written: check the folder and its permissions."));
	}

	/**
	 * Walks the control tree depth first and collects the text of every Label, including those
	 * nested in inner composites.
	 */
	private static void labels(Composite parent, List<String> texts) {
		for (Control control : parent.getChildren()) {
			if (control instanceof Label)
				texts.add(((Label) control).getText());
			else if (control instanceof Composite)
				labels((Composite) control, texts);
		}
	}

	/**
	 * For each text element, joins its tspan contents with "|", or takes its trimmed text content
	 * when it has no tspans.
	 */
	private static List<String> texts(Document doc) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < doc.getElementsByTagName("text").getLength(); i++) {
			Element text = (Element) doc.getElementsByTagName("text").item(i);
			NodeList lines = text.getElementsByTagName("tspan");
			List<String> parts = new ArrayList<String>();
			for (int j = 0; j < lines.getLength(); j++)
				parts.add(lines.item(j).getTextContent());
			texts.add(parts.isEmpty() ? text.getTextContent().trim() : String.join("|", parts));
		}
		return texts;
	}

	/**
	 * Counts the path elements that carry the given attribute, whatever its value.
	 */
	private static int count(Document doc, String attribute) {
		int n = 0;
		for (int i = 0; i < doc.getElementsByTagName("path").getLength(); i++)
			n += ((Element) doc.getElementsByTagName("path").item(i)).hasAttribute(attribute) ? 1 : 0;
		return n;
	}
}
