/*
 * Lets the user edit an SKU's ad text and pictures, then submits them in a fixed chain. The finish
 * action sends the text. A "200" reply starts submitAd, which first deletes the pictures the
 * adapter marked as removed. It then uploads every picture that has a path and counts the replies
 * in pendingUploads. When that count reaches zero, navigateNext posts adState on the EventBus,
 * opens the next screen for a new SKU and closes this one. Pictures are picked through a dialog, a
 * permission check, and then the camera or the photo picker; onActivityResult adds the results to
 * the adapter.
 */
package com.melmeria.nmp.sku;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.melmeria.nmp.R;
import com.melmeria.nmp.event.CollectEvents;
import com.melmeria.nmp.ind.IndActivity;
import com.melmeria.nmp.photopick.imageloader.PhotoPickActivity;
import com.dalvolia.core.LoadingView;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.util.DialogBuilder;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SkuAdActivity extends ToolBarActivity {
    private MenuItem finishItem;
    @Bind(R.id.gv_sku_img)
    RecyclerView rvSkuImg;
    @Bind(R.id.et_ad_msg)
    EditText etMsg;
    private SkuItem skuItem;
    private String skuType;
    /**
     * These request codes go only to checkPermissions. The camera and the picker are started with
     * 1 and 0, and onActivityResult checks those values.
     */
    private final int cameraRequestCode = 11;
    private final int photoRequestCode = 12;
    /**
     * Set before each camera launch and read when the camera returns. Stays null when no SD card
     * was found.
     */
    private File photoFile;
    private String photoFileName = "";
    private SkuImageAdapter picAdapter;
    /**
     * Limit handed to the photo picker, computed in pickImage.
     */
    private int picCount;
    /**
     * Created lazily in submitAd and posted by navigateNext. Its changed flag is set when the text
     * is non-blank or when the upload steps run.
     */
    private CollectEvents adState;
    /**
     * Receives the reply to the ad text request. Only a status of "200" moves on to the picture
     * steps. Any other status, or an error, enables the finish action again so the user can retry.
     */
    private Handler submitHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void handleSuccess(Message message) {
            HashMap<String, String> res = (HashMap<String, String>) message.obj;
            if ("200".equals(res.get("status"))) {
                submitAd();
            } else {
                finishItem.setEnabled(true);
            }

        }

        @Override
        public void handleError(Message message) {
            finishItem.setEnabled(true);
            showError((ErrorBean) message.obj);
        }
    });
    /**
     * Uploads started but not yet answered. uploadPics raises it once per upload, and
     * uploadHandler lowers it once per reply.
     */
    private int pendingUploads = 0;
    /**
     * Shared by every upload of one submission. Only the reply that brings the count to zero marks
     * adState and moves on, so navigateNext runs once, after the last reply.
     */
    private Handler uploadHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void handleSuccess(Message message) {
            pendingUploads--;
            if (pendingUploads == 0) {
                adState.setChanged(true);
                navigateNext();
            }
        }

        @Override
        public void handleError(Message message) {
            // A failed upload also counts down, so the last finished upload still moves on.
            hideLoading();
            showError((ErrorBean) message.obj);
            pendingUploads--;
            if (pendingUploads == 0) {
                adState.setChanged(true);
                navigateNext();
            }
        }
    });
    @Override
    protected int getLayoutId() {
        return R.layout.activity_sku_ad;
    }
    /**
     * Packs the item and the type under the same extra keys that initData reads back. The item is
     * read there as a Serializable.
     */
    public static void start(Context context, SkuItem item, String skuType) {
        Intent intent = new Intent(context, SkuAdActivity.class);
        intent.putExtra("com.melmeria.nmp.sku.extra.SKU_ITEM", item);
        intent.putExtra("com.melmeria.nmp.sku.EXTRA_SKU_TYPE",  skuType);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Without a login the extras are not read, and the picture adapter is never created.
        if (checkLogin()) {
            initData();
        }
    }

    /**
     * Throws IllegalArgumentException when the extras or the SkuItem are missing. An existing ad
     * message is shown only when it is non-null and not blank. A null picture list is replaced by
     * an empty one, so the adapter always gets a list.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            skuType = bundle.getString("com.melmeria.nmp.sku.EXTRA_SKU_TYPE");
            skuItem = (SkuItem) bundle.getSerializable("com.melmeria.nmp.sku.extra.SKU_ITEM");
            if (skuItem == null) throw new IllegalArgumentException("参数无效");
        } else {
            throw new IllegalArgumentException("未传递参数");
        }
        etMsg.setGravity(Gravity.TOP);
        if ((!(skuItem.getAdMsg()!=null))||"".equals(skuItem.getAdMsg().trim())) {

        } else {
            etMsg.setText(skuItem.getAdMsg());
        }
        GridLayoutManager gm = new GridLayoutManager(context, 3);
        rvSkuImg.setLayoutManager(gm);
        picAdapter = new SkuImageAdapter(this);
        rvSkuImg.setAdapter(picAdapter);
        if (skuItem.getSkuPicList() == null) {
            picAdapter.setPictures(new ArrayList<SkuPicture>());
        } else {
            picAdapter.setPictures(skuItem.getSkuPicList());
        }
    }
    private boolean pickerOpen = false;
    public void pickImage() {
        // With 2 pictures already in the adapter, picCount is 5 - 2 + 1 = 4, and the gallery path
        // passes that number to the picker.
        picCount = 5 - picAdapter.getPictureCount() + 1;
        showPickDialog();
    }

    private void showPickDialog() {
        // Stops the dialog from stacking on repeated taps. The item and cancel paths and a
        // dismissal by back or an outside tap clear the flag.
        if (pickerOpen) return;
        pickerOpen = true;
        DialogBuilder.newBuilder(context)
                .setTitle(R.string.upload_pic)
                .setItems(R.array.take_image, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pickerOpen = false;
                        switch (which) {
                            // 选择本地图片
                            case 0:
                                String[] galleryPerms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                                requestGalleryPermission(galleryPerms);
                                break;

                            // 拍照
                            case 1:
                                String[] cameraPerms = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
                                requestCameraPermission(cameraPerms);
                                break;
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        pickerOpen = false;
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        pickerOpen = false;
                    }
                })
                .show();
    }

    /**
     * Launches the camera only when all permissions were granted and at least one grant is
     * reported. A temp name built from the current time gives the camera an output file in
     * external storage, and onActivityResult later adds that path. If any permission was denied
     * with "don't ask again", a dialog asks the user to enable it by hand.
     */
    private void requestCameraPermission(String[] perms) {
        checkPermissions(new PermissionCallback() {
            @Override
            public void onResult(boolean allGranted, List<String> grantedPerms, List<String> deniedPerms, List<String> deniedNoAskPerms) {
                if (allGranted) {
                    if (grantedPerms != null && grantedPerms.size() > 0) {
                        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                        // Without an SD card no output file is set, and the camera result is then
                        // ignored.
                        photoFile = null;
                        if (CommonUtils.hasSdCard()) {
                            photoFileName = "temp" + System.currentTimeMillis() + ".jpg";
                            photoFile = new File(Environment.getExternalStorageDirectory(), photoFileName);
                            photoFile.getParentFile().mkdirs();
                            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                        }
                        startActivityForResult(getImageByCamera, 1);
                    }
                } else {
                    if (deniedNoAskPerms != null && deniedNoAskPerms.size() > 0) {
                        DialogBuilder.showPermissionDialog(context, "为了能够正常使用照相机功能\n我们需要您手动开启照相机、sd卡读写权限");
                    }
                    if (deniedPerms != null && deniedPerms.size() > 0) {
                    }
                }
            }
        }, perms, cameraRequestCode);
    }

    /**
     * Once storage access is granted, opens the photo picker with request code 0 and picCount as
     * its limit. A "don't ask again" denial shows the manual-permission dialog instead.
     */
    private void requestGalleryPermission(String[] perms) {
        checkPermissions(new PermissionCallback() {
            @Override
            public void onResult(boolean allGranted, List<String> grantedPerms, List<String> deniedPerms, List<String> deniedNoAskPerms) {
                if (allGranted) {
                    if (grantedPerms != null && grantedPerms.size() > 0) {
                        Intent intent = new Intent(SkuAdActivity.this, PhotoPickActivity.class);
                        intent.putExtra("com.melmeria.nmp.photopic.PICNUM", picCount);
                        startActivityForResult(intent, 0);
                    }
                } else {
                    if (deniedNoAskPerms != null && deniedNoAskPerms.size() > 0) {
                        DialogBuilder.showPermissionDialog(context, "为了能够正常选择本地图片\n我们需要您手动开启sd卡读写权限");
                    }
                    if (deniedPerms != null && deniedPerms.size() > 0) {
                    }
                }
            }
        }, perms, photoRequestCode);
    }

    /**
     * Cancelled results are ignored. Code 1 is the camera, and its path is added only if an output
     * file was set. Any other code needs data. Code 0 turns each returned path into a SkuPicture
     * and adds them all in one batch; a null or empty list adds nothing.
     */
    @Override
    public void onActivityResult(int requestcode, int resultCode, Intent data) {
        super.onActivityResult(requestcode, resultCode, data);
        if (resultCode == RESULT_CANCELED) {

        } else if (requestcode == 1) {
            if (photoFile != null) {
                picAdapter.addPicture(new SkuPicture(photoFile.getPath()));
            }
        } else {
            if (data != null) {
                switch (requestcode) {
                    case 0:
                        List<String> imgUrls = (List<String>) data.getSerializableExtra("com.melmeria.nmp.photopic.RESULT");
                        if (!CommonUtils.isEmpty(imgUrls)) {
                            List<SkuPicture> pics = new ArrayList<>();
                            for (String url : imgUrls) {
                                pics.add(new SkuPicture(url));
                            }

                            picAdapter.addPictures(pics);
                        }
                        break;
                }

            }
        }
    }


    /**
     * First step of a submission. The current text is sent even when blank, and the reply goes to
     * submitHandler.
     */
    private void sendAdMsg() {
        String msg = etMsg.getText().toString();
        // 启动send adMsg
        SkuService.startSkuAdMsg(context, skuItem.getId(), msg, new Messenger(submitHandler));

    }

    /**
     * Runs after the text was accepted. adState is marked changed only for non-blank text, though
     * the upload steps may set it later. Deleted picture ids are sent first as one comma list: ids
     * 3 and 7 build ",3,7", which is trimmed to "3,7". Only a successful delete reply goes on to
     * uploadPics; an error re-enables the finish action.
     */
    private void submitAd() {
        if (adState == null) adState = new CollectEvents(0);
        if (etMsg.getText() != null && !"".equals(etMsg.getText().toString().trim())) {
            adState.setChanged(true);
        } else {
            adState.setChanged(false);
        }

        List<Integer> delIds = picAdapter.getDeletedIds();
        if (!CommonUtils.isEmpty(delIds)) {
            String ids = "";
            for (Integer i : delIds) {
                ids += "," + i;
            }
            ids = ids.substring(1);
            Handler me = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
                @Override
                public void handleSuccess(Message message) {
                    uploadPics();
                }

                @Override
                public void handleError(Message message) {
                    finishItem.setEnabled(true);
                    showError((ErrorBean) message.obj);
                }
            });
            SkuService.startSkuDelPic(context, skuItem.getId(), ids, new Messenger(me));
        } else {
            uploadPics();
        }
    }

    /**
     * Every loading view here shows the upload label, because this class calls showLoading only
     * while pictures upload.
     */
    @Override
    protected View createLoadingView(int loadingLayoutType) {
        LoadingView mLoadingView = new LoadingView(context, loadingLayoutType);
        TextView tv = (TextView) mLoadingView.findViewById(R.id.tv_loading);
        tv.setText("上传图片中...    ");
        return mLoadingView;
    }

    /**
     * Starts one upload per picture with a non-empty path and skips the others. If pictures exist
     * but none has a path, nothing is pending, so adState is marked and the flow moves on at once.
     * An empty list moves on with adState as it was. In every other case navigateNext waits for
     * uploadHandler.
     */
    private void uploadPics() {
        List<SkuPicture> pics = picAdapter.getImages();
        if (pics.size() > 0) {
            boolean flag = false;
            for (SkuPicture pic : pics) {
                if (TextUtils.isEmpty(pic.getPath())) continue;
                // Raised before the upload starts, so the count already covers this upload when
                // its reply arrives.
                pendingUploads++;
                showLoading(R.layout.login_loading, 1000, true);
                flag = true;
                SkuService.startSkuPics(context, skuItem.getId(), pic.getPath(), new Messenger(uploadHandler));
            }
            if (!flag) {
                adState.setChanged(true);
                navigateNext();
            }
        } else {
            adState.setChanged(adState.isChanged());
            navigateNext();
        }
    }

    /**
     * Posts adState first. Only for the new-SKU type does it open a next step: categories 11 to 15
     * go to SkuAgentActivity, and any other category goes to IndActivity with the item, the type
     * and a from-request value of 1. Every path ends in finish.
     */
    private void navigateNext() {
        EventBus.getDefault().post(adState);
        hideLoading();
        if (skuType.equals("com.melmeria.nmp.sku.NEW_SKU")) {
            if (skuItem.getCategory() == 11 || skuItem.getCategory() == 12 || skuItem.getCategory() == 13 || skuItem.getCategory() == 14 || skuItem.getCategory() == 15)
                SkuAgentActivity.start(this,skuItem,skuType);
            else {
                Intent intent = new Intent(this, IndActivity.class);
                intent.putExtra("com.melmeria.nmp.ind.extra.SKU_ID", skuItem);
                intent.putExtra("com.melmeria.nmp.ind.extra.SKU_TYPE", skuType);
                intent.putExtra("com.melmeria.nmp.ind.extra.FROM_REQUEST", 1);
                startActivity(intent);
            }
        }
        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sku_ad, menu);
        // Kept so the submission steps can disable and re-enable this action.
        finishItem = menu.findItem(R.id.action_finish);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rtn;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Hides the keyboard before leaving, so it does not stay open over the previous
                // screen.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etMsg.getWindowToken(),0);
                onBackPressed();
                rtn = true;
                break;
            case R.id.action_finish:
                // Disabled so a second tap cannot start another submission. A failed text or
                // delete step enables it again.
                finishItem.setEnabled(false);
                finishItem.setCheckable(false);
                sendAdMsg();
                InputMethodManager imm2 = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(etMsg.getWindowToken(),0);
                MobclickAgent.onEvent(this, "setting_policy");
                rtn = true;
                break;
            default:
                rtn = super.onOptionsItemSelected(item);
        }
        return rtn;
    }

}
