/* Stand-in for the maker's measurement bundle: unit factors. */
package com.sylevik.measurement.system.service;

public interface IMSystemConverter {

	/** Inches in a millimetre. */
	double fromMMToInchFactor();

	/** Current length units in one SI unit (metre). */
	double fromSILengthFactor();

	/** SI units (metres) in one current length unit. */
	double toSILengthFactor();
}
