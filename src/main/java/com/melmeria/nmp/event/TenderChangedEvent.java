package com.melmeria.nmp.event;

/**
 * Bus marker (tenders): tender changed.
 */
public class TenderChangedEvent extends TenderRefreshEvent {
}
