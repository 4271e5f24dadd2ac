/*
 * Turns irrigation-network elements (polylines, terrain bounds, edges, nodes with their emitter
 * ranges, and node labels) into KML Placemarks gathered in one buffer. Each public export method
 * first checks whether its layer is on. It then builds a shape (path, polygon, ellipse, arc, line
 * or text) with a colour, a thickness and an optional alpha, and passes it to draw. draw turns the
 * shape into a JTS geometry and appends a styled Placemark. Node export feeds each node figure
 * back through exportPolyline. When exporting is done, getKml wraps everything gathered so far in
 * one KML document.
 */
package com.sylevik.graphics;

import com.sylevik.db.model.odb.ElementoIrriguo;
import com.sylevik.dependencies.common.colors.CadRGBMapper;
import com.sylevik.dependencies.common.colors.ColorsHandler;
import com.sylevik.dependencies.common.drawables.IDrawableComponent;
import com.sylevik.dependencies.common.export.DefaultExportAdapter;
import com.sylevik.dependencies.common.graph.Envelope;
import com.sylevik.dependencies.common.services.interfaces.INodeFigureGeometricEngine;
import com.sylevik.dependencies.common.session.SessionFactory;
import com.sylevik.dependencies.common.utils.NumericUtils;
import com.sylevik.dependencies.common.utils.StringUtils;
import com.sylevik.dependencies.common.visual.coordinates.Coordinates;
import com.sylevik.dependencies.common.visual.editpart.FigurePolyLine;
import com.sylevik.geometricapi.model.Arc2D;
import com.sylevik.geometricapi.model.Ellipse2D;
import com.sylevik.geometricapi.model.Line2D;
import com.sylevik.geometricapi.model.Path2D;
import com.sylevik.geometricapi.model.Polygon2D;
import com.sylevik.geometricapi.model.RectangularShape;
import com.sylevik.geometricapi.model.Shape;
import com.sylevik.geometricapi.model.Text2D;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.io.kml.KMLWriter;
import org.locationtech.jts.util.GeometricShapeFactory;

public class KmlExportAdapter extends DefaultExportAdapter{

	/**
	 * Each factor multiplies a base thickness to give the KML line width: this one for non-contour
	 * polylines, and the next three for edges, terrain bounds and contour lines.
	 */
	private int thicknessMultiplier = 3;
	private int edgeThicknessMultiplier = 12;
	private int terrainThicknessMultiplier = 30;
	private int contourThicknessMultiplier = 8;
	public static final String CONTOUR_LAYER_NAME = "Contour Line";
	public static final String TERRAIN_LAYER_NAME = "Terrain";
	public static final String DXF_LAYER_NAME = "Dxf Line";
	/**
	 * CAD colour index that edges fall back to when GraphUtils.getColor finds no colour of their
	 * own.
	 */
	private static final int GRAY = 254;		
	public static final int NETWORK_ELEMENT_COLOR = 150;

	public static final int TEXT_COLOR = 0;

	private static final int TERRAIN_COLOR = 6;

	/**
	 * Layer states are captured once, here and in the constructor, so switching a layer afterwards
	 * does not change what this adapter writes.
	 */
	private boolean isNetworkLayerActive = LayerManager.getLayerManager().getNetworkLayer().isActive();

	private boolean isDxfLayerActive = LayerManager.getLayerManager().getDxfLayer().isActive();

	private boolean isLabelsLayerActive;
	private boolean isPolyLayerActive;
	private boolean isTerrainsLayerActive;
	private boolean isImageLayerActive = LayerManager.getLayerManager().getImageMapLayer().isActive();		
	private KMLWriter writer;
	private GeometryFactory factory = new GeometryFactory();
	/**
	 * Grows with every drawn shape and is never cleared, so one adapter yields one document.
	 */
	private StringBuilder placemarks = new StringBuilder();

	public KmlExportAdapter(Envelope drawablesEnvelope) {
		this(null, drawablesEnvelope);
	}
	
	public KmlExportAdapter(Envelope viewBox, Envelope drawablesEnvelope) {
		super();
		isLabelsLayerActive = LayerManager.getLayerManager().getLabelsLayer().isActive();
		isPolyLayerActive = LayerManager.getLayerManager().getPolyLayer().isActive();
		isTerrainsLayerActive = LayerManager.getLayerManager().getTerrainLayer().isActive();
		writer = new KMLWriter();
	}

	public void exportPolyline(Object poly, String layerName, Integer dbElementColorRotation) {
		exportPolyline(poly, layerName, dbElementColorRotation, null);
	}

	public void exportPolyline(Object poly, String layerName, Integer dbElementColorRotation,
			Integer transparency) {

		INetworkPolyline polyline = (INetworkPolyline) poly;

		// Type 0 marks a contour line, which depends on the poly layer; any other type is written
		// only when both the Dxf and the image-map layers are active.
		boolean isContour = (polyline.getType() == 0); 
		if (isContour) {
			if (!isPolyLayerActive) return;
		}		
		else {
			if (!isDxfLayerActive) return;
			if (!isImageLayerActive) return;
		}
		List<Coordinates> points =  NetworkHelper.getPointsOfContourLine(polyline);

		Map<String,Object> visuals = polyline.getVisuals();
		Boolean isFill = false;
		RGB color = CadRGBMapper.getRgb(NETWORK_ELEMENT_COLOR);
		Double thick = 1.0;
		// Defaults are CAD colour 150, thickness 1 and no fill. A missing or zero thickness stays
		// 1, the colour may be an RGB or a CAD index, and the rotation is applied only when the
		// visuals supply a colour.
		if (visuals!=null && !visuals.isEmpty()) {
			Object object = visuals.get("MODEL_THIKNESS_PARAMETER"); 
			if(object != null)
				thick = (Double)visuals.get("MODEL_THIKNESS_PARAMETER");
			if (thick == null || thick == 0.0)
				thick = 1.0;
			object = visuals.get("MODEL_COLOR_PARAMETER");
			if(object != null) {
				if (object instanceof RGB) {
					color = (RGB)object;
				} else {
					color = CadRGBMapper.getRgb((Integer)object);
				}
				if(dbElementColorRotation != null) {
					color = ColorsHandler.rotate(color, dbElementColorRotation);
				}
			}
			object = visuals.get("MODEL_FILLED_PARAMETER");
			if(object != null)
				isFill = (Boolean)object;
		} 
		Coordinates center = points.get(0);
		double x = center.getX();
		double y = center.getY();
		Shape shape = null;
		// A radius makes a circle centred on the first point: centre (10, 20) with radius 5 gives
		// the box (5, 15, 10, 10). Otherwise closed polylines become polygons and open ones become
		// paths; only circles and polygons carry the fill flag.
		if (polyline.getRadius()!= null) {
			double radius = polyline.getRadius();
			x = x - radius;
			y = y - radius;
			shape = new Ellipse2D(x, y, 2*radius, 2*radius);
			shape.setFilled(isFill);
		} else if (polyline.isClosed()) {
			shape = new Polygon2D(points);
			shape.setFilled(isFill);				
		} else {
			shape = new Path2D(points);				
		}
		shape.setColor(color);
		// A base thickness of 1.5 gives a width of 12.0 for a contour and 4.5 for any other
		// polyline.
		if (isContour) {
			shape.setThickness(contourThicknessMultiplier*thick);
		} else {
			shape.setThickness(thicknessMultiplier*thick);
		}
		shape.setAlpha(transparency);				
		draw(shape);

		// label the polyline with its altitude, if any
		Double quote = NumericUtils.trunc(polyline.getAltitude(), 2);
		// A zero altitude gets no label.
		if (quote != 0.00) {
			Coordinates firstPoint = points.get(0);
			Coordinates lastPoint = points.get(points.size()-1);
			// When the two ends lie closer together than a tenth of the converter's length factor,
			// the line counts as closed and the label sits 0.2 off its first point; otherwise it
			// sits 0.2 off the last point.
			boolean onevalue = GeometricGraphUtils.calculateDistance(firstPoint, lastPoint) < Activator.getDefault().
					getmSystemConverter().fromSILengthFactor() * 0.1; 
			double xx = firstPoint.getX() + 0.2;
			double yy = firstPoint.getY() + 0.2; 

			if (!onevalue) {
				xx = lastPoint.getX() + 0.2;
				yy = lastPoint.getY() + 0.2; 
			}
			int fontHeight = 195;
			Text2D text = new Text2D(xx, yy, quote + "", fontHeight);
			text.setColor(color);
			text.setAlpha(transparency);				
			draw(text);			
		}

	}

	/**
	 * Writes the shape as a Placemark styled with its colour and thickness: paths and lines as a
	 * LineString, polygons as a Polygon, ellipses and arcs through a GeometricShapeFactory and
	 * texts as a Point named by the text. Other shapes are not written.
	 */
	private void draw(Shape shape) {
		Geometry geometry = null;
		String name = "";
		if (shape instanceof Path2D || shape instanceof Line2D) {
			geometry = factory.createLineString(toCoordinates(shape.getPath(), false));
		} else if (shape instanceof Polygon2D) {
			geometry = factory.createPolygon(toCoordinates(shape.getPath(), true));
		} else if (shape instanceof Ellipse2D || shape instanceof Arc2D) {
			RectangularShape box = (RectangularShape) shape;
			GeometricShapeFactory shapeFactory = new GeometricShapeFactory(factory);
			// setBase places the lower-left corner of the JTS envelope, matching the x and y of
			// the shape's bounding box.
			shapeFactory.setBase(new Coordinate(box.getX(), box.getY()));
			shapeFactory.setWidth(box.getWidth());
			shapeFactory.setHeight(box.getHeight());
			if (shape instanceof Arc2D) {
				Arc2D arc = (Arc2D) shape;
				Coordinates start = arc.getStartPoint();
				// The start angle runs from the box centre to the stored start point, and the
				// extent goes from degrees to radians: box (-10, -10, 20, 20) with start point (0,
				// 10) gives π/2, and an extent of 45 gives π/4.
				double startAngle = Math.atan2(start.getY() - box.getY() - box.getHeight() / 2, start.getX() - box.getX() - box.getWidth() / 2);
				geometry = shapeFactory.createArc(startAngle, Math.toRadians(arc.getAngleExtent()));
			} else {
				geometry = shapeFactory.createEllipse();
			}
		} else if (shape instanceof Text2D) {
			Text2D text = (Text2D) shape;
			geometry = factory.createPoint(new Coordinate(text.getX(), text.getY()));
			name = "<name><![CDATA[" + text.getText() + "]]></name>";
		}
		// Shapes of any other kind stop here, and no Placemark is written for them.
		if (geometry == null) return;

		// KML colours are aabbggrr; the layer transparency, when given, is the alpha.
		RGB rgb = shape.getColor();
		int alpha = shape.getAlpha() == null ? 255 : shape.getAlpha();
		// Pure red with no alpha, for example, gives ff0000ff; the same string styles both the
		// line and the fill.
		String color = String.format("%02x%02x%02x%02x", alpha, rgb.blue, rgb.green, rgb.red);
		// A missing thickness becomes a width of 1.0.
		Double thickness = shape.getThickness() == null ? 1.0 : shape.getThickness();
		placemarks.append("<Placemark>").append(name).append("<Style><LineStyle><color>").append(color)
				.append("</color><width>").append(thickness).append("</width></LineStyle><PolyStyle><color>").append(color)
				.append("</color><fill>").append(shape.isFilled() ? 1 : 0).append("</fill></PolyStyle></Style>\n")
				.append(writer.write(geometry)).append("</Placemark>\n");
	}

	/**
	 * Copies the points into JTS coordinates. When closed is set and the ring is open, the first
	 * point is appended again, so a square given as four corners yields five coordinates. An empty
	 * list makes get(0) throw when closed is set.
	 */
	private Coordinate[] toCoordinates(List<Coordinates> points, boolean closed) {
		List<Coordinate> coordinates = new ArrayList<Coordinate>();
		for (Coordinates c : points) {
			coordinates.add(new Coordinate(c.getX(), c.getY()));
		}
		// A polygon ring must end where it starts.
		if (closed && !coordinates.get(0).equals2D(coordinates.get(coordinates.size() - 1))) {
			coordinates.add(coordinates.get(0));
		}
		return coordinates.toArray(new Coordinate[0]);
	}

	/**
	 * Returns the KML document of every shape drawn so far.
	 */
	public String getKml() {
		// Every call returns all Placemarks written since the adapter was built, because the
		// buffer is never reset.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>\n"
				+ placemarks + "</Document></kml>\n";
	}

	/**
	 * Each side of the terrain bound becomes its own two-point dashed path of width 30 in CAD
	 * colour 6, including the closing side from the last point back to the first. Objects that are
	 * not terrain bounds are ignored.
	 */
	public void exportTerrain(Object t) {

		if (!isTerrainsLayerActive) return;

		if (t instanceof ITerrainBound) {

			ITerrainBound terrainBound = (ITerrainBound)t;
			List<Coordinates> points = NetworkHelper.getPointsOfTerrain(terrainBound);
			RGB color = CadRGBMapper.getRgb(TERRAIN_COLOR);					
			Double thick = 1.0;
			// The terrain needs at least one point; a single point yields one zero-length side.
			Coordinates first = points.get(0);
			for (int i = 0; i < points.size(); i++) {
				List<Coordinates> cc=new ArrayList<Coordinates>();
				Coordinates c1=points.get(i);
				cc.add(c1);
				Coordinates c2 = null;
				if (i==points.size()-1) {
					c2=first;
				} else {
					c2=points.get(i+1);
				}
				cc.add(c2);
				Shape shape = new Path2D(cc);
				shape.setColor(color);
				shape.setThickness(terrainThicknessMultiplier*thick);
				((Path2D)shape).setDashArray("50,20");
				draw(shape);		
			}
		}
	}

	/**
	 * Draws a straight line from the source node to the target node. The colour falls back to CAD
	 * index 254 and the thickness to 1, so a default edge is 12 wide.
	 */
	public void exportEdge(Object e) {

		if (!isNetworkLayerActive) return;

		if (e instanceof INetworkEdge) {

			INetworkEdge edge = (INetworkEdge)e;

			List<Coordinates> points = new ArrayList<Coordinates>();
			Double startX = edge.getSource().getX();
			Double startY = edge.getSource().getY();
			Coordinates c1=new Coordinates(startX, startY);
			points.add(c1);
			Double endX = edge.getTarget().getX();
			Double endY = edge.getTarget().getY();
			Coordinates c2=new Coordinates(endX, endY);
			points.add(c2);

			Line2D shape = new Line2D(points);				
			int cadColor = GraphUtils.getColor(edge, GRAY);
			shape.setColor(CadRGBMapper.getRgb(cadColor));

			Integer thickness = GraphUtils.getThickness(edge, 1);
			shape.setThickness(edgeThicknessMultiplier*thickness.doubleValue());

			draw(shape);				
		}			
	}

	/**
	 * Returns false when the network layer is off or the node type is 26, and true in every other
	 * case, including objects that are not network nodes.
	 */
	public boolean exportNode(Object n) {

		if (!isNetworkLayerActive) return false;

		if (n instanceof INetworkNode) {

			INetworkNode node = (INetworkNode)n;
			int nodeType = node.getNodeType();

			// nodes of type 26 are not exported
			if (nodeType == 26) {

				return false; 
			}

			ElementoIrriguo e = (ElementoIrriguo)UserObjectRegistry.getInstance().lookUp(node.getObjectRef());
			boolean generic = (e == null || e.isGeneric());
			INode.NODE_STATUS status = (INode.NODE_STATUS)node.getPropertyValue("INetworkElement.Status");
			INodeFigureGeometricEngine eng = Activator.getDefault().getNodeFigureGeometricEngine();
			// An emitter with a usable range takes node type 6 in place of its own type, for both
			// the dimension and the figure lookup.
			if(node instanceof INetworkEmitter) {
				INetworkEmitter emitter = (INetworkEmitter)node;
				Double range = emitter.getRange();
				if(range != null && !range.isNaN()) {
					nodeType = 6;
				}
			}
			Integer dim = NodeTypeUtil.getNodeDimension(nodeType);
			List<FigurePolyLine> figures = eng.lookUpGeometrics(nodeType, status);

			// Each figure becomes a polyline of size dim by dim at the node. Pure emitters and
			// generic elements use the single-argument export. Connection points pass the CAD
			// index nearest the connection colour as the colour rotation, and other non-generic
			// elements pass 191.
			for(FigurePolyLine fp:figures){
				Coordinates c = new Coordinates(node.getX(), node.getY());
				INetworkPolyline poly = Activator.getDefault().getNetworkGenerator().createPolyline(fp, c, dim, dim);
				if(node.isPureEmitter()) {
					exportPolyline(poly);
				} else {
					// The current network is fetched from the session once per figure to test
					// whether the node is a connection point; a null list counts as not a
					// connection point.
					INetwork net = (INetwork) SessionFactory.getSessionInstance().
							getParameterCurrentValue("network_model");
					List<INetworkNode> connPoints = net.getConnectionPoints();
					boolean isConnectionPoint = (connPoints != null) && connPoints.contains(node);
					if(isConnectionPoint) {
						RGB rgb = ColorsHandler.CONNECTION_POINT_COLOR_RGB;
						Integer connPointC = CadRGBMapper.getNearestCad(rgb);
						exportPolyline(poly, null, connPointC);
					} else if(generic){
						exportPolyline(poly);
					} else {
						exportPolyline(poly, null, 191);
					}
				}																			
			}
			if (node instanceof INetworkEmitter) {
				boolean isComplex = ((INetworkEmitter)node).hasEmbeddedElementsRefs();
				double nodeX = node.getX();
				double nodeY = node.getY();
				INetworkEmitter emitter = (INetworkEmitter)node;				
				Double offset = emitter.getOffset();
				Double overlay = emitter.getOverlay();
				Double range = emitter.getRange();
				Shape shape = null;
				// Emitters without a range stop here, after their figures are written, and still
				// return true.
				if (range==null || range.equals(Double.NaN))  return true;
				// A complex emitter takes the CAD colour nearest the complex-emitter colour.
				// Otherwise a registered object's CAD colour is used, falling back to 150 when
				// none is registered.
				Integer emitterColor = NETWORK_ELEMENT_COLOR;
				String objectRef = emitter.getObjectRef();
				if (isComplex) {

					emitterColor = CadRGBMapper.getNearestCad(ColorsHandler.COMPLEX_EMITTER_COLOR_RGB);
				} else if(!StringUtils.isEmptyString(objectRef)) { 
					emitterColor = UserObjectRegistry.getInstance().lookUpCadColor(objectRef);
					if(emitterColor == null)
						emitterColor = NETWORK_ELEMENT_COLOR;						
				} 

				// A missing or NaN offset or overlay draws the full range circle. Otherwise it
				// draws an arc that starts at offset degrees and spans overlay degrees, with its
				// start and end points on the circle: node (0, 0), range 10 and offset 90 give a
				// start point of about (0, 10).
				if (offset==null || overlay==null || offset.equals(Double.NaN) || overlay.equals(Double.NaN)) {
					shape = new Ellipse2D(nodeX-range, nodeY - range, 2*range, 2*range);
				} else {
					shape = new Arc2D(nodeX-range,nodeY-range,2*range,2*range); 
					Double startAngle = Math.toRadians(offset);
					Double endAngle = Math.toRadians(offset+overlay); 
					((Arc2D)shape).setAngleExtent(overlay);
					Double xS = nodeX + range* Math.cos(startAngle);
					Double yS = nodeY + range* Math.sin(startAngle);
					Coordinates startPoint = new Coordinates(xS,yS);
					((Arc2D)shape).setStartPoint(startPoint);
					Double xE = nodeX + range* Math.cos(endAngle);
					Double yE = nodeY + range* Math.sin(endAngle);
					Coordinates endPoint = new Coordinates(xE,yE);
					((Arc2D)shape).setEndPoint(endPoint);
				}
				shape.setColor(CadRGBMapper.getRgb(emitterColor));
				draw(shape);
			}
			return true;				
		}
		return true;			
	}

	@Override
	public void exportDrawable(IDrawableComponent drawable) {

	}

	public void exportBackground(Object n) {

	}

	/**
	 * Writes a node's text as a named point. It skips sector tables even before checking the
	 * labels layer, and it also skips empty texts and sector labels that have no sector.
	 */
	public void exportLabel(Object n) {

		if (n instanceof INetworkNode) {

			INetworkNode node = (INetworkNode)n;

			// sector tables and their labels are not exported
			boolean isTable = GraphUtils.isSectorTable(node);
			if (isTable) return;			

			if (!isLabelsLayerActive) return;							

			Double nodeX = node.getX();
			Double nodeY = node.getY();

			// The node's data must be a property map that holds a font description; a font of
			// height 10 gives a text height of 13.
			Map<String,Object> txtProperties = (Map<String, Object>) node.getData();

			Text2D text = null;

			String fontDescr = (String) txtProperties.get("INode.textFontDescr");				
			FontData fontData = new FontData(fontDescr);
			int fontHeight = (int) (1.3 * fontData.getHeight());

			if (GraphUtils.isSectorLabel(node)){

				if (node.getSector()==null) return;
				String txt = (String)txtProperties.get("INode.textValue");
				if(StringUtils.isEmptyString(txt)) return;
				text = new Text2D(nodeX, nodeY, txt, fontHeight);	
				
			} else {
				String txt = (String) txtProperties.get("INode.textValue");		
				if(StringUtils.isEmptyString(txt)) return;

				text = new Text2D(nodeX, nodeY, txt, fontHeight);
			}

			// text color from the label's rgb property, if set
			RGB color = CadRGBMapper.getRgb(TEXT_COLOR);
			// The colour stays at CAD index 0 unless the label stores a non-empty rgb string.
			String rgbString = (String) txtProperties.get("INode.textRgb");
			if (!StringUtils.isEmptyString(rgbString)) 			
				color = ColorsHandler.parseRGB(rgbString);						
			text.setColor(color);					

			draw(text);		

		}		
	}

	/**
	 * Returns a new list in which every point is moved by minus x and minus y, with a null
	 * counting as 0: (5, 7) shifted by (2, null) becomes (3, 7).
	 */
	public List<Coordinates> shift(List<Coordinates> coordinates, 
			Double x, Double y){
		if (x == null) x = 0.0;
		if (y == null) y = 0.0;
		List<Coordinates> res = new ArrayList<Coordinates>(); 
		for (Object object : coordinates) {
			Coordinates c = (Coordinates)object;
			double newX = c.getX() - x;
			double newY = c.getY() - y;
			Coordinates cc = new Coordinates(newX, newY);
			res.add(cc);
		}		
		return res;
	}

}
