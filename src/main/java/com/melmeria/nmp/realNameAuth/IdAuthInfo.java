/*
 * Holds the server's answer to the identity-status query, which AuthActivity.loadAuthStatus reads
 * only after checking the inherited status is 200. id_auth_status decides how the form is shown;
 * the name, number and two image addresses refill it, and fail_reason is displayed only for status
 * 2.
 */
package com.melmeria.nmp.realNameAuth;

import com.dalvolia.core.bean.StatusInfo;

public class IdAuthInfo extends StatusInfo {

    private int auth_plat;
    // 0：未提交，1：申请中，2：失败，3：成功
    private int id_auth_status;
    private String id_name;
    private String id_num;
    /**
     * Image addresses that AuthActivity loads with Glide for statuses 1 and 3.
     */
    private String id_front;
    private String id_back;
    private String fail_reason;

    public int getAuth_plat() {
        return auth_plat;
    }

    public void setAuth_plat(int auth_plat) {
        this.auth_plat = auth_plat;
    }

    public int getId_auth_status() {
        return id_auth_status;
    }

    public void setId_auth_status(int id_auth_status) {
        this.id_auth_status = id_auth_status;
    }

    public String getId_name() {
        return id_name;
    }

    public void setId_name(String id_name) {
        this.id_name = id_name;
    }

    public String getId_num() {
        return id_num;
    }

    public void setId_num(String id_num) {
        this.id_num = id_num;
    }

    public String getId_front() {
        return id_front;
    }

    public void setId_front(String id_front) {
        this.id_front = id_front;
    }

    public String getId_back() {
        return id_back;
    }

    public void setId_back(String id_back) {
        this.id_back = id_back;
    }

    public String getFail_reason() {
        return fail_reason;
    }

    public void setFail_reason(String fail_reason) {
        this.fail_reason = fail_reason;
    }
}
