package com.melmeria.nmp.active.model;

import java.io.Serializable;

/**
 * One ticket of an activity ("ticket_data"): the role it is for, its name and price; select is
 * the local pick state.
 */
public class ActiveActor implements Serializable {
    private Integer id;
    private String name;
    private Integer price;
    private String role;
    private boolean select;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getPrice() {
        return price;
    }

    public String getRole() {
        return role;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
