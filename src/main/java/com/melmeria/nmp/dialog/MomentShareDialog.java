/*
 * Shows a full-screen dialog for sharing to moments with a comment, a chosen area and chosen
 * channels. onCreate builds the cache and Gson, inflates and binds the layout, and registers with
 * EventBus. It then resolves the area to show: the user's stored area if there is one, otherwise
 * an area list taken from the cache or the server. The area and channel pickers are separate
 * activities whose results come back as SourceHolder and MessageList events, which update
 * selectedArea, channelIds and the selector labels until onStop unregisters the dialog.
 */
package com.melmeria.nmp.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.AppContextHolder;
import com.melmeria.nmp.R;
import com.melmeria.nmp.RequestCodes;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.area.Area2;
import com.melmeria.nmp.area.activity.MomentsAreaActivity;
import com.melmeria.nmp.area2.AreaService;
import com.melmeria.nmp.channel.bean.Channel;
import com.melmeria.nmp.event.MessageList;
import com.melmeria.nmp.event.SourceHolder;
import com.melmeria.nmp.moments.activity.MomentsChannelActivity;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.prefs.AppPrefs;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils;
import app.util.CacheStore;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 朋友圈分享弹框
 */

public class MomentShareDialog extends Dialog {
  @Bind(R.id.comment_text)
  EditText commentText;

    @Bind(R.id.tv_share)
    TextView tvShare;

    @Bind(R.id.tv_cancel)
    TextView tvCancel;

    @Bind(R.id.iv_pic)
    ImageView ivPic;

    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.tv_desc)
    TextView tvDesc;

    @Bind(R.id.tv_area_select)
    TextView tvAreaSelect;

    @Bind(R.id.tv_channel_select)
    TextView tvChannelSelect;


    private View.OnTouchListener touchListener;


    /**
     * Both are created in onCreate; gson reads and writes the cached area list, mapping snake_case
     * JSON names to fields and parsing dates in the pattern given there.
     */
    private CacheStore cache;
    private Gson gson;


    /**
     * Area named in the area selector, set from prefs, the loaded list, the error fallback or a
     * SourceHolder event.
     */
    private Area2 selectedArea;

    /**
     * Comma-separated ids of the picked channels, passed to the channel picker as its extra; null
     * until the first MessageList event.
     */
    private String channelIds;

    /**
     * Cancel closes the dialog. The area and channel selectors open their pickers, which post the
     * choice back as the SourceHolder and MessageList events handled below.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_cancel:
                    dismiss();
                    break;
                case R.id.tv_area_select:
                    Intent areaIntent = new Intent(context, MomentsAreaActivity.class);
                    areaIntent.putExtra("com.melmeria.nmp.area.EXTRA_FROM", "SHARE");
                    context.startActivity(areaIntent);
                    break;
                case R.id.tv_channel_select:
                    Intent channelIntent = new Intent(context, MomentsChannelActivity.class);
                    channelIntent.putExtra("com.melmeria.nmp.moments.EXTRA", channelIds);
                    context.startActivity(channelIntent);
                    break;
            }
        }
    };


    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is taken from the dialog here rather than in the constructor, so nothing that
        // uses it may run before onCreate.
        context = getContext();
        cache = CacheStore.get(context, "COM_MELMERIA_NMP_CACHE");
        gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        // 去掉标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_moment_dialog);
        // bind must follow setContentView, and bindListeners and loadSelectedArea rely on the
        // bound fields.
        ButterKnife.bind(this);
        setEventBusEnabled(true);
        setupWindow();
        bindListeners();
        loadSelectedArea();


    }

    /**
     * 通过此方法，获取圈子信息
     */
    public void onEventMainThread(SourceHolder event) {
        // EventBus calls this on the main thread for each SourceHolder posted while the dialog is
        // registered; the label is the area name followed by the same end_str and comment_area
        // suffix that loadSelectedArea builds.
        if (null != event) {
            selectedArea = event.getSource();
            tvAreaSelect.setText(selectedArea.getName() + context.getString(R.string.end_str) + context.getString(R.string.comment_area));
        }
    }

    /**
     * Unregistering matches the register in onCreate, so the event methods stop being called once
     * the dialog is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        setEventBusEnabled(false);
    }

    private void setupWindow() {
        Window window = getWindow();
        //去除 padding，使得 diag 可以全屏
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(wlp);
    }

    /**
     * 设置监听事件。
     */
    private void bindListeners() {
        tvCancel.setOnTouchListener(touchListener);
        tvShare.setOnTouchListener(touchListener);

        tvCancel.setOnClickListener(clickListener);
        tvShare.setOnClickListener(clickListener);
        tvAreaSelect.setOnClickListener(clickListener);
        tvChannelSelect.setOnClickListener(clickListener);
    }

    /**
     * 注册或者移除EventBus。
     */
    private void setEventBusEnabled(boolean enableEventBus) {
        if (enableEventBus) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        } else {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Receive the channels the user selected.
     */

    public void onEventMainThread(MessageList event) {
        // A null item list is only logged, and the current channels and label stay as they were.
        if (null != event) {
            List<Channel> channels = event.getItems();
            if (null != channels) {
                showChannels(channels);
            }else {
                Log.e("MomentShareDialog","频道为空！");
            }
        }
    }

    /**
     * Show channels
     */
    private void showChannels(List<Channel> channels) {
        // Builds both strings with a leading comma before each item and then drops the first
        // character: for channels with ids 3 and 7, channelIds goes from ",3,7" to "3,7". An empty
        // list clears channelIds and shows the none-selected label.
        channelIds = "";
        String names= "";
        if(!channels.isEmpty()){
            for (Channel channel : channels) {
            channelIds += "," + channel.getId();
                names += "," + channel.getName();
            }
            channelIds = channelIds.substring(1);
            tvChannelSelect.setText("已选频道" + context.getString(R.string.end_str) + names.substring(1));
        }else {
            tvChannelSelect.setText("选择频道" + "  " + "当前无");
        }

    }

    /**
     * Load the area which user selected.
     */
    private void loadSelectedArea() {
        final AppPrefs prefs = new AppPrefs(AppContextHolder.getAppContext());
        final AuthPrefs authPrefs = new AuthPrefs(AppContextHolder.getAppContext());
        // Without a login, the hosting screen is finished and nothing is loaded; this cast
        // requires the dialog's context to be an Activity.
        if (!authPrefs.isLoggedIn()) {
            ((Activity) context).finish();
            return;
        }
        // The label suffix, end_str followed by comment_area, is built once and appended after
        // whichever area name is chosen below.
        final StringBuilder areaName = new StringBuilder();
        final String middle = context.getString(R.string.end_str);
        final String end = context.getString(R.string.comment_area);

        areaName.append(middle);
        areaName.append(end);
        // An area stored for the current user's nick takes precedence, and no list is loaded.
        if (null != prefs.getMomentsAreaFor(authPrefs.getAuthUser().getNick())) {
            selectedArea = prefs.getMomentsAreaFor(authPrefs.getAuthUser().getNick());
            tvAreaSelect.setText(selectedArea.getName() + areaName.toString());
        } else {
            // set when the areas come from the server instead of the cache
            final boolean[] fetched = {false};
            // A one-element array lets the inner function flag the server path: it is set on the
            // IO thread in flatMap and read on the main thread in onSuccess. Both subscribeOn
            // calls pick IO, so the cache read and the request run off the main thread.
            Observable.just("com.melmeria.nmp.area.cache.MOMENT_AREA_LIST")
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .flatMap(new Function<String, Observable<List<Area2>>>() {
                        @Override
                        public Observable<List<Area2>> apply(String key) throws Exception {
                            // A non-empty cached string is parsed back into the area list;
                            // otherwise the list is requested from AreaService with the auth
                            // header.
                            if (!TextUtils.isEmpty(cache.getAsString(key))) {
                                Type listType = new TypeToken<List<Area2>>() {
                                }.getType();
                                return Observable.just(((List<Area2>) gson.fromJson(cache.getAsString(key), listType)));
                            }
                            fetched[0] = true;
                            return RetrofitClient.getInstance().create(AreaService.class).getCommentAreas(authPrefs.getAuthHeader());
                        }
                    })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingObserver<List<Area2>>() {
                        @Override
                        public void onSuccess(List<Area2> areas) {
                            // Only a list that came from the server is written back under the same
                            // key, with 7200 passed to put, so a list read from the cache is not
                            // stored again.
                            if (fetched[0]) {
                                cache.put("com.melmeria.nmp.area.cache.MOMENT_AREA_LIST", gson.toJson(areas), 7200);
                            }
                            AppUtils.assignChannel(context, areas);
                            // The area is read again from prefs for the user's nick after
                            // AppUtils.assignChannel has been given the loaded list.
                            selectedArea = prefs.getMomentsAreaFor(authPrefs.getAuthUser().getNick());
                            tvAreaSelect.setText(selectedArea.getName() + areaName.toString());
                        }

                        @Override
                        public void handleError(StatusResult statusResult) {
                            // On any error, a fixed default area is used so the selector still
                            // shows an area name with the suffix.
                            selectedArea = new Area2(RequestCodes.RESULT_CODE_NOTIFY, "浙江省");
                            tvAreaSelect.setText(selectedArea.getName() + areaName.toString());
                        }

                    });
        }




    }

    protected MomentShareDialog(Context context) {
        super(context);
    }


}
