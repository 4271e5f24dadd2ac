/*
 * Plug-in activator that keeps one shared instance and hands out OSGi services to the rest of the
 * bundle. start stores the BundleContext. Each service getter later uses that context to open a
 * ServiceTracker, take the current service, close the tracker and cache the result in a field. The
 * getters therefore work only after start has run.
 */
package com.sylevik.graphics;

import com.sylevik.dependencies.common.services.interfaces.INLSService;
import com.sylevik.dependencies.common.services.interfaces.INodeFigureGeometricEngine;
import com.sylevik.graph.generators.INetworkGenerator;
import com.sylevik.measurement.system.service.IMSystemConverter;
import com.sylevik.measurement.system.service.IMSystemLabelProvider;
import com.sylevik.measurement.system.service.IMSystemService;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

/**
 *  The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.sylevik.graphics"; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;

	/**
	 * Set in start and passed to every ServiceTracker below; it stays null on an instance whose
	 * start has not run.
	 */
	private BundleContext context;
	private INetworkGenerator netGen;
	private IMSystemService mSystemService;
	private INodeFigureGeometricEngine nodeFigureGeometricEngine;
	private INLSService nlsService;

	public INetworkGenerator getNetworkGenerator() {
		// ServiceTracker.getService returns null when no matching service is registered; the field
		// then stays null and the next call tries the lookup again.
		if (netGen == null) {
			ServiceTracker tracker = new ServiceTracker(context, INetworkGenerator.class.getName(), null);
			tracker.open();
			netGen = (INetworkGenerator) tracker.getService();
			// The tracker is closed right after the lookup, so the cached reference is not
			// refreshed if the service is later unregistered or replaced.
			tracker.close();
		}
		return netGen;
	}

	public INLSService getNlsService() {
		if (nlsService == null) {
			ServiceTracker tracker = new ServiceTracker(context, INLSService.class.getName(), null);
			tracker.open();
			nlsService = (INLSService) tracker.getService();
			tracker.close();
		}
		return nlsService;
	}

	public INodeFigureGeometricEngine getNodeFigureGeometricEngine() {
		if (nodeFigureGeometricEngine == null) {
			ServiceTracker tracker = new ServiceTracker(context, INodeFigureGeometricEngine.class.getName(), null);
			tracker.open();
			nodeFigureGeometricEngine = (INodeFigureGeometricEngine) tracker.getService();
			tracker.close();
		}
		return nodeFigureGeometricEngine;
	}

	/**
	 * The constructor
	 */
	public Activator() {
		// The instance the framework creates becomes the one getDefault returns.
		plugin = this;
	}

	public IMSystemService getmSystemService() {
		if (mSystemService == null) {
			ServiceTracker tracker = new ServiceTracker(context, IMSystemService.class.getName(), null);
			tracker.open();
			mSystemService = (IMSystemService) tracker.getService();
			tracker.close();
		}
		return mSystemService;
	}

	public IMSystemLabelProvider getmSystemLabelProvider() {
		// Both measurement-system helpers are fetched from the service on every call rather than
		// cached here.
		return getmSystemService().getmSystemLabelProvider();
	}

	public IMSystemConverter getmSystemConverter() {
		return getmSystemService().getmSystemConverter();
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		// The context is stored before the superclass starts, so it is in place for any later
		// service lookup.
		this.context = context;
		super.start(context);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext
	 * )
	 */
	public void stop(BundleContext context) throws Exception {
		// Clears the shared instance; a getDefault call after this builds a new Activator, whose
		// context stays unset until start runs on it.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		// Creates the instance on demand when none is registered yet.
		if (plugin == null) plugin = new Activator();
		return plugin;
	}
}
