/*
 * Models one sku read from JSON: Gson's SerializedName maps snake_case keys such as ind_num or
 * is_enterprise onto camelCase fields, and SkuEnterprise, SkuAd, SkuPic and UserSummary values
 * nest inside it. Several getters replace null with a default: an empty string for adva, name,
 * pic, specs and uuid, and 0 for collectNum, hopKfNum, hopSlNum and viewNum. Callers of those
 * getters can skip null checks, but the remaining object-typed getters can still return null when
 * a key was absent. A selection flag and a time string carry no mapping annotation, and a nested
 * HasManager class models a lone has_manager flag.
 */
package com.melmeria.nmp.sku.model;

import com.melmeria.nmp.user.model.UserSummary;
import com.google.gson.annotations.SerializedName;
import com.dalvolia.core.bean.StatusInfo;

import java.util.ArrayList;
import java.util.List;

public class Sku extends StatusInfo {

  private String adva;

  private Integer category;

  @SerializedName("ind_num")
  private Integer indNum;

  @SerializedName("province_num")
  private Integer provinceNum;

  @SerializedName("city_num")
  private Integer cityNum;

  @SerializedName("hop_kf_num")
  private Integer hopKfNum;

  @SerializedName("hop_sl_num")
  private Integer hopSlNum;

  private UserSummary user;

  @SerializedName("collections_num")
  private Integer collectNum;

  private String pic;

  private String factory;

  private String patent;

  @SerializedName("ad_msg")
  private String adMsg;

  @SerializedName("comment_num")
  private Integer commentNum;

  private Integer otc;

  /**
   * This field is public, like createTime, so code can read or write it without the accessor. How
   * the up_time text becomes a Date depends on the date settings of the Gson instance in use.
   */
  @SerializedName("up_time")
  public java.util.Date upTime;

  @SerializedName("view_num")
  private Integer viewNum;

  private String name;

  private List<Integer> imgs;

  @SerializedName("charge_code")
  private String chargeCode;

  /**
   * Declared as ArrayList rather than List, so getChannels and setChannels tie callers to that
   * concrete type, whereas SkuEnterprise keeps its channels as a List.
   */
  @SerializedName("channels")
  private ArrayList<Integer> channels;

  @SerializedName("cover_pic")
  private String coverPic;

  @SerializedName("latest_time")
  private String latestTime;

  private String specs;

  @SerializedName("dosage_form")
  private String dosageForm;

  /**
   * Primitive booleans such as this one read false when their key is absent, because nothing ever
   * assigns them.
   */
  @SerializedName("is_enterprise")
  private boolean fromEnterprise;

  @SerializedName("create_time")
  public java.util.Date createTime;

  private String price;

  @SerializedName("auth_ok")
  private boolean authOk;

  @SerializedName("has_manager")
  private boolean hasManager;

  @SerializedName("has_video")
  private boolean hasVideo;

  @SerializedName("enterprise_sku")
  private SkuEnterprise enterpriseSku;

  @SerializedName("pics")
  private List<SkuPic> skuPicList;

  private String brand;

  private Integer type;

  private Integer id;

  private String uuid;

  /**
   * Because this is a primitive int, a missing proxy_num leaves 0 and getProxyNum never needs a
   * null check.
   */
  @SerializedName("proxy_num")
  private int proxyNum;

  /**
   * This field is package-private rather than private, so other classes in this package can reach
   * it directly as well as through the accessors.
   */
  @SerializedName("license_num")
  String licenseNum;

  @SerializedName("sku_ad")
  private SkuAd skuAd;

  public String getAdMsg() {
    return adMsg;
  }

  public String getAdva() {
    // Example: with no adva key the field stays null and this returns an empty string, so string
    // calls on the result do not throw.
    if (adva == null) return "";
    return adva;
  }

  public String getBrand() {
    return brand;
  }

  public Integer getCategory() {
    return category;
  }

  public ArrayList<Integer> getChannels() {
    return channels;
  }

  public String getChargeCode() {
    return chargeCode;
  }

  public Integer getCityNum() {
    return cityNum;
  }

  public Integer getCollectNum() {
    // Example: a response without collections_num yields 0 rather than null, so unboxing the
    // result for arithmetic does not throw.
    if (collectNum == null) return 0;
    return collectNum;
  }

  public Integer getCommentNum() {
    return commentNum;
  }

  public String getCoverPic() {
    return coverPic;
  }

  public java.util.Date getCreateTime() {
    return createTime;
  }

  public String getDosageForm() {
    return dosageForm;
  }

  public SkuEnterprise getEnterpriseSku() {
    return enterpriseSku;
  }

  public String getFactory() {
    return factory;
  }

  public Integer getHopKfNum() {
    // Follows the same rule as getCollectNum: null gives 0, and 12 gives 12.
    return hopKfNum == null ? 0 : hopKfNum;
  }

  public Integer getHopSlNum() {
    return hopSlNum == null ? 0 : hopSlNum;
  }

  public Integer getId() {
    // Returns null when the response had no id, since id is an Integer with no default here.
    return id;
  }

  public List<Integer> getImgs() {
    return imgs;
  }

  public Integer getIndNum() {
    return indNum;
  }

  public String getLatestTime() {
    return latestTime;
  }

  public String getLicenseNum() {
    return licenseNum;
  }

  public String getName() {
    if (name == null) return "";
    return name;
  }

  public Integer getOtc() {
    return otc;
  }

  public String getPatent() {
    return patent;
  }

  public String getPic() {
    if (pic == null) return "";
    return pic;
  }

  public String getPrice() {
    return price;
  }

  public Integer getProvinceNum() {
    return provinceNum;
  }

  public int getProxyNum() {
    return proxyNum;
  }

  public SkuAd getSkuAd() {
    return skuAd;
  }

  public List<SkuPic> getSkuPicList() {
    return skuPicList;
  }

  public String getSpecs() {
    if (specs == null) return "";
    return specs;
  }

  /**
   * Reads the time field declared near the constructors. That field has no SerializedName, so
   * under Gson's default naming its key is time.
   */
  public String getTime() {
    return time;
  }

  public Integer getType() {
    return type;
  }

  public java.util.Date getUpTime() {
    return upTime;
  }

  public UserSummary getUser() {
    return user;
  }

  public String getUuid() {
    if (uuid == null) return "";
    return uuid;
  }

  public Integer getViewNum() {
    if (viewNum == null) return 0;
    return viewNum;
  }

  public boolean isAuthOk() {
    return authOk;
  }

  public boolean isFromEnterprise() {
    return fromEnterprise;
  }

  public boolean isHasManager() {
    return hasManager;
  }

  public boolean isHasVideo() {
    return hasVideo;
  }

  public void setAdMsg(String adMsg) {
    this.adMsg = adMsg;
  }

  public void setAdva(String adva) {
    this.adva = adva;
  }

  public void setAuthOk(boolean authOk) {
    this.authOk = authOk;
  }

  public void setBrand(String brand) {
    this.brand = brand;
  }

  public void setCategory(Integer category) {
    this.category = category;
  }

  public void setChannels(ArrayList<Integer> channels) {
    this.channels = channels;
  }

  public void setChargeCode(String chargeCode) {
    this.chargeCode = chargeCode;
  }

  public void setCityNum(Integer cityNum) {
    this.cityNum = cityNum;
  }

  public void setCollectNum(Integer collectNum) {
    this.collectNum = collectNum;
  }

  public void setCommentNum(Integer commentNum) {
    this.commentNum = commentNum;
  }

  public void setCoverPic(String coverPic) {
    this.coverPic = coverPic;
  }

  public void setCreateTime(java.util.Date createTime) {
    this.createTime = createTime;
  }

  public void setDosageForm(String dosageForm) {
    this.dosageForm = dosageForm;
  }

  public void setEnterpriseSku(SkuEnterprise enterpriseSku) {
    this.enterpriseSku = enterpriseSku;
  }

  public void setFactory(String factory) {
    this.factory = factory;
  }

  public void setFromEnterprise(boolean fromEnterprise) {
    this.fromEnterprise = fromEnterprise;
  }

  public void setHasManager(boolean hasManager) {
    this.hasManager = hasManager;
  }

  public void setHasVideo(boolean hasVideo) {
    this.hasVideo = hasVideo;
  }

  public void setHopKfNum(Integer hopKfNum) {
    this.hopKfNum = hopKfNum;
  }

  public void setHopSlNum(Integer hopSlNum) {
    this.hopSlNum = hopSlNum;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public void setImgs(List<Integer> imgs) {
    this.imgs = imgs;
  }

  public void setIndNum(Integer indNum) {
    this.indNum = indNum;
  }

  public void setLatestTime(String latestTime) {
    this.latestTime = latestTime;
  }

  public void setLicenseNum(String licenseNum) {
    this.licenseNum = licenseNum;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOtc(Integer otc) {
    this.otc = otc;
  }

  public void setPatent(String patent) {
    this.patent = patent;
  }

  public void setPic(String pic) {
    this.pic = pic;
  }

  public void setPrice(String price) {
    this.price = price;
  }

  public void setProvinceNum(Integer provinceNum) {
    this.provinceNum = provinceNum;
  }

  public void setProxyNum(int proxyNum) {
    this.proxyNum = proxyNum;
  }

  public void setSkuAd(SkuAd skuAd) {
    this.skuAd = skuAd;
  }

  public void setSkuPicList(List<SkuPic> skuPicList) {
    this.skuPicList = skuPicList;
  }

  public void setSpecs(String specs) {
    this.specs = specs;
  }

  public void setTime(String time) {
    this.time = time;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  public void setUpTime(java.util.Date upTime) {
    this.upTime = upTime;
  }

  public void setUser(UserSummary user) {
    this.user = user;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public void setViewNum(Integer viewNum) {
    this.viewNum = viewNum;
  }


  private String time;

  /**
   * This no-argument constructor leaves every field at its Java default until values are assigned.
   */
  public Sku () {

  }

  /**
   * Sets only name and leaves every other field at its default, so the null-defaulting getters
   * matter most for instances built here.
   */
  public Sku (String name) {
    this.name = name;
  }


  /**
   * Reports the isSelect flag, which in this class only setSelect changes and which starts as
   * false.
   */
  public boolean isSelect() {
    return isSelect;
  }

  public void setSelect(boolean select) {
    isSelect = select;
  }

  /**
   * Unlike most of the fields around it, this one has no SerializedName annotation.
   */
  private boolean isSelect;

  /**
   * This is an inner class, not a static one, so constructing it directly needs an enclosing Sku
   * instance. It holds only a has_manager flag, mapped the same way as the hasManager field on
   * Sku.
   */
  public class HasManager extends StatusInfo{
    @SerializedName("has_manager")
    private boolean hasManager;

    public boolean isHasManager() {
      return hasManager;
    }

    public void setHasManager(boolean hasManager) {
      this.hasManager = hasManager;
    }
  }
}
