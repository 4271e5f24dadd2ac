/*
 * The start: it plays the host program, which is not to be had. It starts an embedded OSGi
 * framework, registers the host's services, starts the plug-in's Activator on that context, puts a
 * small network in the session, opens an editor on it and runs every export into a folder.
 * Usage: ExportExample <folder>
 */
package com.sylevik.host;

import com.sylevik.db.model.odb.Condotta;
import com.sylevik.db.model.odb.ElementoIrriguo;
import com.sylevik.dependencies.common.images.Raster;
import com.sylevik.dependencies.common.services.interfaces.INLSService;
import com.sylevik.dependencies.common.services.interfaces.INodeFigureGeometricEngine;
import com.sylevik.dependencies.common.services.interfaces.NLSService;
import com.sylevik.dependencies.common.services.interfaces.NodeFigureGeometricEngine;
import com.sylevik.dependencies.common.session.Session;
import com.sylevik.dependencies.common.session.SessionFactory;
import com.sylevik.dependencies.common.utils.ImageUtils;
import com.sylevik.dependencies.common.visual.coordinates.Coordinates;
import com.sylevik.dependencies.common.visual.editpart.AbstractGraphEditor;
import com.sylevik.graph.bo.Legend;
import com.sylevik.graph.elements.irrigation.Network;
import com.sylevik.graph.elements.irrigation.NetworkEdge;
import com.sylevik.graph.elements.irrigation.NetworkEmitter;
import com.sylevik.graph.elements.irrigation.NetworkNode;
import com.sylevik.graph.elements.irrigation.NetworkPolyline;
import com.sylevik.graph.elements.irrigation.Sector;
import com.sylevik.graph.elements.irrigation.TerrainBound;
import com.sylevik.graph.generators.INetworkGenerator;
import com.sylevik.graph.generators.NetworkGenerator;
import com.sylevik.graph.utils.GraphUtils;
import com.sylevik.graph.utils.UserObjectRegistry;
import com.sylevik.graph.visual.layers.Layer;
import com.sylevik.graph.visual.layers.LayerManager;
import com.sylevik.graphics.Activator;
import com.sylevik.graphics.GraphicsExporter;
import com.sylevik.graphics.KmlExportAdapter;
import com.sylevik.measurement.system.service.IMSystemService;
import com.sylevik.measurement.system.service.MSystemService;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

public class ExportExample {

	private static final String LABEL_FONT = "1|Sans|10|0|GTK|1|";
	private static Framework framework;
	private static org.eclipse.core.internal.preferences.Activator preferences;
	private static Activator plugin;

	public static void main(String[] args) throws Exception {
		File folder = new File(args.length > 0 ? args[0] : "out");
		folder.mkdirs();
		startHost();
		Network network = putNetwork();
		Viewport viewport = openEditor(0.5, 200, 200);
		GraphicsExporter exporter = new GraphicsExporter(List.of((Legend) SessionFactory.getSessionInstance().getParameterCurrentValue("LEGEND")));
		String[] names = { "pdf", "png", "jpg" };
		int[] formats = { GraphicsExporter.PDF_TRANSCODING, GraphicsExporter.PNG_TRANSCODING, GraphicsExporter.JPG_TRANSCODING };
		for (int i = 0; i < names.length; i++) {
			File file = new File(folder, "out." + names[i]);
			exporter.saveAs(file.getPath(), viewport, formats[i], false);
			System.out.println(file);
		}
		File svg = new File(folder, "out.svg");
		exporter.saveAsSVG(svg.getPath(), viewport, false);
		System.out.println(svg);

		File kml = new File(folder, "out.kml");
		Files.writeString(kml.toPath(), exportKml(network));
		System.out.println(kml);
		stopHost();
	}

	/** The network's polylines, terrain bounds, edges and nodes as KML, through the KML adapter. */
	public static String exportKml(Network network) {
		KmlExportAdapter kml = new KmlExportAdapter(network.getEnvelope());
		kml.exportPolylines(network.getPolylines());
		kml.exportPolylines(network.getDxfPolys());
		kml.exportTerrainBounds(network.getTerrainBounds());
		kml.exportEdges(network.getEdges());
		kml.exportNodes(network.getNodes());
		return kml.getKml();
	}

	/**
	 * Starts the framework, the preferences bundle's activator, the host services and the plug-in,
	 * as the host does, and the SWT display; once.
	 */
	public static BundleContext startHost() throws Exception {
		if (framework == null) {
			Display.getDefault();
			File storage = Files.createTempDirectory("osgi").toFile();
			framework = ServiceLoader.load(FrameworkFactory.class).iterator().next()
					.newFramework(Map.of(Constants.FRAMEWORK_STORAGE, storage.getPath()));
			framework.start();
			BundleContext context = framework.getBundleContext();
			preferences = new org.eclipse.core.internal.preferences.Activator();
			preferences.start(context);
			context.registerService(IMSystemService.class.getName(), new MSystemService(true), null);
			context.registerService(INodeFigureGeometricEngine.class.getName(), new NodeFigureGeometricEngine(), null);
			context.registerService(INetworkGenerator.class.getName(), new NetworkGenerator(), null);
			context.registerService(INLSService.class.getName(), new NLSService(), null);
			plugin = new Activator();
			plugin.start(context);
		}
		return framework.getBundleContext();
	}

	public static void stopHost() throws Exception {
		plugin.stop(framework.getBundleContext());
		preferences.stop(framework.getBundleContext());
		framework.stop();
		framework.waitForStop(10000);
		framework = null;
		Display.getDefault().dispose();
	}

	/**
	 * Puts a small network in the session, with every layer active: nodes, emitters, pipes,
	 * polylines, a terrain, labels, a background and an image map, and a legend.
	 */
	public static Network putNetwork() {
		Network network = new Network();
		UserObjectRegistry registry = UserObjectRegistry.getInstance();
		NetworkNode valve = node(5, -5, 1, "Valve 1");
		valve.objectRef = "VALVE-1";
		registry.register(valve.objectRef, new ElementoIrriguo(false), null);
		NetworkNode junction = node(25, -5, 2, "");
		NetworkEmitter rotor = emitter(15, -15, 4.0, 0.0, 90.0);
		rotor.objectRef = "ROTOR-1";
		registry.register(rotor.objectRef, new ElementoIrriguo(false), 30);
		NetworkEmitter spray = emitter(30, -20, 3.0, null, null);
		NetworkNode table = node(34, -8, 3, "Sector 1\nQ=1.2 m3/h\nP=2.5 bar");
		table.data.put(GraphUtils.LABEL_KIND, GraphUtils.SECTOR_TABLE);
		table.sector = new Sector(false);
		network.nodes.addAll(List.of(valve, junction, rotor, spray, table));
		network.connectionPoints.add(junction);

		NetworkEdge main = new NetworkEdge(valve, junction, 4);
		main.objectRef = "PIPE-32";
		registry.register(main.objectRef, new Condotta(false, 27.2, 32.0), null);
		NetworkEdge lateral = new NetworkEdge(junction, rotor, 16);
		network.edges.addAll(List.of(main, lateral));

		NetworkPolyline contour = polyline(0, false, 0, -28, 10, -26, 20, -29, 40, -27);
		contour.altitude = 12.5;
		contour.visuals.put("MODEL_COLOR_PARAMETER", 3);
		network.polylines.add(contour);
		NetworkPolyline circle = polyline(2, false, 20, -10);
		circle.radius = 2.0;
		NetworkPolyline polygon = polyline(2, true, 30, -25, 36, -25, 36, -29, 30, -29);
		polygon.visuals.put("MODEL_COLOR_PARAMETER", new RGB(0, 160, 255));
		polygon.visuals.put("MODEL_FILLED_PARAMETER", true);
		network.dxfPolys.addAll(List.of(circle, polygon));
		network.terrainBounds.add(new TerrainBound(points(0, 0, 40, 0, 40, -30, 0, -30)));

		byte[] png = picture();
		network.backgroundImage = png;
		network.backgroundImageSize = new Dimension(40, 30);
		network.backgroundImageX = 0.0;
		network.backgroundImageY = -30.0;
		network.imageMapDrawing.setContent(new Raster(png, new Coordinates(2, -18), 6, 4));

		Legend legend = new Legend();
		legend.frame.add(polyline(1, true, 42, -2, 52, -2, 52, -12, 42, -12));
		legend.labels.add(valve);
		Session session = SessionFactory.getSessionInstance();
		session.setParameterCurrentValue("network_model", network);
		session.setParameterCurrentValue("LEGEND", legend);
		session.setParameterCurrentValue("FOOTER", null);
		LayerManager layers = LayerManager.getLayerManager();
		for (Layer layer : Arrays.asList(layers.getBackgroundLayer(), layers.getPolyLayer(), layers.getDxfLayer(), layers.getImageMapLayer(),
				layers.getTerrainLayer(), layers.getNetworkLayer(), layers.getTablesLayer(), layers.getLabelsLayer()))
			layer.setActive(true);
		return network;
	}

	/**
	 * Makes the active editor, its GraphicalViewer at the zoom, and returns a viewport of the
	 * editor's canvas scrolled to the pixel location.
	 */
	public static Viewport openEditor(double zoom, int x, int y) {
		ScrollingGraphicalViewer viewer = new ScrollingGraphicalViewer();
		ScalableFreeformRootEditPart root = new ScalableFreeformRootEditPart();
		viewer.setRootEditPart(root);
		root.getZoomManager().setZoom(zoom);
		SessionFactory.setActiveEditor(new AbstractGraphEditor(viewer) {
		});
		Viewport viewport = new Viewport(true);
		Figure canvas = new Figure();
		canvas.setPreferredSize(new Dimension((int) (6000 * zoom), (int) (4000 * zoom)));
		viewport.setContents(canvas);
		viewport.setBounds(new Rectangle(0, 0, 1200, 900));
		viewport.validate();
		viewport.setViewLocation(x, y);
		return viewport;
	}

	private static NetworkNode node(double x, double y, int type, String text) {
		NetworkNode node = new NetworkNode(x, y, type);
		node.data.put("INode.textFontDescr", LABEL_FONT);
		node.data.put("INode.textValue", text);
		return node;
	}

	private static NetworkEmitter emitter(double x, double y, Double range, Double offset, Double overlay) {
		NetworkEmitter emitter = new NetworkEmitter(x, y, 6);
		emitter.data.put("INode.textFontDescr", LABEL_FONT);
		emitter.range = range;
		emitter.offset = offset;
		emitter.overlay = overlay;
		return emitter;
	}

	private static NetworkPolyline polyline(int type, boolean closed, double... xy) {
		return new NetworkPolyline(type, points(xy), closed);
	}

	private static List<Coordinates> points(double... xy) {
		List<Coordinates> points = new ArrayList<Coordinates>();
		for (int i = 0; i < xy.length; i += 2)
			points.add(new Coordinates(xy[i], xy[i + 1]));
		return points;
	}

	/** A small green-to-blue gradient, as PNG bytes. */
	private static byte[] picture() {
		ImageData data = new ImageData(64, 48, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 48; y++)
				data.setPixel(x, y, (x * 3 << 8) | (120 + y * 2));
		return ImageUtils.convertImageDataToBytes(data, SWT.IMAGE_PNG);
	}
}
