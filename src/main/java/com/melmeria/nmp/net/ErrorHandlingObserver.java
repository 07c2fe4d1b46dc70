/*
 * Works like ApiObserver but produces a StatusResult, keeps the Disposable from onSubscribe and
 * disposes it on completion. convertError parses the JSON error body for both 400 and 409. There
 * is no timeout branch, so a SocketTimeoutException maps to the general -1 message. Subclasses
 * supply onSuccess and handleError, and each error reaches handleError exactly once through
 * onError.
 */
package com.melmeria.nmp.net;

import android.net.ParseException;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.dalvolia.core.bean.StatusResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;

import java.io.IOException;
import java.lang.reflect.Type;

import org.json.JSONException;

/**
 * 处理error实现的Observer
 */
public abstract class ErrorHandlingObserver<T> implements Observer<T> {
    /**
     * Set in onSubscribe and read in onComplete, so onSubscribe must have run first, as the
     * Observer contract requires of a source.
     */
    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        StatusResult httpError = null;
        if (e instanceof HttpException)
            httpError = convertError(e);
        else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            httpError = new StatusResult(-2, "数据解析错误");
        } else {
            // A SocketTimeoutException also ends up here with -1, because no branch tests for it
            // separately.
            httpError = new StatusResult(-1, "数据异常，请保持网络环境良好并重试");
        }
        // httpError can be null here, because convertError returns null for unlisted codes.
        handleError(httpError);
    }

    @Override
    public void onComplete() {
        // Only completion disposes; onError leaves the Disposable as it is.
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * 错误处理的方法
     * StatusResult中包含错误信息
     */
    public abstract void handleError(final StatusResult accountLookup);

    /**
     * 网络请求成功处理方法
     */
    public abstract void onSuccess(T t);

    /**
     * Maps an HttpException to a StatusResult. Returns null for non-HTTP errors, for codes outside
     * 400 to 599. An error body of a 400 or 409 that cannot be read gives the general 4xx message.
     */
    public static StatusResult convertError(Throwable error) {
        if (error instanceof HttpException) {
            HttpException httpException = (HttpException) error;
            if (httpException != null) {
                // A 409 body is parsed as a StatusResult too, so a conflict reply carrying its own
                // message reaches handleError. A 409 with an unreadable body gives (409, the
                // general 4xx message).
                if(httpException.code() == 400 || httpException.code() == 409){
                    Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                    Type type = new TypeToken<StatusResult>(){}.getType();
                    try {
                        StatusResult result = gson.fromJson(httpException.response().errorBody().string(),type);
                        if (result != null) {
                            return result;
                        }
                    } catch (IOException | JsonParseException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    return new StatusResult(httpException.code(), "访问数据出错");
                }else if(httpException.code() == 401 || httpException.code() == 403){
                    return new StatusResult(httpException.code(), "未认证,重新登录再重试");
                }else if (httpException.code() >= 400 && httpException.code() < 500){
                    return new StatusResult(httpException.code(), "访问数据出错");
                } else if (httpException.code() >= 500 && httpException.code() < 600){
                    return new StatusResult(httpException.code(), "无法访问");
                }
            }
        }else{
            // onError sends only HttpException here, so only other callers reach this branch.
            error.printStackTrace();
        }
        return null;
    }
}
