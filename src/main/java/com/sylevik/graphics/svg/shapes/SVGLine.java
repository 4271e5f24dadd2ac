package com.sylevik.graphics.svg.shapes;

import com.sylevik.dependencies.common.visual.coordinates.Coordinates;
import com.sylevik.geometricapi.model.Line2D;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Responsible for transform a {@link Line2D} into a svg {@link Element}
 *
 */
public class SVGLine extends SVGGraphicObjectConverter {

    public SVGLine(Document domFactory) {
        super(domFactory);
    }


    /**
     * this method is responsible for transform a {@link Line2D} into a svg {@link Element}
     * @param line {@link Line2D}
     * @return line transformed into {@link Element}
     */
    public Element toSVG(Line2D line) {
        // Only the first two path points are used; later points are ignored, and fewer than two
        // throws.
        Element svgLine = domFactory.createElementNS("http://www.w3.org/2000/svg", "line");
        List<Coordinates> coordinates = line.getPath();
        Coordinates c1 = coordinates.get(0);
        Coordinates c2 =coordinates.get(1);
        // Both ends go through the shared coordinate-to-pixel conversion, as other shapes do.
        svgLine.setAttributeNS(null, "x1", "" + convertXtoPx(c1.getX()));
        svgLine.setAttributeNS(null, "y1", "" + convertYtoPx(c1.getY()));
        svgLine.setAttributeNS(null, "x2", "" + convertXtoPx(c2.getX()));
        svgLine.setAttributeNS(null, "y2", "" + convertYtoPx(c2.getY()));
        return svgLine;
    }


}
