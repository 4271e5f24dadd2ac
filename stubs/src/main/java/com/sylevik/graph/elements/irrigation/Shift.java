/* Stand-in for the maker's graph bundle: an irrigation shift and the colour it is shown in. */
package com.sylevik.graph.elements.irrigation;

public class Shift {

	private String colorDef;

	/** colorDef is "r,g,b". */
	public Shift(String colorDef) {
		this.colorDef = colorDef;
	}

	public String getColorDef() {
		return colorDef;
	}
}
