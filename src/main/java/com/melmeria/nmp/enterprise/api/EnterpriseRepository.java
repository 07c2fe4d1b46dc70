/*
 * Builds the enterprise detail, subscribe and unsubscribe requests through the shared
 * RetrofitClient. Each method reads the Authorization header and the account from AuthPrefs for
 * the given context, then passes them to the EnterpriseApi method of the same purpose. The account
 * is sent as the mobile query value.
 */
package com.melmeria.nmp.enterprise.api;

import android.content.Context;

import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.company.model.Company;
import com.melmeria.nmp.net.RetrofitClient;
import com.dalvolia.core.bean.StatusInfo;

import io.reactivex.Observable;

public class EnterpriseRepository {

    /**
     * Looks the company up by its numeric id through getEnterpriseDetailById, not by eid text. The
     * int is boxed into the id query value.
     */
    public static Observable<Company> getEnterpriseDetail(Context context, int companyId) {
        return RetrofitClient
                .getInstance()
                .create2(EnterpriseApi.class)
                .getEnterpriseDetailById(AuthPrefs.create(context).getAuthHeader(), companyId, AuthPrefs.create(context).getAccount());
    }

    /**
     * Sends a POST that puts eid into the enterprise path segment. If eid is null, the path cannot
     * be built.
     */
    public static Observable<StatusInfo> subscribeEnterprise(Context context, Integer eid) {
        return RetrofitClient
                .getInstance()
                .create2(EnterpriseApi.class)
                .subscribeEnterprise(AuthPrefs.create(context).getAuthHeader(), eid, AuthPrefs.create(context).getAccount());
    }

    /**
     * Sends a DELETE on the matching sub/delete path. It takes the same token, account and id as
     * the subscribe call.
     */
    public static Observable<StatusInfo> unsubscribeEnterprise(Context context, Integer eid) {
        return RetrofitClient
                .getInstance()
                .create2(EnterpriseApi.class)
                .unsubscribeEnterprise(AuthPrefs.create(context).getAuthHeader(), eid, AuthPrefs.create(context).getAccount());
    }
}
