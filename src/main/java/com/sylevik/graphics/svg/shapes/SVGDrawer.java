/*
 * Turns a geometric shape into a single SVG DOM element by choosing a converter for its type and
 * then styling the result. All converters are built once over the same DOM document. Text gets its
 * colour as fill only, and images keep whatever the image converter produced. Every other shape is
 * filled or outlined in its colour and may get an integer stroke width. Shapes of no listed type
 * fall through to the generic path converter.
 */
package com.sylevik.graphics.svg.shapes;

import com.sylevik.dependencies.common.colors.ColorsHandler;
import com.sylevik.geometricapi.model.Arc2D;
import com.sylevik.geometricapi.model.Ellipse2D;
import com.sylevik.geometricapi.model.IShape;
import com.sylevik.geometricapi.model.Image2D;
import com.sylevik.geometricapi.model.Line2D;
import com.sylevik.geometricapi.model.Polygon2D;
import com.sylevik.geometricapi.model.Rectangle2D;
import com.sylevik.geometricapi.model.RoundRectangle2D;
import com.sylevik.geometricapi.model.Text2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Responsible for drawing the shapes
 *
 */
public class SVGDrawer extends SVGGraphicObjectConverter {

    private SVGArc svgArc;
    private SVGEllipse svgEllipse;
    private SVGLine svgLine;
    private SVGPath svgPath;
    private SVGPolygon svgPolygon;
    private SVGRectangle svgRectangle;
    private SVGText svgText;
    private SVGImage svgImage;
    /**
     * Each converter shares the document passed here, so every element returned belongs to that
     * document.
     */
    public SVGDrawer(Document domFactory) {
        super(domFactory);
        svgArc = new SVGArc(domFactory);
        svgEllipse = new SVGEllipse(domFactory);
        svgLine = new SVGLine(domFactory);
        svgPath = new SVGPath(domFactory);
        svgPolygon = new SVGPolygon(domFactory);
        svgRectangle = new SVGRectangle(domFactory);
        svgText = new SVGText(domFactory);
        svgImage = new SVGImage(domFactory);
    }

    /**
     * this method is responsible for transform a {@link IShape} into a svg {@link Element}. It delegates
     * the transformation to the classes responsible for the work.
     * @param shape {@link IShape}
     * @return shape transformed into {@link Element}
     */
    public Element toSVG(IShape shape) {

        Element e = null;
        // Text and images return early, so they skip the filled/outline styling and the
        // stroke-width below.
        if (shape instanceof Text2D) {
            Text2D text = (Text2D) shape;
            e = svgText.toSVG(text);
            String rgb = ColorsHandler.toSVGString(shape.getColor());
            e.setAttributeNS(null, "stroke", "none");
            e.setAttributeNS(null, "fill", rgb);
            return e;
        } else if (shape instanceof Image2D) {
            e = svgImage.toSVG((Image2D)shape);
            return e;
        }else if (shape instanceof Polygon2D) {
            e = svgPolygon.toSVG((Polygon2D)shape);
        }else if (shape instanceof Rectangle2D) {
            e = svgRectangle.toSVG((Rectangle2D)shape);
        }else if (shape instanceof RoundRectangle2D) {
            e = svgRectangle.toSVG((RoundRectangle2D)shape);
        }else if (shape instanceof Ellipse2D) {
            e = svgEllipse.toSVG((Ellipse2D) shape);
        }else if (shape instanceof Line2D) {
            e = svgLine.toSVG((Line2D) shape);
        }else if (shape instanceof Arc2D) {
            e = svgArc.toSVG((Arc2D) shape);
        }else {
            // Any other shape is drawn from its point list as a path; an empty point list gives a
            // null element.
            e = svgPath.toSVG(shape);
        }

        // Null also comes from a rectangle whose width and height are not both usable, e.g. width
        // 0 and height 0.
        if (e == null) {
            return null;
        }

        String rgb = ColorsHandler.toSVGString(shape.getColor());
        // Filled shapes get the colour as fill with no outline; unfilled ones get it as the
        // outline with no fill.
        if (shape.isFilled()) {
            e.setAttributeNS(null, "stroke", "none");
            e.setAttributeNS(null, "fill", rgb);
        } else {
            e.setAttributeNS(null, "fill", "none");
            e.setAttributeNS(null, "stroke", rgb);
        }

        Double thickness = shape.getThickness();
        if (thickness != null) {
            // The thickness is truncated, not rounded: 2.7 becomes "2" and 0.9 becomes "0".
            e.setAttributeNS(null, "stroke-width", "" + thickness.intValue());
        }
        return e;
    }

}
