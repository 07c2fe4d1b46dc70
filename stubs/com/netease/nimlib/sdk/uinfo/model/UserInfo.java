package com.netease.nimlib.sdk.uinfo.model;

/* Stand-in for the NetEase IM SDK (no served artifact holds the version the app calls): a local, in-process message store with the members the app calls. */
public interface UserInfo extends java.io.Serializable {
    String getAccount();

    String getName();

    String getAvatar();
}
