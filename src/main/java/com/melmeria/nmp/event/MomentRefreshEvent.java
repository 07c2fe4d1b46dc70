package com.melmeria.nmp.event;

/**
 * The moments feed is out of date (e.g. after publishing): the discovery feed starts again from page 1.
 */
public class MomentRefreshEvent {
}
