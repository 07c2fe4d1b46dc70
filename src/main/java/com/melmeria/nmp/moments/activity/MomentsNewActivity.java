/*
 * Runs the screen for composing and publishing a moment made of text, pictures, an area and up to
 * three channels. onCreate loads the area list from a keyed cache or the server, takes any channel
 * passed in the launching intent, and sets up the picture grid and the hot-channel grid. Area,
 * channel and picture choices partly come from child activities whose answers arrive in
 * onActivityResult. selectedChannels is the shared selection that the grid listener, the picker
 * result and deleteChannel all change, and refreshChannelViews redraws the header from it. Sending
 * uploads each picture first and publishes once the number of returned ids matches the number of
 * pictures; the send item stays disabled meanwhile.
 */
package com.melmeria.nmp.moments.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.appboot.GuideManager;
import com.melmeria.nmp.appboot.GuideView;
import com.melmeria.nmp.area.activity.MomentsAreaActivity;
import com.melmeria.nmp.channel.api.MomentApi;
import com.melmeria.nmp.channel.bean.Channel;
import com.melmeria.nmp.channel.bean.Moment;
import com.melmeria.nmp.channel.bean.MomentPublishRequest;
import com.melmeria.nmp.channel.bean.PicUploadResult;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.event.TargetIndexR;
import com.melmeria.nmp.event.TargetIndexS;
import com.melmeria.nmp.moments.adapter.ImageGridAdapter;
import com.melmeria.nmp.moments.adapter.SelectableItemAdapter;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.area2.AreaService;
import com.melmeria.nmp.area.Area2;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.ViewHelper.NoScrollGridView;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.CacheStore;

import io.reactivex.Observable;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Setup needs a logged-in user; when requiredLogin returns false, onCreate returns before binding
 * views or creating any of the lists below.
 */
public class MomentsNewActivity extends ToolBarActivity {
    @Bind(R.id.moment_content)
    EditText momentContent;

    @Bind(R.id.moment_area)
    TextView momentArea;
    @Bind(R.id.gridView)
    NoScrollGridView gridView;
    @Bind(R.id.gridPic)
    GridView gridPic;
    @Bind(R.id.tv_noResult)
    TextView tvNoResult;
    @Bind(R.id.ll_now_channel)
    LinearLayout llNowChannel;
    @Bind(R.id.second_channel)
    TextView secondChannel;
    @Bind(R.id.first_channel)
    TextView firstChannel;
    @Bind(R.id.third_channel)
    TextView thirdChannel;

    @Bind(R.id.tv_delete)
    TextView tvDelete;
    @Bind(R.id.ll_channel_top)
    LinearLayout llChannelTop;
    @Bind(R.id.view_first)
    View viewFirst;
    @Bind(R.id.view_second)
    View viewSecond;
    @Bind(R.id.tv_all_channel)
    TextView tvAllChannel;
    @Bind(R.id.ll_select_channel)
    LinearLayout llSelectChannel;
    @Bind(R.id.ll_hot)
    LinearLayout llHot;

    /**
     * Request codes passed to startActivityForResult; onActivityResult tells the returning screens
     * apart only by these values, so they must stay distinct from one another.
     */
    private static final int CHANNEL_SELECTION_REQUEST = 5;
    private static final int AREA_REQUEST = 4;
    private static final int PICK_PHOTO_REQUEST_KITKAT = 3;
    private static final int PICK_PHOTO_REQUEST = 0;
    private static final int TAKE_PHOTO_REQUEST = 1;

    private ImageGridAdapter picAdapter;
    /**
     * File name, under the external storage root, that the camera is asked to write to; it is set
     * when the camera starts and read back when its result arrives.
     */
    private String tempPicName = "";


    /**
     * Code handed to checkPermission for the permission request; both permission checks set it to
     * 11 before asking.
     */
    private int requestCode;

    private String content;
    /**
     * Area list from the cache or the server; it stays null until initAreas delivers, and sending
     * is refused while it is null or empty.
     */
    private List<Area2> areas;
    /**
     * Area picked on the area screen; null means publishMoment falls back to the first entry of
     * areas.
     */
    private Area2 area;
    private ArrayList<ImageView> picViews;
    /**
     * Kept parallel to picViews: index i holds the file path of the picture shown by picViews at
     * index i, and the upload loop reads these paths.
     */
    private ArrayList<String> picPaths;
    /**
     * Server ids from picture uploads, appended as each upload response arrives.
     */
    private ArrayList<Integer> uploadedPicIds;
    /**
     * Hot channels backing the grid; each channel's isSelect flag is what the adapter shows as
     * marked.
     */
    private List<Channel> allChannels;

    /**
     * Created in showChannelList, so it stays null until cached or server channels have arrived.
     */
    private SelectableItemAdapter channelAdapter;
    /**
     * Current channel selection; the grid listener keeps it at three entries or fewer, and its
     * order decides which header TextView shows which name.
     */
    private ArrayList<Channel> selectedChannels;
    /**
     * Selection returned by the channel picker; when it arrives, dedupeSelectedChannels copies it
     * over selectedChannels.
     */
    private ArrayList<Channel> restoredChannels;

    private ImageView tempImageView;
    private String picPath = "";
    private CacheStore cacheManager;
    private Gson gson;
    private AuthPrefs authRepository;
    private MenuItem sendMenuItem;
    private AppPrefs guideHelper;

    /**
     * Clears the whole selection: unmarks every hot channel, empties both selection lists and the
     * adapter's own selection, then redraws the header and puts the hot grid back into llHot. Both
     * lists are emptied from the last index down, so each removal leaves the indexes still to be
     * visited unchanged.
     */
    @OnClick(R.id.tv_delete)
    public void deleteChannel() {
        if (allChannels != null) {
            for (Channel channel : allChannels) {
                channel.setIsSelect(false);
            }
            channelAdapter.notifyDataSetChanged();
        }
        if (selectedChannels != null) {
            for (int i = selectedChannels.size() - 1; i >= 0; i--) {
                selectedChannels.get(i).setIsSelect(false);
                selectedChannels.remove(i);
            }
        }
        if (restoredChannels != null) {
            for (int i = restoredChannels.size() - 1; i >= 0; i--) {
                restoredChannels.get(i).setIsSelect(false);
                restoredChannels.remove(i);
            }
        }
        if (channelAdapter != null) {
            channelAdapter.clearAndGetSelected();
        }
        refreshChannelViews();

        // llHot is reset to hold only the hot grid, with the adapter set again so the grid redraws
        // without marks.
        llHot.removeAllViews();
        llHot.addView(gridView);
        gridView.setAdapter(channelAdapter);

    }

    /**
     * Toggles a tapped hot channel. Selecting adds it to selectedChannels, unless three are
     * already chosen, in which case a toast refuses the tap. Deselecting removes it from
     * selectedChannels and also from restoredChannels, so the two lists stay in step. Either way
     * the grid and the header are redrawn.
     */
    private AdapterView.OnItemClickListener channelItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Channel item = (Channel) channelAdapter.getItem(position);
            boolean isSelect = item.isSelect();
            // Example: with three channels selected, tapping a fourth unselected channel only
            // shows the toast, while tapping one of the three selected channels still deselects
            // it.
            if (selectedChannels.size() >= 3 && !isSelect) {
                ToastUtils.showCompoundIconToast(
                        getApplicationContext(),
                        "最多只能选择三个频道",
                        2131231690,
                        3000);
            } else if (!isSelect) {
                item.setIsSelect(true);
                channelAdapter.notifyDataSetChanged(); // refresh list view
                selectedChannels.add(item);
                refreshChannelViews();
            } else {
                item.setIsSelect(false);
                selectedChannels.remove(item);
                if (restoredChannels != null) {
                    if (restoredChannels.contains(item)) {
                        restoredChannels.remove(item);
                    }
                }
                channelAdapter.notifyDataSetChanged(); // refresh list view
                refreshChannelViews();
            }
        }
    };


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a logged-in user the rest of setup is skipped, so none of the bound fields or
        // lists are ready.
        if (!requiredLogin()) {
            return;
        }
        ButterKnife.bind(this);
        authRepository = new AuthPrefs(mContext);
        cacheManager = CacheStore.get(mContext, "COM_MELMERIA_NMP_CACHE");
        // Snake-case field names and this date format apply both when the fetched area list is
        // written to the cache and when cached areas or channels are read back, so reads and
        // writes agree.
        gson = new GsonBuilder()
                .setFieldNamingPolicy(
                        FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        picViews = new ArrayList<>();
        picPaths = new ArrayList<>();
        uploadedPicIds = new ArrayList<>();
        new ArrayList<>();
        selectedChannels = new ArrayList<>();
        
        // selectedChannels must already exist here, because initIntentChannel adds to it and the
        // grid listener set in loadHotChannels reads it. The area load itself finishes later on
        // its own thread.
        initAreas();
        initIntentChannel();
        initPicGrid();
        loadHotChannels();

        guideHelper = new AppPrefs(this);
    }

    /**
     * When the intent carries a channel, as startFromChannel supplies, that channel becomes the
     * only selection. The selection row and the delete button are hidden, and the channel's name
     * is shown in the first header slot.
     */
    private void initIntentChannel() {
        if (getIntent().getSerializableExtra("com.melmeria.nmp.moment.NEW_MOMENTS_CHANNEL") != null) {
            Channel channel = (Channel) getIntent().getSerializableExtra("com.melmeria.nmp.moment.NEW_MOMENTS_CHANNEL");
            llSelectChannel.setVisibility(View.GONE);
            llChannelTop.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
            llNowChannel.setVisibility(View.VISIBLE);
            llChannelTop.setVisibility(View.VISIBLE);
            firstChannel.setText(channel.getName());
            selectedChannels.add(channel);
        }
    }

    /**
     * Reads the area list from the cache key on an IO thread and falls back to the server when the
     * cached string is empty or missing. A one-element array records which path ran, because the
     * anonymous function can only capture effectively final locals yet must set a flag that
     * onSuccess reads later.
     */
    private void initAreas() {
        final boolean[] fetchedFromNetwork = {false};
        Observable.just("com.melmeria.nmp.area.cache.MOMENT_AREA_LIST")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new io.reactivex.functions.Function<String, Observable<List<Area2>>>() {
                    @Override
                    public Observable<List<Area2>> apply(String key) throws Exception {
                        if (!TextUtils.isEmpty(cacheManager.getAsString(key))) {
                            Type listType = new TypeToken<List<Area2>>() {
                            }.getType();
                            return Observable.just((List<Area2>) gson
                                    .fromJson(cacheManager.getAsString(key),
                                            listType));
                        } else {
                            // 网络读取
                            fetchedFromNetwork[0] = true;
                            return RetrofitClient.getInstance()
                                    .create2(AreaService.class)
                                    .listAreas(authRepository.getAuthHeader());
                        }
                    }
                })
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<List<Area2>>() {

                    @Override
                    public void onSuccess(List<Area2> body) {
                        if (fetchedFromNetwork[0]) {
                            // Only a server answer is written back to the cache, with a lifetime
                            // of 7200, so a cache hit does not renew the stored entry.
                            cacheManager.put("com.melmeria.nmp.area.cache.MOMENT_AREA_LIST",
                                    gson.toJson(body), 7200);
                        }
                        areas = body;
                        // The first area is shown as the default until the user picks one;
                        // publishMoment falls back to the same first area when area is still null.
                        momentArea.setText(areas.get(0).getName());
                    }

                    @Override
                    public void handleError(StatusResult status) {
                        showRestError(status);
                    }
                });
    }

    @Override
    protected int getLayoutResource() {
        return 2131427426;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(2131492871, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button just finishes the screen; the typed text and the picked pictures are not
        // kept.
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_send) {
            // The item is stored so that disableSendButton and enableSendButton can change its
            // title and state later; before the first tap both methods do nothing.
            sendMenuItem = item;
            // Sending waits until initAreas has delivered a non-empty list, because publishMoment
            // needs an area to fall back on.
            if (areas == null || areas.size() <= 0) {
                ToastUtils.showCompoundIconToast(
                        getApplicationContext(),
                        "正在初始化地区，请稍后",
                        2131231690,
                        3000);
                return true;
            }
            submitMoment();
            return true;
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        llSelectChannel.getVisibility();
        // Shows the channel guide only while the first-time flag is set and the selection row is
        // visible, so a launch with a channel in the intent, which hides that row, shows no guide.
        if (guideHelper.isFirstInMomentNewsActivity() && llSelectChannel.getVisibility() == View.VISIBLE) {
            initGuide();
        }
    }




    @OnClick(R.id.moment_area)
    public void selectArea() {
        Intent intent = new Intent();
        intent.setClass(mContext, MomentsAreaActivity.class);
        startActivityForResult(intent, AREA_REQUEST);
    }

    @OnClick(R.id.tv_all_channel)
    public void selectChannel() {
        Intent intent = new Intent(mContext, MomentsPubChannelActivity.class);
        // The current selection goes to the picker only when it has entries; the picker's answer
        // comes back under CHANNEL_SELECTION_REQUEST.
        if (selectedChannels.size() > 0) {
            intent.putExtra("com.melmeria.nmp.moments.channel", selectedChannels);
        }
        startActivityForResult(intent, CHANNEL_SELECTION_REQUEST);
    }

    /**
     * Shows the cached hot channels at once when a cached string exists, then asks the server in
     * either case. channelsCallback replaces allChannels and the adapter when the server answers,
     * and otherwise the cached list stays on screen.
     */
    private void loadHotChannels() {
        String channelfromCache = cacheManager.getAsString("com.melmeria.nmp.sku.cache.CACHE_CHANNEL_HOT_LIST");
        // Here only null counts as a cache miss, whereas initAreas also treats an empty string as
        // missing.
        if (channelfromCache == null) {
            RetrofitClient.getInstance().create2(MomentApi.class).listChannels(authRepository.getAuthHeader(),
                    "hot", authRepository.getAccount())
                    .compose(new LifecycleTransformers().bindUntilDestroy(this))
                    .subscribe(channelsCallback);
        } else {
            Type listType = new TypeToken<List<Channel>>() {
            }.getType();
            allChannels = gson.fromJson(channelfromCache,
                    listType);
            showChannelList(allChannels);

            RetrofitClient.getInstance().create2(MomentApi.class).listChannels(authRepository.getAuthHeader(),
                    "hot", authRepository.getAccount())
                    .compose(new LifecycleTransformers().bindUntilDestroy(this))
                    .subscribe(channelsCallback);
        }
        // The listener is attached once and outlives adapter swaps, because it reads
        // channelAdapter at the moment of each tap.
        gridView.setOnItemClickListener(channelItemClickListener);
    }

    private void showChannelList(List<Channel> channels) {
        channelAdapter = new SelectableItemAdapter(mContext, channels);
        gridView.setAdapter(channelAdapter);
        gridView.setSelector(new ColorDrawable(0));
        // An empty list still gets an adapter; only the no-result text is set.
        if (channels.size() == 0)
            tvNoResult.setText("暂无热门频道");
    }

    private void initPicGrid() {
        picAdapter = new ImageGridAdapter(this, picViews, picPaths);
        gridPic.setAdapter(picAdapter);
        gridPic.setSelector(new ColorDrawable(0));
        gridPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // The existing note means the adapter shows one more cell than there are pictures. For
            // example, with 2 pictures, position 2 opens the picker, while positions 0 and 1 do
            // nothing.
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // the last item in grid view is add button, 'position' is
                // zero-indexed
                if (position == picViews.size()) {
                    showPicPicker();
                }
            }
        });
    }


    // 拍照部分
    private void showPicPicker() {
        AppUtils.createAlertDialogBuilder(mContext)
                .setTitle(2131625158)
                .setItems(2130903059,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index of the tapped entry in the dialog's item
                                // list: 0 picks an existing image and 1 takes a new photo.
                                switch (which) {
                                    case 0:
                                        checkStoragePermission();
                                        break;
                                    case 1:
                                        checkCameraPermission();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        })
                .setNegativeButton(2131624069, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }


    /**
     * Asks for camera and both storage permissions. When all are granted it starts the camera, and
     * if storage is mounted it tells the camera to write to a new file named from the current time
     * at the storage root.
     */
    private void checkCameraPermission() {
        requestCode = 11;
        checkPermission(new PermissionCallback() {
                            @Override
                            public void onPermissionResult(boolean allGranted, List<String> acceptedPermissions, List<String> deniedPermissions, List<String> foreverDeniedPermissions) {
                                if (allGranted) {
                                    // 权限获取成功
                                    if (acceptedPermissions == null || acceptedPermissions.size() <= 0) {
                                        return;
                                    }

                                    Intent takePictureIntent = new Intent(
                                            MediaStore.ACTION_IMAGE_CAPTURE);
                                    // When storage is not mounted, no output file is requested and
                                    // tempPicName keeps its previous value. onActivityResult then
                                    // stops at its own mounted check before reading any file.
                                    if (AppUtils2.isExternalStorageMounted()) {
                                        tempPicName = "temp" + System.currentTimeMillis()
                                                + ".jpg";
                                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                Uri.fromFile(new File(Environment
                                                        .getExternalStorageDirectory(),
                                                        tempPicName)));
                                    }
                                    startActivityForResult(takePictureIntent, TAKE_PHOTO_REQUEST);
                                } else {
                                    // 权限获取失败
                                    if (foreverDeniedPermissions != null && foreverDeniedPermissions.size() > 0) {
                                        // The settings dialog appears only for a permanent denial,
                                        // since in that case the system will not show the
                                        // permission prompt again.
                                        AppUtils.showSettingsDialog(MomentsNewActivity.this.mContext, "为了能够正常使用拍照上传功能\n我们需要您手动开启相机权限和存储权限");
                                    }
                                    if (deniedPermissions != null) {
                                        deniedPermissions.size();
                                    }

                                }
                            }
                        },
                new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE},
                requestCode);

    }

    /**
     * Same flow for picking an existing image: once both storage permissions are granted, it opens
     * a chooser for openable image content. API 19 and later get a separate request code, but
     * onActivityResult handles both codes the same way.
     */
    private void checkStoragePermission() {
        requestCode = 11;
        checkPermission(new PermissionCallback() {
                            @Override
                            public void onPermissionResult(boolean allGranted, List<String> acceptedPermissions, List<String> deniedPermissions, List<String> foreverDeniedPermissions) {
                                if (allGranted) {
                                    // 权限获取成功
                                    if (acceptedPermissions == null || acceptedPermissions.size() <= 0) {
                                        return;
                                    }
                                    Intent intent = new Intent();
                                    intent.setType("image/*");
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                                    if (Build.VERSION.SDK_INT >= 19) {
                                        startActivityForResult(intent, PICK_PHOTO_REQUEST_KITKAT);
                                    } else {
                                        startActivityForResult(intent, PICK_PHOTO_REQUEST);
                                    }
                                } else {
                                    // 权限获取失败
                                    if (foreverDeniedPermissions != null && foreverDeniedPermissions.size() > 0) {
                                        AppUtils.showSettingsDialog(MomentsNewActivity.this.mContext, "为了能够正常使用上传照片功能\n我们需要您手动开启存储权限");
                                    }
                                    if (deniedPermissions != null) {
                                        deniedPermissions.size();
                                    }

                                }
                            }
                        },
                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE},
                requestCode);
    }


    /**
     * A cancelled result stops here for every request. The camera case is handled before the
     * null-data check because a camera given an output file may return no Intent; the photo is
     * then read from the file named by tempPicName.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        } else if (requestCode == TAKE_PHOTO_REQUEST) {
            if (!AppUtils2.isExternalStorageMounted()) {
                ToastUtils.showCompoundIconToast(
                        getApplicationContext(),
                        "未找到存储卡，无法存储照片！",
                        2131231690,
                        3000);
                return;
            }
            File f = new File(Environment.getExternalStorageDirectory(),
                    tempPicName);
            // Creates the parent directory of the photo file if it is missing, before the file's
            // Uri is handed to onPicPicked.
            f.getParentFile().mkdirs();
            onPicPicked(Uri.fromFile(f));
        }
        // Every other request needs the returned Intent. After the camera case, TAKE_PHOTO_REQUEST
        // matches no case in the switch, so a non-null data does nothing further.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case PICK_PHOTO_REQUEST:
                onPicPicked(data.getData());
                break;
            case PICK_PHOTO_REQUEST_KITKAT:
                onPicPicked(data.getData());
                break;
            case CHANNEL_SELECTION_REQUEST:
                // The picker's list becomes the restored selection; restoreChannelSelection then
                // marks the matching hot channels and copies the list into selectedChannels.
                restoredChannels = (ArrayList<Channel>) data.getSerializableExtra("com.melmeria.nmp.moments.channelResult");
                restoreChannelSelection();
                break;
            case AREA_REQUEST:
                // This area replaces any earlier choice, and publishMoment sends its id.
                area = (Area2) data
                        .getSerializableExtra("com.melmeria.nmp.area.EXTRA");
                momentArea.setText(area.getName());
                break;

            default:
                break;
        }
    }

    /**
     * Unmarks every hot channel, then marks each hot channel whose id equals the id of one of the
     * returned channels. For example, if the picker returned ids 7 and 9, case 2 marks exactly
     * those two hot channels and leaves every other one unmarked.
     */
    private void restoreChannelSelection() {
        if (allChannels != null) {
            for (Channel channel : allChannels) {
                channel.setIsSelect(false);
            }
            channelAdapter.notifyDataSetChanged();
        }
        // Nothing is marked when the picker returned an empty list or the hot list has not loaded
        // yet; the selection is still copied afterwards.
        if (restoredChannels.size() > 0 && allChannels != null && allChannels.size() > 0)
            switch (restoredChannels.size()) {
                case 3:
                    for (Channel channel : allChannels) {
                        if (channel.getId()
                                .equals(restoredChannels.get(0).getId())) {
                            channel.setIsSelect(true);
                        }
                    }

                    for (Channel channel : allChannels) {
                        if (channel.getId()
                                .equals(restoredChannels.get(1).getId())) {
                            channel.setIsSelect(true);
                        }
                    }

                    for (Channel channel : allChannels) {
                        if (channel.getId()
                                .equals(restoredChannels.get(2).getId())) {
                            channel.setIsSelect(true);
                        }
                    }
                    channelAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    for (Channel channel : allChannels) {
                        if (channel.getId()
                                .equals(restoredChannels.get(0).getId())) {
                            channel.setIsSelect(true);
                        }
                    }

                    for (Channel channel : allChannels) {
                        if (channel.getId()
                                .equals(restoredChannels.get(1).getId())) {
                            channel.setIsSelect(true);
                        }
                    }
                    channelAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    for (Channel channel : allChannels) {
                        if (channel.getId()
                                .equals(restoredChannels.get(0).getId())) {
                            channel.setIsSelect(true);
                        }
                    }
                    channelAdapter.notifyDataSetChanged();
                    break;
            }
        // Runs even when nothing was marked, so an empty picker result also empties
        // selectedChannels and hides the header.
        dedupeSelectedChannels();
    }

    /**
     * Rebuilds selectedChannels as a copy of restoredChannels, then removes later entries whose id
     * repeats an earlier one, keeping first occurrences in their original order. The inner loop
     * walks backwards so a removal never shifts an index it still has to check. Example: ids 4, 6,
     * 4 become 4, 6.
     */
    private void dedupeSelectedChannels() {
        selectedChannels.clear();
        if (restoredChannels != null) {
            for (Channel restoredChannel : restoredChannels) {
                selectedChannels.add(restoredChannel);
            }
        }
        for (int i = 0; i < selectedChannels.size() - 1; i++) {
            for (int j = selectedChannels.size() - 1; j > i; j--) {
                if (selectedChannels.get(j).getId()
                        .equals(selectedChannels.get(i).getId())) {
                    selectedChannels.remove(j);
                }
            }
        }
        refreshChannelViews();
    }

    /**
     * Shows one header TextView per selected channel in list order, plus the dividers between
     * filled slots. An empty selection hides the header and puts the hot grid back into llHot. A
     * size above three matches no case and leaves the header unchanged.
     */
    private void refreshChannelViews() {
        switch (selectedChannels.size()) {
            case 0:
                llChannelTop.setVisibility(View.GONE);
                llNowChannel.setVisibility(View.GONE);
                viewFirst.setVisibility(View.GONE);
                viewSecond.setVisibility(View.GONE);
                firstChannel.setText("");
                secondChannel.setText("");
                thirdChannel.setText("");

                // llHot is reset to hold only the hot grid, with the adapter set again so it
                // redraws.
                llHot.removeAllViews();
                llHot.addView(gridView);
                gridView.setAdapter(channelAdapter);


                break;
            case 1:
                llChannelTop.setVisibility(View.VISIBLE);
                llNowChannel.setVisibility(View.VISIBLE);
                viewFirst.setVisibility(View.GONE);
                viewSecond.setVisibility(View.GONE);
                secondChannel.setText("");
                thirdChannel.setText("");
                firstChannel.setText(selectedChannels.get(0).getName());
                break;
            case 2:
                llChannelTop.setVisibility(View.VISIBLE);
                llNowChannel.setVisibility(View.VISIBLE);
                viewFirst.setVisibility(View.VISIBLE);
                viewSecond.setVisibility(View.GONE);
                thirdChannel.setText("");
                firstChannel.setText(selectedChannels.get(0).getName());
                secondChannel.setText(selectedChannels.get(1).getName());
                break;
            case 3:
                llChannelTop.setVisibility(View.VISIBLE);
                llNowChannel.setVisibility(View.VISIBLE);
                viewFirst.setVisibility(View.VISIBLE);
                viewSecond.setVisibility(View.VISIBLE);
                firstChannel.setText(selectedChannels.get(0).getName());
                secondChannel.setText(selectedChannels.get(1).getName());
                thirdChannel.setText(selectedChannels.get(2).getName());
                break;
        }
    }

    /**
     * Resolves the Uri to a file path and loads a scaled bitmap, with 600 as the size argument,
     * for the thumbnail. Only when both steps succeed are the view and its path appended together,
     * which keeps picViews and picPaths the same length. Otherwise a failure toast is shown and
     * nothing is added.
     */
    public void onPicPicked(Uri imageUri) {
        picPath = AppUtils2.getFilePathFromUri(mContext, imageUri);
        tempImageView = new ImageView(mContext);
        if (picPath != null) {
            Bitmap bitmap = AppUtils2.loadScaledBitmap(picPath, 600F);
            if (bitmap == null) {
                ToastUtils.showCompoundIconToast(
                        getApplicationContext(),
                        "获取图片失败，请重试",
                        2131231690,
                        3000);
                return;
            }
            tempImageView.setImageDrawable(new BitmapDrawable(mContext
                    .getResources(), bitmap));
            picViews.add(tempImageView);
            picPaths.add(AppUtils2.getFilePathFromUri(mContext, imageUri));
            picAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.showCompoundIconToast(
                    getApplicationContext(),
                    "获取图片失败，请重试",
                    2131231690,
                    3000);
        }

    }

    /**
     * Builds and sends the publish request from content, the uploaded picture ids, the chosen area
     * and the selected channel ids. Both id lists are joined with commas and no leading comma:
     * channel ids 3 and 8 give "3,8", and no channels give an empty string.
     */
    private void publishMoment() {
        if (AppUtils2.isListEmpty(areas)) {
            ToastUtils.showCompoundIconToast(
                    getApplicationContext(),
                    "抱歉，获取地区列表失败",
                    2131231689,
                    3000);
            return;
        }

        if (area == null) {
            area = new Area2();
            // The fallback area copies only the id and name of the first area, which is all the
            // request needs.
            area.setId(areas.get(0).getId());
            area.setName(areas.get(0).getName());
        }

        String channels = "";
        if (selectedChannels != null) {
            if (selectedChannels.size() > 0) {
                for (Channel channel : selectedChannels) {
                    channels += "," + channel.getId();
                }
                // Each id was added with a comma in front, so dropping the first character removes
                // the leading comma.
                channels = channels.substring(1);
            }
        }
        String pics = joinIds(uploadedPicIds);
        MomentPublishRequest momentPublishRequest = new MomentPublishRequest();
        momentPublishRequest.setContent(content);
        momentPublishRequest.setPics(pics);
        momentPublishRequest.setOa(area.getId());
        momentPublishRequest.setChannels(channels);

        RetrofitClient.getInstance().create2(MomentApi.class)
                .createMoment(
                        authRepository.getAuthHeader(), momentPublishRequest
                        , authRepository.getAccount()
                )
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(publishCallback);
    }

    // 提交动态
    private void submitMoment() {
        // Checks the trimmed text is non-empty and at most 1000 characters, then disables send.
        // With no pictures it publishes at once. Otherwise it uploads each picture as base64 JPEG;
        // each success appends its id, and the success that brings the count up to picViews.size()
        // calls publishMoment.
        content = momentContent.getText().toString().trim();
        if ("".equals(content)) {
            ToastUtils
                    .showCompoundIconToast(getApplicationContext(), "请填写内容！",
                            2131231690,
                            3000);
            return;
        }
        // length counts UTF-16 units, so a character outside the basic plane, such as many emoji,
        // uses two of the 1000.
        if (content.length() > 1000) {
            ToastUtils.showCompoundIconToast(
                    getApplicationContext(),
                    "最多只能输入1000个字符哦！",
                    2131231690, 3000);
            return;
        }
        // From here the send item stays disabled until publishing succeeds; every failure path
        // below re-enables it.
        disableSendButton();
        if (picViews.size() > 0) {
            // ids from an earlier failed attempt must not count towards this one
            uploadedPicIds.clear();
            for (String picPath : picPaths) {
                // A picture that cannot be reloaded stops the loop, but uploads already started
                // for earlier pictures keep running.
                Bitmap bitmap = AppUtils2.loadScaledBitmap(picPath, 600F);
                String img_b64 = "";
                if (bitmap != null) {
                    img_b64 = AppUtils2.bitmapToJpegBase64(bitmap);
                } else {
                    ToastUtils.showCompoundIconToast(
                            getApplicationContext(),
                            "获取图片失败，请重试",
                            2131231690,
                            3000);
                    enableSendButton();
                    return;
                }
                RetrofitClient.getInstance().create2(MomentApi.class).uploadPic(authRepository.getAuthHeader(), img_b64
                        , authRepository.getAccount()
                )
                        .compose(new LifecycleTransformers().bindUntilDestroy(this))
                        .subscribe(new ErrorHandlingObserver<PicUploadResult>() {
                            @Override
                            public void onSuccess(PicUploadResult body) {
                                uploadedPicIds.add(body.getId());
                                // Example: with 3 pictures, publishing starts when the third id
                                // arrives, whichever upload it came from. If one upload fails, the
                                // count never reaches 3 and nothing is published; sending again
                                // clears the ids first.
                                if (picViews.size() == uploadedPicIds.size()) {
                                    publishMoment();
                                }
                            }

                            @Override
                            public void handleError(StatusResult status) {
                                showRestError(status);
                                enableSendButton();
                            }
                        });
            }
        } else {
            publishMoment();
        }
    }

    /**
     * Shared by both branches of loadHotChannels. A server answer replaces allChannels and builds
     * a new adapter over the new list, while an error only shows the message and keeps whatever
     * list is already shown.
     */
    private ErrorHandlingObserver<List<Channel>> channelsCallback = new ErrorHandlingObserver<List<Channel>>() {

        @Override
        public void onSuccess(List<Channel> body) {
            allChannels = body;
            showChannelList(allChannels);
        }

        @Override
        public void handleError(StatusResult status) {
            showRestError(status);
        }
    };

    /**
     * On success it reports back according to the launching action. The main entry posts
     * TargetIndexS, the mine entry sets result code 1 with status 201, and any other action,
     * including startFromChannel's, posts TargetIndexR. Each event carries entranceType 5, and the
     * screen then finishes.
     */
    private ErrorHandlingObserver<Moment> publishCallback = new ErrorHandlingObserver<Moment>() {

        @Override
        public void onSuccess(Moment body) {
            ToastUtils.showCompoundIconToast(
                    getApplicationContext(),
                    "发表成功!",
                    2131231691,
                    3000);
            
            Integer entranceType = 5;
            String action = getIntent().getAction();
            if ("com.melmeria.nmp.moment.ACTION_FROM_MAIN".equals(action)) {
                TargetIndexS targetIndexS = new TargetIndexS(null, entranceType);
                de.greenrobot.event.EventBus.getDefault().post(targetIndexS);
            } else if ("com.melmeria.nmp.moment.ACTION_FROM_MINE".equals(action)) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("moment_status", 201);
                setResult(1, resultIntent);
            } else {
                TargetIndexR targetIndexR = new TargetIndexR(null, entranceType);
                de.greenrobot.event.EventBus.getDefault().post(targetIndexR);
            }
            MomentsNewActivity.this.finish();
        }

        @Override
        public void handleError(StatusResult status) {
            showRestError(status);
            enableSendButton();
        }
    };

    /**
     * Returns an empty string for a null or empty list; for example, ids 12 and 15 give "12,15".
     */
    private String joinIds(List<Integer> uploadedPicIds) {
        String pics = "";
        if (uploadedPicIds != null) {
            if (uploadedPicIds.size() > 0) {
                for (Integer i : uploadedPicIds) {
                    pics += "," + i;
                }
                pics = pics.substring(1);
            }
        }
        return pics;
    }

    private void enableSendButton() {
        if (sendMenuItem != null) {
            sendMenuItem.setTitle(com.netease.nim.uikit.R.string.send);
            sendMenuItem.setEnabled(true);
        }
    }

    /**
     * Like enableSendButton, this does nothing before the first send tap, because sendMenuItem is
     * only set in onOptionsItemSelected.
     */
    private void disableSendButton() {
        if (sendMenuItem != null) {
            sendMenuItem.setTitle(2131624729);
            sendMenuItem.setEnabled(false);
        }
    }

    /**
     * Points the guide overlay at tvAllChannel, then clears the first-time flag so
     * onWindowFocusChanged shows the guide only once.
     */
    private void initGuide() {
        GuideManager guideManager = GuideManager.getInstance();
        guideManager.setActivity(this);
        guideManager.setDrawable(getResources().getDrawable(2131231612));
        guideManager.setDimAlpha(0.5f);
        guideManager.setPointDirection(GuideView.PointDirection.POINTTORIGHT);
        guideManager.setArrowPosition(GuideView.ArrowPosition.CENTER_B);
        guideManager.setAnchorView(tvAllChannel);
        guideManager.show();
        guideHelper.clearFirstInMomentNewsActivity();
    }

    /**
     * Launches the composer with one channel preselected. The serializable extra is what
     * initIntentChannel reads, and this action sends a successful publish through the TargetIndexR
     * branch.
     */
    public static void startFromChannel(Context context, Channel channel) {
        Intent intent = new Intent(context, MomentsNewActivity.class);
        intent.setAction("com.melmeria.nmp.moment.ACTION_FROM_CHANNEL");
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.melmeria.nmp.moment.NEW_MOMENTS_CHANNEL", channel);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
