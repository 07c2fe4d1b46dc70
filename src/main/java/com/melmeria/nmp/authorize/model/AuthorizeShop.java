package com.melmeria.nmp.authorize.model;

import java.io.Serializable;

/**
 * A shop (pharmacy) that asks for or holds the authorization to sell the user's products.
 */
public class AuthorizeShop implements Serializable {

    private Integer id;
    private String name;
    private String contact;
    private String mobile;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContact() {
        return contact;
    }

    public String getMobile() {
        return mobile;
    }
}
