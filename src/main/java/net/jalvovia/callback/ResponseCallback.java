package net.jalvovia.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result of a call of net.jalvovia.HttpClient: the body is parsed on the network thread, the
 * outcome is delivered on the callback executor (the main thread).
 */
public abstract class ResponseCallback<T> {
    public static final ResponseCallback DEFAULT = new ResponseCallback() {
        @Override
        public Object parseResponse(Response response, int id) {
            return null;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(Object response, int id) {
        }
    };

    public boolean validateResponse(Response response, int id) {
        return response.isSuccessful();
    }

    public abstract T parseResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    public void onAfter(int id) {
    }
}
