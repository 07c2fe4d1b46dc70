/*
 * Every queued page message goes to the one default handler, whatever handlerName it carries,
 * unlike JSBridge, which sends it to the handler registered under that name.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;

/*
 * Stand-in for JSBridge (com.github.lzyzsd:jsbridge, not served): a WebView whose page messages
 * ({"data","callbackId"} objects) go to the default handler, and whose
 * native messages are passed to the page as a javascript: URL.
 */
public class BridgeWebView extends WebView {
    static final String RETURN_DATA = "yy://return/_fetchQueue/";
    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        super(context);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void send(String data) {
        callHandler(null, data, null);
    }

    /**
     * callBack is never kept and no callbackId is sent, so no page response ever reaches it,
     * unlike JSBridge, which tags the message with a callbackId and calls callBack with the page's
     * answer.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        try {
            JSONObject message = new JSONObject();
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
            message.put("data", data);
            loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative('"
                    + message.toString().replace("\\", "\\\\").replace("'", "\\'") + "');");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void handleReturnData(String encoded) {
        try {
            JSONArray messages = new JSONArray(URLDecoder.decode(encoded, "UTF-8"));
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                final String callbackId = message.optString("callbackId", null);
                CallBackFunction answer = new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        if (callbackId != null) {
                            try {
                                JSONObject reply = new JSONObject();
                                reply.put("responseId", callbackId);
                                reply.put("responseData", data);
                                loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative('"
                                        + reply.toString().replace("\\", "\\\\").replace("'", "\\'") + "');");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                defaultHandler.handler(message.optString("data"), answer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
