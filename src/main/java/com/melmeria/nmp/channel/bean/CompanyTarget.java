package com.melmeria.nmp.channel.bean;

import java.io.Serializable;

/**
 * What a moment points at ("target_obj"): its type (sku, news, enterprisenews, hiring,
 * enterpriseshop, personalshop, activity), the target's id as text, name, picture and the
 * type-specific extras.
 */
public class CompanyTarget implements Serializable {
    private String types;
    private String id;
    private String name;
    private String pic;
    private ExpoDetailInfo extras;

    public String getTypes() {
        return types;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public ExpoDetailInfo getExtras() {
        return extras;
    }
}
