package com.sylevik.graphics.svg.shapes;

import com.sylevik.dependencies.common.visual.coordinates.Coordinates;
import com.sylevik.geometricapi.model.Polygon2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Responsible for transform a {@link Polygon2D} into a svg {@link Element}
 *
 */
public class SVGPolygon extends SVGGraphicObjectConverter {

    public SVGPolygon(Document domFactory) {
        super(domFactory);
    }

    /**
     * this method is responsible for transform a {@link Polygon2D} into a svg {@link Element}
     * @param polygon {@link Polygon2D}
     * @return polygon transformed into {@link Element}
     */
    public Element toSVG(Polygon2D polygon) {
        StringBuilder points = new StringBuilder();
        // Vertices go in path order as "x,y" pixel pairs. The polygon element closes itself. An
        // empty path gives an empty points attribute.
        for (Coordinates c : polygon.getPath()) {
            points.append(convertXtoPx(c.getX())).append(",").append(convertYtoPx(c.getY())).append(" ");
        }
        Element svgPolygon = domFactory.createElementNS("http://www.w3.org/2000/svg", "polygon");
        // Drops the space after the last pair, so (0,0), (1,0), (1,-1) give "0,0 100,0 100,100".
        svgPolygon.setAttributeNS(null, "points", points.toString().trim());
        return svgPolygon;
    }
}
