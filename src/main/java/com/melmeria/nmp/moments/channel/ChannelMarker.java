/*
 * Declares an empty public class with no fields or methods.
 */
package com.melmeria.nmp.moments.channel;

public class ChannelMarker {
}
