package com.melmeria.nmp.mix.model;

import java.io.Serializable;

/**
 * A "document" message posted by a web page through the bridge: the document, the account of the
 * page's owner, and the card fields (id, name, pic, adva) used for the chat message. flag 0 means
 * the document must still be applied for; any other value means it can be downloaded.
 */
public class DocumentMessage implements Serializable {
    private String accid;
    private Document doc;
    private Integer id;
    private String name;
    private String pic;
    private String adva;
    private int flag;

    public String getAccid() {
        return accid;
    }

    public Document getDoc() {
        return doc;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getAdva() {
        return adva;
    }

    public int getFlag() {
        return flag;
    }
}
