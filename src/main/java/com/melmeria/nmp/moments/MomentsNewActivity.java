/*
 * Screen for writing and publishing a moment: text, a picture grid, an area and channels chosen
 * from a hot grid or a picker screen. onCreate binds views, starts the area and hot-channel
 * requests and reads a preset channel from the intent; replies come back to Handler fields through
 * Messengers. The channel choice is kept in selectedChannels, pickedChannels and each
 * MomentChannel's select flag, and refreshChannelViews redraws the chosen row from
 * selectedChannels. Publishing uploads each picture path and collects the returned ids. Once every
 * picture has an id, it sends a draft with comma-joined picture and channel ids and the area id.
 */
package com.melmeria.nmp.moments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;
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
import com.melmeria.nmp.appboot.GuideBuilder;
import com.melmeria.nmp.appboot.GuideView;
import com.melmeria.nmp.area.Area2;
import com.melmeria.nmp.area.AreaIntentService;
import com.melmeria.nmp.area.MomentsAreaActivity;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.melmeria.nmp.events.moment.MomentPublishEvent;
import com.melmeria.nmp.events.moment.MomentRefreshEvent;
import com.melmeria.nmp.prefs.AreaGuideState;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.NoScrollGridView;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;
import com.dalvolia.utils.CommonUtils;
import com.dalvolia.utils.DataCache;
import com.dalvolia.utils.DialogBuilder;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MomentsNewActivity extends ToolBarActivity {


    /**
     * Path of the most recently picked image; addPickedImage overwrites it on each call.
     */
    private String imagePath = "";
    /**
     * Thumbnails shown in the picture grid, kept index-for-index with picPaths; its size is the
     * number of upload ids publishPicHandler waits for.
     */
    private ArrayList<ImageView> pictures;
    private ArrayList<String> picPaths;
    private MomentPicAdapter2 picAdapter;
    private MomentChannelAdapter channelAdapter;

    /**
     * Ids returned by picture uploads, appended in the order replies arrive and later joined into
     * the draft's pics string.
     */
    private ArrayList<Integer> uploadedPicIds;

    /**
     * Channels returned by the channel picker (request code 5); null until the picker first
     * returns, so the hot-grid, merge and delete paths check for null.
     */
    private ArrayList<MomentChannel> pickedChannels;

    private ImageView pendingPic;

    private List<Area2> areas;
    private Area2 area;
    private List<MomentChannel> hotChannels;
    /**
     * Request codes for checkPermissions, separate from the startActivityForResult codes 0, 1, 3,
     * 4 and 5 handled in onActivityResult.
     */
    private final int permissionCameraCode = 11;
    private final int permissionAlbumCode = 12;

    /**
     * File name in external storage that the camera writes to; set in openCamera and read back in
     * onActivityResult for request code 1.
     */
    private String cameraImagePath = "";
    private MenuItem publishMenuItem;
    private Gson gson;
    private DataCache dataCache;
    private AreaGuideState guideHelper;
    private Boolean guideShown = true;
    private int permissionRequestCode;

    /**
     * The serialized channel is read back by initChannelFromIntent. Because the action is not the
     * main-screen action, a successful publish from here posts MomentRefreshEvent instead of
     * setting a result.
     */
    public static void start(Context context, MomentChannel momentChannel) {
        Intent intent = new Intent(context, MomentsNewActivity.class);
        intent.setAction("com.melmeria.nmp.moment.ACTION_FROM_CHANNEL");
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.melmeria.nmp.moment.NEW_MOMENTS_CHANNEL",momentChannel);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private ArrayList<Integer> channelIds;

    /**
     * Channels the moment is posted to; their order decides which label shows which name and the
     * order of ids in the draft.
     */
    private ArrayList<MomentChannel> selectedChannels;
    @Bind(R.id.moment_content)
    EditText momentContent;
    @Bind(R.id.moment_area)
    TextView momentArea;
    @Bind(R.id.grid_view_hot)
    NoScrollGridView gridView;
    @Bind(R.id.channel_second)
    TextView secondChannel;
    @Bind(R.id.channel_first)
    TextView firstChannel;
    @Bind(R.id.channel_third)
    TextView thirdChannel;
    @Bind(R.id.ll_now_channel)
    LinearLayout llNowChannel;
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;
    @Bind(R.id.gv)
    GridView gridPic;
    @Bind(R.id.tv_delete)
    TextView tvDelete;
    @Bind(R.id.ll_channel_top)
    LinearLayout llChannelTop;
    @Bind(R.id.view_first)
    View viewFirst;
    @Bind(R.id.view_second)
    View viewSecond;
    @Bind(R.id.tv_select_channel)
    TextView tvAllChannel;
    @Bind(R.id.ll_select_channel)
    LinearLayout llSelectChannel;
    @Bind(R.id.ll_hot)
    LinearLayout llHot;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_moments_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When checkState fails, the method returns before binding, so none of the setup below
        // runs.
        super.onCreate(savedInstanceState);
        if (!checkState()) {
            return;
        }
        // Views must be bound before initChannelFromIntent, initPicGrid and loadHotChannels, which
        // all use them.
        ButterKnife.bind(this);
        dataCache = DataCache.getInstance(context,"COM_MELMERIA_NMP_CACHE");
        gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();
        // The lists are created before initChannelFromIntent adds to selectedChannels and before
        // initPicGrid hands pictures and picPaths to the adapter.
        pictures = new ArrayList<>();
        picPaths = new ArrayList<>();
        uploadedPicIds = new ArrayList<>();
        channelIds = new ArrayList<>();
        selectedChannels = new ArrayList<>();
        // The area list loads in the background and areaHandler receives it; publishing is refused
        // until it has arrived.
        AreaIntentService.startMomentsAreaList(context,new Messenger(areaHandler));
        initChannelFromIntent();
        initPicGrid();
        loadHotChannels();
        guideHelper = new AreaGuideState(this);
    }

    /**
     * 如果是从圈子频道点击新发表进去，则频道是确认的
     */
    private void initChannelFromIntent() {
        // With a channel from start(), the select row and delete label are hidden and the
        // current-channel row shows the channel name. That channel becomes the only entry in
        // selectedChannels. Because the select row is hidden, onWindowFocusChanged never shows the
        // guide on this path.
        if (getIntent().getSerializableExtra("com.melmeria.nmp.moment.NEW_MOMENTS_CHANNEL") !=null){
            MomentChannel momentChannel = (MomentChannel) getIntent().getSerializableExtra("com.melmeria.nmp.moment.NEW_MOMENTS_CHANNEL");
            llSelectChannel.setVisibility(View.GONE);
            llChannelTop.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
            llNowChannel.setVisibility(View.VISIBLE);
            llChannelTop.setVisibility(View.VISIBLE);
            firstChannel.setText(momentChannel.getName());
            selectedChannels.add(momentChannel);
        }
    }

    /**
     * The adapter is built from the same pictures and picPaths lists that addPickedImage appends
     * to before calling notifyDataSetChanged.
     */
    private void initPicGrid() {
        picAdapter = new MomentPicAdapter2(this, pictures,picPaths);
        gridPic.setAdapter(picAdapter);
        gridPic.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only a tap at index pictures.size(), one past the last picture, opens the
                // picker. With two pictures, positions 0 and 1 do nothing here and position 2
                // opens it.
                if(i == pictures.size()) {
                    showPicPicker();
                }
            };
        });
    }

    /**
     * A field initializer, so the handler exists before onCreate passes it to AreaIntentService.
     * On success, the first area's name fills the area label as the default; submitMoment falls
     * back to that same first area when none was picked.
     */
    private Handler areaHandler = MessageHandlers.createHandler(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message message) {
            areas = (List<Area2>) message.obj;
            momentArea.setText(areas.get(0).getName());
        }

        @Override
        public void onError(Message message) {
            showError((ErrorBean) message.obj);
        }
    });

    private void loadHotChannels() {
        // A cached hot list is shown at once, and a fresh request still runs so hotHandler can
        // replace it. Without a cache, only the request runs.
        String cacheHot = dataCache.getString("com.melmeria.nmp.sku.cache.CACHE_CHANNEL_HOT_LIST");
        if(cacheHot==null) {
            MomentService.startHotChannel(context,"hot",new Messenger(hotHandler));
        } else {
            Type channelListType = new TypeToken<List<MomentChannel>>(){}.getType();
            hotChannels = gson.fromJson(cacheHot,channelListType);
            showHotChannels(hotChannels);
            MomentService.startHotChannel(context,"hot",new Messenger(hotHandler));
        }
        // The listener is set in both branches; it reads from channelAdapter, which exists only
        // after showHotChannels has run.
        gridView.setOnItemClickListener(hotItemListener);
    }

    //组合俩种频道
    private void mergeSelectedChannels() {
        // selectedChannels is rebuilt from pickedChannels alone, so the picker's result replaces
        // the earlier selection.
        selectedChannels.clear();
        if (pickedChannels != null) {
            for (MomentChannel pickChannel : pickedChannels) {
                selectedChannels.add(pickChannel);
            }
        }
        // Removes later duplicates by id. j walks backward from the end, so removing index j does
        // not shift entries still to be compared. For ids [4, 9, 4], i=0 matches at j=2 and the
        // list becomes [4, 9].
        for (int i = 0; i < selectedChannels.size() - 1; i++) {
            for (int j = selectedChannels.size() - 1; j > i; j--) {
                if (selectedChannels.get(j).getId().equals(selectedChannels.get(i).getId())) {
                    selectedChannels.remove(j);
                }
            }
        }
        refreshChannelViews();
    }

    /**
     * 根据已选圈子数量变化，进行UI变化
     */
    private void refreshChannelViews() {
        // Sizes 0 to 3 each set all three labels and the visibility of both views. A size above 3
        // matches no case and leaves the views as they were. For size 0, the hot grid is removed
        // from llHot, added back, and given channelAdapter again.
        int channelSize = selectedChannels.size();
            switch (channelSize) {
                case 0:
                    llChannelTop.setVisibility(View.GONE);
                    llNowChannel.setVisibility(View.GONE);
                    viewFirst.setVisibility(View.GONE);
                    viewSecond.setVisibility(View.GONE);
                    firstChannel.setText("");
                    secondChannel.setText("");
                    thirdChannel.setText("");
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

    //热门频道
    private Handler hotHandler = MessageHandlers.createHandler(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message message) {
            // Each reply replaces hotChannels and rebuilds the adapter, so the grid shows the
            // select flags carried by the received channels.
            hotChannels = (List<MomentChannel>) message.obj;
            showHotChannels(hotChannels);
        }

        @Override
        public void onError(Message message) {
            showError((ErrorBean) message.obj);
        }
    });

    private AdapterView.OnItemClickListener hotItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Deselecting is always allowed; selecting is allowed only while fewer than three
            // channels are chosen. With three chosen, tapping a selected channel removes it, and
            // tapping an unselected one shows the limit toast.
            MomentChannel channel = (MomentChannel) channelAdapter.getItem(position);
            boolean state = channel.isSelect();
            if (selectedChannels.size() < 3 || state) {
                if(state) {
                    channel.setIsSelect(false);
                    // The channel is also taken out of pickedChannels, so a later
                    // mergeSelectedChannels, which rebuilds from pickedChannels, does not bring it
                    // back.
                    selectedChannels.remove(channel);
                    //排除选择器中的项
                    if(pickedChannels!=null && pickedChannels.contains(channel)) {
                        pickedChannels.remove(channel);
                    }

                    channelAdapter.notifyDataSetChanged();
                    refreshChannelViews();
                } else {
                    channel.setIsSelect(true);
                    channelAdapter.notifyDataSetChanged();
                    selectedChannels.add(channel);
                    refreshChannelViews();
                }
            } else {
                ToastHelper.show(context, "最多只能选择三个频道", R.drawable.toast_notice, 3000);
            }
        }
    };

    private void showHotChannels(List<MomentChannel> hot) {
        // A new adapter is made on every call and replaces channelAdapter, which the item
        // listener, syncChannelSelection and deleteChannel use afterwards.
        channelAdapter = new MomentChannelAdapter(context,hot);
        gridView.setAdapter(channelAdapter);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        if(hot.size() == 0)
            tvNoResult.setText("暂无热门频道");
    }

    private void showPicPicker() {
        DialogBuilder.create(context).setTitle(R.string.upload_pic)
                .setItems(R.array.take_image, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Indexes 0 and 1 follow the item order of R.array.take_image: gallery first,
                // camera second.
                switch (which) {
                    //相册
                    case 0:
                        openGallery();
                        break;
                    //拍照
                    case 1:
                        openCamera();
                        break;
                }
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void openCamera() {
        // The capture starts only when all three permissions are granted and the granted list is
        // non-empty; otherwise, any denied permission shows a message.
        permissionRequestCode = permissionCameraCode;
        checkPermissions(new PermissionCallback() {
            @Override
            public void onResult(boolean allGranted, List<String> granted, List<String> rationalePermission, List<String> denied) {
                if(allGranted) {
                    //拍照相关操作
                    if (granted != null && granted.size() > 0) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (CommonUtils.isSdCardAvailable()) {
                            // The name is temp plus the current time in milliseconds plus .jpg, in
                            // the external storage root. It is attached as the output only when a
                            // card is available, and onActivityResult reads the same name back.
                            cameraImagePath = "temp" + System.currentTimeMillis() + ".jpg";
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), cameraImagePath)));
                        }
                        startActivityForResult(intent, 1);
                    }
                } else {
                    //拒绝了至少一个权限，引导去系统开启
                    if(denied != null && denied.size() > 0) {
                        DialogBuilder.showMessage(context,"为了能够正常使用拍照上传功能\n我们需要您手动开启相机权限和存储权限");
                    }
                    if(rationalePermission != null && rationalePermission.size() > 0) {
                    }
                }
            }
        }, new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},permissionRequestCode);

    }

    private void openGallery() {
        permissionRequestCode = permissionCameraCode;
        checkPermissions(new PermissionCallback() {
            @Override
            public void onResult(boolean allGranted, List<String> granted, List<String> rationalePermission, List<String> denied) {
                if(allGranted) {
                    //打开相册
                    if (granted != null && granted.size() > 0) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        // From KitKat on, the request code is 3; before that, it is 0.
                        // onActivityResult treats both the same, passing data.getData() to
                        // addPickedImage.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            startActivityForResult(intent, 3);
                        }else {
                            startActivityForResult(intent, 0);
                        }
                    }
                } else {
                    //拒绝了至少一个权限，引导去系统开启
                    if(denied != null && denied.size() > 0) {
                        DialogBuilder.showMessage(context,"为了能够正常使用上传照片功能\n我们需要您手动开启存储权限");
                    }
                    if(rationalePermission != null && rationalePermission.size() > 0) {
                    }
                }
            }
        }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},permissionRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result of any request ends here, leaving pictures, area and channels
        // unchanged.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        //拍照时
        if (requestCode == 1) {
            // Request code 1 is handled before the data null check, since the image is read from
            // the cameraImagePath file rather than from the returned intent.
            if (!CommonUtils.isSdCardAvailable()) {
                ToastHelper.show(context, "未找到存储卡，无法存储照片！", R.drawable.toast_notice, 3000);
                return;
            } else {
                File file = new File(Environment.getExternalStorageDirectory(), cameraImagePath);
                file.getParentFile().mkdirs();
                addPickedImage(Uri.fromFile(file));
            }
        }
        // Every other request needs the returned intent; a null intent is ignored.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            //相册
            case 0:
                addPickedImage(data.getData());
                break;
            case 3:
                addPickedImage(data.getData());
                break;
            case 4:
                // Code 4 is the area picker opened by selectArea; the chosen area replaces the
                // default used by submitMoment.
                area = (Area2) data.getSerializableExtra("com.melmeria.nmp.area.EXTRA");
                momentArea.setText(area.getName());
                break;
            case 5:
                // Code 5 is the channel picker opened by selectChannel; its list becomes
                // pickedChannels, and syncChannelSelection redraws the hot grid and the chosen
                // row.
                pickedChannels = (ArrayList<MomentChannel>) data.getSerializableExtra("com.melmeria.nmp.moments.channelResult");
                syncChannelSelection();
                break;
        }
    }

    /**
     * Clears every hot channel's flag, then sets it on hot channels whose id equals a picked id
     * when one to three were picked. A picked list longer than three matches no case, so no hot
     * flag is set for it. Finally it rebuilds selectedChannels. pickedChannels must be non-null
     * here; onActivityResult assigns it just before the call.
     */
    private void syncChannelSelection() {
        if (hotChannels != null) {
            for (MomentChannel channel : hotChannels) {
                channel.setIsSelect(false);
            }

            channelAdapter.notifyDataSetChanged();
        }
        if (pickedChannels.size() > 0 && hotChannels != null && hotChannels.size() > 0) {
            switch (pickedChannels.size()) {
                case 1:
                    for (MomentChannel channel : hotChannels) {
                        if (channel.getId().equals(pickedChannels.get(0).getId())) {
                            channel.setIsSelect(true);
                        }
                    }
                    channelAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    for (MomentChannel channel : hotChannels) {
                        if (channel.getId().equals(pickedChannels.get(0).getId())) {
                            channel.setIsSelect(true);
                        }
                    }
                    for (MomentChannel channel : hotChannels) {
                        if (channel.getId().equals(pickedChannels.get(1).getId())) {
                            channel.setIsSelect(true);
                        }
                    }
                    channelAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    for (MomentChannel channel : hotChannels) {
                        if (channel.getId().equals(pickedChannels.get(0).getId())) {
                            channel.setIsSelect(true);
                        }
                    }
                    for (MomentChannel channel : hotChannels) {
                        if (channel.getId().equals(pickedChannels.get(1).getId())) {
                            channel.setIsSelect(true);
                        }
                    }
                    for (MomentChannel channel : hotChannels) {
                        if (channel.getId().equals(pickedChannels.get(2).getId())) {
                            channel.setIsSelect(true);
                        }
                    }
                    channelAdapter.notifyDataSetChanged();
                    break;
            }
        }
        mergeSelectedChannels();

    }

    /**
     * Resolves the Uri to a file path and loads a bitmap through CommonUtils.getScaledBitmap with
     * 600. Only if that succeeds does it append the thumbnail and the path together, so pictures
     * and picPaths keep the same indices. A null bitmap shows a retry toast and adds nothing.
     */
    public void addPickedImage(Uri uri) {
        imagePath = CommonUtils.getPathFromUri(context, uri);
        pendingPic = new ImageView(context);
        Bitmap bitmap = CommonUtils.getScaledBitmap(imagePath, 600.0F);
        if (bitmap == null) {
            ToastHelper.show(context, "获取图片失败，请重试", R.drawable.toast_notice, 3000);
        } else {
            pendingPic.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
            pictures.add(pendingPic);
            picPaths.add(CommonUtils.getPathFromUri(context, uri));
            picAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_moments_new, menu);
        return true;
    }

    /**
     * Every item returns true. Publishing is held back while areas is null or empty, since
     * submitMoment needs an area. The menu item is stored so its title and enabled state can
     * change while sending.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_moments_publish:
                publishMenuItem = item;
                if(areas==null || areas.size() == 0) {
                    ToastHelper.show(context,"正在初始化地区，请稍后", R.drawable.toast_notice,3000);
                    break;
                }
                checkAndPublish();
                break;
            case android.R.id.home:
                finish();
        }
        return true;
    }

    private String content;
    /**
     * The trimmed text must be non-empty and at most 1000 characters: 1000 passes, 1001 shows the
     * limit toast. Valid input disables the publish item, then either uploads every picture path
     * or, with no pictures, submits at once.
     */
    private void checkAndPublish() {
        content = momentContent.getText().toString().trim();

        if("".equals(content)) {
            ToastHelper.show(context, "请填写内容！", R.drawable.toast_notice, 3000);
        } else if(content.length() > 1000) {
            ToastHelper.show(context,"最多只能输入1000个字符哦！", R.drawable.toast_notice, 3000);
        } else {
            disablePublishButton();
            if(pictures.size() > 0) {
                // ids of an earlier, failed attempt must not count for this one
                uploadedPicIds.clear();
                for(String path: picPaths) {
                    MomentService.startUpload(context,path,new Messenger(publishPicHandler));
                }
            } else {
                submitMoment();
            }
        }
    }
    private Handler publishPicHandler = MessageHandlers.createHandler(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message message) {
            // Ids are appended as replies arrive. submitMoment runs on the reply that makes the id
            // count equal the picture count, for example the third success for three pictures.
            PicUploadResult result = (PicUploadResult) message.obj;
            uploadedPicIds.add(result.getId());
            if(pictures.size() == uploadedPicIds.size()) {
                submitMoment();
            }
        }

        @Override
        public void onError(Message message) {
            // A failed upload shows the error and re-enables publishing; the next attempt clears
            // the collected ids first.
            showError((ErrorBean)message.obj);
            enablePublishButton();
        }
    });
    private void submitMoment() {
        // Stops with an error toast when CommonUtils.isEmpty reports no areas.
        if(CommonUtils.isEmpty(areas)) {
            ToastHelper.show(context,"抱歉，获取地区列表失败", R.drawable.toast_erro,3000);
            return;
        }else{
            // Without a picked area, the first loaded area's id and name are copied into a new
            // Area2 and used.
            if(area == null) {
                area = new Area2();
                area.setId(areas.get(0).getId());
                area.setName(areas.get(0).getName());
            }
            // Each id gets a leading comma, then the first character is dropped: ids 7 and 12 give
            // ",7,12" and then "7,12". With no channels, the empty string is sent.
            String cid = "";
            if(selectedChannels != null && selectedChannels.size() > 0 ) {
                for(MomentChannel channel : selectedChannels) {
                    cid += ("," + channel.getId());
                }
                cid = cid.substring(1);
            }
            String pics = joinIds(uploadedPicIds);
            MomentDraft draft = new MomentDraft();
            draft.setContent(content);
            draft.setPics(pics);
            draft.setOa(area.getId());
            draft.setChannels(cid);
            MomentService.startAdd(context, draft, new Messenger(publishHandler));
        }
    }

    /**
     * The same leading-comma join as the channel ids: [3, 5] gives 3,5, and a null or empty list
     * gives the empty string.
     */
    private String joinIds(List<Integer> ids) {
        String result = "";
        if(ids != null && ids.size() > 0) {
            for(Integer id : ids) {
                result += ("," + id);
            }
            result = result.substring(1);
        }
        return result;
    }

    /**
     * Both helpers do nothing until a publish tap has stored publishMenuItem.
     */
    private void disablePublishButton() {
        if(publishMenuItem != null) {
            publishMenuItem.setTitle(R.string.sending);
            publishMenuItem.setEnabled(false);
        }
    }

    private void enablePublishButton(){
        if(publishMenuItem !=null){
            publishMenuItem.setTitle(R.string.send);
            publishMenuItem.setEnabled(true);
        }
    }

    /**
     * On success, the outcome depends on how the screen was opened. The main-screen action posts
     * MomentPublishEvent and returns result code 1 with moment_status 201 to the caller. Any other
     * action, including start(), posts MomentRefreshEvent. The screen closes in both cases.
     */
    private Handler publishHandler = MessageHandlers.createHandler(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message message) {
            ToastHelper.show(context, "发表成功!", R.drawable.toast_ok, 3000);
            if("com.melmeria.nmp.moment.ACTION_FROM_MAIN".equals(getIntent().getAction())) {
                MomentPublishEvent event = new MomentPublishEvent(null, 5);
                EventBus.getDefault().post(event);
                Intent resultIntent = new Intent();
                resultIntent.putExtra("moment_status", 201);
                setResult(1, resultIntent);
            } else {
                MomentRefreshEvent event = new MomentRefreshEvent(null, 5);
                EventBus.getDefault().post(event);
            }
            finish();
        }

        @Override
        public void onError(Message message) {
            showError((ErrorBean)message.obj);
            enablePublishButton();
        }
    });

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (llSelectChannel.getVisibility() == View.GONE) {
        }
        // The guide shows only while the channel select row is visible, which is not the case when
        // a channel came from the intent, and only while guideHelper allows it.
        if (guideHelper.shouldShowGuide() && llSelectChannel.getVisibility() == View.VISIBLE) {
            showGuide();
        }
    }

    /**
     * Points the guide at the select-channel label with a half-transparent overlay, then records
     * through guideHelper that it was shown; shouldShowGuide consults that on later focus changes.
     */
    private void showGuide() {
        GuideBuilder builder = GuideBuilder.create();
        builder.setActivity(this);
        builder.setImage(getResources().getDrawable(R.drawable.pic_guide_moment_new));
        builder.setAlpha(0.5f);
        builder.setArrowDirection(GuideView.ArrowDirection.POINTTORIGHT);
        builder.setAnchor(GuideView.Anchor.CENTER_B);
        builder.setTarget(tvAllChannel);
        builder.show();
        guideHelper.markShown();
    }

    @OnClick(R.id.moment_area)
    public void selectArea(){
        Intent intent = new Intent();
        intent.setClass(context, MomentsAreaActivity.class);
        startActivityForResult(intent,4);
    }
    /**
     * click for choose channel
     */

    @OnClick(R.id.tv_select_channel)
    public void selectChannel() {
        // The current selection is passed only when non-empty, so the picker can start from it;
        // the result comes back as request code 5.
        Intent intent = new Intent(context, MomentsPubChannelActivity.class);
        if (selectedChannels.size() > 0) {
            intent.putExtra("com.melmeria.nmp.moments.channel", selectedChannels);
        }
        startActivityForResult(intent, 5);
    }
    //clear all selected channels
    @OnClick(R.id.tv_delete)
    public void deleteChannel() {
        // Clears the selection everywhere it is kept: hot flags, selectedChannels and
        // pickedChannels, each walked backward so removal skips no entry, and then the adapter.
        // refreshChannelViews with zero channels then hides the chosen row.
        if (hotChannels != null) {
            for (MomentChannel momentchannel : hotChannels) {
                momentchannel.setIsSelect(false);
            }
            channelAdapter.notifyDataSetChanged();
        }
        if (selectedChannels != null) {
            for (int i = selectedChannels.size() - 1; i >= 0; i--) {
                selectedChannels.get(i).setIsSelect(false);
                selectedChannels.remove(i);
            }
        }
        if (pickedChannels != null) {
            for (int i = pickedChannels.size() - 1; i >= 0; i--) {
                pickedChannels.get(i).setIsSelect(false);
                pickedChannels.remove(i);
            }
        }
        if (channelAdapter != null) {
            channelAdapter.clearSelection();
        }
        refreshChannelViews();
        // Re-attaches the hot grid to llHot with channelAdapter, as refreshChannelViews also does
        // for zero channels.
        llHot.removeAllViews();
        llHot.addView(gridView);
        gridView.setAdapter(channelAdapter);
    }

}
