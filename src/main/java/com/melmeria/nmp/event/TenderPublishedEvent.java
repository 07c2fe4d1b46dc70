package com.melmeria.nmp.event;

/**
 * Bus marker (tenders): tender published.
 */
public class TenderPublishedEvent {
}
