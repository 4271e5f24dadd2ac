/*
 * Builds an SVG document from the irrigation network drawing. The constructor creates a DOM
 * document with a root svg element and a single group, and sizes the page from the network
 * envelope (optionally joined with other drawables) and a scale chosen from that envelope's size.
 * Each export method turns one model object into geometric shapes, shifts its coordinates so the
 * envelope's left and top edges become the origin, and hands the shapes to draw. draw converts
 * each shape to an SVG element, scales non-image elements by svgScale and appends the result to
 * the group. Callers construct the adapter, export the objects, optionally call center, then read
 * the finished document from getDomFactory.
 */
package com.sylevik.graphics;

import com.sylevik.db.model.odb.Condotta;
import com.sylevik.db.model.odb.ElementoIrriguo;
import com.sylevik.dependencies.common.colors.CadRGBMapper;
import com.sylevik.dependencies.common.colors.ColorsHandler;
import com.sylevik.dependencies.common.drawables.IDrawableComponent;
import com.sylevik.dependencies.common.export.DefaultExportAdapter;
import com.sylevik.dependencies.common.graph.Envelope;
import com.sylevik.dependencies.common.images.Raster;
import com.sylevik.dependencies.common.preferences.ApplicationResourcesRegistry;
import com.sylevik.dependencies.common.services.interfaces.INodeFigureGeometricEngine;
import com.sylevik.dependencies.common.session.SessionFactory;
import com.sylevik.dependencies.common.utils.NumericUtils;
import com.sylevik.dependencies.common.utils.OSUtils;
import com.sylevik.dependencies.common.utils.PRODUCT;
import com.sylevik.dependencies.common.utils.StringUtils;
import com.sylevik.dependencies.common.visual.coordinates.Coordinates;
import com.sylevik.dependencies.common.visual.coordinates.TransformManager;
import com.sylevik.dependencies.common.visual.editpart.FigurePolyLine;
import com.sylevik.geometricapi.model.Arc2D;
import com.sylevik.geometricapi.model.Ellipse2D;
import com.sylevik.geometricapi.model.Image2D;
import com.sylevik.geometricapi.model.Line2D;
import com.sylevik.geometricapi.model.Path2D;
import com.sylevik.geometricapi.model.Polygon2D;
import com.sylevik.geometricapi.model.Rectangle2D;
import com.sylevik.geometricapi.model.Shape;
import com.sylevik.geometricapi.model.Text2D;
import com.sylevik.graph.bo.Footer;
import com.sylevik.graph.bo.Legend;
import com.sylevik.graph.elements.irrigation.INetwork;
import com.sylevik.graph.elements.irrigation.INetworkEdge;
import com.sylevik.graph.elements.irrigation.INetworkEmitter;
import com.sylevik.graph.elements.irrigation.INetworkNode;
import com.sylevik.graph.elements.irrigation.INetworkPolyline;
import com.sylevik.graph.elements.irrigation.INode;
import com.sylevik.graph.elements.irrigation.ITerrainBound;
import com.sylevik.graph.helpers.NetworkHelper;
import com.sylevik.graph.utils.GeometricGraphUtils;
import com.sylevik.graph.utils.GraphUtils;
import com.sylevik.graph.utils.NodeTypeUtil;
import com.sylevik.graph.utils.UserObjectRegistry;
import com.sylevik.graph.visual.layers.LayerManager;
import com.sylevik.graphics.svg.shapes.SVGDrawer;
import com.sylevik.graphics.svg.shapes.SVGGraphicObjectConverter;
import com.sylevik.measurement.system.service.IMSystemConverter;
import com.sylevik.measurement.system.service.IMSystemLabelProvider;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.batik.anim.dom.SVGDOMImplementation;
import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SVGExportAdapter extends DefaultExportAdapter {
	/**
	 * Multiplier on a polyline's model thickness for polylines whose type is not 0; type 0
	 * polylines use contourThicknessMultiplier instead.
	 */
	private int thicknessMultiplier=3;
	/**
	 * Multiplier on the thickness GraphUtils reports for an edge, so an edge of thickness 2 gets a
	 * stroke of 24.
	 */
	private int edgeThicknessMultiplier=12;
	/**
	 * Stroke thickness of each dashed terrain side: 30 times a fixed thickness of 1.0.
	 */
	private int terrainThicknessMultiplier=30;
	
	private int contourThicknessMultiplier=8;
	
	
	public static final String CONTOUR_LAYER_NAME = "Contour Line";
	public static final String TERRAIN_LAYER_NAME = "Terrain";
	public static final String DXF_LAYER_NAME = "Dxf Line";
	/**
	 * Default CAD colour index handed to GraphUtils.getColor for edges outside the QGen product.
	 */
	private static final int GRAY = 254;
	/**
	 * Default CAD colour index for polylines without a visual colour and for emitter ranges
	 * without a registry colour.
	 */
	public static final int NETWORK_ELEMENT_COLOR= 150;
	/**
	 * CAD colour index for label text when the node carries no INode.textRgb value.
	 */
	public static final int TEXT_COLOR = 0;
	private static final int TERRAIN_COLOR = 6;
	/**
	 * The SVG document; every element is created from it, and callers read it through
	 * getDomFactory after exporting.
	 */
	private Document domFactory;
	/**
	 * Single g element under the root; draw and append add every element here, and center sets its
	 * transform.
	 */
	private Element svgRootGroup;
	/**
	 * Subtracted from model x by translateX and shift; set in the constructor to the envelope's
	 * left edge.
	 */
	private Double x_translation;
	/**
	 * Subtracted from model y; set to envelope y plus height, so points inside the envelope map to
	 * y values from -height to 0.
	 */
	private Double y_translation;
	/**
	 * Computed once in the constructor; draw applies it to every non-image element, and images get
	 * it through setScale.
	 */
	private double svgScale=1;
	private Rectangle aoi;
	/**
	 * Null when the two-argument constructor is used; the page is then sized from width, height
	 * and pageMargin.
	 */
	private Envelope viewBox;
	private double ratio = 1;
	/**
	 * Both layer flags are read once at construction, so later layer changes don't affect labels
	 * exported by this adapter.
	 */
	private boolean isLabelsLayerActive;
	private boolean isTablesLayerActive;
	/**
	 * width, height and pageMargin are set only when no viewBox is given; getAoi and center rely
	 * on them in that case.
	 */
	private Integer width;
	private Integer height;
	private Integer pageMargin;
	private boolean disableGoogleMapsExport = false;
	/**
	 * Written by exportEdge, possibly on the display thread inside syncExec, and read right after
	 * to colour the edge.
	 */
	private int cadColor = 0;
	/**
	 * Evaluated at class load through Activator, so the plugin's measurement service must be
	 * available before this class is first used.
	 */
	private static Double FROM_INCH_TO_MM_FACTOR =1/(Activator.getDefault().getmSystemService().getmSystemConverter().fromMMToInchFactor());


	private static Double DPI = 300.0;
	/**
	 * Millimetres covered by one pixel at DPI dots per inch; the constructor divides it by 10 when
	 * computing svgScale.
	 */
	public static Double PIXEL_UNIT_TO_MILLIMETER = (FROM_INCH_TO_MM_FACTOR/DPI); // it is assuming the standard dpi, 300;
	/**
	 * Map scale denominator; the constructor replaces this default with the value from getScale.
	 */
	private double scale = 10000;
	private boolean showShiftMap;
	
	

	/**
	 * Passes a null viewBox, so the page is sized from the envelope plus a margin rather than from
	 * an area of interest.
	 */
	public SVGExportAdapter(Envelope drawablesEnvelope, boolean showShiftMap) {
		this(null, drawablesEnvelope, showShiftMap);
	}
	
	public SVGExportAdapter(Envelope viewBox, Envelope drawablesEnvelope, boolean showShiftMap) {
		this.showShiftMap = showShiftMap;
		// Captures layer visibility now, since exportLabel later checks only these stored flags.
		isTablesLayerActive =  LayerManager.getLayerManager().getTablesLayer().isActive();
		isLabelsLayerActive =  LayerManager.getLayerManager().getLabelsLayer().isActive();
		
		DOMImplementation impl = SVGDOMImplementation.getDOMImplementation();
        String svgNS = "http://www.w3.org/2000/svg";
		// Creates a document in the SVG namespace whose document element is the svg root that
		// receives the size attributes.
		domFactory = impl.createDocument(svgNS, "svg", null);
		Element root = domFactory.getDocumentElement();
		
		// The current network must be stored in the session under network_model; its envelope,
		// possibly unioned with the drawables, sets the origin and page size.
		INetwork n=(INetwork)SessionFactory.getSessionInstance().getParameterCurrentValue("network_model");
		  
		Envelope envelope = n.getEnvelope();
		if(drawablesEnvelope != null ) {
			envelope = envelope.union(drawablesEnvelope);
		}
		
		x_translation=envelope.x;
		if(x_translation==null)
			x_translation=0.0;
		// Uses the envelope's top edge (y plus height) as the vertical origin, not its y.
		y_translation=(envelope.y+envelope.height);
			 
		if(y_translation==null)
			y_translation=0.0;
		
		if(viewBox!=null) {
			this.viewBox=viewBox;
			// Shrinks or grows the drawing relative to the requested view: an envelope 200 wide
			// with a viewBox 100 wide gives 0.75 × 2 = 1.5.
			ratio = 0.75*(envelope.width/viewBox.width);
		}

		
		double scaleFactor=PIXEL_UNIT_TO_MILLIMETER/10;
		scale = getScale(envelope);
		// svgScale = ratio / (scale × PIXEL_UNIT_TO_MILLIMETER / 10); with ratio 1 and scale 500
		// it equals 10 / (500 × PIXEL_UNIT_TO_MILLIMETER).
		svgScale = ratio/(scale*scaleFactor);
		
		
		
		
		if(viewBox!=null) {
			// With a viewBox, the svg width, height and viewBox attributes all come from the
			// scaled pixel rectangle built by getAOI.
			aoi=getAOI(viewBox.x, viewBox.y, viewBox.width, viewBox.height);
			
			root.setAttributeNS(null,"width",String.valueOf(aoi.width));
			root.setAttributeNS(null,"height",String.valueOf(aoi.height));
			root.setAttributeNS(null,"viewBox",aoi.x + " " + aoi.y + " " + aoi.width + " " + aoi.height);
		} else {
			

			IMSystemConverter converter = Activator.getDefault().getmSystemConverter();
			double factor = converter.fromSILengthFactor();
			// Margin is 20 SI length units converted to model units, scaled and turned into
			// pixels; it is added to both sides' sizes, and center later shifts the group by half
			// of it.
			pageMargin = TransformManager.transformLengthToPixels(20 * factor * svgScale, 1);			
			width = TransformManager.transformLengthToPixels(envelope.width * svgScale, 1) + pageMargin;
			height = TransformManager.transformLengthToPixels(envelope.height * svgScale, 1) + pageMargin;
			root.setAttributeNS(null,"width",String.valueOf(width));
			root.setAttributeNS(null,"height",String.valueOf(height));
		}
		
		// Asks renderers to disable anti-aliasing on shape edges.
		root.setAttributeNS(null,"shape-rendering","crispEdges");
		
		svgRootGroup  = domFactory.createElementNS("http://www.w3.org/2000/svg", "g");
		root.appendChild(svgRootGroup);
	}

	
	
	/**
	 * Picks the scale denominator from the longer envelope side converted to SI length: below 20
	 * gives 100, 20–50 gives 200, 50–250 gives 500, 250–500 gives 1000, 500–1500 gives 2000,
	 * 1500–5000 gives 5000, and 5000 or more gives 10000; for example 300 gives 1000.
	 */
	private double getScale(Envelope envelope) {
		Double lato=envelope.width;
		if(lato<envelope.height) {
			lato=envelope.height;
		}
		lato=Activator.getDefault().getmSystemConverter().toSILengthFactor()*lato;
		if(lato<20) {
			return 100;
		} else if(lato>=20 && lato<50) {
			return 200;
		} else if(lato>=50 && lato<250) {
			return 500;
		} else if(lato>=250 && lato<500) {
			return 1000;
		} else if(lato>=500 && lato<1500) {
			return 2000;
		} else if(lato>=1500 && lato<5000) {
			return 5000;
		} else if(lato>=5000) {
			return 10000;
		}
		// Reached only when the side length is NaN, because every comparison above is then false.
		return 10000;
	}
	
	

	/**
	 * Has an effect only in the no-viewBox case, where pageMargin exists; it splits the margin
	 * evenly on each side, so a margin of 40 gives translate(20,20), and integer division turns 41
	 * into 20.
	 */
	public void center() {
		if(pageMargin!=null) {
			int delta = pageMargin/2;
			String transform = "translate(" + delta + "," + delta + ")";
			svgRootGroup.setAttributeNS(null,"transform",transform);			
		}
	}


	/**
	 * Appends a node built elsewhere straight into the group; unlike draw, it applies no svgScale
	 * transform.
	 */
	public void append(Node node) {
		svgRootGroup.appendChild(node);
	}

	/**
	 * Same drawing with no transparency value passed to the shapes.
	 */
	public void exportPolyline(Object poly, String layerName, Integer dbElementColorRotation) {
		exportPolyline(poly, layerName, dbElementColorRotation, null);
	}
	
	/**
	 * Draws one network polyline: a circle when a radius is set, a polygon when closed, otherwise
	 * an open path. When the altitude is nonzero, it also draws an altitude label. Colour comes
	 * from the visuals, can be rotated, and otherwise defaults to NETWORK_ELEMENT_COLOR. layerName
	 * and dbElementColorRotation may be null.
	 */
	public void exportPolyline(Object poly, String layerName, Integer dbElementColorRotation, Integer transparency) {
		// The argument must be an INetworkPolyline; any other type fails the cast.
		INetworkPolyline polyline=(INetworkPolyline)poly;
		List<Coordinates> points=NetworkHelper.getPointsOfContourLine(polyline);
		// shift returns a new list with the origin subtracted; the polyline's own points are left
		// untouched.
		points=shift(points,x_translation,y_translation);
		Map<String,Object> visuals =polyline.getVisuals();
		Boolean isFill=false;
		RGB rgb=CadRGBMapper.getRgb(NETWORK_ELEMENT_COLOR);
		Double thick=1.0;
		if(visuals!=null && !visuals.isEmpty()) {

			// A missing, null or zero thickness leaves the factor at 1.0.
			Object object = visuals.get("MODEL_THIKNESS_PARAMETER");
			if(object!=null)
				thick=(Double)visuals.get("MODEL_THIKNESS_PARAMETER");
			if(thick==null || thick==0)
				thick=1.0;
		
			
			// The colour may be stored as an RGB or as a CAD index; rotation is applied only to a
			// colour taken from visuals, never to the default.
			object=visuals.get("MODEL_COLOR_PARAMETER");
			if(object!=null) {
				if(object instanceof RGB) {
					rgb=(RGB)object;
				}else {
					rgb=CadRGBMapper.getRgb((Integer)object);
				}
				if( dbElementColorRotation!=null) {
					rgb=ColorsHandler.rotate(rgb,dbElementColorRotation);
				}
				
			}
			
			object=visuals.get("MODEL_FILLED_PARAMETER");
			if(object!=null)
				isFill=(Boolean)object;
		}
		// The first point doubles as the circle centre and as the label anchor, so the point list
		// must not be empty.
		Coordinates center = points.get(0);
		double x = center.getX();
		double y = center.getY();
		Shape shape=null;
		if(polyline.getRadius()!=null) {
			double radius=polyline.getRadius();
			
				// Ellipse2D takes the bounding box's corner, so the centre is moved back by the
				// radius: centre (10,5) with radius 2 gives a box at (8,3) of size 4×4.
				x=x-radius;
				y=y-radius;
			shape = new Ellipse2D(x, y, 2.0*radius, 2.0*radius);
			shape.setFilled(isFill);
		} else if(polyline.isClosed()) {
			shape = new Polygon2D(points);
			shape.setFilled(isFill);
		} else {
			shape = new Path2D(points);
		}
		shape.setColor(rgb);
		
		// type 0 is a contour line
		boolean isContour=polyline.getType()==0;
		
		// With a model thickness of 2, a contour line gets a stroke of 16 and any other type gets
		// 6.
		if(isContour )
			shape.setThickness(contourThicknessMultiplier*thick);
		else
			shape.setThickness(thicknessMultiplier*thick);
		
		shape.setAlpha(transparency);
		draw(shape);
		// Contour line quote
		Double quote = NumericUtils.trunc(polyline.getAltitude(), 2);
		// The altitude is truncated to two decimals before the zero test, so 0.004 is treated as
		// zero and gets no label.
		if(quote != 0.0) {
			Coordinates firstPoint = points.get(0);
			Coordinates lastPoint = points.get(points.size() - 1);
			// Ends closer than 0.1 SI length units count as a closed loop and the label goes near
			// the first point; otherwise it goes near the last point, offset by 0.2 on both axes.
			boolean onevalue = GeometricGraphUtils.calculateDistance(firstPoint, lastPoint) < 0.1*Activator.getDefault().getmSystemConverter().fromSILengthFactor(); 
			double xx = (firstPoint.getX() + 0.2);
			double yy = (firstPoint.getY() + 0.2);
			
			if(!onevalue) {
				xx = (lastPoint.getX() + 0.2);
				yy = (lastPoint.getY() + 0.2);
			}
			
			
			int fontHeight = 195;
			Text2D text = new Text2D(xx,yy,String.valueOf(quote), fontHeight);
			text.setColor(rgb);
			text.setAlpha(transparency);
			draw(text);
		}
		
	}

	/**
	 * A fresh SVGDrawer converts each shape; a null element is neither appended nor scaled, and
	 * the caller receives null.
	 */
	private Element draw(Shape shape) {
		SVGDrawer svgShape = new SVGDrawer(domFactory);
		Element element = svgShape.toSVG(shape);
		if(element == null) {
			return null;
		}
		
		// Images are skipped because exportBackground and exportRaster set svgScale on the Image2D
		// itself; a scale of exactly 1 needs no transform.
		if(!(shape instanceof Image2D) && svgScale != 1) {
			AffineTransform scaling = AffineTransform.getScaleInstance(svgScale, svgScale);
			SVGGraphicObjectConverter.transformElement(element, scaling);
		}

		
		
		svgRootGroup.appendChild(element);
		return element;
	}

	

	/**
	 * Objects that are not ITerrainBound are ignored.
	 */
	public void exportTerrain(Object t ) {
		if(t instanceof ITerrainBound) {
			
			ITerrainBound terrainBound=(ITerrainBound)t;
			
			
			List<Coordinates> points=NetworkHelper.getPointsOfTerrain(terrainBound);
			points=shift(points,x_translation,y_translation);
			
			RGB rgb=CadRGBMapper.getRgb(TERRAIN_COLOR);
			Double thick=1.0;
			
			Shape shape=null;
			// one dashed segment per side, the last one closing back to the first point
			Coordinates first=points.get(0);
			// Draws each side as its own dashed two-point path, with the last point joined back to
			// the first; n points give n segments, and a single point gives one zero-length
			// segment.
			for(int i=0; i<points.size();i++) {
				List<Coordinates> cc=new ArrayList<Coordinates>();
				Coordinates c1=points.get(i);
				cc.add(c1);
				
				Coordinates c2=null;
				if(i==points.size()-1) {
					c2=first;
				} else {
					c2=points.get(i+1);
				}
				cc.add(c2);
				shape = new Path2D(cc);
				shape.setColor(rgb);
				
				shape.setThickness(terrainThicknessMultiplier*thick);
				((Path2D)shape).setDashArray("50,20");
				draw(shape);
			}
			
		}
	}
	
	public void exportEdge(Object e ) {
		if(!(e instanceof INetworkEdge)) {
			return;
		}
		
		INetworkEdge edge=(INetworkEdge)e;
		List<Coordinates> points=new ArrayList<Coordinates>();
		// Both endpoints are moved by the same origin as every other shape, so the line lines up
		// with the nodes' figures.
		Double startX=translateX(edge.getSource().getX());
		Double startY=translateY(edge.getSource().getY());
		Coordinates c1=new Coordinates(startX,startY);
		points.add(c1);
		Double endX=translateX(edge.getTarget().getX());
		Double endY=translateY(edge.getTarget().getY());
		Coordinates c2=new Coordinates(endX,endY);
		points.add(c2);
		

		Line2D shape = new Line2D(points);

		if(PRODUCT.isQGen()) {
			// syncExec blocks until the runnable finishes on the display thread, so cadColor is
			// set before it is used below.
			Display.getDefault().syncExec(new Runnable() {
					@Override
					public void run() {	
						// edge type mapped to an SWT system color
						RGB rgb = null;
						// Edge types 4, 8, 16 and 32 map to blue, red, dark green and dark yellow,
						// and each colour is reduced to its nearest CAD index.
						if(edge.getType() == 4) {
							rgb = Display.getDefault().getSystemColor(SWT.COLOR_BLUE).getRGB();
						} else if(edge.getType() == 8) {
							rgb = Display.getDefault().getSystemColor(SWT.COLOR_RED).getRGB();
						} else if(edge.getType() == 16) {
							rgb = Display.getDefault().getSystemColor(SWT.COLOR_DARK_GREEN).getRGB();
						} else if(edge.getType() == 32) {
							rgb = Display.getDefault().getSystemColor(SWT.COLOR_DARK_YELLOW).getRGB();
						}
						cadColor = CadRGBMapper.getNearestCad(rgb);

					}
				});

		} else {
			cadColor = GraphUtils.getColor(edge, GRAY);
		}
		INetworkNode tgtNode=(INetworkNode)edge.getTarget();
        // When the shift map is shown and the target node has a shift, the shift's colour replaces
        // the colour chosen above.
        if(tgtNode.getShift()!=null && showShiftMap){
        	String colorDef=tgtNode.getShift().getColorDef();
        	RGB rgb=ColorsHandler.parseRGB(colorDef);
        	cadColor=CadRGBMapper.getCad(rgb);
        }
		shape.setColor(CadRGBMapper.getRgb(cadColor));
		// Defaults to thickness 1 when the edge has none, which gives a stroke of 12.
		Integer thickness = GraphUtils.getThickness(edge, 1);		
		shape.setThickness(edgeThicknessMultiplier*thickness);
		draw(shape);
		
		
		// A length/diameter notation is drawn only for edges longer than 0.5 SI length units that
		// are type 4 or 8 or belong to a residential sprinkler sector, and only while the e_mm
		// preference (default "true") is set.
		boolean isSecondaryOrMain = (edge.getType() == 4) || (edge.getType() == 8);
		boolean isSprinklerSector = (edge.getSector() != null) && (edge.getSector().isSprinklerResidential());
		Double length = edge.getLength();
		boolean exportNotation = length > 0.5 * Activator.getDefault().getmSystemConverter().fromSILengthFactor();
		exportNotation = exportNotation && (isSecondaryOrMain || isSprinklerSector);
		String productName = PRODUCT.getName();
		IEclipsePreferences preferences = ConfigurationScope.INSTANCE.getNode(productName); 
		String pref = preferences.get("e_mm", "true"); 
		Boolean showNotationPref = Boolean.parseBoolean(pref);
		if(exportNotation && showNotationPref) {
			
			// The edge's registered object must be a Condotta; its diameters feed the notation.
			Condotta c = (Condotta) UserObjectRegistry.getInstance().lookUp(edge.getObjectRef());
			IMSystemLabelProvider mSystemLabelProv = Activator.getDefault().getmSystemLabelProvider();
			
			Double diameter = c.getDiamInt();
			// Catalogue pipes show nominal diameter with "DN=", generic ones internal diameter
			// with "D=". Imperial units replace the one-decimal formatting with inches.
			boolean isFromDB = !c.isGeneric();
			if(isFromDB) {
				diameter = c.getDiamNom();
			}
			String diameterStr = NumericUtils.format(diameter, 1);
			boolean isSI = Activator.getDefault().getmSystemService().isSI();
			if(!isSI) {
				diameterStr = mSystemLabelProv.formatToInches(diameter, true);
			} else {
				diameterStr = diameterStr + mSystemLabelProv.getDiameterUnit();
			}
			if(isFromDB) {
				diameterStr = "DN=" + diameterStr;
			} else {
				diameterStr = "D=" + diameterStr;
			}
			
			// The length is truncated to two decimals and followed by the system's length unit.
			String txt1 = "L=" + NumericUtils.trunc(length, 2) + mSystemLabelProv.getLengthUnit();
			
			List<String> txts = new ArrayList<String>();
			txts.add(txt1);
			txts.add(diameterStr);
			
			
			// Font size shrinks for short edges: above 5 SI length units gives 30, above 2 and up
			// to 5 gives 16, and 2 or less gives 10, so a 3-unit edge uses 16.
			Integer size=30;
			Double thL2 = 5 * Activator.getDefault().getmSystemConverter().fromSILengthFactor();
			Double thL1 = 2 * Activator.getDefault().getmSystemConverter().fromSILengthFactor();
			if(length <= thL2 && length > thL1) {
				size = 16;
			} else if(length <= thL1) {
				size = 10;
			} 
			// Serialized SWT FontData string in which only the height field varies.
			String fontDescr = "1|Verdana|" + size + "|0|WINDOWS|1|0|0|0|0|0|0|0|0|1|0|0|0|0|Verdana";
			FontData fontData=new FontData(fontDescr);
			
			// The notation block is centred on the edge midpoint.
			double x = (startX + endX) / 2d;
			double y = (startY + endY) / 2d;
			Text2D text = buildMultilineText(x, y, fontData, txts);
			draw(text);	
		}

		
	}
	
	/**
	 * Returns false only for node type 26; hidden and device-integrated nodes, non-node objects
	 * and every drawn node return true.
	 */
	public boolean exportNode(Object n ) {
		if(n instanceof INetworkNode) {
			INetworkNode node=(INetworkNode)n;
			if(node.isHidden()) {
				return true;
			}
			if(node.isDeviceIntegrated())
				return true;
			
			int nodeType = node.getNodeType();
			if(nodeType == 26) {
				return false;
			}
			ElementoIrriguo e = (ElementoIrriguo) UserObjectRegistry.getInstance().lookUp(node.getObjectRef());
			// A node with no registered object counts as generic; only non-generic nodes get their
			// figure colour rotated below.
			boolean generic = (e == null) || (e.isGeneric());
			INode.NODE_STATUS status = (INode.NODE_STATUS) node.getPropertyValue("INetworkElement.Status");
			INodeFigureGeometricEngine eng = Activator.getDefault().getNodeFigureGeometricEngine();
			
			// emitters with a range use the figure of node type 6
			if(node instanceof INetworkEmitter) {
				INetworkEmitter  emitter = (INetworkEmitter)node;
				Double range = emitter.getRange();
				if(range != null && !range.isNaN()) {
					nodeType = 6;
				} 
			}
			
			// Size and figures are looked up with the possibly substituted type, so an emitter
			// with a range uses type 6's figure.
			Integer dim = NodeTypeUtil.getNodeDimension(nodeType);
			List<FigurePolyLine> figures = eng.lookUpGeometrics(nodeType, status);
			for(FigurePolyLine fp : figures) {
				Coordinates c = new Coordinates(node.getX(), node.getY());
				// Figures are placed at the node's untranslated coordinates; exportPolyline
				// applies the origin shift later.
				INetworkPolyline poly = Activator.getDefault().getNetworkGenerator().createPolyline(fp, c, dim, dim);
				// Pure emitters keep the figure's own colour with no rotation.
				if(node.isPureEmitter()) {
					exportPolyline(poly);
					continue;
				}
				
				// The connection point list is read from the session again for every figure;
				// membership passes the CAD index nearest the connection-point colour as the
				// rotation argument.
				INetwork net=(INetwork)SessionFactory.getSessionInstance().getParameterCurrentValue("network_model");
				List<INetworkNode> connPoints=net.getConnectionPoints();
				boolean isConnectionPoint = (connPoints!=null) && (connPoints.contains(node));
				if(isConnectionPoint){
					RGB rgb=ColorsHandler.CONNECTION_POINT_COLOR_RGB;
					Integer connPointC = CadRGBMapper.getNearestCad(rgb);
					exportPolyline(poly, null,connPointC);
					continue;
				}

				// Generic nodes draw unrotated; catalogue nodes have their colour rotated by 0xBF.
				if(generic) {
					exportPolyline(poly);
				}
				else {
					exportPolyline(poly,null, 0xBF);
				}
			}
			

			if(node instanceof INetworkEmitter) {
					boolean isComplex = ((INetworkEmitter)node).hasEmbeddedElementsRefs();
				double nodeX = translateX(node.getX());
				double nodeY = translateY(node.getY());
				INetworkEmitter emitter = (INetworkEmitter)node;
				
				Double offset = emitter.getOffset();
				Double  overlay = emitter.getOverlay();
				Double range = emitter.getRange();

				Shape shape = null;
				// Double.equals treats NaN as equal to NaN, so this test excludes NaN ranges, just
				// as isNaN does above.
				if(range != null && !range.equals(Double.NaN)) {
					// Colour precedence: complex emitters use the complex-emitter colour;
					// otherwise a nonempty objectRef yields the registry CAD colour, falling back
					// to the default when missing; a shown shift overrides both.
					Integer emitterColor = NETWORK_ELEMENT_COLOR;
					String objectRef=emitter.getObjectRef();
					if(isComplex) {
						emitterColor = CadRGBMapper.getNearestCad(ColorsHandler.COMPLEX_EMITTER_COLOR_RGB);
					} else {
						if(!StringUtils.isEmptyString(objectRef)) {
							emitterColor=UserObjectRegistry.getInstance().lookUpCadColor(objectRef);
							if(emitterColor==null) {
								emitterColor = NETWORK_ELEMENT_COLOR;
							}
						}
					}
					if(emitter.getShift()!=null && showShiftMap) {
			        	String colorDef=emitter.getShift().getColorDef();
			        	RGB rgb=ColorsHandler.parseRGB(colorDef);
			        	emitterColor=CadRGBMapper.getCad(rgb);
			        }
					// With both offset and overlay, an arc is drawn from the offset angle sweeping
					// overlay degrees; for example, at (0,0) with range 10, offset 0 and overlay
					// 90, it runs from (10,0) to about (0,10).
					if(offset != null && overlay != null && !offset.equals(Double.NaN) && !overlay.equals(Double.NaN)) {
						shape = new Arc2D(nodeX - range, nodeY - range, 2*range, 2*range);
						Arc2D arc = (Arc2D) shape;
						Double startAngle = Math.toRadians(offset);
						Double endAngle = Math.toRadians((offset + overlay));
						arc.setAngleExtent(overlay);
						Double xS = nodeX + range*Math.cos(startAngle);
						Double yS = nodeY + range*Math.sin(startAngle);
						Coordinates startPoint = new Coordinates(xS, yS);
						arc.setStartPoint(startPoint);
						Double xE = nodeX + range*Math.cos(endAngle);
						Double yE = nodeY + range*Math.sin(endAngle);
						Coordinates endPoint = new Coordinates(xE, yE);
						arc.setEndPoint(endPoint);
					} else {
						// Without both angles, the full range circle is drawn within a box of side
						// twice the range.
						double x = nodeX - range;
						double y = nodeY - range;
						shape = new Ellipse2D(x, y, 2*range, 2*range);
					}
					shape.setColor(CadRGBMapper.getRgb(emitterColor));
					draw(shape);
					return true;
				}
			}
		}
		return true;
	}

	@Override
	public void exportDrawable(IDrawableComponent drawable) {
		super.exportDrawable(drawable);
	}
	
	public void exportBackground(Object n) {
		if(disableGoogleMapsExport) {
			return;
		}
		INetwork net = (INetwork)n;
		// The image editor's scale factor defaults to 1; the pixel size is converted to model
		// length and divided by it, so an 800-pixel width with factor 2 and length factor 1
		// becomes 400.
		Double imageScaleFactor = (Double) SessionFactory.getSessionInstance().getParameterCurrentValue("IMAGEEDITOR_SCALE_FACTOR");
		if(imageScaleFactor == null) {
			imageScaleFactor = 1d;
		}
		Dimension size = net.getBackgroundImageSize();
		byte[] bytes = net.getBackgroundImage();
		if(bytes == null) {
			return;
		}
		Double lengthFactor = Activator.getDefault().getmSystemConverter().fromSILengthFactor();
		Double w = (lengthFactor * size.width) / imageScaleFactor;
		Double h = (lengthFactor * size.height) / imageScaleFactor;
		// The stored position is truncated to an integer before it is divided by the scale factor.
		Double x = net.getBackgroundImageX().intValue() / imageScaleFactor;
		Double y = net.getBackgroundImageY().intValue() / imageScaleFactor;
		
		x = translateX(x);
		// Anchors the image at its y + h edge rather than at y.
		y = translateY(y+h);
		
		int xPx=TransformManager.transformXtoPixels(x, 1);
		int yPx=TransformManager.transformYtoPixels(y, 1);
		Image2D image = new Image2D(xPx,yPx,
				TransformManager.transformLengthToPixels(w, 1),
				TransformManager.transformLengthToPixels(h, 1),
				bytes);
		// Images bypass draw's transform, so the scale is carried on the Image2D instead.
		image.setScale(svgScale);
		// Maps the background layer's 0–255 transparency value to an opacity from 0 to 1, so 128
		// becomes about 0.5.
		int alpha = LayerManager.getLayerManager().getBackgroundLayer().getTransparency();
		image.setOpacity(((double)alpha)/255);
		draw(image);
	}


	/**
	 * The raster's own position, rotation, image scale and opacity are used as they are; only
	 * svgScale is added.
	 */
	public void exportRaster(Raster raster, String layerName, int transparency) {
		byte[] bytes = raster.getBytes();
		if(bytes == null) {
			return;
		}
		Double w = raster.getWidth();
		Double h = raster.getHeight();
		Double x = raster.getPosition().getX();
		Double y = raster.getPosition().getY();
		
		x = translateX(x);
		y = translateY(y);
		
		int xPx=TransformManager.transformXtoPixels(x, 1);
		int yPx=TransformManager.transformYtoPixels(y, 1);
		Image2D image = new Image2D(xPx,yPx,
				TransformManager.transformLengthToPixels(w, 1),
				TransformManager.transformLengthToPixels(h, 1),
				bytes);
		
		Float rotation = raster.getRotation();
		image.setRotate(rotation.doubleValue());
		image.setImageScale(raster.getScale());
		image.setOpacity(raster.getOpacity());
		image.setScale(svgScale);
		
		
		draw(image);
		
	}

	/**
	 * Sector tables need the tables layer; any other label needs the labels layer, unless the
	 * session's footer or legend contains it.
	 */
	public void exportLabel(Object n) {
		if(n instanceof INetworkNode) {
			INetworkNode node=(INetworkNode)n;
			boolean isTable = GraphUtils.isSectorTable(node);
			if(isTable) {
				if(!isTablesLayerActive) {
					return;
				}
			} else {
				if(!isLabelsLayerActive) {
					boolean export = false;
					Footer footer = (Footer)SessionFactory.getSessionInstance().getParameterCurrentValue("FOOTER");
					if(footer != null) {
						export = footer.containsLabel(node);
					}
					if(!export) {
						Legend legend = (Legend)SessionFactory.getSessionInstance().getParameterCurrentValue("LEGEND");
						if(legend != null) {
							export =  legend.containsLabel(node);
						}
					}
					if(!export) {
						return;
					}
				}
			}
			
			Double nodeX = translateX(node.getX());
			Double nodeY = translateY(node.getY());		
			// The node data must be a map holding a font descriptor under INode.textFontDescr.
			Map<String,Object> txtProperties = (Map<String,Object>)node.getData();
			Text2D text = null;
			String fontDescr = (String)txtProperties.get("INode.textFontDescr");
			FontData fontData=new FontData(fontDescr);
			// Text is drawn at 1.3 times the font height, so a 10-point font gives 13.
			int fontHeight = (int) (1.3*fontData.getHeight());
			if(GraphUtils.isSectorTable(node)) {
				if(node.getSector() == null) {
					return;
				}
				// On macOS, measured widths are stretched by 1.4 and line heights by 1.1 before
				// they are converted to model length.
				boolean isMacos = OSUtils.isOSMac();
				double widthFactor = 1;
				if(isMacos) {
					widthFactor = 1.4;
				}
				List<String> txts = new ArrayList<>();
				txts.addAll(GraphUtils.getTableTextList(txtProperties));
				Font font = ApplicationResourcesRegistry.getInstance().getFont(fontData);
				int w = 0;
				for(String string : txts) {
					int tmp = (int) (widthFactor*StringUtils.calculateStringLength(string, font));
					if( tmp > w) {
						w = tmp;
					}
				}
				double heightFactor = 1;
				if(isMacos) {
					heightFactor = 1.1;
				}
				int h = (int) (heightFactor*StringUtils.calculateStringHeight(font));
				// Moves the table right by the width of three X characters, then centres the block
				// on that point.
				nodeX = nodeX + TransformManager.transformToLength(StringUtils.calculateStringLength("XXX", font), 1);
				double hm = TransformManager.transformToLength(h,1);
				Double hgt = hm * txts.size();
				Double wgt = TransformManager.transformToLength(w,1);
				// The white box pads the text block by one line height on every side and is
				// appended before the text, so the text is drawn over it.
				Rectangle2D rect = new Rectangle2D(nodeX-hm-wgt/2d, nodeY+hm+hgt/2d, wgt+2*hm, hgt+2*hm);
				rect.setColor(new RGB(255, 255, 255));
				rect.setFilled(true);
				Element r = draw(rect);
				r.setAttributeNS(null,"stroke","black");	
				text = new Text2D(nodeX-wgt/2d, nodeY+hgt/2d, txts, fontHeight);
			} else if(GraphUtils.isSectorLabel(node)) {
				// Sector labels and plain labels are skipped when the text is empty; sector labels
				// are also skipped when the node has no sector.
				if(node.getSector() == null) {
					return;
				}

				String txt = (String)txtProperties.get("INode.textValue");
				if(StringUtils.isEmptyString(txt)) {
					return;
				}
				text = new Text2D(nodeX, nodeY, txt, fontHeight);
			} else { 
				String txt = (String)txtProperties.get("INode.textValue");
				if(StringUtils.isEmptyString(txt)) {
					return;
				}
				text = new Text2D(nodeX, nodeY, txt, fontHeight);
			}
			

			// Text defaults to the TEXT_COLOR CAD colour unless the node stores an INode.textRgb
			// string.
			RGB color = CadRGBMapper.getRgb(TEXT_COLOR);
			String rgbString = (String)txtProperties.get("INode.textRgb");
			if(!StringUtils.isEmptyString(rgbString)) {
				color = ColorsHandler.parseRGB(rgbString);
			}
			
			text.setColor(color);
			
			
			draw(text);			
		}
		
	}
	
	private Text2D buildMultilineText(Double nodeX, Double nodeY, FontData fontData, List<String> txts) {
		return buildMultilineText(nodeX, nodeY, fontData, txts, null);
	}
	
	/**
	 * Centres a block of lines on the given point: x moves left by half the widest line and y
	 * moves by half the total height, so two lines of height hm give a y of nodeY + hm.
	 */
	private Text2D buildMultilineText(Double nodeX, Double nodeY, FontData fontData, List<String> txts, Double angle) {
		int fontHeight = (int) (1.3*fontData.getHeight());
		boolean isMacos = OSUtils.isOSMac();
		double widthFactor = 1;
		if(isMacos) {
			widthFactor = 1.4;
		}
		Font font = ApplicationResourcesRegistry.getInstance().getFont(fontData);
		int w = 0;
		for(String string : txts) {
			int tmp = (int) (widthFactor*StringUtils.calculateStringLength(string, font));
			if( tmp > w) {
				w = tmp;
			}
		}
		double heightFactor = 1;
		if(isMacos) {
			heightFactor = 1.1;
		}
		int h = (int) (heightFactor*StringUtils.calculateStringHeight(font));
		double hm = TransformManager.transformToLength(h,1);
		Double hgt = hm * txts.size();
		Double wgt = TransformManager.transformToLength(w,1);
		Text2D text = new Text2D(nodeX-wgt/2d, nodeY+hgt/2d, txts, fontHeight, angle);
		return text;
	}
	
	/**
	 * Works like the sector-table layout: the framed white box is appended as soon as this runs,
	 * and the caller must draw the returned text afterwards so it sits on top.
	 */
	private Text2D buildBoundedMultilineText(Double nodeX, Double nodeY, FontData fontData, List<String> txts) {
		int fontHeight = (int) (1.3*fontData.getHeight());
		boolean isMacos = OSUtils.isOSMac();
		double widthFactor = 1;
		if(isMacos) {
			widthFactor = 1.4;
		}
		Font font = ApplicationResourcesRegistry.getInstance().getFont(fontData);
		int w = 0;
		for(String string : txts) {
			int tmp = (int) (widthFactor * StringUtils.calculateStringLength(string, font));
			if( tmp > w) {
				w = tmp;
			}
		}
		double heightFactor = 1;
		if(isMacos) {
			heightFactor = 1.1;
		}
		int h = (int) (heightFactor * StringUtils.calculateStringHeight(font));
		nodeX = nodeX + TransformManager.transformToLength(StringUtils.calculateStringLength("XXX", font),1);
		double hm = TransformManager.transformToLength(h, 1);
		Double hgt = hm * txts.size();
		Double wgt = TransformManager.transformToLength(w, 1);
		Rectangle2D rect = new Rectangle2D(nodeX-hm-wgt/2d, nodeY+hm+hgt/2d, wgt+2*hm, hgt+2*hm);
		rect.setColor(new RGB(255, 255, 255));
		rect.setFilled(true);
		Element r = draw(rect);
		r.setAttributeNS(null, "stroke", "black");	
		Text2D text = new Text2D(nodeX-wgt/2d, nodeY+hgt/2d, txts, fontHeight);
		return text;
	}


	public Document getDomFactory() {
		return domFactory;
	}
	
	/**
	 * Both translations assume the constructor has set the origin; they return the difference from
	 * it.
	 */
	private Double translateX(Double x) {
		return x - x_translation;
	}
	private Double translateY(Double y) {
		return y - y_translation;
	}
	
	/**
	 * Null offsets count as zero, and a new list is returned, leaving the input unchanged.
	 */
	public List<Coordinates> shift(List<Coordinates> coordinates, Double x, Double y) {
		if(x == null) {
			x = 0d;
		}
		if(y == null) {
			y = 0d;
		}
		List<Coordinates> res = new ArrayList<>();
		for(Object object : coordinates) {
			Coordinates c = (Coordinates)object;
			double newX = c.getX() - x;
			double newY = c.getY() - y;
			Coordinates cc = new Coordinates(newX, newY);
			res.add(cc);
		}
		return res;
	}
	
	private Rectangle getAOI(double x, double y,double w,double h) {
		Rectangle  aoi=new Rectangle();
		double xx=translateX(x);
		double yy=translateY(y);
		// Positions are converted to pixels first and then scaled, while sizes are scaled first
		// and truncated to int: a width of 100 with svgScale 0.25 converts 25.
		aoi.x=(int)(svgScale*TransformManager.transformXtoPixels(xx, 1));
		aoi.y=(int)(svgScale*TransformManager.transformYtoPixels(yy, 1));
		aoi.width=TransformManager.transformLengthToPixels((int)(w*svgScale), 1);
		aoi.height=TransformManager.transformLengthToPixels((int)(h*svgScale), 1);
		
		return aoi;
	}
	
	public int getThicknessMultiplier() {
		return thicknessMultiplier;
	}
	public void setThicknessMultiplier(int thicknessMultiplier) {
		this.thicknessMultiplier = thicknessMultiplier;
	}

	/**
	 * Recomputed on every call, so a value set through setAoi is replaced; without a viewBox it
	 * starts at 0,0 and uses width and height, margin included.
	 */
	public Rectangle getAoi() {
		if(viewBox!=null) {
			aoi=getAOI(viewBox.x, viewBox.y, viewBox.width, viewBox.height);
		} else {
			aoi = new Rectangle();
			aoi.x = 0;
			aoi.y = 0;
			aoi.width = width;
			aoi.height = height;
		}
		return aoi;
	}
	public void setAoi(Rectangle aoi) {
		this.aoi = aoi;
	}
	
}
