package com.melmeria.nmp.mix.model;

import java.io.Serializable;

/**
 * What a visitor looked at: its type ("sku", "hiring", "agent", ...) and its name.
 */
public class VisitObject implements Serializable {
    private String types;
    private String name;

    public String getTypes() {
        return types;
    }

    public String getName() {
        return name;
    }
}
