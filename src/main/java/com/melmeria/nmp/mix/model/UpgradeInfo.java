package com.melmeria.nmp.mix.model;

import com.dalvolia.core.bean.StatusInfo;

/**
 * The latest app version from pub/api/lastest: version name, picture and brief for the upgrade
 * dialog; status 200 means a version is published.
 */
public class UpgradeInfo extends StatusInfo {
    private String ver;
    private String pic;
    private String brief;

    public String getVer() {
        return ver;
    }

    public String getPic() {
        return pic;
    }

    public String getBrief() {
        return brief;
    }
}
