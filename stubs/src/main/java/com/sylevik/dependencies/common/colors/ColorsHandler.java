/* Stand-in for the maker's common bundle: colour helpers and the colours of special elements. */
package com.sylevik.dependencies.common.colors;

import org.eclipse.swt.graphics.RGB;

public class ColorsHandler {

	public static final RGB CONNECTION_POINT_COLOR_RGB = new RGB(255, 128, 0);
	public static final RGB COMPLEX_EMITTER_COLOR_RGB = new RGB(128, 0, 255);

	/** The colour with its hue turned by the given degrees. */
	public static RGB rotate(RGB rgb, int degrees) {
		float[] hsb = rgb.getHSB();
		return new RGB(((hsb[0] + degrees) % 360 + 360) % 360, hsb[1], hsb[2]);
	}

	public static String toSVGString(RGB rgb) {
		return "rgb(" + rgb.red + "," + rgb.green + "," + rgb.blue + ")";
	}

	/** Parses "r,g,b". */
	public static RGB parseRGB(String rgb) {
		String[] parts = rgb.split(",");
		return new RGB(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
	}
}
