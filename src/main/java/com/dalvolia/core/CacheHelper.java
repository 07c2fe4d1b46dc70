/*
 * Wraps a CacheStore from the given context with typed save and load helpers for hash sets and
 * per-isbn strings. Each getInstance call builds a new helper, which also reads the signed-in user
 * from AuthPrefs on the application context. Set loads cast whatever is stored under the key, or
 * return a new empty set, so callers can add to the result and save it back under the same key.
 */
package com.dalvolia.core;

import android.content.Context;

import com.melmeria.nmp.AppContextHolder;
import com.melmeria.nmp.account.AuthPrefs;

import app.util.CacheStore;

import java.util.HashSet;

public class CacheHelper {
    private CacheStore cache;
    private AuthPrefs session;

    private CacheHelper(Context context) {
        if (this.cache == null) {
            this.cache = CacheStore.get(context);
        }

        if (this.session == null) {
            this.session = new AuthPrefs(AppContextHolder.getAppContext());
        }
    }

    public static CacheHelper getInstance(Context context) {
        return new CacheHelper(context);
    }

    public void saveStringSet(String cacheName, HashSet<String> set) {
        cache.put(cacheName, set);
    }

    /**
     * The cast is unchecked, so the stored element type is only checked when elements are read. A
     * missing key gives a new empty set, never null.
     */
    public HashSet<Integer> loadIntSet(String cacheName) {
        Object obj = cache.getAsObject(cacheName);
        HashSet<Integer> set = null;
        if (obj != null) {
            set = (HashSet<Integer>) obj;
        } else {
            set = new HashSet<Integer>();
        }

        return set;
    }

    public HashSet<String> loadStringSet(String cacheName) {
        Object obj = cache.getAsObject(cacheName);
        HashSet<String> set = null;
        if (obj != null) {
            set = (HashSet<String>) obj;
        } else {
            set = new HashSet<String>();
        }

        return set;
    }

    public void saveIntSet(String cacheName, HashSet<Integer> set) {
        cache.put(cacheName, set);
    }

    public void saveTenderSent(String isbn, String mobile) {
        // Keys are the prefix plus isbn, so tender and sku records for the same isbn stay apart.
        // Unlike the set entries, these puts pass 86400 as a third argument.
        cache.put("NMP_TENDER_SENT_" + isbn, mobile, 86400);
    }

    public void saveSkuSent(String isbn, String mobile) {
        cache.put("NMP_SKU_SENT_" + isbn, mobile, 86400);
    }

    public String loadTenderSent(String isbn) {
        return cache.getAsString("NMP_TENDER_SENT_" + isbn);
    }

    public String loadSkuSent(String isbn) {
        return cache.getAsString("NMP_SKU_SENT_" + isbn);
    }

    public void saveCacheVisit(HashSet<Integer> set) {
        // The key includes the current user's nick, so each account keeps its own visit set.
        // getAuthUser must return a user whenever this or loadCacheVisit runs.
        cache.put("NMP_CACHE_VISIT_" + session.getAuthUser().getNick(), set);
    }

    public void saveTeamNotification(HashSet<String> set) {
        // This key has no user part, so every account on the device shares one set.
        cache.put("CACHE_TEAM_NOTIFICATION", set);
    }

    public HashSet<Integer> loadCacheVisit() {
        Object obj = cache.getAsObject("NMP_CACHE_VISIT_" + session.getAuthUser().getNick());
        HashSet<Integer> set = null;
        if (obj != null) {
            set = (HashSet<Integer>) obj;
        } else {
            set = new HashSet<Integer>();
        }

        return set;
    }

    public HashSet<String> loadTeamNotification() {
        Object obj = cache.getAsObject("CACHE_TEAM_NOTIFICATION");
        HashSet<String> set = null;
        if (obj != null) {
            set = (HashSet<String>) obj;
        } else {
            set = new HashSet<String>();
        }

        return set;
    }
}
