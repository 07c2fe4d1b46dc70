/*
 * Mutable bean whose five fields each have a getter and a setter. CompanyHolder wraps a single
 * Company fixed at construction, and the other nested types are empty.
 */
package com.melmeria.nmp.event;

import com.melmeria.nmp.company.model.Company;
import com.melmeria.nmp.mix.model.VisitStats;
import com.melmeria.nmp.sku.model.SkuShort;

import java.util.ArrayList;

public class ProductDetail {

    public static class MarkerKB {
    }

    public static class CompanyHolder {

        private Company company;

        public CompanyHolder(Company company) {
            this.company = company;
        }

        public Company getCompany() {
            return company;
        }
    }

    /**
     * code and type are Integer, so they are null until their setters run.
     */
    private Integer code;
    private String name;
    /**
     * Starts as an empty list, so getSkus returns a non-null list until setSkus replaces it.
     * setSkus stores the given list itself, which may be null.
     */
    private ArrayList<SkuShort> skus = new ArrayList<>();
    private VisitStats mixInfo;
    private Integer type;

    public Integer getType() {
        return type;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public ArrayList<SkuShort> getSkus() {
        return skus;
    }

    public Integer getCode() {
        return code;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public VisitStats getMixInfo() {
        return mixInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSkus(ArrayList<SkuShort> skus) {
        this.skus = skus;
    }

    public void setMixInfo(VisitStats mixInfo) {
        this.mixInfo = mixInfo;
    }

    public static class CollectionChanged {
    }
}
