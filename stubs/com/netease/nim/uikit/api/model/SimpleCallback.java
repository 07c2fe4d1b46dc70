package com.netease.nim.uikit.api.model;

/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
public interface SimpleCallback<T> {
    void onResult(boolean success, T result, int code);
}
