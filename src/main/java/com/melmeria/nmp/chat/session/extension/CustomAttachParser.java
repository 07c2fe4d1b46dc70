/*
 * Decodes and encodes the wire envelope of every custom message type. parse reads the type code,
 * picks the matching attachment class, creates it empty, and lets fromJson fill it from the data
 * object. packData, used by CustomAttachment.toJson, builds the same envelope in reverse. The
 * TYPE_ constants are shared with the subclasses, which pass their own code to the base
 * constructor, so a code must stay identical on both sides.
 */
package com.melmeria.nmp.chat.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * Turns a custom message's JSON {"type": code, "data": {...}} back into its attachment class.
 */
public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    static final int TYPE_GUESS = 1;
    static final int TYPE_SNAPCHAT = 2;
    static final int TYPE_STICKER = 3;
    static final int TYPE_RTS = 4;
    static final int TYPE_SKU = 5;
    static final int TYPE_ASK_DOC = 6;
    static final int TYPE_SYS_MSG = 7;
    static final int TYPE_SYS_NEWS = 8;
    static final int TYPE_NICK_CARD = 9;
    static final int TYPE_SHOP = 10;
    static final int TYPE_RECRUIT = 11;
    static final int TYPE_NEWS = 12;
    static final int TYPE_TEAM = 13;
    static final int TYPE_ACTIVE = 14;
    static final int TYPE_PROXY = 15;
    static final int TYPE_SKU_PROXY = 16;
    static final int TYPE_STICKER_GIF = 17;
    static final int TYPE_TENDER = 18;
    static final int TYPE_SYS_SKU_APPLY = 20;

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment;
        try {
            JSONObject object = JSON.parseObject(json);
            // A missing type reads as 0, which has no case and ends in the default branch.
            int type = object.getIntValue(KEY_TYPE);
            // data may be null; fromJson then skips parseData and the attachment keeps its
            // defaults.
            JSONObject data = object.getJSONObject(KEY_DATA);
            switch (type) {
                case TYPE_GUESS: attachment = new GuessAttachment(); break;
                // The snapchat payload is built from data in its constructor and returned
                // directly, without passing through fromJson.
                case TYPE_SNAPCHAT: return new SnapChatAttachment(data);
                case TYPE_STICKER: attachment = new StickerAttachment(); break;
                case TYPE_RTS: attachment = new RTSAttachment(); break;
                case TYPE_SKU: attachment = new SkuAttachment(); break;
                case TYPE_ASK_DOC: attachment = new AskDocAttachment(); break;
                case TYPE_SYS_MSG: attachment = new SysMsgAttachment(); break;
                case TYPE_SYS_NEWS: attachment = new SysNewsAttachment(); break;
                case TYPE_NICK_CARD: attachment = new NickCardAttachment(); break;
                case TYPE_SHOP: attachment = new ShopAttachment(); break;
                case TYPE_RECRUIT: attachment = new RecruitAttachment(); break;
                case TYPE_NEWS: attachment = new NewsAttachment(); break;
                case TYPE_TEAM: attachment = new TeamAttachment(); break;
                case TYPE_ACTIVE: attachment = new ActiveAttachment(); break;
                case TYPE_PROXY: attachment = new ProxyAttachment(); break;
                case TYPE_SKU_PROXY: attachment = new SkuProxyAttachment(); break;
                case TYPE_STICKER_GIF: attachment = new StickerGifAttachment(); break;
                case TYPE_TENDER: attachment = new TenderAttachment(); break;
                case TYPE_SYS_SKU_APPLY: attachment = new SysSkuApplyAttachment(); break;
                // Codes without a case, for example 19 or 0, become a DefaultCustomAttachment that
                // keeps the code and raw data, so the message can be packed again unchanged.
                default: attachment = new DefaultCustomAttachment(type); break;
            }
            attachment.fromJson(data);
        } catch (Exception e) {
            // Any failure, such as text that is not JSON, is printed and turned into a null
            // attachment instead of an exception.
            e.printStackTrace();
            return null;
        }
        return attachment;
    }

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        // With null data the data key is left out, so type 7 with no fields packs to just
        // {"type":7}, and parse then sees null data.
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
