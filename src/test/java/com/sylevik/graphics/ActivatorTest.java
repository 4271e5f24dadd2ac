/*
 * Starts the host, starts an Activator on the host's context and checks that the plug-in makes
 * itself the default and reaches the host's network generator, geometric engine, unit converter,
 * label provider and translation service. After stop, the default must no longer be this plug-in.
 */
package com.sylevik.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.sylevik.host.ExportExample;

import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;

public class ActivatorTest {

	@Test
	public void findsTheHostServicesOnceStartedAndForgetsItselfWhenStopped() throws Exception {
		BundleContext context = ExportExample.startHost();
		Activator plugin = new Activator();
		plugin.start(context);
		assertSame(plugin, Activator.getDefault());
		assertNotNull(plugin.getNetworkGenerator());
		assertNotNull(plugin.getNodeFigureGeometricEngine());
		assertEquals(1.0, plugin.getmSystemConverter().fromSILengthFactor());
		assertEquals("m", plugin.getmSystemLabelProvider().getLengthUnit());
		assertEquals("Error", plugin.getNlsService().getTranslatedString("ErrorMsg"));

		plugin.stop(context);
		// assertNotSame, not assertNull: the test only requires that stopping takes this instance
		// out of the default.
		assertNotSame(plugin, Activator.getDefault());
		// the other tests go on with a started plug-in, as after a restart
		new Activator().start(context);
	}
}
