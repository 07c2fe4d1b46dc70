/*
 * Holds one poster record: its id, the poster picture read from poster_pic, a template string and
 * the template id read from template_id. Each value is exposed through a plain getter and setter.
 */
package com.melmeria.nmp.sku.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class SkuPoster extends StatusInfo {
    private Integer id;
    @SerializedName("poster_pic")
    private String posterPic;
    /**
     * template and templateId are independent fields. Nothing here keeps them consistent, so
     * setting one does not update the other.
     */
    private String template;
    @SerializedName("template_id")
    private Integer templateId;

    public Integer getId() {
        return id;
    }

    public String getPosterPic() {
        return posterPic;
    }

    public String getTemplate() {
        return template;
    }

    public Integer getTemplateId() {
        return templateId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPosterPic(String posterPic) {
        this.posterPic = posterPic;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setTemplateId(Integer templateId) {
        this.templateId = templateId;
    }
}
