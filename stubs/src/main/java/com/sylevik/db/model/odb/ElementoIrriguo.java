/* Stand-in for the maker's database bundle: a catalogue element; a generic one has no catalogue entry. */
package com.sylevik.db.model.odb;

public class ElementoIrriguo {

	private boolean generic;

	public ElementoIrriguo(boolean generic) {
		this.generic = generic;
	}

	public boolean isGeneric() {
		return generic;
	}
}
