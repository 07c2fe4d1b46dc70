/*
 * Empty class; it declares no fields or methods of its own.
 */
package com.melmeria.nmp.event;

public class Placeholder{
}
