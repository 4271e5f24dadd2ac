/* Stand-in for the host's session factory: the one session and the active editor. */
package com.sylevik.dependencies.common.session;

import com.sylevik.dependencies.common.visual.editpart.AbstractGraphEditor;

public class SessionFactory {

	private static final Session SESSION = new Session();
	private static AbstractGraphEditor activeEditor;

	public static Session getSessionInstance() {
		return SESSION;
	}

	public static AbstractGraphEditor getActiveEditor() {
		return activeEditor;
	}

	public static void setActiveEditor(AbstractGraphEditor editor) {
		activeEditor = editor;
	}
}
