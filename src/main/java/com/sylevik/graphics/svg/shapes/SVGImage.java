/*
 * Builds an SVG image element that is sized and placed in pixels from the shape's scale factors,
 * may be rotated, and embeds the picture as a JPEG data URI.
 */
package com.sylevik.graphics.svg.shapes;

import com.sylevik.dependencies.common.utils.ImageUtils;
import com.sylevik.geometricapi.model.Image2D;

import java.util.UUID;

import org.apache.commons.codec.binary.Base64;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Responsible for Drawing the shape image
 *
 */
public class SVGImage extends SVGGraphicObjectConverter {

    public SVGImage(Document domFactory) {
        super(domFactory);
    }

    /**
     * this method is responsible for transform a {@link Image2D} into a svg {@link Element}
     * @param image {@link Image2D}
     * @return image transformed into {@link Element}
     */
    public Element toSVG(Image2D image) {
    	Element e = domFactory.createElementNS("http://www.w3.org/2000/svg", "image");
    	try {
	    	double scale = image.getScale();
	    	Double rotate = image.getRotate();
	    	Double imageScale = image.getImageScale();
	    	// A missing image scale means the picture keeps its own pixel size.
	    	if(imageScale==null) {
	    		imageScale = 1.0;
	    	}
	    	e.setAttributeNS(null, "id", UUID.randomUUID().toString());

	    	// Width and height are truncated to ints; e.g. scale 1.5, image scale 1 and 101 px
	    	// wide give 151, not 151.5.
	    	int w = (int)(scale*imageScale*image.getWPx());
	    	int h = (int) (scale*imageScale*image.getHPx());
	    	e.setAttributeNS(null, "width", Integer.toString(w));
	    	e.setAttributeNS(null, "height",Integer.toString(h));
	    	int xPx = (int) (scale*image.getXPx());
	    	int yPx = (int) (scale*image.getYPx());


	    	if(rotate!=null) {
	    		// With a rotation, y is moved up by the height, e.g. scale 1, y 100 and height 40
	    		// give y 60, and the picture turns by the negated angle about (x, 100), its
	    		// bottom-left corner.
	    		yPx = (int) (scale* image.getYPx()-h);
	    		String transform = "rotate("+( -rotate)
	                    +", "+	xPx
	                    +", "+ (yPx+h)+")";
	    		e.setAttributeNS(null, "transform",transform);
	    	}

	    	e.setAttributeNS(null, "x", Integer.toString(xPx));
	    	e.setAttributeNS(null, "y", Integer.toString(yPx));
	    	e.setAttributeNS(null, "opacity", Double.toString(image.getOpacity()));
			// The input bytes are decoded and re-encoded as JPEG whatever their original format.
			ImageData data = ImageUtils.createImageDataFromBytes(image.getBytes());
			byte[] bytes = ImageUtils.convertImageDataToBytes(data,SWT.IMAGE_JPEG);
	    	String encoded =Base64.encodeBase64String(bytes);
	    	e.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:href","data:image/jpeg;base64,"+encoded);
    	}catch(Exception e1) {
    		// Any failure is only printed; the element is still returned with whatever attributes
    		// were set before it.
    		e1.printStackTrace();
    	}
        return e;
    }

}
