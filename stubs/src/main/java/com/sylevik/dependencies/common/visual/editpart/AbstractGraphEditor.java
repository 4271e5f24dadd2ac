/* Stand-in for the host's graph editor: it hands out the GraphicalViewer that shows the network. */
package com.sylevik.dependencies.common.visual.editpart;

import org.eclipse.gef.GraphicalViewer;

public abstract class AbstractGraphEditor {

	private GraphicalViewer viewer;

	protected AbstractGraphEditor(GraphicalViewer viewer) {
		this.viewer = viewer;
	}

	public Object getAdapter(Class<?> type) {
		return type == GraphicalViewer.class ? viewer : null;
	}
}
