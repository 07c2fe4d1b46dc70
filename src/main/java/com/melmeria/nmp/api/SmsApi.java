/*
 * Declares one Retrofit GET call to sms/api/usage/{flag} that sends the mobile number and
 * picture-code pair as query parameters and emits the StatusInfo reply as an RxJava Observable.
 */
package com.melmeria.nmp.api;

import com.dalvolia.core.bean.StatusInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SmsApi {

    @GET("sms/api/usage/{flag}")
    Observable<StatusInfo> fetchSmsUsage(@Path("flag") String flag,
                                         @Query("mobile") String mobile,
                                         @Query("picCode") String code,
                                         @Query("picCodeID") String codeID);

}
