package com.melmeria.nmp.event;

/**
 * Bus marker (tenders): finish tender mine.
 */
public class FinishTenderMineEvent {
}
