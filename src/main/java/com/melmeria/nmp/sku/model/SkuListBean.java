/*
 * Holds one product entry as a flat set of fields, each with a getter that returns it as stored
 * and a setter that overwrites it, so a reflective mapper can fill the object and callers can read
 * it back. Inheriting from StatusInfo lets the entry travel through any code that accepts
 * StatusInfo objects. Nothing here converts or checks a value. Prices, times and counts stay in
 * the raw form they arrived in, and every interpretation is left to the code that reads them.
 */
package com.melmeria.nmp.sku.model;

import com.melmeria.nmp.user.model.UserSummary;
import com.dalvolia.core.bean.StatusInfo;

public class SkuListBean extends StatusInfo {
    private String ad_msg;
    private String adva;
    /**
     * As a primitive, this flag reads false both when the data says false and when the key is
     * missing. Callers cannot tell the two cases apart; the other boolean fields below behave the
     * same way.
     */
    private boolean auth_ok;

    private String brand;

    private String category;
    /**
     * category_id and the int counters that follow default to 0 when absent. An entry that was
     * never filled therefore reports zero cities, comments and views, not an unknown count.
     */
    private int category_id;
    private String channels;
    /**
     * Typed as Object so it accepts whatever shape arrives. Under Gson it becomes a String,
     * Double, Boolean, List or Map depending on the data, so a caller must check the runtime type
     * before casting. For example, a numeric 3 arrives as the Double 3.0, not as an Integer.
     */
    private Object charge_code;
    private int city_num;
    private int collections_num;
    private int comment_num;
    private String cover_pic;

    private String cover_pic_video;
    /**
     * Kept as raw text rather than a parsed date. Comparing or sorting by create_time or up_time
     * needs a parse step in the caller.
     */
    private String create_time;
    private String dosage_form;
    private String factory;
    /**
     * Unlike has_video just below, this flag is an int and not a boolean. A caller must compare it
     * with a number, and any non-zero value is only as meaningful as the data makes it.
     */
    private int has_content;
    private boolean has_video;
    private int hop_kf_num;
    private int hop_sl_num;
    private int ind_num;
    private String indications;

    private boolean is_delicate;
    private boolean is_recommend;
    private boolean is_related_data;
    private boolean is_yqt;

    private String license_num;
    private boolean more_pic;
    private String name;

    private int otc;
    /**
     * patent has the same open Object typing as charge_code and needs the same runtime type check
     * before use.
     */
    private Object patent;
    /**
     * The price is held as a String, so arithmetic or numeric sorting needs a parse step first.
     * For example, Double.parseDouble throws NumberFormatException on an empty or non-numeric
     * price.
     */
    private String price;
    private int province_num;
    private int proxy_num;
    private String qrcode_pic;
    private String specs;
    private String up_time;
    /**
     * This nested summary object stays null when the entry carries no user, so callers of
     * getUser() must handle null.
     */
    private UserSummary user;
    private String uuid;
    private int view_num;

    public String getAd_msg() {
        return ad_msg;
    }

    public void setAd_msg(String ad_msg) {
        this.ad_msg = ad_msg;
    }

    public String getAdva() {
        return adva;
    }

    public void setAdva(String adva) {
        this.adva = adva;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getChannels() {
        return channels;
    }

    public void setChannels(String channels) {
        this.channels = channels;
    }

    public Object getCharge_code() {
        return charge_code;
    }

    public void setCharge_code(Object charge_code) {
        this.charge_code = charge_code;
    }

    public int getCity_num() {
        return city_num;
    }

    public void setCity_num(int city_num) {
        this.city_num = city_num;
    }

    public int getCollections_num() {
        return collections_num;
    }

    public void setCollections_num(int collections_num) {
        this.collections_num = collections_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public String getCover_pic() {
        return cover_pic;
    }

    public void setCover_pic(String cover_pic) {
        this.cover_pic = cover_pic;
    }

    public String getCover_pic_video() {
        return cover_pic_video;
    }

    public void setCover_pic_video(String cover_pic_video) {
        this.cover_pic_video = cover_pic_video;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDosage_form() {
        return dosage_form;
    }

    public void setDosage_form(String dosage_form) {
        this.dosage_form = dosage_form;
    }

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public int getHas_content() {
        return has_content;
    }

    public void setHas_content(int has_content) {
        this.has_content = has_content;
    }

    public int getHop_kf_num() {
        return hop_kf_num;
    }

    public void setHop_kf_num(int hop_kf_num) {
        this.hop_kf_num = hop_kf_num;
    }

    public int getHop_sl_num() {
        return hop_sl_num;
    }

    public void setHop_sl_num(int hop_sl_num) {
        this.hop_sl_num = hop_sl_num;
    }

    public int getInd_num() {
        return ind_num;
    }

    public void setInd_num(int ind_num) {
        this.ind_num = ind_num;
    }

    public String getIndications() {
        return indications;
    }

    public void setIndications(String indications) {
        this.indications = indications;
    }



    public String getLicense_num() {
        return license_num;
    }

    public void setLicense_num(String license_num) {
        this.license_num = license_num;
    }



    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOtc() {
        return otc;
    }

    public void setOtc(int otc) {
        this.otc = otc;
    }

    public Object getPatent() {
        return patent;
    }

    public void setPatent(Object patent) {
        this.patent = patent;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getProvince_num() {
        return province_num;
    }

    public void setProvince_num(int province_num) {
        this.province_num = province_num;
    }

    public int getProxy_num() {
        return proxy_num;
    }

    public void setProxy_num(int proxy_num) {
        this.proxy_num = proxy_num;
    }

    public String getQrcode_pic() {
        return qrcode_pic;
    }

    public void setQrcode_pic(String qrcode_pic) {
        this.qrcode_pic = qrcode_pic;
    }

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public String getUp_time() {
        return up_time;
    }

    public void setUp_time(String up_time) {
        this.up_time = up_time;
    }

    public UserSummary getUser() {
        return user;
    }

    public void setUser(UserSummary user) {
        this.user = user;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getView_num() {
        return view_num;
    }

    public void setView_num(int view_num) {
        this.view_num = view_num;
    }

    /**
     * The boolean accessors come after the others and follow the is-prefix bean convention. Each
     * returns the stored flag, which is false if it was never set.
     */
    public boolean isAuth_ok() {
        return auth_ok;
    }

    public void setAuth_ok(boolean auth_ok) {
        this.auth_ok = auth_ok;
    }

    public boolean isHas_video() {
        return has_video;
    }

    public void setHas_video(boolean has_video) {
        this.has_video = has_video;
    }



    /**
     * With the is prefix added to a field that already starts with is_, bean introspection derives
     * the property name is_delicate from isIs_delicate. That name matches the field name, so
     * field-based and property-based tools see the same key.
     */
    public boolean isIs_delicate() {
        return is_delicate;
    }

    public void setIs_delicate(boolean is_delicate) {
        this.is_delicate = is_delicate;
    }

    public boolean isIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(boolean is_recommend) {
        this.is_recommend = is_recommend;
    }

    public boolean isIs_related_data() {
        return is_related_data;
    }

    public void setIs_related_data(boolean is_related_data) {
        this.is_related_data = is_related_data;
    }

    public boolean isIs_yqt() {
        return is_yqt;
    }

    public void setIs_yqt(boolean is_yqt) {
        this.is_yqt = is_yqt;
    }

    public boolean isMore_pic() {
        return more_pic;
    }

    public void setMore_pic(boolean more_pic) {
        this.more_pic = more_pic;
    }

}
