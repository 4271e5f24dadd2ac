/* Stand-in for the maker's measurement bundle: the unit system in use. */
package com.sylevik.measurement.system.service;

public interface IMSystemService {

	boolean isSI();

	IMSystemConverter getmSystemConverter();

	IMSystemLabelProvider getmSystemLabelProvider();
}
