package com.melmeria.nmp.event;

/**
 * Bus marker (tenders): tender list changed.
 */
public class TenderListChangedEvent extends TenderRefreshEvent {
}
