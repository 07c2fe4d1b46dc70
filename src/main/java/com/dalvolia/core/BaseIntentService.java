/*
 * Base IntentService with helpers for replying over a Messenger and for turning a failed REST call
 * into a StatusResult. dealRestException classifies a Retrofit HttpException by its code, treats
 * parse failures apart, and treats anything else as a network error. Each case gives status -2 or
 * -1 with a display message, the form that BaseFragment.showRestError shows as the detail.
 */
package com.dalvolia.core;

import android.app.IntentService;
import android.net.ParseException;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.google.gson.JsonParseException;

import com.dalvolia.core.bean.StatusResult;

import retrofit2.HttpException;

import org.json.JSONException;

public abstract class BaseIntentService<T> extends IntentService {

    public BaseIntentService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }


    /**
     * Nothing is sent for a null object. Send failures, including a dead receiver or a null
     * messenger, are logged and swallowed, so the caller is not told that the message was lost.
     */
    protected void sendMessage(Messenger messenger, Object object) {
        if (object != null) {
            Message message = Message.obtain();
            message.obj = object;
            try {
                messenger.send(message);
            } catch (Exception ex) {
                Log.w(getClass().getName(), "Exception Message: " + ex.toString());
            }
        }
    }


    /**
     * Same as the two-argument form but also sets arg1, so the receiver can tell result kinds
     * apart.
     */
    protected void sendMessage(Messenger messenger, Integer arg1, Object object) {
        if (object != null) {
            Message message = Message.obtain();
            message.arg1 = arg1;
            message.obj = object;
            try {
                messenger.send(message);
            } catch (Exception ex) {
                Log.w(getClass().getName(), "Exception Message: " + ex.toString());
            }
        }
    }

    /**
     * 401 and 403 are tested before the general 4xx range so they get the authentication message.
     * For example, code 404 gives -2 with the data-access message, code 250 gives -1 with the
     * account-restricted message, and a SocketTimeoutException reaches the last branch, -1 with
     * the network message.
     */
    protected StatusResult dealRestException(Throwable error) {
        StatusResult result;
        if (error instanceof HttpException) {
            HttpException response = (HttpException) error;
            if (response != null) {
                if (response.code() == 401 || response.code() == 403) {
                    Log.e("onFailure==", "未认证");
                    result = new StatusResult();
                    result.setStatus(-2);
                    result.setDetail("未认证,重新登录再重试");
                    return result;
                } else if (response.code() >= 400 && response.code() < 500) {
                    Log.e("onFailure==", "访问数据出错");
                    result = new StatusResult();
                    result.setStatus(-2);
                    result.setDetail("访问数据出错");
                    return result;
                } else if (response.code() >= 500 && response.code() < 600) {
                    Log.e("onFailure==", "无法访问");
                    result = new StatusResult();
                    result.setStatus(-2);
                    result.setDetail("无法访问");
                    return result;
                } else if (response.code() == 250) {
                    Log.e("onFailure==", "账号访问被限制，请联系客服");
                    result = new StatusResult();
                    result.setStatus(-1);
                    result.setDetail("账号访问被限制，请联系客服");
                    return result;
                } else {
                    result = new StatusResult();
                    result.setStatus(-1);
                    result.setDetail("数据异常，请保持网络环境良好并重试");
                    return result;
                }
            } else {
                result = new StatusResult();
                result.setStatus(-1);
                result.setDetail("数据异常，请保持网络环境良好并重试");
                return result;
            }

        } else if (error instanceof JsonParseException
                || error instanceof JSONException
                || error instanceof ParseException) {
            Log.e("onFailure==", "解析错误");
            result = new StatusResult();
            result.setStatus(-2);
            result.setDetail("访问数据出错");
            return result;
        } else {
            // Every other throwable is reported as no network.
            Log.e("onFailure==", "无网络");
            result = new StatusResult();
            result.setStatus(-1);
            result.setDetail("网络异常，请检查网络");
            return result;
        }
    }
}
