/*
 * Immutable pair of a possibly null Integer id and a String label.
 */
package com.melmeria.nmp.event;

public class IdLabelPair {
	private Integer id;
	private String label;

	public IdLabelPair(Integer id, String label) {
		this.id = id;
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public Integer getId() {
		return id;
	}
}
