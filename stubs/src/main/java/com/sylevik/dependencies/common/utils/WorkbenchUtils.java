/* Stand-in for the host's workbench helpers: the shell that dialogs open over. */
package com.sylevik.dependencies.common.utils;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class WorkbenchUtils {

	/** The active shell, or null (a dialog then has no parent) when none is active. */
	public static Shell getShell() {
		return Display.getDefault().getActiveShell();
	}
}
