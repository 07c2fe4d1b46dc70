package com.melmeria.nmp.event;

/**
 * Bus marker (tenders): tender refresh.
 */
public class TenderRefreshEvent {
}
