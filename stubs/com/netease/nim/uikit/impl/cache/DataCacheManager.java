package com.netease.nim.uikit.impl.cache;

/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
/* The stand-in's caches read the SDK store directly: nothing to clear. */
public class DataCacheManager {
    public static void clearDataCache() {
    }
}
