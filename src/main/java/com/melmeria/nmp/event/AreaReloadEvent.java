package com.melmeria.nmp.event;

/**
 * The moments area list changed: the discovery feed reloads its areas and list.
 */
public class AreaReloadEvent {
}
