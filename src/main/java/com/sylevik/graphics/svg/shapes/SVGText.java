/*
 * Builds an SVG text element at the shape's position in pixels, optionally rotated about that
 * point, holding either one string or one tspan per line.
 */
package com.sylevik.graphics.svg.shapes;

import com.sylevik.dependencies.common.utils.StringUtils;
import com.sylevik.geometricapi.model.Text2D;

import java.awt.geom.AffineTransform;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Responsible for transform a {@link Text2D} into a svg {@link Element}
 *
 */
public class SVGText extends SVGGraphicObjectConverter {

    public SVGText(Document domFactory) {
        super(domFactory);
    }


    /**
     * this method is responsible for transform a {@link Text2D} into a svg {@link Element}
     * @param text {@link Text2D}
     * @return text transformed into {@link Element}
     */
    public Element toSVG(Text2D text) {
        Element svgText = domFactory.createElementNS("http://www.w3.org/2000/svg", "text");
        Integer xPx = convertXtoPx(text.getX());
        Integer yPx = convertYtoPx(text.getY());
        svgText.setAttributeNS(null, "x", "" + xPx);
        svgText.setAttributeNS(null, "y", "" + yPx);
        // The size is written as given, without the pixel conversion used for x and y; the font
        // family is fixed.
        svgText.setAttributeNS(null, "font-size",""+text.getSize());
        svgText.setAttributeNS(null, "font-family","Verdana");
        if(text.getAngle()!=null) {
            // The rotation pivot is the converted anchor point, so the text turns in place.
            AffineTransform rotate = AffineTransform.getRotateInstance(text.getAngle(), xPx, yPx);
            transformElement(svgText, rotate);
        }

        // A non-empty single string wins over the list; dy .5em moves it down by half a font size.
        if(!StringUtils.isEmptyString(text.getText())) {
            svgText.setAttributeNS(null, "dy", ".5em");
            svgText.setTextContent(text.getText());
        }else if(text.getTextList()!=null && !text.getTextList().isEmpty()) {
            createMultilineText(svgText, text.getTextList());
        }

        return svgText;
    }

    /**
     * Each line is a tspan reset to the text's x and moved 1.2em down from the one before, so even
     * the first line sits 1.2em below y; the white stroke of width 4 is set on the parent text.
     */
    private void createMultilineText(Element svgText, List<String> textList) {
        svgText.setAttributeNS(null, "stroke", "rgb(255, 255, 255)");
        svgText.setAttributeNS(null, "stroke-width", "4");
        svgText.setAttributeNS(null, "fill-opacity", "1.0");

        for (String string : textList) {
            Element svgTSpan = domFactory.createElementNS("http://www.w3.org/2000/svg", "tspan");
            svgTSpan.setAttributeNS(null, "x", svgText.getAttribute("x"));
            svgTSpan.setAttributeNS(null, "dy", "1.2em");
            svgTSpan.setTextContent(string);
            svgText.appendChild(svgTSpan);
        }
    }
}
