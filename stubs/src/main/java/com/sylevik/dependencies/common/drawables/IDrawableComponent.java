/* Stand-in for the maker's common bundle: something extra the host draws beside the network. */
package com.sylevik.dependencies.common.drawables;

import com.sylevik.dependencies.common.export.DefaultExportAdapter;
import com.sylevik.dependencies.common.graph.Envelope;

public interface IDrawableComponent {

	Envelope getEnvelope();

	boolean isEmpty();

	/** Draws this component through the adapter's export methods. */
	void export(DefaultExportAdapter adapter);
}
