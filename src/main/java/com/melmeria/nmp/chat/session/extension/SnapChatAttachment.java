/*
 * Serializes file attachment data (path, md5, url and size, inherited from the NIM FileAttachment)
 * to JSON and reloads it from a JSONObject. toJson builds a field object and hands it to
 * CustomAttachParser.packData with the value 2, while the JSONObject constructor reads the same
 * four keys back through load.
 */
package com.melmeria.nmp.chat.session.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

public class SnapChatAttachment extends FileAttachment {

    private static final String KEY_PATH = "path";
    private static final String KEY_SIZE = "size";
    private static final String KEY_MD5 = "md5";
    private static final String KEY_URL = "url";
    public SnapChatAttachment(){}
    /**
     * Reads all four keys without checks; getString gives null for any missing string key.
     */
    private void load(JSONObject json) {
        this.path = json.getString(KEY_PATH);
        this.md5 = json.getString(KEY_MD5);
        this.url = json.getString(KEY_URL);
        this.size = json.getLong(KEY_SIZE);
    }
    public SnapChatAttachment(JSONObject data) {
        load(data);
    }
    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();
        try {
            // 发送出去的消息不带本地地址path字段
            if (!send && !TextUtils.isEmpty(path)) {
                data.put(KEY_PATH, path);
            }

            // md5 is written only when it is non-empty, but url and size are written
            // unconditionally, even when url is null.
            if (!TextUtils.isEmpty(md5)) {
                data.put(KEY_MD5, md5);
            }

            data.put(KEY_URL, url);
            data.put(KEY_SIZE, size);
        } catch (Exception e) {
            // On failure the exception is printed, and whatever was already put into data is still
            // packed and returned.
            e.printStackTrace();
        }
        return CustomAttachParser.packData(2,data);
    }
}
