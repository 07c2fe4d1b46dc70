/* STAND-IN for the JPush SDK (cn.jpush.android), not served: only what the app calls; no push server here. */
package cn.jpush.android.api;

import java.util.Set;

/** The result of an alias/tag/mobile-number operation. */
public class JPushMessage {
    private String alias;
    private Set<String> tags;
    private String checkTag;
    private boolean tagCheckStateResult;
    private String mobileNumber;
    private int sequence;
    private int errorCode;

    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }
    public Set<String> getTags() { return tags; }
    public void setTags(Set<String> tags) { this.tags = tags; }
    public String getCheckTag() { return checkTag; }
    public void setCheckTag(String checkTag) { this.checkTag = checkTag; }
    public boolean getTagCheckStateResult() { return tagCheckStateResult; }
    public void setTagCheckStateResult(boolean r) { this.tagCheckStateResult = r; }
    public String getMobileNumber() { return mobileNumber; }
    public void setMobileNumber(String mobileNumber) { this.mobileNumber = mobileNumber; }
    public int getSequence() { return sequence; }
    public void setSequence(int sequence) { this.sequence = sequence; }
    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
}
