/*
 * Tests SVGDrawer on a Batik SVG document: arc flags, pixel conversion of ellipses and polygons,
 * degenerate rectangles and paths, and the chaining of transforms. The expected values show 100
 * pixels per model unit, with y negated.
 */
package com.sylevik.graphics.svg.shapes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sylevik.dependencies.common.visual.coordinates.Coordinates;
import com.sylevik.geometricapi.model.Arc2D;
import com.sylevik.geometricapi.model.Ellipse2D;
import com.sylevik.geometricapi.model.Path2D;
import com.sylevik.geometricapi.model.Polygon2D;
import com.sylevik.geometricapi.model.Rectangle2D;

import java.awt.geom.AffineTransform;
import java.util.List;

import org.apache.batik.anim.dom.SVGDOMImplementation;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

public class SVGDrawerTest {

    private SVGDrawer drawer = new SVGDrawer(SVGDOMImplementation.getDOMImplementation().createDocument("http://www.w3.org/2000/svg", "svg", null));

    /**
     * Builds an arc on the unit circle centred at the origin, from (1,0) to the point at the
     * extent's angle.
     */
    private String arc(double extent) {
        Arc2D arc = new Arc2D(-1, -1, 2, 2);
        arc.setAngleExtent(extent);
        arc.setStartPoint(new Coordinates(1, 0));
        arc.setEndPoint(new Coordinates(Math.cos(Math.toRadians(extent)), Math.sin(Math.toRadians(extent))));
        return drawer.toSVG(arc).getAttribute("d");
    }

    @Test
    public void arcFlagsFollowTheExtent() {
        // 90 ends at model (0,1), which is pixel (0,-100); its flags are 0 0. 270 ends at (0,-1),
        // which is pixel (0,100), and is large. -90 is the same end with sweep 1. A cosine of
        // about 1e-16 still rounds to 0.
        assertEquals("M100 0 A100 100 0 0 0 0 -100", arc(90));
        assertEquals("M100 0 A100 100 0 1 0 0 100", arc(270));
        assertEquals("M100 0 A100 100 0 0 1 0 100", arc(-90));
    }

    @Test
    public void ellipsesPolygonsAndRectanglesConvertToPixels() {
        Element ellipse = drawer.toSVG(new Ellipse2D(1, 2, 4, 2));
        // For box (1,2,4,2), rx is 2 and ry is 1, so the centre (3,3) becomes 300 and -300, and
        // the radii become 200 and 100.
        assertEquals(List.of("300", "-300", "200", "100"),
                List.of(ellipse.getAttribute("cx"), ellipse.getAttribute("cy"), ellipse.getAttribute("rx"), ellipse.getAttribute("ry")));
        Element polygon = drawer.toSVG(new Polygon2D(List.of(new Coordinates(0, 0), new Coordinates(1, 0), new Coordinates(1, -1))));
        // (1,-1) becomes 100,100 because y is negated.
        assertEquals("0,0 100,0 100,100", polygon.getAttribute("points"));
        // A zero-width rectangle becomes a line; a zero-size rectangle and an empty path give
        // null.
        assertEquals("line", drawer.toSVG(new Rectangle2D(1, 1, 0, 2)).getTagName());
        assertNull(drawer.toSVG(new Rectangle2D(1, 1, 0, 0)));
        assertNull(drawer.toSVG(new Path2D(List.of())));
    }

    @Test
    public void aTransformGoesBeforeTheOnesAnElementHas() {
        Element ellipse = drawer.toSVG(new Ellipse2D(0, 0, 1, 1));
        ellipse.setAttributeNS(null, "transform", "rotate(5)");
        SVGGraphicObjectConverter.transformElement(ellipse, AffineTransform.getScaleInstance(2, 3));
        // getMatrix yields m00 m10 m01 m11 m02 m12, so a scale of 2 and 3 reads 2 0 0 3 0 0, and
        // it is placed before rotate(5).
        assertEquals("matrix(2.0 0.0 0.0 3.0 0.0 0.0) rotate(5)", ellipse.getAttribute("transform"));
    }
}
