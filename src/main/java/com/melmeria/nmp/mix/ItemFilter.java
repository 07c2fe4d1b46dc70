/*
 * Predicate over a list position, deciding whether that item is accepted.
 */
package com.melmeria.nmp.mix;

public interface ItemFilter {
	boolean accept(int pos);
}
