package com.melmeria.nmp.data.model;

import java.io.Serializable;

/**
 * A named category (product type, agent category, related enterprise): id and name.
 */
public class Category implements Serializable {
    private Integer id;
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
