/*
 * Carries one document's JSON fields for Gson, mapping keys such as collect_doc_id, doc_path,
 * indication_name, is_agree and is_open onto fields, while id, name and slug are matched by field
 * name.
 */
package com.melmeria.nmp.mix.model;

import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

public class Document extends StatusInfo {

    @SerializedName("collect_doc_id")
    private Integer collectDocId;
    @SerializedName("doc_path")
    private String docPath;
    /**
     * The Integer fields stay null when their key is absent, while isOpen falls back to false.
     */
    private Integer id;
    @SerializedName("indication_name")
    private String indicationName;
    /**
     * isAgree is an Integer rather than a boolean, so it holds whatever number the server sends.
     */
    @SerializedName("is_agree")
    private Integer isAgree;
    @SerializedName("is_open")
    private boolean isOpen;
    /**
     * DocumentDownloader uses name as the saved file's name inside the nmp folder and slug as the
     * download query value.
     */
    private String name;
    private String slug;

    public Integer getCollectDocId() {
        return collectDocId;
    }

    public String getDocPath() {
        return docPath;
    }

    public Integer getId() {
        return id;
    }

    public String getIndicationName() {
        return indicationName;
    }

    public Integer getIsAgree() {
        return isAgree;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setCollectDocId(Integer collectDocId) {
        this.collectDocId = collectDocId;
    }

    public void setDocPath(String docPath) {
        this.docPath = docPath;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIndicationName(String indicationName) {
        this.indicationName = indicationName;
    }

    public void setIsAgree(Integer isAgree) {
        this.isAgree = isAgree;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }
}
