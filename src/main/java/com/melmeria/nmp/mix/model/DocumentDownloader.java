/*
 * Saves one Document into the nmp folder and tells listeners the result through MixItem events
 * whose position encodes the outcome. download first calls prepareTarget, which creates the
 * folder, picks the target file and may end the request early. Otherwise a new thread streams the
 * HTTP response into that file, so download returns before the transfer ends.
 */
package com.melmeria.nmp.mix.model;

import android.content.Context;
import android.os.Environment;

import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.event.MixItem;

import de.greenrobot.event.EventBus;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a document into the nmp folder on external storage on a background thread, then passes
 * a MixItem describing the outcome to EventBus.getDefault().post.
 */
public class DocumentDownloader {
    private Document document;
    private File targetFile;
    private URL downloadUrl;
    private Context context;

    String storageRoot = Environment.getExternalStorageDirectory() + "/";
    String dirPath = storageRoot + "nmp/";

    public DocumentDownloader(Context context, Document document) {
        this.context = context;
        this.document = document;
    }

    public void download(boolean overwrite) {
        // A true result means stop, either because the name leaves the folder or because the file
        // exists and overwrite is false.
        if (prepareTarget(overwrite)) return;

        new Thread(new Runnable() {
            public void run() {
                HttpURLConnection conn = null;
                InputStream reader = null;
                FileOutputStream fos = null;
                try {
                    // The base comes from the nmp.backend.url system property or its default, and
                    // the document's slug is appended as the query value.
                    downloadUrl = new URL(System.getProperty("nmp.backend.url", "https://www.app-host.example/") + "document/api/download?slug=" + document.getSlug());

                    conn = (HttpURLConnection) downloadUrl.openConnection();
                    conn.setRequestMethod("GET");
                    // The header value comes from AuthPrefs for this context. The thread also
                    // reads targetFile, which prepareTarget set before the thread started.
                    conn.setRequestProperty("Authorization", (new AuthPrefs(context)).getAuthHeader());

                    reader = conn.getInputStream();
                    byte[] buffer = new byte[4096];
                    int bytes = 0;
                    fos = new FileOutputStream(targetFile);

                    while ((bytes = reader.read(buffer)) != -1) {
                        fos.write(buffer, 0, bytes);
                    }
                    fos.flush();

                    // Position 2, with the full saved path as title, marks a finished copy; it is
                    // posted when this extra read again reports end of stream.
                    if ((bytes = reader.read(buffer)) == -1) {
                        MixItem item = new MixItem();
                        item.setPosition(2);
                        item.setTitle(dirPath + document.getName());
                        item.setModel(document);
                        EventBus.getDefault().post(item);
                    }

                    fos.close();
                    reader.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // An error status or a dropped connection leaves no file behind and passes
                    // position 4 with the document.
                    targetFile.delete();
                    MixItem item = new MixItem();
                    item.setPosition(4);
                    item.setModel(document);
                    EventBus.getDefault().post(item);
                } finally {
                    closeQuietly(fos);
                    closeQuietly(reader);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Returns true when download must not proceed. An existing file is deleted when overwrite is
     * true; otherwise position 3 is posted with its path. A missing file is created empty, and a
     * failure there is only printed, so the method still returns false.
     */
    public boolean prepareTarget(boolean overwrite) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdir();
        }

        targetFile = new File(dirPath + document.getName());
        // A name that resolves outside the folder, such as "../x", returns true without posting
        // any event.
        if (!isInsideDir(dir, targetFile)) {
            return true;
        }
        if (targetFile.exists()) {
            if (overwrite) {
                targetFile.delete();
            } else {
                MixItem item = new MixItem();
                item.setPosition(3);
                item.setTitle(dirPath + document.getName());
                item.setModel(document);
                EventBus.getDefault().post(item);
                return true;
            }
        } else {
            try {
                targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean isInsideDir(File dir, File file) {
        try {
            // Canonical paths resolve ".." and links, and the appended separator keeps a sibling
            // such as /sd/nmpx from passing as /sd/nmp/. An IOException counts as outside.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

}
