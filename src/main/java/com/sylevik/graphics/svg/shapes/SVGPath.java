package com.sylevik.graphics.svg.shapes;

import com.sylevik.dependencies.common.utils.StringUtils;
import com.sylevik.dependencies.common.visual.coordinates.Coordinates;
import com.sylevik.geometricapi.model.IShape;
import com.sylevik.geometricapi.model.Path2D;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Responsible for transform a {@link IShape} into a svg {@link Element}
 *
 */
public class SVGPath extends SVGGraphicObjectConverter {

    public SVGPath(Document domFactory) {
        super(domFactory);
    }


    /**
     * this method is responsible for transform a {@link IShape} into a svg {@link Element}
     * @param path {@link IShape}
     * @return path transformed into {@link Element}
     */
    public Element toSVG(IShape path) {
        String dAttr = toSVGPathData(path,domFactory);
        // An empty path yields no element, which SVGDrawer then drops.
        if(dAttr==null|| dAttr.length() == 0) {
            return null;
        }
        Element svgPath = domFactory.createElementNS("http://www.w3.org/2000/svg", "path");
        svgPath.setAttributeNS(null, "d", dAttr);

        if(path instanceof Path2D) {
            Path2D p = (Path2D) path;
            // The dash array is copied only for Path2D shapes with a non-empty value.
            if(!StringUtils.isEmptyString(p.getDashArray())) {
                svgPath.setAttributeNS(null,"stroke-dasharray",p.getDashArray());
            }
        }
        return svgPath;
    }

    /**
     * this method converts a path into D attribute
     * @param path {@link IShape}
     * @param domFactory {@link Document}
     * @return string for D attr
     */
    public String toSVGPathData(IShape path,Document domFactory) {
        StringBuffer d =new StringBuffer(40);

        List<Coordinates> points = path.getPath();
        int idx=0;
        // The first point is a move and every later one a line; with points (0,0),(1,0),(1,1) this
        // gives M, L, L.
        for (Coordinates c : points) {
            if(idx==0) {
                d.append("M");
            }else {
                d.append("L");
            }
            appendPoint(d, c.getX(), c.getY());

            idx++;
        }
        if(path instanceof Path2D) {
            Path2D p2d = (Path2D) path;
            // Only Path2D can close its path; other shapes end at their last point.
            if(p2d.isClosed()) {
                d.append("Z");
            }
        }


        // With no points the buffer stays empty and an empty string is returned, never null.
        if(d.length()>0) {
            return d.toString().trim();
        }
        return "";
    }

}
