/* Stand-in for the maker's graph bundle: a drawing of a layer, its content a polyline list or a raster. */
package com.sylevik.graph.bo;

public class Drawing {

	private String id;
	private Object content;

	public Drawing(String id, Object content) {
		this.id = id;
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public Object getContent() {
		return content;
	}

	public void setContent(Object content) {
		this.content = content;
	}
}
