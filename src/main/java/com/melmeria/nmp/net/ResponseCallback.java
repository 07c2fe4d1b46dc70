/*
 * Retrofit Callback that sends responses with a status below 250 and a non-null body to
 * handleSuccess, and wraps every other response in an HttpException passed to onFailure.
 */
package com.melmeria.nmp.net;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public abstract class ResponseCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A 204 carries no body, so it fails this test and is reported as a failure.
        if (response.code() < 250 && response.body() != null) {
            // http请求成功，进行下一步处理
            handleSuccess(call, response);
        } else {
            onFailure(call,new HttpException(response));
        }
    }

    @Override
    public abstract void onFailure(Call<T> call, Throwable t);

    /**
     * 处理成功数据
     */
    public abstract void handleSuccess(Call<T> call, Response<T> response);

}
