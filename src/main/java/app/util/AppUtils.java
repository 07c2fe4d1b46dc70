/*
 * Static helpers for an Android app: they pick color and drawable resources by API level, build
 * dialogs, spans and URLs from the login state stored in AuthPrefs, choose and save a moments
 * area, turn StatusResult errors and numeric codes into text for the user, and check runtime
 * permissions. The methods keep no state of their own; each reads what it needs from the Context
 * it is given or from AppContextHolder. createClickableLink ties several of them together: its
 * span fetches a channel over Retrofit on an IO thread, then on the main thread either opens
 * ChannelDetailsActivity or passes the failure to showErrorMessage.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.melmeria.nmp.AppContextHolder;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.area.Area2;
import com.melmeria.nmp.channel.api.MomentApi;
import com.melmeria.nmp.channel.bean.Channel;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.moments.channel.ChannelDetailsActivity;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.prefs.AppPrefs;
import com.dalvolia.core.bean.StatusResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {
    /**
     * On API 23 and above ContextCompat resolves the color; older versions fall back to
     * Resources.getColor(int), which takes no theme.
     */
    public static int getColorCompat(Context context, int res) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(context, res);
        } else {
            return context.getResources().getColor(res);
        }
    }

    /**
     * On API 21 and above ContextCompat resolves the drawable; older versions use the theme-less
     * Resources.getDrawable(int).
     */
    public static Drawable getDrawableCompat(Context context, int res) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ContextCompat.getDrawable(context, res);
        } else {
            return context.getResources().getDrawable(res);
        }
    }

    public static boolean isBlankString(String s) {
        return AppUtils2.isBlankString(s);
    }

    /**
     * Returns null when the context is null or nobody is logged in; otherwise returns the stored
     * user's nick.
     */
    public static String getNickName(Context mContext) {
        AuthPrefs authPrefs = new AuthPrefs(mContext);
        if (mContext == null || !authPrefs.isLoggedIn()) {
            return null;
        }
        return authPrefs.getAuthUser().getNick();
    }

    /**
     * Opens the system details screen for this app, addressed by a package: URI built from the
     * context's package name.
     */
    public static void openAppSettings(Context context) {
        context.startActivity(new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }

    /**
     * On API 21 and above the builder gets the Material light alert dialog theme; older versions
     * use the context's default dialog theme.
     */
    public static AlertDialog.Builder createAlertDialogBuilder(Context mContext) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Light_Dialog_Alert
            );
        } else {
            builder = new AlertDialog.Builder(mContext);
        }
        return builder;
    }

    // 0: not connected, 1: Wi-Fi, 2: any other network
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, so it counts as 0 along with a
        // disconnected or unavailable network.
        if (networkInfo == null || !networkInfo.isConnected() || !networkInfo.isAvailable()) {
            return 0;
        }
        return networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }



    /**
     * The positive button opens this app's system settings through openAppSettings; the negative
     * button only cancels the dialog.
     */
    public static void showSettingsDialog(final Context context, String msg) {
        AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(context);
        builder.setMessage(msg);
        builder.setPositiveButton("现在去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtils.openAppSettings(context);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Turns text of the form id#content into a span over the content; tapping it loads the channel
     * with that numeric id and opens its details screen. Example: "12#News" gives idText "12" and
     * shown text "#News", because the cut starts at the '#' itself. Without a '#', indexOf gives
     * -1 and substring(0, -1) throws; a non-numeric id only fails later, in parseInt, when the
     * span is tapped.
     */
    public static SpannableString createClickableLink(final Context context, String originalText) {

        // The text before '#' is the channel id; only the rest is shown and made clickable
        final String idText = originalText.substring(0, originalText.indexOf("#"));

        String contentText = originalText.substring(idText.length(), originalText.length());
        SpannableString clickableText = new SpannableString(contentText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Ignores the tap when AppUtils2.isFastClick() returns true.
                if (AppUtils2.isFastClick()) {
                    return;
                }
                AuthPrefs authPrefs = new AuthPrefs(context);
                // The request runs on the IO scheduler and its result is observed on the main
                // thread, where starting an activity or showing a toast is allowed.
                RetrofitClient.getInstance()
                        .create(MomentApi.class)
                        .getChannel(authPrefs.getAuthHeader(), Integer.parseInt(idText), authPrefs.getAccount())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingObserver<Channel>() {
                            @Override
                            public void onSuccess(Channel channel) {

                                ChannelDetailsActivity.start(context, channel);
                            }

                            @Override
                            public void handleError(StatusResult e) {
                                AppUtils.showErrorMessage(e, context);
                            }
                        });
            }

            // Does not call super, so the default link styling such as the underline is not
            // applied; only the theme color is set.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(AppUtils.getColorCompat(context, R.color.theme_color));
            }
        };
        // The span covers the whole shown text, and EXCLUSIVE_EXCLUSIVE keeps text inserted at
        // either edge out of it.
        clickableText.setSpan(clickableSpan, 0, clickableText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return clickableText;
    }

    /**
     * Gives the part up to and including the first full-width colon the theme color; an ASCII
     * colon after position 0 is first replaced by the two characters 回复, which get the secondary
     * text color. Example: "Tom:Ann：hi" becomes "Tom回复Ann：hi", with the theme color over 0..9 and
     * the secondary color over 3..5. With no full-width colon, indexOf gives -1 and the theme span
     * ends at 0.
     */
    public static SpannableString createReplySpan(Context context, String content) {
        StringBuilder stringBuilder = new StringBuilder(content);
        SpannableString objectSpan = new SpannableString(stringBuilder);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(AppUtils.getColorCompat(context, R.color.theme_color));

        if (stringBuilder.indexOf(":") > 0) {
            // indexColon is taken before the replacement, which starts at that same index, so
            // indexColon..indexColon+2 covers exactly the two inserted characters.
            int indexColon = stringBuilder.indexOf(":");
            stringBuilder = stringBuilder.replace(stringBuilder.indexOf(":"), stringBuilder.indexOf(":") + 1, "回复");
            objectSpan = new SpannableString(stringBuilder);
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(AppUtils.getColorCompat(context, R.color.secondary_text));
            objectSpan.setSpan(foregroundColorSpan, 0, stringBuilder.indexOf("：") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            objectSpan.setSpan(foregroundColorSpan1, indexColon, indexColon + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            objectSpan.setSpan(foregroundColorSpan, 0, stringBuilder.indexOf("：") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return objectSpan;
    }

    /**
     * Adds the stored account, unencoded, as the mobile parameter; only for a logged-in user does
     * it also add the nick, URL-encoded as UTF-8. Example: id 42 and nick "a b" give
     * .../mdetail/42?mobile=<account>&nick=a+b.
     */
    public static String getNewsUrl(Context context, int id) {
        AuthPrefs mAuthPrefs = new AuthPrefs(context);
        String mobile = mAuthPrefs.getAccount();
        StringBuilder mUrl = new StringBuilder("https://www.news-site.example/news/mdetail/");
        mUrl.append(id).append("?mobile=").append(mobile);
        if (!mAuthPrefs.isLoggedIn()) {
            return mUrl.toString();
        }
        String nick = mAuthPrefs.getAuthUser().getNick();
        try {
            mUrl.append("&nick=").append(URLEncoder.encode(nick, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return mUrl.toString();
    }

    // Saves the area matching the user's province; otherwise the one matching the located
    // province name, or the first area when no location is known
    public static void assignChannel(Context context, List<Area2> data) {
        AppPrefs appPrefs = new AppPrefs(context);
        // Nothing is saved when data is empty or the user is not logged in.
        if (data.size() > 0) {
            AuthPrefs mAuthPrefs = new AuthPrefs(context);
            boolean isValidArea = false;
            Area2 passArea = new Area2();
            if (mAuthPrefs.isLoggedIn()) {
                String nick = mAuthPrefs.getAuthUser().getNick();
                if (mAuthPrefs.getAuthUser().getProvince() != null) {
                    int provinceId = mAuthPrefs.getAuthUser().getProvince().getId();
                    for (int i = 0; i < data.size(); i++) {
                        // getAreas() holds comma-separated province ids compared as decimal
                        // strings, so province 11 matches "3,11" but not "110".
                        String[] areas = data.get(i).getAreas().split(",");
                        for (String area1 : areas) {
                            if (area1.equals(String.valueOf(provinceId))) {
                                passArea.setId(data.get(i).getId());
                                passArea.setName(data.get(i).getName());
                                passArea.setPic(data.get(i).getPic());
                                isValidArea = true;
                                // break leaves only the inner loop, so a later area that lists the
                                // same province overwrites passArea, and the last match is the one
                                // saved.
                                break;
                            }
                        }
                    }
                }
                if (isValidArea) {
                    appPrefs.saveMomentsArea(passArea, nick);
                } else if (appPrefs.getAreaLocation() != null && appPrefs.getAreaLocation().getName() != null && !"".equals(appPrefs.getAreaLocation().getName())) {
                    // Compares the first two characters of the located name with those of each
                    // area name; both names must have at least two characters or substring throws.
                    // If no area matches, nothing is saved.
                    String province = appPrefs.getAreaLocation().getName().substring(0, 2);
                    for (int i = 0; i < data.size(); i++) {
                        if (province.equals(data.get(i).getName().substring(0, 2))) {
                            passArea.setId(data.get(i).getId());
                            passArea.setName(data.get(i).getName());
                            passArea.setPic(data.get(i).getPic());
                            appPrefs.saveMomentsArea(passArea, nick);
                            break;
                        }
                    }
                } else {
                    // Reached when no province matched and no usable location is stored, so the
                    // first area is saved.
                    passArea.setId(data.get(0).getId());
                    passArea.setName(data.get(0).getName());
                    passArea.setPic(data.get(0).getPic());
                    appPrefs.saveMomentsArea(passArea, nick);
                }
            }

        }
    }

    /**
     * 401, 403 and 2xx show nothing; 401 and 403 are tested first, so they never reach the 4xx
     * branch. Other 4xx codes show the server detail, or a generic text when it is blank; 5xx
     * codes show a fixed text; -1 and -2 show the detail as it is; anything else shows a generic
     * text. Example: 404 with detail "  " trims to empty and gets the generic text.
     */
    public static void showErrorMessage(StatusResult e, Context context) {

        String msg;
        if (e.getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED || e.getStatus() == HttpURLConnection.HTTP_FORBIDDEN) {
            return;
        } else if (e.getStatus() >= HttpURLConnection.HTTP_BAD_REQUEST && e.getStatus() < HttpURLConnection.HTTP_INTERNAL_ERROR) {
            if (e.getDetail() != null && !"".equals(e.getDetail().trim())) {
                msg = e.getDetail();
            } else {
                msg = "访问数据出错。";
            }
        } else if (e.getStatus() >= HttpURLConnection.HTTP_INTERNAL_ERROR && e.getStatus() < 600) {
            msg = "无法访问";
        } else if (e.getStatus() == -1 || e.getStatus() == -2) {
            msg = e.getDetail();
        } else if (e.getStatus() >= HttpURLConnection.HTTP_OK && e.getStatus() < HttpURLConnection.HTTP_MULT_CHOICE) {
            return;
        } else {
            msg = "出错啦。";
        }
        // The toast shows the network-error icon for 3000 ms.
        ToastUtils.showCompoundIconToast(context, msg, R.drawable.icon_network_error, 3000);
    }

    /**
     * Sorts the permissions into granted and not granted, asks for all the not-granted ones in one
     * request carrying requestCode, and returns only the ones already granted. An empty array
     * returns an empty list and starts no request; the answer to a request arrives later in the
     * activity's onRequestPermissionsResult.
     */
    public static List<String> checkAndRequestPermissions(Activity activity, String[] permissions, int requestCode) {
        List<String> result;
        List<String> deniedPermissions;
        deniedPermissions = new ArrayList<>();
        result = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            } else {
                result.add(permission);
            }
        }

        if (deniedPermissions.size() > 0) {
            ActivityCompat.requestPermissions(activity, deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
        }

        return result;
    }

    /**
     * Works like the Activity version, but the request goes through the fragment, so the
     * fragment's own onRequestPermissionsResult gets the answer; the check uses
     * fragment.getActivity(), so the fragment must be attached.
     */
    public static List<String> checkAndRequestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        List<String> result;
        List<String> deniedPermissions;
        deniedPermissions = new ArrayList<>();
        result = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            } else {
                result.add(permission);
            }
        }

        if (deniedPermissions.size() > 0) {
            fragment.requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
        }

        return result;
    }

    /**
     * Maps codes 801 through 807 to string resources read through the application context; any
     * other code yields an empty string.
     */
    public static String getErrorMessage(int errorCode) {
        Context appContext = AppContextHolder.getAppContext();
        String msg = "";
        switch (errorCode) {
            case 801:
                msg = appContext.getString(2131624906);
                break;
            case 802:
                msg = appContext.getString(2131624925);
                break;
            case 803:
                msg = appContext.getString(2131624922);
                break;
            case 804:
                msg = appContext.getString(2131624927);
                break;
            case 805:
                msg = appContext.getString(2131624928);
                break;
            case 806:
                msg = appContext.getString(2131624994);
                break;
            case 807:
                msg = appContext.getString(2131624905);
                break;
        }

        return msg;
    }
}
