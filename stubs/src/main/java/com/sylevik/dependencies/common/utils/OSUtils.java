/* Stand-in for the maker's common bundle: the operating system. */
package com.sylevik.dependencies.common.utils;

public class OSUtils {

	public static boolean isOSMac() {
		return System.getProperty("os.name").toLowerCase().startsWith("mac");
	}
}
