/*
 * Wraps a built request and lazily turns it into an OkHttp Call: getCall derives a client from the
 * shared HttpClient with any timeouts set here, rewrites the host when asked, and caches the
 * result; enqueue passes this object to HttpClient to run.
 */
package net.jalvovia.request;

import net.jalvovia.HttpClient;
import net.jalvovia.builder.RequestBuilder;
import net.jalvovia.callback.ResponseCallback;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * One call of a built request, with its own timeouts. When the system property nmp.backend.url is
 * set, the URL's host is replaced by it (as net.RetrofitClient does for the API).
 */
public class RequestCall {
    private final RequestBuilder request;
    /**
     * Milliseconds; 0, the default, keeps the shared client's own timeout.
     */
    private long connectTimeout, readTimeout, writeTimeout;
    private Call call;

    public RequestCall(RequestBuilder request) {
        this.request = request;
    }

    public RequestBuilder getRequest() {
        return request;
    }

    public RequestCall setConnectTimeout(long ms) {
        connectTimeout = ms;
        return this;
    }

    public RequestCall setReadTimeout(long ms) {
        readTimeout = ms;
        return this;
    }

    public RequestCall setWriteTimeout(long ms) {
        writeTimeout = ms;
        return this;
    }

    public Call getCall() {
        // The call is made once and reused, so timeouts set after the first getCall have no
        // effect.
        if (call == null) {
            OkHttpClient.Builder builder = HttpClient.getDefault().getHttpClient().newBuilder();
            if (connectTimeout > 0) builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
            if (readTimeout > 0) builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
            if (writeTimeout > 0) builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
            String url = request.getUrl();
            String base = System.getProperty("nmp.backend.url");
            // The pattern strips the scheme, host and the slash after the host, and base is put in
            // their place, so base needs its own trailing slash: a path of sku/list stays sku/list
            // after base.
            if (base != null) url = url.replaceFirst("^https?://[^/]+/", base);
            call = builder.build().newCall(new Request.Builder().url(url).tag(request.getTag()).get().build());
        }
        return call;
    }

    public void enqueue(ResponseCallback callback) {
        HttpClient.getDefault().execute(this, callback);
    }
}
