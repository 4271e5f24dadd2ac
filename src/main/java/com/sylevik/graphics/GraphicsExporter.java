/*
 * Builds an SVG DOM of the network model held in the current session through SVGExportAdapter and
 * writes it to a file. saveAs adds only the groups whose layers are active in the LayerManager, in
 * the fixed order: background, polylines, DXF polylines, image map, custom drawings, terrain
 * bounds, edges and nodes, then the extra drawables. It then hands the DOM to a Batik or FOP
 * transcoder for PDF, PNG or JPEG output. saveAsSVG adds its groups without checking layer state,
 * leaves out custom drawings and serialises the DOM as indented UTF-8 text. Both size the exporter
 * from the drawables' combined envelope and keep the last DOM in doc.
 */
package com.sylevik.graphics;

import com.sylevik.dependencies.common.drawables.IDrawableComponent;
import com.sylevik.dependencies.common.graph.Envelope;
import com.sylevik.dependencies.common.images.Raster;
import com.sylevik.dependencies.common.services.interfaces.INLSService;
import com.sylevik.dependencies.common.session.SessionFactory;
import com.sylevik.dependencies.common.utils.FileSysUtils;
import com.sylevik.dependencies.common.utils.WorkbenchUtils;
import com.sylevik.dependencies.common.visual.coordinates.TransformManager;
import com.sylevik.dependencies.common.visual.editpart.AbstractGraphEditor;
import com.sylevik.graph.bo.Drawing;
import com.sylevik.graph.elements.irrigation.INetwork;
import com.sylevik.graph.elements.irrigation.ITerrainBound;
import com.sylevik.graph.visual.layers.CustomLayer;
import com.sylevik.graph.visual.layers.Layer;
import com.sylevik.graph.visual.layers.LayerManager;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.batik.gvt.renderer.ImageRenderer;
import org.apache.batik.transcoder.SVGAbstractTranscoder;
import org.apache.batik.transcoder.Transcoder;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.JPEGTranscoder;
import org.apache.batik.transcoder.image.PNGTranscoder;
import org.apache.commons.io.IOUtils;
import org.apache.fop.svg.PDFTranscoder;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.w3c.dom.Document;
import org.xml.sax.XMLReader;

/**
 * Helps project to export graphics
 */
public class GraphicsExporter {

	/**
	 * Integer codes passed as the transcoding argument of saveAs; any code other than PNG or JPG
	 * keeps the PDF transcoder.
	 */
	public static final int PDF_TRANSCODING = 1;
	public static final int PNG_TRANSCODING = 2;
	public static final int JPG_TRANSCODING = 3;
	public static final int TIFF_TRANSCODING = 4;

	/**
	 * DOM built by the most recent saveAs or saveAsSVG call; each call replaces it.
	 */
	protected Document doc;

	/**
	 * Extra components exported after the network; their envelopes also give the overall bounds
	 * used by both save methods.
	 */
	private List<IDrawableComponent> drawables;

	public GraphicsExporter(List<IDrawableComponent> drawables) {
		this.drawables = drawables;
	}

	public void saveAs(String saveLocation, Viewport viewport, int transcoding, boolean showShiftMap) throws Exception {
		saveAs(saveLocation, viewport, null, transcoding, showShiftMap);
	}

	public void saveAs(String saveLocation, Viewport viewport, Double scale, int transcoding, boolean showShiftMap) throws Exception {
		// The network comes from the session parameter "network_model", so a session model must be
		// set before saving.
		INetwork network = ((INetwork) SessionFactory.getSessionInstance().getParameterCurrentValue("network_model"));

		SVGExportAdapter exporter = null;

		Envelope envelope = getTotalEnvelope();

		// Raster formats are clipped to the area visible in the editor and drawn with lines three
		// times thicker; PDF and the other codes cover the whole envelope.
		if (transcoding == PNG_TRANSCODING || transcoding == JPG_TRANSCODING) {
			Envelope viewBox = getViewBox(viewport);
			exporter = new SVGExportAdapter(viewBox, envelope, showShiftMap);
			exporter.setThicknessMultiplier(3);
		} else {
			exporter = new SVGExportAdapter(envelope, showShiftMap);
		}

		boolean isBackgroundLayerActive = LayerManager.getLayerManager().getBackgroundLayer().isActive();
		if (isBackgroundLayerActive) exporter.exportBackground(network);

		boolean isPolyLayerActive = LayerManager.getLayerManager().getPolyLayer().isActive();
		if (isPolyLayerActive) exporter.exportPolylines(network.getPolylines());

		boolean isDxfLayerActive = LayerManager.getLayerManager().getDxfLayer().isActive();
		if (isDxfLayerActive) exporter.exportPolylines(network.getDxfPolys());

		Object imageMapPolys = network.getImageMapDrawing().getContent();
		Layer ilayer = LayerManager.getLayerManager().getImageMapLayer();

		// Image-map content is exported as polylines when it is a List or as an image when it is a
		// Raster; any other content type is skipped.
		if (ilayer.isActive()) {
			CustomLayer iclayer = (CustomLayer) ilayer.getPrimaryLayer();
			if (imageMapPolys instanceof List) {
				List polys = (List) imageMapPolys;
				exporter.exportPolylines(polys, iclayer.getName(), ilayer.getTransparency());
			} else if (imageMapPolys instanceof Raster) {
				Raster raster = (Raster) imageMapPolys;
				exporter.exportRaster(raster, iclayer.getName(), ilayer.getTransparency());
			}
		}

		// For each custom drawing, the first active custom layer whose id matches the drawing id,
		// ignoring case, supplies the name and transparency; both branches stop the layer search
		// after one match.
		for (Drawing drawing : network.getCustomDrawings().values()) {
			List<Layer> layers = LayerManager.getLayerManager().getCustomLayers();
			for (Layer layer : layers) {
				if (layer.isActive()) {
					String id = drawing.getId();
					if (layer.getLayerID().equalsIgnoreCase(id)) {
						CustomLayer clayer = (CustomLayer) layer.getPrimaryLayer();
						Object content = drawing.getContent();
						if (content instanceof List) {
							List polys = (List) content;
							exporter.exportPolylines(polys, clayer.getName(), layer.getTransparency());
							break;
						} else if (content instanceof Raster) {
							Raster raster = (Raster) content;
							exporter.exportRaster(raster, clayer.getName(), layer.getTransparency());
						}
						break;
					}
				}
			}
		}

		boolean isTerrainsLayerActive = LayerManager.getLayerManager().getTerrainLayer().isActive();
		// Hidden terrain bounds are filtered out here, before the exporter sees the list.
		if (isTerrainsLayerActive) {
			List<ITerrainBound> terrains = new ArrayList<ITerrainBound>();
			Collection terrainBounds = network.getTerrainBounds();
			for (Object object : terrainBounds) {
				ITerrainBound t = (ITerrainBound) object;
				if (!t.isHidden()) {
					terrains.add(t);
				}
			}
			exporter.exportTerrainBounds(terrains);
		}

		boolean isNetworkLayerActive = LayerManager.getLayerManager().getNetworkLayer().isActive();
		// Edges are added before nodes, and both depend on the single network layer flag.
		if (isNetworkLayerActive) {
			exporter.exportEdges(network.getEdges());
			exporter.exportNodes(network.getNodes());
		}

		if (drawables != null) {
			for (IDrawableComponent drawable : drawables) {
				exporter.exportDrawable(drawable);
			}
		}

		// Run only after every group has been added.
		exporter.center();

		doc = exporter.getDomFactory();

		// The area of interest from the exporter sets the pixel width and height of PNG and JPEG
		// output; for example an 800 by 600 rectangle gives an 800 by 600 image.
		Rectangle aoi = exporter.getAoi();

		Transcoder transcoder = new PDFTranscoder();

		if (transcoding == PNG_TRANSCODING) {
			// The overridden renderer asks for quality rendering and bicubic interpolation but
			// turns antialiasing off for shapes and text.
			transcoder = new PNGTranscoder() {

				@Override
				protected ImageRenderer createRenderer() {
					ImageRenderer r = super.createRenderer();
					RenderingHints rh = r.getRenderingHints();
					rh.add(new RenderingHints(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY));
					rh.add(new RenderingHints(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC));
					rh.add(new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF));
					rh.add(new RenderingHints(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY));
					rh.add(new RenderingHints(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE));
					rh.add(new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY));
					rh.add(new RenderingHints(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE));
					rh.add(new RenderingHints(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON));
					rh.add(new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF));
					r.setRenderingHints(rh);
					return r;
				}
			};
			transcoder.addTranscodingHint(PNGTranscoder.KEY_WIDTH, new Float(aoi.width));
			transcoder.addTranscodingHint(PNGTranscoder.KEY_HEIGHT, new Float(aoi.height));
			transcoder.addTranscodingHint(PNGTranscoder.KEY_AOI, aoi);
		} else if (transcoding == JPG_TRANSCODING) {

			transcoder = new JPEGTranscoder() {

				@Override
				protected ImageRenderer createRenderer() {
					ImageRenderer r = super.createRenderer();
					RenderingHints rh = r.getRenderingHints();
					rh.add(new RenderingHints(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY));
					rh.add(new RenderingHints(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC));
					rh.add(new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF));
					rh.add(new RenderingHints(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY));
					rh.add(new RenderingHints(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE));
					rh.add(new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY));
					rh.add(new RenderingHints(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE));
					rh.add(new RenderingHints(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON));
					rh.add(new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF));
					r.setRenderingHints(rh);
					return r;
				}

			};
			transcoder.addTranscodingHint(JPEGTranscoder.KEY_WIDTH, new Float(aoi.width));
			transcoder.addTranscodingHint(JPEGTranscoder.KEY_HEIGHT, new Float(aoi.height));
			transcoder.addTranscodingHint(JPEGTranscoder.KEY_AOI, aoi);
			// A JPEG quality of 1 is the top of Batik's 0 to 1 range, so compression loss is kept
			// lowest.
			transcoder.addTranscodingHint(JPEGTranscoder.KEY_QUALITY, new Float(1));
		} else if (transcoding == PDF_TRANSCODING)
			transcoder.addTranscodingHint(PDFTranscoder.KEY_PIXEL_UNIT_TO_MILLIMETER, SVGExportAdapter.PIXEL_UNIT_TO_MILLIMETER
					.floatValue());

		Map map = new HashMap();
		// Turns off DTD validation when the transcoder parses the document.
		map.put(SVGAbstractTranscoder.KEY_XML_PARSER_VALIDATING, Boolean.FALSE);

		transcoder.setTranscodingHints(map);

		TranscoderInput input = new TranscoderInput(doc);

		// A non-validating, non-namespace-aware SAX reader is given to the transcoder input.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(false);
		factory.setValidating(false);

		XMLReader reader = factory.newSAXParser().getXMLReader();
		input.setXMLReader(reader);

		// The document's own URI is passed as the input URI.
		input.setURI(doc.getDocumentURI());

		try {
			FileOutputStream fos = new FileOutputStream(saveLocation);
			TranscoderOutput output = new TranscoderOutput(fos);

			try {
				// On OutOfMemoryError the stream is flushed and closed, a translated error dialog
				// is shown on the UI thread, a garbage collection is requested and the method
				// returns without throwing.
				transcoder.transcode(input, output);
			} catch (OutOfMemoryError e) {
				fos.flush();
				IOUtils.closeQuietly(fos);
				fos = null;
				reader = null;
				Display.getDefault().syncExec(new Runnable() {

					public void run() {
						INLSService nls = Activator.getDefault().getNlsService();
						MessageDialog.openError(WorkbenchUtils.getShell(), nls.getTranslatedString("ErrorMsg"), nls.getTranslatedString("OutOfMemoryError"));
					}
				});

				freeMemory();
				return;
			} catch (Exception e) {
				// Any other transcoding failure closes the stream and is rethrown to the caller.
				IOUtils.closeQuietly(fos);
				throw e;
			}

			fos.flush();
			IOUtils.closeQuietly(fos);
			fos = null;
			reader = null;
			freeMemory();
		} catch (FileNotFoundException e) {
			reader = null;

			Display.getDefault().syncExec(new Runnable() {

				@Override
				public void run() {
					INLSService nls = Activator.getDefault().getNlsService();
					MessageDialog.openError(WorkbenchUtils.getShell(), nls.getTranslatedString("ErrorMsg"), nls.getTranslatedString("FileNotFoundException"));
				}
			});

			freeMemory();
		}
	}

	/**
	 * Starts from the first drawable's envelope even when that drawable is empty, then unions in
	 * only the non-empty ones; an empty list returns null. For example, with an empty A followed
	 * by a non-empty B, the result is A's envelope widened by B's.
	 */
	private Envelope getTotalEnvelope() {
		Envelope envelope = null;
		for (IDrawableComponent drawable : drawables) {
			Envelope e = drawable.getEnvelope();
			if (envelope == null) {
				envelope = e;
			} else if (!drawable.isEmpty()) {
				envelope.union(e);
			}
		}
		return envelope;
	}

	private Envelope getViewBox(Viewport viewport) {
		Point location = viewport.getViewLocation().getCopy().negate();
		org.eclipse.draw2d.geometry.Rectangle bounds = viewport.getBounds().getCopy().translate(location.negate());
		AbstractGraphEditor editor = SessionFactory.getActiveEditor();
		ScrollingGraphicalViewer viewer = ((ScrollingGraphicalViewer) editor.getAdapter(GraphicalViewer.class));
		ScalableFreeformRootEditPart rep = (ScalableFreeformRootEditPart) viewer.getRootEditPart();
		ZoomManager zoomManager = rep.getZoomManager();

		// Pixel width, height and origin are turned into model lengths and coordinates at the
		// active editor's zoom level.
		double w = TransformManager.transformToLength(bounds.width, zoomManager.getZoom());
		double h = TransformManager.transformToLength(bounds.height, zoomManager.getZoom());
		double x = TransformManager.transformPixelToX(location.x, zoomManager.getZoom());
		double y = TransformManager.transformPixelToY(location.y, zoomManager.getZoom());

		Envelope viewBox = new Envelope();
		viewBox.width = w;
		viewBox.height = h;
		viewBox.x = x;
		viewBox.y = y;

		return viewBox;
	}

	public void saveAsSVG(String saveLocation, Viewport viewport, boolean showShiftMap) throws Exception {
		saveAsSVG(saveLocation, viewport, null, showShiftMap);
	}

	public void saveAsSVG(String saveLocation, Viewport viewport, Double scale, boolean showShiftMap) throws Exception {
		INetwork network = ((INetwork) SessionFactory.getSessionInstance().getParameterCurrentValue("network_model"));

		// The exporter always covers the whole envelope here; no view box is taken from the
		// viewport.
		SVGExportAdapter exporter = new SVGExportAdapter(getTotalEnvelope(), showShiftMap);

		exporter.exportBackground(network);
		exporter.exportPolylines(network.getPolylines());
		exporter.exportPolylines(network.getDxfPolys());

		// Image-map content is read through getImageMapPolys here, not from the image-map drawing
		// as saveAs does.
		Object imageMapPolys = network.getImageMapPolys();
		Layer ilayer = LayerManager.getLayerManager().getImageMapLayer();
		CustomLayer iclayer = (CustomLayer) ilayer.getPrimaryLayer();
		if (imageMapPolys instanceof List) {
			List polys = (List) imageMapPolys;
			exporter.exportPolylines(polys, iclayer.getName(), ilayer.getTransparency());
		} else if (imageMapPolys instanceof Raster) {
			Raster raster = (Raster) imageMapPolys;
			exporter.exportRaster(raster, iclayer.getName(), ilayer.getTransparency());
		}

		exporter.exportTerrainBounds(network.getTerrainBounds());
		exporter.exportEdges(network.getEdges());
		exporter.exportNodes(network.getNodes());

		if (drawables != null) for (IDrawableComponent drawable : drawables)
			exporter.exportDrawable(drawable);

		doc = exporter.getDomFactory();

		// getDocumentContent returns null when serialisation fails, and that value is passed on to
		// createFile.
		byte[] content = getDocumentContent(doc);
		FileSysUtils.createFile(saveLocation, content);
	}

	private void freeMemory() {
		// Only asks the JVM to collect garbage; when that happens is up to the runtime.
		Runtime.getRuntime().gc();
	}

	/**
	 * Serialises the DOM with indentation of ten spaces per level, using the Apache XSLT
	 * indent-amount property, and returns the text as UTF-8 bytes. Any failure prints its stack
	 * trace and yields null.
	 */
	public byte[] getDocumentContent(Document doc) {
		try {
			DOMSource domSource = new DOMSource(doc);
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "10");
			transformer.transform(domSource, result);
			return writer.toString().getBytes("UTF-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
