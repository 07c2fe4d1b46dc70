/*
 * Immutable holder of one Area2 reference, exposed through getSource.
 */
package com.melmeria.nmp.event;

import com.melmeria.nmp.area.Area2;

public class SourceHolder {

	private Area2 source;

	public SourceHolder(Area2 source) {
		this.source = source;
	}

	public Area2 getSource() {
		return source;
	}

}
