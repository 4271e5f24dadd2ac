/* Stand-in for the maker's database bundle: a pipe, its diameters in millimetres. */
package com.sylevik.db.model.odb;

public class Condotta extends ElementoIrriguo {

	private Double diamInt;
	private Double diamNom;

	public Condotta(boolean generic, Double diamInt, Double diamNom) {
		super(generic);
		this.diamInt = diamInt;
		this.diamNom = diamNom;
	}

	public Double getDiamInt() {
		return diamInt;
	}

	public Double getDiamNom() {
		return diamNom;
	}
}
