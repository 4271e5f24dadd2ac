/* Stand-in for the maker's common bundle: string helpers, text measured in pixels with an SWT GC. */
package com.sylevik.dependencies.common.utils;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

public class StringUtils {

	public static boolean isEmptyString(String s) {
		return s == null || s.trim().isEmpty();
	}

	public static int calculateStringLength(String s, Font font) {
		return extent(s, font).x;
	}

	public static int calculateStringHeight(Font font) {
		return extent("X", font).y;
	}

	private static Point extent(String s, Font font) {
		GC gc = new GC(Display.getDefault());
		try {
			gc.setFont(font);
			return gc.textExtent(s);
		} finally {
			gc.dispose();
		}
	}
}
