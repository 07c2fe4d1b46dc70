/*
 * Immutable container for one String, read back with getText.
 */
package com.melmeria.nmp.event;

public class TextHolderQ {

	private String text;

	public TextHolderQ(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
