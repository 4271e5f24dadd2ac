package com.sylevik.graphics.svg.shapes;

import com.sylevik.geometricapi.model.Ellipse2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Responsible for transform a {@link Ellipse2D} into a svg {@link Element}
 *
 */
public class SVGEllipse extends SVGGraphicObjectConverter {

    public SVGEllipse(Document domFactory) {
        super(domFactory);
    }

    /**
     * this method is responsible for transform a {@link Ellipse2D} into a svg {@link Element}
     * @param ellipse {@link Ellipse2D}, (x, y) the minimum corner of its box
     * @return ellipse transformed into {@link Element}
     */
    public Element toSVG(Ellipse2D ellipse) {
        Element svgEllipse = domFactory.createElementNS("http://www.w3.org/2000/svg", "ellipse");
        // The box is given by its minimum corner, so the centre is that corner plus the radii. Box
        // (1, 2, 4, 2) gives centre (3, 3) and radii 2 and 1, which come out as cx 300, cy -300,
        // rx 200 and ry 100.
        double rx = ellipse.getWidth() / 2;
        double ry = ellipse.getHeight() / 2;
        svgEllipse.setAttributeNS(null, "cx", "" + convertXtoPx(ellipse.getX() + rx));
        svgEllipse.setAttributeNS(null, "cy", "" + convertYtoPx(ellipse.getY() + ry));
        svgEllipse.setAttributeNS(null, "rx", "" + convertLenToPx(rx));
        svgEllipse.setAttributeNS(null, "ry", "" + convertLenToPx(ry));
        return svgEllipse;
    }
}
