/* Stand-in for the maker's graph bundle: an irrigation sector. */
package com.sylevik.graph.elements.irrigation;

public class Sector {

	private boolean sprinklerResidential;

	public Sector(boolean sprinklerResidential) {
		this.sprinklerResidential = sprinklerResidential;
	}

	public boolean isSprinklerResidential() {
		return sprinklerResidential;
	}
}
