/*
 * Member-less class whose instances differ from other events only by type.
 */
package com.melmeria.nmp.event;

public class MarkerG0 {

}
