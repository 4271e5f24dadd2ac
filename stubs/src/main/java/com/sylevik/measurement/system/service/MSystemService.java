/* Stand-in for the host's measurement service: metres and millimetres, or feet and inches. */
package com.sylevik.measurement.system.service;

import java.util.Locale;

public class MSystemService implements IMSystemService, IMSystemConverter, IMSystemLabelProvider {

	private static final double FEET_IN_A_METRE = 1 / 0.3048;
	private boolean si;

	public MSystemService(boolean si) {
		this.si = si;
	}

	public boolean isSI() {
		return si;
	}

	public IMSystemConverter getmSystemConverter() {
		return this;
	}

	public IMSystemLabelProvider getmSystemLabelProvider() {
		return this;
	}

	public double fromMMToInchFactor() {
		return 1 / 25.4;
	}

	public double fromSILengthFactor() {
		return si ? 1 : FEET_IN_A_METRE;
	}

	public double toSILengthFactor() {
		return 1 / fromSILengthFactor();
	}

	public String getLengthUnit() {
		return si ? "m" : "ft";
	}

	public String getDiameterUnit() {
		return si ? "mm" : "in";
	}

	public String formatToInches(Double millimetres, boolean withUnit) {
		String inches = String.format(Locale.ROOT, "%.2f", millimetres * fromMMToInchFactor());
		return withUnit ? inches + "\"" : inches;
	}
}
