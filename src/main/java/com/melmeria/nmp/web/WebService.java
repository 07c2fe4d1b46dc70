/*
 * Runs a document check on a background worker: startDownload queues an intent carrying a slug and
 * a Messenger, onHandleIntent dispatches it by action, and downloadDocument issues an authorized
 * HEAD request and sends the result back through that Messenger. Only the download action is
 * handled.
 */
package com.melmeria.nmp.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Messenger;

import com.melmeria.nmp.auth.AuthSession;
import com.dalvolia.core.BaseIntentService;

import java.net.HttpURLConnection;
import java.net.URL;

public class WebService extends BaseIntentService {
    private Logger logger;

    public WebService() {
        super("WebService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once per service instance and reused across intents.
        if (logger == null) logger = new Logger(WebService.class);
    }

    public static void startDownload(Context context, String slug, Messenger messenger) {
        Intent intent = new Intent(context, WebService.class);
        intent.setAction("com.melmeria.nmp.web.ACTION_FILE_DOWNLOAD");
        intent.putExtra("com.melmeria.nmp.web.EXTRA_WEB_MESSENGER", messenger);
        intent.putExtra("com.melmeria.nmp.web.EXTRA_WEB_PARAMS", slug);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        switch (action) {
            case "com.melmeria.nmp.web.ACTION_FILE_DOWNLOAD":
                downloadDocument(extras);
                break;
        }
    }

    // Sends a HEAD request for the document and reports its content type back.
    private void downloadDocument(Bundle extras) {
        // With no extras nothing is sent, so the caller's messenger gets no reply.
        if (extras != null) {
            Messenger messenger = (Messenger) extras.get("com.melmeria.nmp.web.EXTRA_WEB_MESSENGER");
            String slug = extras.getString("com.melmeria.nmp.web.EXTRA_WEB_PARAMS");
            try {
                URL url = new URL("https://www.service.example/document/api/download?slug=" + slug);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestProperty("Authorization", new AuthSession(getApplicationContext()).getToken());
                urlConnection.setRequestMethod("HEAD");
                // getHeaderField returns null if the response lacks this header, and the messenger
                // then receives null.
                String contentType = urlConnection.getHeaderField("Content-type");
                sendResult(messenger, contentType);
            } catch (Exception e) {
                // Any failure, from a bad URL to a network error, is reported through the same
                // channel as a fixed failure text, so callers cannot tell it apart from a content
                // type by channel alone.
                sendResult(messenger, "下载失败！");
            }
        }
    }

}
