/*
 * Carries the server's answer on whether the current user may upload a product, whether they are
 * an enterprise manager and whether they must share the product to WeChat moments. Gson fills the
 * three flags from the snake_case keys named in the annotations.
 */
package com.melmeria.nmp.sku.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

/**
 * 上传商品前的用户状态判断结果
 */
public class SkuUpStatus extends StatusInfo {

    /**
     * A flag absent from the JSON stays false.
     */
    @SerializedName("enable_sku_up")
    private boolean enableSkuUp;

    /**是否是企业管理员*/
    @SerializedName("is_enterprise_manager")
    private boolean isManager;

    /**用户是否需要分享商品朋友圈*/
    @SerializedName("need_wechat_share_moments")
    private boolean needWechatShare;

    public boolean isEnableSkuUp() {
        return enableSkuUp;
    }

    public boolean isManager() {
        return isManager;
    }

    public boolean isNeedWechatShare() {
        return needWechatShare;
    }

    public void setEnableSkuUp(boolean enableSkuUp) {
        this.enableSkuUp = enableSkuUp;
    }

    public void setManager(boolean manager) {
        isManager = manager;
    }

    public void setNeedWechatShare(boolean needWechatShare) {
        this.needWechatShare = needWechatShare;
    }
}
