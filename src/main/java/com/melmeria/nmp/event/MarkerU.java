/*
 * Bare class with no members; its meaning comes only from its type.
 */
package com.melmeria.nmp.event;

public class MarkerU {

}
