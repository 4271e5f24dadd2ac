/* Stand-in for the maker's measurement bundle: unit labels. */
package com.sylevik.measurement.system.service;

public interface IMSystemLabelProvider {

	String getLengthUnit();

	String getDiameterUnit();

	/** A diameter in millimetres written in inches, with the unit when asked. */
	String formatToInches(Double millimetres, boolean withUnit);
}
