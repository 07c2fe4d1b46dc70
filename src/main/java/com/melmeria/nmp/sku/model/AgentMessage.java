package com.melmeria.nmp.sku.model;

import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.user.model.UserSummary;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One agent application for a product: the applicant's own name and mobile (client 0 = WeChat
 * form), or the registered user who applied, the message, the areas and the product.
 */
public class AgentMessage {

    private Integer id;
    private String name;
    private String mobile;
    private int client;
    private String content;
    @SerializedName("create_time")
    private String createTime;
    @SerializedName("proxyArea")
    private List<Area> proxyArea;
    @SerializedName("proxy_user")
    private UserSummary proxyUser;
    private SkuShort sku;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public int getClient() {
        return client;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<Area> getProxyArea() {
        return proxyArea;
    }

    public UserSummary getProxyUser() {
        return proxyUser;
    }

    public SkuShort getSku() {
        return sku;
    }
}
