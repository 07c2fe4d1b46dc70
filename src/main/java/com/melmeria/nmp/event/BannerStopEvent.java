package com.melmeria.nmp.event;

/**
 * Asks the discovery banner to stop cycling (e.g. while another tab is shown).
 */
public class BannerStopEvent {
}
