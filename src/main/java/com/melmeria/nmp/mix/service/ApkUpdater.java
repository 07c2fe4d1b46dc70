/*
 * Downloads an update APK into the nmp folder on external storage by splitting it into byte ranges
 * fetched in parallel, and reports the outcome by posting a UriItem on EventBus. download() first
 * calls prepareDownload(), which either reports an already valid file, discards an unusable one,
 * or reloads saved per-range progress from AppPrefs. It then resumes those ranges, or, when no
 * ranges are saved, starts a fresh three-way split. Each DownloadWorker writes its range into the
 * shared file and updates its entry in progressList, which is persisted as JSON along with a byte
 * total so a later run can resume. Once every worker finishes, saved progress is cleared and the
 * file is accepted only if its package name and signatures match the installed app.
 */
package com.melmeria.nmp.mix.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.melmeria.nmp.event.UriItem;
import com.melmeria.nmp.mix.model.UpgradeInfo;
import com.melmeria.nmp.prefs.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ApkUpdater {

    /**
     * Resolved once at class load; apkDir and the constructor's apkUri are both built from it, so
     * they point at the same file.
     */
    private static final String storageRoot = Environment.getExternalStorageDirectory().getPath();
    public final static String apkDir = storageRoot + File.separator + "nmp";
    private UpgradeInfo upgradeInfo = null;
    private String apkFileName = "";
    private URL apkUrl;
    private Context context;
    private static ApkUpdater instance;
    private Uri apkUri;
    /**
     * One map per byte range with keys BEGIN and END (inclusive offsets) and FINISHED (bytes
     * written so far); entry i belongs to worker i, and the whole list is what gets saved as the
     * resume breakpoint.
     */
    private List<HashMap<String, Integer>> progressList;
    private AppPrefs prefs;
    /**
     * Running total across all workers, seeded from the saved length on resume and changed only
     * inside synchronized(ApkUpdater.this).
     */
    private int downloadedBytes = 0;
    private Gson gson;
    /* 保存下载文件的全路径 */
    private File apkFile;
    /**
     * Content length reported by the server for a fresh download; a negative value aborts before
     * any range is created.
     */
    private int totalLength;

    /**
     * The file name embeds the version, so version 2.1 gives nmp-2.1.apk; that name drives the
     * local path, the URI sent in events and the download URL.
     */
    private ApkUpdater(Context context, UpgradeInfo info) {
        this.context = context;
        this.upgradeInfo = info;
        apkFileName = "nmp-" + info.getVer() + ".apk";
        apkUri = Uri.parse("file://" + storageRoot + File.separator + "nmp" + File.separator + apkFileName);
        progressList = new ArrayList<>();
        prefs = new AppPrefs(context);
        gson = new Gson();
    }

    /**
     * Needs apkFile, which prepareDownload sets. An event is posted only when deletion fails, and
     * it carries failure.
     */
    private void deleteApkFile() {
        if (!apkFile.delete()) {
            Log.e("UpgradeHelper", "删除已存在apk文件失败！");
            notifyResult(false);
        }
    }

    /**
     * Only network type 1 from AppUtils.getNetworkType permits downloading; any other value makes
     * download() return without posting an event.
     */
    private boolean isNetworkAllowed() {
        int networkFlag = AppUtils.getNetworkType(context);
        return networkFlag == 1;
    }

    /**
     * Clears the in-memory ranges and both persisted values, writing to prefs only when they hold
     * something other than their empty defaults.
     */
    private void resetProgress() {
        progressList.clear();
        if (!"".equals(prefs.getDownloadBreakpoint())) {
            prefs.saveDownloadBreakpoint("");
        }
        if (prefs.getApkDownLength() != 0) {
            prefs.saveApkDownLength(0);
        }
    }

    /**
     * Returns true when download() must stop: either the folder could not be created (failure
     * posted) or the existing file is a valid package (success posted). Returns false when a
     * download should go ahead, with progressList either reloaded or left as it was.
     */
    public boolean prepareDownload() {
        File apkfolder = new File(apkDir);
        if (!apkfolder.exists() && !apkfolder.mkdir()) {
            Log.e("UpgradeHelper", "创建文件夹失败！");
            notifyResult(false);
            return true;
        }
        apkFile = new File(apkfolder, apkFileName);
        /* 判断文件是否存在，文件是否完整 */
        if (apkFile.exists()) {
            if (isApkValid()) {
                de.greenrobot.event.EventBus.getDefault().post(new UriItem(upgradeInfo, apkUri, true));
                return true;
            }
            // A file that is present but incomplete, with no saved breakpoint, cannot be resumed,
            // so it is removed and progress is reset.
            if ("".equals(prefs.getDownloadBreakpoint())) {
                deleteApkFile();
                resetProgress();
                // If the delete succeeded this returns false and a fresh download follows; if it
                // failed, failure has already been posted and true stops download().
                return apkFile.exists();
            }
            List<HashMap<String, Integer>> breakpoint = null;
            if (!TextUtils.isEmpty(prefs.getDownloadBreakpoint())) {
                Type type = new TypeToken<List<HashMap<String, Integer>>>() {
                }.getType();
                // The TypeToken keeps the generic type, so Gson builds HashMap<String,Integer>
                // entries; download() unboxes those values straight to int.
                breakpoint = gson.fromJson(prefs.getDownloadBreakpoint(), type);
            }
            if (breakpoint != null) {
                progressList = breakpoint;
            } else {
                // A breakpoint that parses to null leaves progressList untouched and drops the
                // partial file.
                deleteApkFile();
            }
        } else { //apk不存在
            // With no file on disk, any saved breakpoint refers to nothing, so it is discarded.
            resetProgress();
        }
        return false;
    }

    /**
     * Runs on the caller's thread. The resume branch blocks until all workers finish, while the
     * fresh branch hands off to a background thread and returns at once.
     */
    public void download() {
        if (prepareDownload()) {
            return;
        }
        if (!isNetworkAllowed()) {
            return;
        }
        try {
            apkUrl = new URL("http://static.download.example/app/" + apkFileName);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Seeding with the saved total makes progress percentages on resume include bytes already
        // written.
        downloadedBytes = prefs.getApkDownLength();
        if (progressList.size() == 0) {
            startMultiThreadDownload();
        } else {
            int threadNum = progressList.size();
            DownloadWorker[] downloaders = new DownloadWorker[threadNum];
            for (int i = 0; i < progressList.size(); i++) {
                HashMap<String, Integer> map = progressList.get(i);
                int begin = map.get("BEGIN");
                int end = map.get("END");
                int finished = map.get("FINISHED");
                // Each worker restarts at BEGIN + FINISHED: a range 0-999 with 400 bytes done
                // fetches 400-999, and FINISHED keeps counting up from 400 in the same map.
                downloaders[i] = new DownloadWorker(i,begin + finished, end, apkFile, apkUrl);
                new Thread(downloaders[i]).start();
            }
            // Polls each worker's volatile flag until all are set; workers set it both on normal
            // completion and on IOException, so the loop also ends after a failed range.
            boolean finished = false;
            while (!finished) {
                finished = true;
                for (int i = 0; i < threadNum; i++) {
                    if (!downloaders[i].isFinished()) {
                        finished = false;
                    }
                }
            }
            // Progress is cleared before validation, so a file rejected here is deleted and the
            // next attempt starts from scratch.
            resetProgress();
            if (isApkValid()) {
                notifyResult(true);
            } else {
                Log.e("UpgradeHelper-290", "文件下载完成，但是无法安装！");
                deleteApkFile();
            }
        }
    }

    /**
     * Reads the archive and the installed app together with their signatures; any exception leaves
     * one of them null, which yields false.
     */
    public boolean isApkValid() {
        PackageInfo info = null;
        PackageInfo installed = null;
        try {
            PackageManager pm = context.getPackageManager();
            info = pm.getPackageArchiveInfo(apkDir + File.separator + apkFileName,
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
            installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (Exception e) {

        }
        return info != null && installed != null && isSameSigner(info, installed);
    }

    /**
     * The archive's package name must equal this app's, both signature arrays must be non-empty,
     * and Arrays.equals must match them element by element in order.
     */
    private boolean isSameSigner(PackageInfo archive, PackageInfo installed) {
        return context.getPackageName().equals(archive.packageName)
                && archive.signatures != null && archive.signatures.length > 0
                && installed.signatures != null && installed.signatures.length > 0
                && Arrays.equals(archive.signatures, installed.signatures);
    }

    /**
     * Double-checked creation: the first call's context and info are kept, and later calls get
     * that same instance whatever info they pass.
     */
    public static ApkUpdater getInstance(Context context, UpgradeInfo info) {
        if (instance == null) {
            synchronized (ApkUpdater.class) {
                if (instance == null) {
                    instance = new ApkUpdater(context, info);
                }
            }
        }
        return instance;
    }

    /**
     * Does the whole fresh download on a new thread: probe the length, preallocate the file, split
     * it into three ranges, wait, then validate; any exception posts failure.
     */
    public void startMultiThreadDownload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) apkUrl.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(5 * 1000);
                    conn.getResponseMessage();
                    totalLength = conn.getContentLength();
                    // getContentLength returns -1 when the length is unknown; without it the
                    // ranges cannot be sized.
                    if (totalLength < 0) {
                        Log.e("UpgradeHelper", "对不起，你要下载的文件不存在或已删除！");
                        notifyResult(false);
                        return;
                    }
                    if (200 == conn.getResponseCode()) {
                        // Presizing the file lets each worker seek to its own offset and write out
                        // of order.
                        RandomAccessFile randomFile = new RandomAccessFile(apkFile, "rw");
                        randomFile.setLength(totalLength);
                        randomFile.close();
                        // 开启多线程下载
                        int thread_num = 3;
                        // With totalLength 1000, piece_size is 333 and the ranges are 0-332,
                        // 333-665 and 666-999; the last range takes the remainder.
                        int piece_size = totalLength / thread_num;
                        DownloadWorker[] workers = new DownloadWorker[thread_num];
                        for (int i = 0; i < thread_num; i++) {
                            int startPos = i * piece_size;
                            int endPos = (i + 1) * piece_size - 1;
                            if (i == thread_num - 1) {
                                endPos = totalLength - 1;
                            }
                            HashMap<String, Integer> map = new HashMap<String, Integer>();
                            map.put("BEGIN",startPos);
                            map.put("END",endPos);
                            map.put("FINISHED", 0);
                            // The map must be added before its worker starts, because the worker
                            // looks up progressList.get(index) when it runs.
                            progressList.add(map);
                            workers[i] = new DownloadWorker(i,startPos, endPos, apkFile, apkUrl);
                            new Thread(workers[i]).start();
                        }
                        boolean allFinished = false;
                        while (!allFinished) {
                            allFinished = true;
                            for (int i = 0; i < thread_num; i++) {
                                if (!workers[i].isFinished()) {
                                    allFinished = false;
                                }
                            }
                        }
                        resetProgress();
                        if (isApkValid()) {
                            notifyResult(true);
                        } else {
                            Log.e("UpgradeHelper", "文件下载完成，但是无法安装！");
                            deleteApkFile();
                        }
                    } else {
                        // Any status other than 200 posts failure and creates no ranges.
                        Log.e("UpgradeHelper", "下载失败！\n错误提示：" + conn.getResponseCode() + "-" + conn.getResponseMessage());
                        notifyResult(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyResult(false);
                }
            }
        }).start();
    }

    /**
     * Uses the same UriItem type as the valid-file path, with the flag telling success from
     * failure; subscribers receive apkUri either way.
     */
    private void notifyResult(boolean success) {
        de.greenrobot.event.EventBus.getDefault().post(new UriItem(upgradeInfo, apkUri, success));
    }

    /**
     * Fetches one inclusive byte range into the shared file. As an inner class it updates the
     * enclosing updater's progressList, downloadedBytes and prefs.
     */
    class DownloadWorker implements Runnable {
        /**
         * volatile so the polling thread sees the change without locking.
         */
        private volatile boolean finished = false;
        private int index;
        private int startOffset;
        private int endOffset;
        private File targetFile;
        private URL sourceUrl;

        public DownloadWorker(int index, int startPos, int endPos, File file, URL url) {
            targetFile = file;
            this.index = index;
            startOffset = startPos;
            endOffset = endPos;
            sourceUrl = url;
        }

        public boolean isFinished() {
            return finished;
        }

        @Override
        public void run() {
            InputStream input = null;
            RandomAccessFile randomAccessFile = null;
            try {
                // An empty range, such as those produced when the file is shorter than three
                // bytes, finishes without making a request.
                if (startOffset > endOffset) {
                    finished = true;
                    return;
                }
                HttpURLConnection conn = (HttpURLConnection) sourceUrl.openConnection();
                conn.setRequestMethod("GET");
                // The HTTP Range header is inclusive at both ends, matching END as the last byte
                // index.
                conn.setRequestProperty("Range", "bytes=" + startOffset + "-" + endOffset);

                input = conn.getInputStream();
                // 1024 << 3 gives an 8192-byte buffer.
                byte[] buffer = new byte[1024 << 3];
                randomAccessFile = new RandomAccessFile(targetFile, "rw");
                // Each worker opens its own RandomAccessFile, so file positions don't interfere
                // between threads.
                randomAccessFile.seek(startOffset);
                int len;
                HashMap<String, Integer> item = progressList.get(index);
                while ((len = input.read(buffer)) != -1) {
                    randomAccessFile.write(buffer, 0, len);
                    // Recording bytes in the shared map is what lets a restart resume at BEGIN +
                    // FINISHED.
                    item.put("FINISHED", item.get("FINISHED") + len);
                    // Locking on the updater serialises the counter and the JSON snapshot across
                    // workers.
                    synchronized (ApkUpdater.this) {
                        downloadedBytes += len;
                        // Measured against the presized file length: 300 of 1000 bytes gives 30.
                        // The 100L avoids int overflow. Saves happen on every read that lands on
                        // 0, 20, 40, 60, 80 or 100 percent, and on none in between.
                        int percent = (int) (downloadedBytes * 100L / randomAccessFile.length());
                        if (percent % 20 == 0) {
                            prefs.saveDownloadBreakpoint(gson.toJson(progressList));
                            prefs.saveApkDownLength(downloadedBytes);
                        }
                    }
                }
                finished = true;
            } catch (IOException e) {
                e.printStackTrace();
                notifyResult(false);
                finished = true;
            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (randomAccessFile != null) {
                        randomAccessFile.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
