package com.melmeria.nmp.chat.custom.model;

import java.io.Serializable;

/**
 * The product summary attached to a pre-IM chat message ("extras").
 */
public class ChatExtras implements Serializable {

    private Integer id;
    private String name;
    private String pic;
    private String adva;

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
}
