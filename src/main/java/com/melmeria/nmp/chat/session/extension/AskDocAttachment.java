/*
 * Carries a document request tied to a product: id, name, adva, picture, and the requested
 * document as a nested JSON object. The document is not part of the constructor. A sender builds
 * it with convertToAskDoc and stores it with setDoc before toJson runs, since packData reads doc;
 * until then doc stays null.
 */
package com.melmeria.nmp.chat.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.melmeria.nmp.mix.model.Document;

public class AskDocAttachment extends CustomAttachment {

    private Integer id;
    private String name;
    private String adva;
    private String pic;
    private JSONObject doc;

    AskDocAttachment() {
        super(CustomAttachParser.TYPE_ASK_DOC);
    }

    public AskDocAttachment(Integer id, String name, String adva, String pic) {
        this();
        this.id = id;
        this.name = name;
        this.adva = adva;
        this.pic = pic;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAdva() {
        return adva;
    }

    public String getPic() {
        return pic;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("id", id);
        data.put("name", name);
        data.put("adva", adva);
        data.put("pic", pic);
        data.put("doc", doc);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        id = data.getInteger("id");
        name = data.getString("name");
        adva = data.getString("adva");
        pic = data.getString("pic");
        // The nested document is read back as a JSONObject, not a Document, so a receiver sees the
        // four keys convertToAskDoc wrote.
        doc = data.getJSONObject("doc");
    }

    /** The requested document as the message carries it. */
    public JSONObject convertToAskDoc(Document document) {
        // Reads only id, name, slug and collect doc id from the document and leaves this
        // attachment's own fields untouched.
        JSONObject askDoc = new JSONObject();
        askDoc.put("id", document.getId());
        askDoc.put("name", document.getName());
        askDoc.put("slug", document.getSlug());
        askDoc.put("collect_doc_id", document.getCollectDocId());
        return askDoc;
    }

    public void setDoc(JSONObject doc) {
        this.doc = doc;
    }
}
