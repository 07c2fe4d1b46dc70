package com.melmeria.nmp.network.service;

import android.content.Context;

import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.data.model.SearchLeft;
import com.melmeria.nmp.net.RetrofitClient;

import io.reactivex.Observable;

/**
 * Builds the header and account from AuthPrefs for the given context on every call. Each call
 * returns a new Observable request.
 */
public class SearchLeftRequests {

    public static Observable<SearchLeft> getDataExtra(Context context) {
        return RetrofitClient.getInstance()
                .create(DataService.class)
                .getDataExtra(AuthPrefs.create(context).getAuthHeader(), AuthPrefs.create(context).getAccount());
    }

    public static Observable<SearchLeft> getLimit(Context context) {
        return RetrofitClient.getInstance()
                .create(DataService.class)
                .getLimit(AuthPrefs.create(context).getAuthHeader(), AuthPrefs.create(context).getAccount());
    }
}
