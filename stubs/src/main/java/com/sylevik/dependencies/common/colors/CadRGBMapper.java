/*
 * Stand-in for the maker's common bundle: the 256 CAD colour indices (AutoCAD style) and RGB.
 * 0 is black, 1..9 the named colours, 10..249 a hue wheel in 15-degree steps (five shades, each
 * full and pastel), 250..255 greys.
 */
package com.sylevik.dependencies.common.colors;

import org.eclipse.swt.graphics.RGB;

public class CadRGBMapper {

	private static final RGB[] NAMED = { new RGB(0, 0, 0), new RGB(255, 0, 0), new RGB(255, 255, 0), new RGB(0, 255, 0),
			new RGB(0, 255, 255), new RGB(0, 0, 255), new RGB(255, 0, 255), new RGB(255, 255, 255), new RGB(128, 128, 128),
			new RGB(192, 192, 192) };
	private static final float[] SHADES = { 1f, 0.65f, 0.5f, 0.3f, 0.15f };

	public static RGB getRgb(int cad) {
		if (cad < 10)
			return NAMED[cad];
		if (cad >= 250) {
			int grey = 51 + (cad - 250) * 204 / 5;
			return new RGB(grey, grey, grey);
		}
		float hue = (cad / 10 - 1) * 15f;
		float saturation = cad % 2 == 0 ? 1f : 0.5f;
		return new RGB(hue, saturation, SHADES[cad % 10 / 2]);
	}

	/** The index whose colour is nearest to rgb; 0 for null. */
	public static int getNearestCad(RGB rgb) {
		if (rgb == null)
			return 0;
		int nearest = 0;
		int best = Integer.MAX_VALUE;
		for (int cad = 0; cad < 256; cad++) {
			RGB c = getRgb(cad);
			int dr = c.red - rgb.red, dg = c.green - rgb.green, db = c.blue - rgb.blue;
			int distance = dr * dr + dg * dg + db * db;
			if (distance < best) {
				best = distance;
				nearest = cad;
			}
		}
		return nearest;
	}

	public static int getCad(RGB rgb) {
		return getNearestCad(rgb);
	}
}
