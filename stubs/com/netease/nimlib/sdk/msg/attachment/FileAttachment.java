package com.netease.nimlib.sdk.msg.attachment;

/* Stand-in for the NetEase IM SDK (no served artifact holds the version the app calls): a local, in-process message store with the members the app calls. */
public class FileAttachment implements MsgAttachment {
    protected String path;
    protected long size;
    protected String md5;
    protected String url;
    protected String displayName;

    public String getPath() { return path; }

    public String getUrl() { return url; }

    public long getSize() { return size; }

    public String getDisplayName() { return displayName; }

    @Override
    public String toJson(boolean send) {
        com.google.gson.JsonObject o = new com.google.gson.JsonObject();
        o.addProperty("path", path);
        o.addProperty("md5", md5);
        o.addProperty("url", url);
        o.addProperty("size", size);
        o.addProperty("name", displayName);
        return o.toString();
    }
}
