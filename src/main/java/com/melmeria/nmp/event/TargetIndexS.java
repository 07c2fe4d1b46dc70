/*
 * Another Moment and Integer index pair, structurally identical to TargetIndexR yet a distinct
 * type.
 */
package com.melmeria.nmp.event;

import com.melmeria.nmp.channel.bean.Moment;

public class TargetIndexS {

	private Moment target;
	private Integer index;

	public TargetIndexS(Moment target, Integer index) {
		this.target = target;
		this.index = index;
	}

	public Integer getIndex() {
		return index;
	}

	public Moment getTarget() {
		return target;
	}

}
