/* STAND-IN for the NetEase IM UI kit (com.netease.nim.uikit, a customised source module not in the tree): only what the app calls. */
package com.netease.nim.uikit.api;

public class UIKitOptions {
    public String appCacheDir;
}
