package com.sylevik.graphics.svg.shapes;

import com.sylevik.dependencies.common.visual.coordinates.Coordinates;
import com.sylevik.geometricapi.model.Line2D;
import com.sylevik.geometricapi.model.Rectangle2D;
import com.sylevik.geometricapi.model.RectangularShape;
import com.sylevik.geometricapi.model.RoundRectangle2D;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Responsible for transform a {@link Rectangle2D} or {@link RoundRectangle2D} into a svg {@link Element}
 *
 */
public class SVGRectangle extends SVGGraphicObjectConverter {

    /**
     * Used to draw rectangles with zero width or height as lines.
     */
    private SVGLine svgLine;

    public SVGRectangle(Document domFactory) {
        super(domFactory);
        svgLine = new SVGLine(domFactory);
    }


    /**
     * this method is responsible for transform a {@link Rectangle2D} into a svg {@link Element}
     * @param rect {@link Rectangle2D}
     * @return rect transformed into {@link Element}
     */
    public Element toSVG(Rectangle2D rect) {
        return toSVG((RectangularShape)rect);
    }


    /**
     * this method is responsible for transform a {@link RoundRectangle2D} into a svg {@link Element}
     * @param rect {@link RoundRectangle2D}
     * @return rect transformed into {@link Element}
     */
    public Element toSVG(RoundRectangle2D rect) {
        Element svgRect = toSVG((RectangularShape)rect);
        // When the shape collapsed to a line or nothing, corner radii do not apply, so the result
        // is returned untouched.
        if(svgRect == null || svgRect.getTagName() != "rect") {
            return svgRect;
        }
        // SVG rx and ry are radii, so half of the arc width and height is used; a negative arc
        // size becomes positive.
        double arcW = Math.abs( rect.getArcWidth()/2);
        svgRect.setAttributeNS(null, "rx", ""+convertLenToPx(arcW));
        double arcH = Math.abs( rect.getArcHeight()/2);
        svgRect.setAttributeNS(null, "ry", ""+convertLenToPx(arcH));
        return svgRect;
    }


    /**
     * this method is responsible for transform a {@link RectangularShape} into a svg {@link Element};
     * a zero width or zero height shape becomes a line
     *
     * @param rect {@link RectangularShape}
     * @return rect transformed into {@link Element}
     */
    private Element toSVG(RectangularShape rect) {
        // Rectangles with both sides positive become rect elements; x and y are the rectangle's
        // own x and y converted to pixels.
        if(rect.getWidth()>0 && rect.getHeight()>0) {
            Element svgRect = domFactory.createElementNS("http://www.w3.org/2000/svg", "rect");
            svgRect.setAttributeNS(null, "x",""+ convertXtoPx(rect.getX()));
            svgRect.setAttributeNS(null, "y", ""+convertYtoPx(rect.getY()));
            svgRect.setAttributeNS(null, "width", ""+convertLenToPx(rect.getWidth()));
            svgRect.setAttributeNS(null, "height", ""+convertLenToPx(rect.getHeight()));
            return svgRect;
        }else if(rect.getWidth() == 0 && rect.getHeight()>0) {
            List<Coordinates> c = new ArrayList<>();
            Coordinates c1 = new Coordinates(rect.getX(), rect.getY());
            c.add(c1);
            Coordinates c2 = new Coordinates(rect.getX(), rect.getY()+rect.getHeight());
            c.add(c2);
            Line2D line = new Line2D(c);
            return svgLine.toSVG(line);
        }else if(rect.getWidth() > 0 && rect.getHeight() == 0) {
            List<Coordinates> c = new ArrayList<>();
            Coordinates c1 = new Coordinates(rect.getX(), rect.getY());
            c.add(c1);
            Coordinates c2 = new Coordinates(rect.getX()+rect.getWidth(), rect.getY());
            c.add(c2);
            Line2D line = new Line2D(c);
            return svgLine.toSVG(line);
        }
        // Negative sizes, or both sides zero, give null, so the shape is not drawn.
        return null;
    }
}
