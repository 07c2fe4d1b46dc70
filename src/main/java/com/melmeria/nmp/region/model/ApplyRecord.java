package com.melmeria.nmp.region.model;

import java.io.Serializable;

/**
 * One agent application for a product: the applicant's name and when it was made.
 */
public class ApplyRecord implements Serializable {
    private String name;
    private String create_time;

    public String getName() {
        return name;
    }

    public String getCreate_time() {
        return create_time;
    }
}
