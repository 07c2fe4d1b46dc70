/*
 * Subclass of AreaReloadEvent that adds no members, so it behaves exactly like its parent.
 */
package com.melmeria.nmp.event;

public class MarkerE0 extends AreaReloadEvent {

}
