package com.sylevik.graphics.svg.shapes;

import com.sylevik.dependencies.common.visual.coordinates.TransformManager;

import java.awt.geom.AffineTransform;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base of the classes that convert a shape into a svg {@link Element}: model coordinates to pixels
 * at zoom 1, and element transforms.
 *
 */
public class SVGGraphicObjectConverter {

    /**
     * Creates the elements. The converters here return them without appending them.
     */
    protected Document domFactory;

    public SVGGraphicObjectConverter(Document domFactory) {
        this.domFactory = domFactory;
    }

    /**
     * @param x model x
     * @return x in pixels
     */
    public Integer convertXtoPx(double x) {
        // The zoom is always 1, so the result does not follow the view's zoom.
        return TransformManager.transformXtoPixels(x, 1);
    }

    /**
     * @param y model y, growing upward
     * @return y in pixels, growing downward
     */
    public Integer convertYtoPx(double y) {
        return TransformManager.transformYtoPixels(y, 1);
    }

    /**
     * @param length model length
     * @return length in pixels
     */
    public Integer convertLenToPx(double length) {
        return TransformManager.transformLengthToPixels(length, 1);
    }

    /**
     * appends the point, converted to pixels, and a space to a path's D attribute
     * @param d the D attribute being built
     * @param x model x
     * @param y model y
     */
    public void appendPoint(StringBuffer d, double x, double y) {
        // The trailing space separates the point from the next command. The caller trims the last
        // one.
        d.append(convertXtoPx(x)).append(" ").append(convertYtoPx(y)).append(" ");
    }

    /**
     * puts the transform before any transform the element already has, so it applies last
     * @param element svg {@link Element}
     * @param transform {@link AffineTransform}
     */
    public static void transformElement(Element element, AffineTransform transform) {
        double[] m = new double[6];
        // getMatrix fills m00 m10 m01 m11 m02 m12, which is the order of SVG's matrix(a b c d e
        // f).
        transform.getMatrix(m);
        String matrix = "matrix(" + m[0] + " " + m[1] + " " + m[2] + " " + m[3] + " " + m[4] + " " + m[5] + ")";
        String current = element.getAttribute("transform");
        // An absent attribute reads as empty, so only a non-empty transform is kept.
        if (current != null && current.length() > 0) {
            // SVG applies the leftmost transform last, so the existing transforms act first.
            // scale(2, 3) put before rotate(5) scales the rotated shape.
            matrix = matrix + " " + current;
        }
        element.setAttributeNS(null, "transform", matrix);
    }
}
