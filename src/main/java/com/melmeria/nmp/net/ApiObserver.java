/*
 * Base RxJava Observer that passes each emitted item to onSuccess and turns any error into an
 * AccountLookup for handleError. An HttpException goes through convertError, which parses the JSON
 * error body on 400 and otherwise picks a fixed message by status range. Parse failures map to -2,
 * socket timeouts to -3 and anything else to -1. onSubscribe and onComplete do nothing, so the
 * Disposable is not kept and nothing is disposed here.
 */
package com.melmeria.nmp.net;

import android.net.ParseException;

import com.melmeria.nmp.user.model.AccountLookup;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;

import org.json.JSONException;

/**
 * 处理error实现的Observer
 */
public abstract class ApiObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {}

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        AccountLookup httpError = null;
        // httpError stays null when convertError meets a status outside 400 to 599, for example
        // 302, so handleError must accept null.
        if (e instanceof HttpException)
            httpError = convertError(e);
        else if(e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException){
            httpError = new AccountLookup(-2,"数据解析错误");
        } else if(e instanceof SocketTimeoutException){
            httpError = new AccountLookup(-3,"连接超时，请检查网络重试");
        } else{
            httpError = new AccountLookup(-1,"数据异常，请保持网络环境良好并重试");
        }
        handleError(httpError);
    }

    @Override
    public void onComplete() {}

    /**
     * 错误处理的方法
     * AccountLookup中包含错误信息
     */
    public abstract void handleError(final AccountLookup accountLookup);

    /**
     * 网络请求成功处理方法
     */
    public abstract void onSuccess(T t);

    /**
     * Only 400 parses the error body here, so 409 gets the generic 4xx message, unlike
     * ErrorHandlingObserver. Returns null for non-HTTP errors or codes outside 400 to 599; an
     * unreadable 400 body gives the general 4xx message.
     */
    public static AccountLookup convertError(Throwable error) {
        if (error instanceof HttpException) {
            HttpException httpException = (HttpException) error;
            if (httpException != null) {
                if(httpException.code() == 400){
                    // Snake_case naming means a JSON key such as error_code fills a field named
                    // errorCode.
                    Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                    Type type = new TypeToken<AccountLookup>(){}.getType();
                    try {
                        // A null response() or errorBody() throws a NullPointerException, which is
                        // caught below. An empty body makes Gson return null, which falls through
                        // to the generic message.
                        AccountLookup result = gson.fromJson(httpException.response().errorBody().string(),type);
                        if (result != null) {
                            return result;
                        }
                    } catch (IOException | JsonParseException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    return new AccountLookup(httpException.code(),"访问数据出错");
                }else if(httpException.code() == 401 || httpException.code() == 403){
                    return new AccountLookup(httpException.code(),"未认证,重新登录再重试");
                }else if (httpException.code() >= 400 && httpException.code() < 500){
                    return new AccountLookup(httpException.code(),"访问数据出错");
                } else if (httpException.code() >= 500 && httpException.code() < 600){
                    return new AccountLookup(httpException.code(),"无法访问");
                }
            }
        }else{
            // onError only calls convertError for an HttpException, so only other callers reach
            // this branch.
            error.printStackTrace();
        }
        return null;
    }
}
