/*
 * Runs OkHttp requests asynchronously and hands the results to a ResponseCallback. One shared
 * instance is created lazily with double-checked locking. execute enqueues a RequestCall's Call;
 * on OkHttp's callback thread it checks for cancellation, validates and parses the response, then
 * posts onResponse or onError, each followed by onAfter, through the CallbackExecutor.
 */
package net.jalvovia;

import net.jalvovia.builder.RequestBuilder;
import net.jalvovia.callback.ResponseCallback;
import net.jalvovia.executor.CallbackExecutor;
import net.jalvovia.request.RequestCall;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import java.io.IOException;

public class HttpClient {
    /**
     * volatile lets the double-checked locking in getInstance see a fully built instance.
     */
    private volatile static HttpClient instance;
    private OkHttpClient httpClient;
    private CallbackExecutor callbackExecutor;


    /**
     * A null client is replaced by a new default OkHttpClient.
     */
    public HttpClient(OkHttpClient httpClient) {
        if (httpClient == null) {
            this.httpClient = new OkHttpClient();
        } else {
            this.httpClient = httpClient;
        }
        this.callbackExecutor = CallbackExecutor.getDefault();

    }

    /**
     * Only the call that creates the instance uses the argument; later calls ignore it and return
     * the existing instance, so getDefault after a custom setup still returns the custom client.
     */
    public static HttpClient getInstance(OkHttpClient httpClient) {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient(httpClient);
                }
            }
        }
        return instance;
    }

    public static RequestBuilder newRequestBuilder() {
        return new RequestBuilder();
    }


    public static HttpClient getDefault() {
        return getInstance(null);
    }

    public OkHttpClient getHttpClient() {
        return this.httpClient;
    }


    public void execute(RequestCall request, ResponseCallback callBack) {
        // A null callback is replaced by ResponseCallback.DEFAULT.
        if (callBack == null) {
            callBack = ResponseCallback.DEFAULT;
        }
        final int id = request.getRequest().getId();
        final ResponseCallback finalCallBack = callBack;
        Call call = request.getCall();


        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HttpClient.this.notifyFailure(call, e, finalCallBack, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A call canceled after its response arrived is reported as a failure instead
                    // of being parsed.
                    if (call.isCanceled()) {
                        HttpClient.this.notifyFailure(call, new IOException("Canceled!"), finalCallBack, id);
                        return;
                    }

                    // validateResponse decides whether the response is accepted; a rejected one
                    // becomes an IOException carrying its HTTP code.
                    if (!finalCallBack.validateResponse(response, id)) {
                        HttpClient.this.notifyFailure(call, new IOException("request failed , reponse's code is : " + response.code()), finalCallBack, id);
                        return;
                    }
                    Object o = finalCallBack.parseResponse(response, id);
                    HttpClient.this.notifySuccess(o, finalCallBack, id);

                } catch (Exception e) {
                    // Exceptions from validation or parsing are reported through onError instead
                    // of escaping the OkHttp callback thread.
                    HttpClient.this.notifyFailure(call, e, finalCallBack, id);
                } finally {
                    // The body is closed after every response, whether or not parsing succeeded,
                    // so parseResponse must finish reading it before it returns.
                    if (response.body() != null)
                        response.body().close();
                }


            }
        });
    }

    /**
     * Does nothing for a null callback; otherwise runs onError and then onAfter on the callback
     * executor, so onAfter follows a failure just as notifySuccess makes it follow a success.
     */
    public void notifyFailure(final Call call, final Exception e, final ResponseCallback callback, final int id) {
        if (callback == null) {
            return;
        }
        callbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
                callback.onAfter(id);
            }
        });
    }


    public void notifySuccess(final Object object, final ResponseCallback callback, final int id) {
        if (callback == null) {
            return;
        }
        callbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object, id);
                callback.onAfter(id);
            }
        });
    }

}
