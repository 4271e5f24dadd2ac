package com.sylevik.graphics.svg.shapes;

import com.sylevik.geometricapi.model.Arc2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Responsible for transform a {@link Arc2D} into a svg {@link Element}
 *
 */
public class SVGArc extends SVGGraphicObjectConverter {

    public SVGArc(Document domFactory) {
        super(domFactory);
    }

    /**
     * this method is responsible for transform a {@link Arc2D} into a svg path {@link Element}
     * from its start point to its end point
     * @param arc {@link Arc2D}
     * @return arc transformed into {@link Element}
     */
    public Element toSVG(Arc2D arc) {
        // Signed extent in degrees. Only a magnitude above 180 sets the large-arc flag, so 270
        // gives 1 and exactly 180 gives 0.
        double extent = arc.getAngleExtent();
        // Positive extents turn counter-clockwise with model y up, which is the negative sweep
        // on the flipped svg axis.
        int largeArc = Math.abs(extent) > 180 ? 1 : 0;
        int sweep = extent < 0 ? 1 : 0;
        StringBuffer d = new StringBuffer("M");
        appendPoint(d, arc.getStartPoint().getX(), arc.getStartPoint().getY());
        // The radii are half the box sides, converted as lengths. The x-axis rotation written
        // after them is always 0.
        d.append("A").append(convertLenToPx(arc.getWidth() / 2)).append(" ").append(convertLenToPx(arc.getHeight() / 2));
        d.append(" 0 ").append(largeArc).append(" ").append(sweep).append(" ");
        appendPoint(d, arc.getEndPoint().getX(), arc.getEndPoint().getY());
        Element svgArc = domFactory.createElementNS("http://www.w3.org/2000/svg", "path");
        // trim drops the space appendPoint leaves after the end point.
        svgArc.setAttributeNS(null, "d", d.toString().trim());
        return svgArc;
    }
}
