/* Stand-in for the maker's common bundle: which of the maker's products hosts the plug-in. */
package com.sylevik.dependencies.common.utils;

public class PRODUCT {

	/** The system property that names the product. */
	public static final String PROPERTY = "sylevik.product";

	public static String getName() {
		return System.getProperty(PROPERTY, "Irrigation");
	}

	public static boolean isQGen() {
		return "QGen".equals(getName());
	}
}
