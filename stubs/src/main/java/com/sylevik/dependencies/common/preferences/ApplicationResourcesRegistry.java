/* Stand-in for the maker's common bundle: SWT fonts made once and kept. */
package com.sylevik.dependencies.common.preferences;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

public class ApplicationResourcesRegistry {

	private static final ApplicationResourcesRegistry INSTANCE = new ApplicationResourcesRegistry();
	private Map<FontData, Font> fonts = new HashMap<FontData, Font>();

	public static ApplicationResourcesRegistry getInstance() {
		return INSTANCE;
	}

	public Font getFont(FontData fontData) {
		return fonts.computeIfAbsent(fontData, data -> new Font(Display.getDefault(), data));
	}
}
