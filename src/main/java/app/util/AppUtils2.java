/*
 * Static helpers whose only shared state is lastClickTime, which the synchronized isFastClick
 * reads and writes. Every time given as a String goes through parseDate, which accepts unix
 * seconds, unix milliseconds or one of DATE_PATTERNS. The relative formatters then map the gap to
 * now onto minutes, hours, days or a plain date, and the display formatters that take a String
 * show an unreadable time as the text itself. The image helpers decode, downscale, recompress or
 * encode bitmaps in memory, while the file helpers save into the app's pictures folder or resolve
 * content Uris to paths through MediaStore queries. Each WeChat helper creates its own IWXAPI for
 * the call.
 */
package app.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.melmeria.nmp.share.WXPayOrder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Static helpers of the app: strings and lists, server times shown relative to now, bitmaps and
 * files, WeChat checks and pay, keyboard and status bar.
 */
public class AppUtils2 {

    /**
     * App id handed to the WeChat SDK: checkWechatInstalled creates its API with it, and
     * startWechatPay registers it before sending a request.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Durations in milliseconds; the long literal keeps DAY and products such as 30 * DAY out of
     * int arithmetic, where 30 days of milliseconds would not fit.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    /**
     * parseDate tries these in order and the first that parses wins. A pattern that matches only
     * the start of the text still succeeds, so the longer, zoned forms must stay before their
     * shorter prefixes.
     */
    private static final String[] DATE_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * Time in epoch milliseconds of the last click that isFastClick let through; it starts at 0,
     * so the first call returns false.
     */
    private static long lastClickTime;

    // ---- strings and lists ----

    /** True for null, "" and text of blanks only. */
    public static boolean isBlankString(String s) {
        // trim drops every character up to U+0020, so tabs and line breaks also count as blank.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** Removes every whitespace character, also inside the text. */
    public static String removeWhitespace(String s) {
        // \s covers spaces, tabs and line breaks anywhere in the text, so " a b " gives "ab".
        return s == null ? null : s.replaceAll("\\s", "");
    }

    /** The items joined by separator, e.g. [1, 2] and "," give "1,2"; null gives "". */
    public static String joinWithComma(List<?> items, String separator) {
        // Each item becomes text through its toString, and an empty list also gives "".
        return items == null ? "" : TextUtils.join(separator, items);
    }

    /** UTF-8 URL encoding; null stays null. */
    public static String urlEncode(String s) {
        if (s == null) {
            return null;
        }
        try {
            // Form encoding turns a space into "+" and each non-ASCII character into its UTF-8
            // bytes as %XX escapes; the catch is reached only if the platform lacks UTF-8, and
            // then the text comes back unencoded.
            return URLEncoder.encode(s, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public static boolean isHttpUrl(String s) {
        return s != null && (s.startsWith("http://") || s.startsWith("https://"));
    }

    /** The text with the characters start..end (exclusive) in color. */
    public static SpannableString createColoredSpan(String text, int color, int start, int end) {
        SpannableString span = new SpannableString(text);
        // EXCLUSIVE_EXCLUSIVE leaves text inserted at either end uncoloured; start and end must
        // lie within the text, or setSpan throws IndexOutOfBoundsException.
        span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** True when called again within 800 ms of the last call that returned false. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        // lastClickTime moves only on an accepted click, so taps at 0, 500 and 900 ms give false,
        // true, false: the 900 ms tap is measured from 0, not from 500.
        if (now - lastClickTime < 800) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    // ---- times ----

    /** Parses a server time: ISO date-time (with or without zone and millis), date, or unix seconds/millis. */
    public static Date parseDate(String s) {
        if (isBlankString(s)) {
            return null;
        }
        s = s.trim();
        // Nine to thirteen digits are read as a unix timestamp. Below 100000000000 the value is
        // taken as seconds, so "1700000000" becomes 1700000000000 ms, while a 13-digit value is
        // already milliseconds.
        if (s.matches("\\d{9,13}")) {
            long v = Long.parseLong(s);
            return new Date(v < 100000000000L ? v * 1000 : v);
        }
        for (String pattern : DATE_PATTERNS) {
            try {
                // Each pattern gets a new format on every call. Locale.CHINA fixes the digits, and
                // the device time zone applies to patterns without an offset.
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                // Strict mode rejects out-of-range fields such as month 13 instead of rolling them
                // over into the next year.
                format.setLenient(false);
                // On failure the catch moves on to the next pattern: ParseException comes from
                // text that does not fit, and IllegalArgumentException from the constructor when
                // the platform does not know a pattern letter such as X.
                return format.parse(s);
            } catch (ParseException | IllegalArgumentException ignored) {
            }
        }
        // Neither a timestamp nor any pattern fitted.
        return null;
    }

    public static String getCurrentIsoTime() {
        // Local time with no zone or milliseconds, in the same shape as the fourth entry of
        // DATE_PATTERNS, so parseDate can read it back.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** Milliseconds from the given time until now; 0 when it cannot be read. */
    public static long millisSinceDate(String time) {
        Date date = parseDate(time);
        // The result is negative for a time in the future.
        return date == null ? 0 : System.currentTimeMillis() - date.getTime();
    }

    /** The server time in the given pattern; the text itself when it cannot be read. */
    public static String reformatIsoDate(String pattern, String isoTime) {
        Date date = parseDate(isoTime);
        // A null isoTime comes back as null.
        return date == null ? isoTime : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String formatDateWithPattern(String pattern, String time) {
        return reformatIsoDate(pattern, time);
    }

    public static String formatDateWithPattern(String pattern, Date time) {
        return time == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(time);
    }

    /**
     * -1, 0 or 1 as the first time is before, equal to or after the second; with dateOnly only the
     * days count. An unreadable time counts as the earliest.
     */
    public static int compareDateStrings(String first, String second, boolean dateOnly) {
        Date a = parseDate(first);
        Date b = parseDate(second);
        // Long.MIN_VALUE ranks an unreadable time below any real one, and two unreadable times
        // compare as 0; with dateOnly, 23:59 and 00:01 of the same day also compare as 0.
        long x = a == null ? Long.MIN_VALUE : (dateOnly ? startOfDay(a) : a.getTime());
        long y = b == null ? Long.MIN_VALUE : (dateOnly ? startOfDay(b) : b.getTime());
        return x < y ? -1 : (x == y ? 0 : 1);
    }

    private static long startOfDay(Date date) {
        // Truncates to local midnight in the default time zone that Calendar.getInstance() uses.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static int daysAgo(Date date) {
        // Counts calendar days between the two midnights, not 24-hour spans: a time at 23:50
        // yesterday gives 1 even when it was ten minutes ago, and a future day gives a negative
        // count.
        return (int) ((startOfDay(new Date()) - startOfDay(date)) / DAY);
    }

    /** "刚刚", "n分钟前", "n小时前", "n天前" within the week, then the date. */
    public static String formatRelativeTimeWithinWeek(String time) {
        return formatRelative(parseDate(time), 7, time);
    }

    public static String formatRelativeTimeWithinWeek(Date time) {
        // The Date overloads have no text to fall back on, so a null Date gives "".
        return formatRelative(time, 7, "");
    }

    /** As formatRelativeTimeWithinWeek, but days are counted only up to three. */
    public static String formatRelativeTimeWithin3Days(String time) {
        return formatRelative(parseDate(time), 3, time);
    }

    public static String formatRelativeTimeWithin3Days(Date time) {
        return formatRelative(time, 3, "");
    }

    /**
     * Here days are counted up to 30 before the plain date is shown.
     */
    public static String formatRelativeTimeAgo(String time) {
        return formatRelative(parseDate(time), 30, time);
    }

    public static String formatRelativeTimeAgo(Date time) {
        return formatRelative(time, 30, "");
    }

    public static String formatRelativeTimeFromString(String time) {
        return formatRelativeTimeWithinWeek(time);
    }

    public static String formatRelativeTimeFromString(Date time) {
        return formatRelativeTimeWithinWeek(time);
    }

    private static String formatRelative(Date date, int maxDays, String fallback) {
        if (date == null) {
            return fallback == null ? "" : fallback;
        }
        // A time in the future gives a negative diff and so reads as "刚刚".
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            // Integer division rounds down: 5400000 ms, or 90 minutes, gives "1小时前".
            return diff / HOUR + "小时前";
        } else if (diff < maxDays * DAY) {
            return diff / DAY + "天前";
        }
        // Beyond maxDays only the day is shown, in the device time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /** "HH:mm" today, "昨天 HH:mm", "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm". */
    public static String formatRelativeDateTime(Date date) {
        if (date == null) {
            return "";
        }
        int days = daysAgo(date);
        // days is 0 for any time earlier or later today. A future day gives a negative count and
        // ends in the year check below.
        if (days == 0) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        } else if (days == 1) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // Only calendar years are compared, so a time from the previous year that is more than a
        // day old gets the yyyy form.
        String pattern = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
                ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String formatRelativeDateTime(String time) {
        Date date = parseDate(time);
        // A null text gives "", and text that cannot be parsed is shown unchanged.
        return date == null ? (time == null ? "" : time) : formatRelativeDateTime(date);
    }

    /** "HH:mm" today, "昨天" yesterday, "MM-dd" before. */
    public static String formatShortDateTime(Date date) {
        if (date == null) {
            return "";
        }
        int days = daysAgo(date);
        if (days == 0) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        } else if (days == 1) {
            // In this short form, yesterday shows no clock time.
            return "昨天";
        }
        return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date);
    }

    public static String formatShortDateTime(String time) {
        Date date = parseDate(time);
        return date == null ? (time == null ? "" : time) : formatShortDateTime(date);
    }

    /**
     * How long ago a sku was topped: upTime and now are unix seconds. Null when it was more than a
     * week ago.
     */
    public static String formatTopTime(long upTime, long now) {
        // The later of the passed now and the device clock is used, so a stale now cannot make the
        // gap smaller than the real one.
        long current = Math.max(now, System.currentTimeMillis() / 1000);
        // Seconds become milliseconds: an upTime 2 days before current gives 172800000 ms, which
        // is under the 7-day limit.
        long diff = (current - upTime) * 1000;
        if (diff >= 7 * DAY) {
            return null;
        }
        // Once past the check above, the gap measured by formatRelative is under a week as well,
        // since the device clock is never later than current. The text therefore reads like
        // "3天前顶过" and never a date.
        return formatRelative(new Date(upTime * 1000), 7, null) + "顶过";
    }

    /** The last-online time (epoch millis) as a status text; "刚刚在线" within five minutes. */
    public static String formatOnlineStatus(Long online) {
        if (online == null || online <= 0) {
            return "离线";
        }
        // The same seconds-or-milliseconds rule as parseDate: values below 100000000000 are
        // multiplied by 1000.
        long millis = online < 100000000000L ? online * 1000 : online;
        long diff = System.currentTimeMillis() - millis;
        if (diff < 5 * MINUTE) {
            return "刚刚在线";
        }
        // From five minutes up to 30 days this reads like "3小时前在线" or "2天前在线"; older times show
        // the date followed by 在线.
        return formatRelative(new Date(millis), 30, null) + "在线";
    }

    // ---- bitmaps and files ----

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Decodes the image file so that its longer side is about maxSize pixels at most. */
    public static Bitmap loadScaledBitmap(String path, float maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // The decoder uses powers of two for inSampleSize, so sample doubles while one more
        // halving would still stay at or above maxSize. A 4000-pixel side with maxSize 1000 goes
        // to 2, then 4, and stops because 4000 / 8 is 500, which leaves a 1000-pixel side.
        while (longer / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        // The same options object is reused for the real decode, so inJustDecodeBounds must be
        // switched off or no bitmap comes back.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeRawBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static Bitmap decodeBitmapFromUrl(URL url, int sampleSize) throws IOException {
        InputStream in = url.openStream();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sampleSize of 2 halves each side and so quarters the pixel count; 1 or less
            // decodes at full size.
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // Closing in finally releases the stream whether decoding succeeds or throws; an
            // IOException from openStream itself reaches the caller.
            in.close();
        }
    }

    public static Bitmap decodeBitmapFromUri(Context context, Uri uri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            // openInputStream may return null for some providers. Both that and an IOException, a
            // missing file included, end in null.
            if (in == null) {
                return null;
            }
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** Lowers the JPEG quality until the image fits in maxKb, then returns it decoded again. */
    public static Bitmap compressBitmapToMaxKb(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops in steps of 10 and stops at 10 even if the image is still too large. The
        // size test uses whole kilobytes, so with maxKb 100 a 102900-byte result, which is 100
        // after the division, is accepted.
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        // The result is a new bitmap decoded from the JPEG bytes, separate from the input bitmap.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The bytes are taken before the bitmap is freed; with recycle set, the caller must not
        // use the bitmap again.
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    private static String toBase64(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        // NO_WRAP keeps the result on one line, without the line breaks that Base64.DEFAULT
        // inserts.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        // The output is the same as bitmapToJpegBase64: JPEG at quality 90.
        return toBase64(bitmap, Bitmap.CompressFormat.JPEG, 90);
    }

    public static String bitmapToJpegBase64(Bitmap bitmap) {
        return toBase64(bitmap, Bitmap.CompressFormat.JPEG, 90);
    }

    public static String bitmapToWebpBase64(Bitmap bitmap) {
        return toBase64(bitmap, Bitmap.CompressFormat.WEBP, 90);
    }

    /** Saves the bitmap as a JPEG in the pictures folder and returns its path (null on failure). */
    public static String saveBitmapToPictures(Context context, Bitmap bitmap) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            // getExternalFilesDir returns null when shared storage is unavailable; the app's
            // internal files folder then takes its place.
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The file is named after the current time in milliseconds, such as 1700000000000.jpg.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // An IOException while opening, writing or closing the file gives null.
            return null;
        }
        // Asks the media scanner to index the new file so that gallery apps list it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }

    /** The file path behind a content or file Uri, null when it has none. */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Storage document ids look like "primary:DCIM/a.jpg", which gives the primary
            // external storage folder plus "/DCIM/a.jpg"; any other volume id becomes
            // "/storage/<id>/<rest>".
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return "/storage/" + split[0] + "/" + split[1];
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // A downloads id prefixed with "raw:" holds the path itself after those four
                // characters.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    // A numeric id is turned into a public_downloads content Uri and resolved by
                    // the query at the end; a non-numeric id leaves uri unchanged for that same
                    // query.
                    uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                } catch (NumberFormatException ignored) {
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media ids have the form "type:rowId", so "image:42" queries the images table for
                // _id 42; unknown types use the general files table.
                String[] split = docId.split(":");
                Uri contentUri = MediaStore.Files.getContentUri("external");
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return queryDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        }
        // Plain content Uris, and download ids converted above, are resolved through their _data
        // column.
        return queryDataColumn(context, uri, null, null);
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            // Runtime failures are swallowed and give null, such as a missing _data column
            // reported by getColumnIndexOrThrow or a provider refusing access. The cursor is
            // closed in every case.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
            // Only the first row is read; an empty or null cursor gives null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (RuntimeException ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** A VIEW intent for the file, typed by its extension. */
    public static Intent createOpenFileIntent(String path) {
        File file = new File(path);
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent be started from a Context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        return intent;
    }

    // ---- app, device, window ----

    public static String getVersionName(Context context) {
        try {
            // Returns the versionName of the app's own package; a NameNotFoundException gives "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** A stable id of this device: a UUID made from the Android id. */
    public static String getDeviceUuid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            // Without an Android id each call gets a new random UUID, so the value is stable only
            // when the id exists.
            return UUID.randomUUID().toString();
        }
        // nameUUIDFromBytes builds a name-based UUID, so the same Android id always maps to the
        // same value.
        return UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
    }

    public static void removeHandlerCallbacks(Handler handler) {
        if (handler != null) {
            // A null token removes every pending callback and message of the handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        // Window.setStatusBarColor exists from Lollipop on; older versions keep their status bar
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The window must draw the system bar backgrounds itself for the colour to show.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // colorRes is a resource id, not a colour value, and is resolved here.
            window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }

    public static void showSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown, so
        // this shows the keyboard only when it is closed.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void hideSoftKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view attached to the window supplies the token, and flags 0 hide the keyboard
        // however it was opened.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // ---- WeChat ----

    /** Whether WeChat is installed; when it is not and showTip is set, says so in a toast. */
    public static boolean checkWechatInstalled(Context context, boolean showTip) {
        // The third argument asks the SDK to check the app signature.
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        boolean installed = api.isWXAppInstalled();
        if (!installed && showTip) {
            Toast.makeText(context, "请先安装微信客户端！", Toast.LENGTH_SHORT).show();
        }
        return installed;
    }

    /** Sharing goes through WeChat, so it is possible only with WeChat installed. */
    public static boolean canShare(Context context, boolean showTip) {
        return checkWechatInstalled(context, showTip);
    }

    /** Sends the order to WeChat for payment; the result comes back to the WXPayEntryActivity. */
    public static void startWechatPay(Context context, View anchor, WXPayOrder order) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        // The app id must be registered before sendReq.
        api.registerApp(WX_APP_ID);
        // Without WeChat nothing is sent: a Snackbar on the anchor view, or a toast when there is
        // no anchor, says so.
        if (!api.isWXAppInstalled()) {
            if (anchor != null) {
                Snackbar.make(anchor, "请先安装微信客户端！", Snackbar.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "请先安装微信客户端！", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        PayReq req = new PayReq();
        req.appId = order.getAppid();
        // PayReq carries its fields as text, so the numeric partner id and timestamp go through
        // String.valueOf.
        req.partnerId = String.valueOf(order.getPartnerid());
        req.prepayId = order.getPrepayid();
        req.packageValue = order.getExtraPackage();
        req.nonceStr = order.getNoncestr();
        req.timeStamp = String.valueOf(order.getTimestamp());
        req.sign = order.getSign();
        api.sendReq(req);
    }
}
