/*
 * Holds a product's name, price and role as bean properties on top of the StatusInfo base; price
 * is a boxed Integer, so it stays null until set.
 */
package com.melmeria.nmp.active.model;

import com.dalvolia.core.bean.StatusInfo;

public class ProductItem extends StatusInfo {
    public String getName() {
        return name;
    }

    public Integer getPrice() {
        return price;
    }

    public String getRole() {
        return role;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setRole(String role) {
        this.role = role;
    }

    private String name;
    private Integer price;
    private String role;
}
