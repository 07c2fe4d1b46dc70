/*
 * Lets the user edit an item's ad message and picture set, then saves both to the server in a
 * fixed chain. The Save menu item calls saveAdMessage, and a response with status "200" leads to
 * submitSkuAd. That sends the pictures the adapter marked as deleted, then uploadImages sends each
 * local picture, and the last successful upload calls finishAfterUpload. Pictures come from a
 * gallery picker (request code 0) or the camera (request code 1), and onActivityResult adds both
 * kinds to the adapter. A failed request along the chain re-enables Save so the user can retry.
 */
package com.melmeria.nmp.sku.activity;

import app.util.AppUtils2;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.event.FilterState;
import com.melmeria.nmp.ind.activity.IndActivityNew;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.photopick.imageloader.PhotoPickActivity;
import com.melmeria.nmp.sku.adapter.SkuImageAdapter;
import com.melmeria.nmp.sku.api.SkuService;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.sku.model.SkuPic;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.ViewHelper.LoadingView;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils;

import com.umeng.analytics.MobclickAgent;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SkuAdActivity extends ToolBarActivity {
    private Sku sku;
    private MenuItem saveMenuItem;
    /**
     * Picture limit handed to the photo picker. It is computed in onAddImageClicked just before
     * the source dialog opens.
     */
    private int maxPicCount;
    private SkuImageAdapter imageAdapter;
    private AuthPrefs userParams;
    private String skuType;
    private String tempImageName ="";
    /**
     * File the camera writes into; onActivityResult adds it to the adapter for request code 1. It
     * is left null when external storage is not mounted.
     */
    private File tempImageFile;
    /**
     * Number of uploads started but not yet succeeded; finishAfterUpload runs when a success
     * brings it back to zero.
     */
    private int uploadingCount=0;
    /**
     * Created lazily in submitSkuAd and posted on the EventBus when the screen finishes. Its
     * enabled flag is set first from the message text and then from the upload outcome.
     */
    private FilterState submitState;
    /**
     * Stops a second image-source dialog from opening while one is visible. Choosing an item, the
     * cancel button and a back-cancel all reset it.
     */
    private boolean dialogShowing = false;
    @Bind(R.id.et_msg)
    EditText etMsg;
    @Bind(R.id.rv_sku_img)
    RecyclerView rvSkuImg;

    @Override
    protected int getLayoutResource() {
        return R.layout.sku_ad_activity;
    }

    /**
     * Reads the extras written by start(). A missing bundle or item throws
     * IllegalArgumentException, so the screen cannot run without an item. etMsg and rvSkuImg must
     * already be bound.
     */
    private void initData() {
        Bundle bundle= getIntent().getExtras();
        if(bundle==null) throw new IllegalArgumentException("未传递参数");
        skuType = bundle.getString("com.melmeria.nmp.sku.EXTRA_SKU_TYPE");
        sku = (Sku) bundle.getSerializable("com.melmeria.nmp.sku.extra.SKU_ITEM");
        if(sku==null) throw  new IllegalArgumentException("参数无效");
        etMsg.setGravity(Gravity.TOP);
        String msg = sku.getAdMsg();
        // A blank or whitespace-only stored message leaves the field empty instead of showing
        // spaces.
        if(msg!=null && !"".equals(msg.trim())) etMsg.setText(msg);

        GridLayoutManager layoutManager = new GridLayoutManager(mContext,3);
        rvSkuImg.setLayoutManager(layoutManager);
        imageAdapter = new SkuImageAdapter(this);
        rvSkuImg.setAdapter(imageAdapter);
        // A null picture list is replaced by an empty one, so the adapter always has a list to add
        // to.
        if(sku.getSkuPicList()==null)
            imageAdapter.setItems(new ArrayList<SkuPic>());
        else
            imageAdapter.setItems(sku.getSkuPicList());
    }

    /**
     * Replaces the loading view's hint with an uploading-pictures text; showLoadingDialog in
     * uploadImages displays this view.
     */
    @Override
    protected View initLoadingDialog(int dialogStyle) {
        LoadingView loadingView = new LoadingView(mContext,dialogStyle);
        TextView loadingHint = (TextView) loadingView.findViewById(R.id.tv_loading_info);
        loadingHint.setText("上传图片中...    ");
        return loadingView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initData, which reads etMsg and rvSkuImg.
        ButterKnife.bind(this);
        // When requiredLogin returns false, the rest is skipped, leaving userParams, sku and the
        // adapter unset.
        if(!requiredLogin()) return;
        userParams = new AuthPrefs(mContext);
        initData();
    }


    /**
     * Handles results from the picker (code 0) and the camera (code 1); a cancelled result changes
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_CANCELED)
            return;
        // The camera case is checked before the null-data test because the photo is read from
        // tempImageFile, not from data, and a camera result can carry null data. If tempImageFile
        // is null, control falls through, and code 1 then matches neither branch below.
        if(requestCode == 1 && tempImageFile!=null){
            imageAdapter.addItem(new SkuPic(tempImageFile.getPath()));
            return;
        }
        if(data==null) return;
        if(requestCode == 0){
            // The picker returns its selected file paths under this key. Each path becomes a
            // SkuPic, and all of them are appended in one addItems call.
            List<String> paths = (List<String>) data.getSerializableExtra("com.melmeria.nmp.photopic.RESULT");
            if(!AppUtils2.isListEmpty(paths)){
                List<SkuPic> pics = new ArrayList<>();
                for(String path:paths){
                    pics.add(new SkuPic(path));
                }
                imageAdapter.addItems(pics);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit,menu);
        // Kept so that network callbacks can re-enable saving after a failure.
        saveMenuItem = menu.findItem(R.id.action_save);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean eventConsumed;

        switch (id){
            case android.R.id.home:{
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etMsg.getWindowToken(),0);
                onBackPressed();
                eventConsumed=true;
                break;
            }
            case R.id.action_save:{
                // Disabling Save blocks a second submission while the request chain runs; each
                // error path turns it back on.
                saveMenuItem.setEnabled(false);
                saveMenuItem.setCheckable(false);
                saveAdMessage();
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etMsg.getWindowToken(),0);
                // Records an analytics event for the save action.
                MobclickAgent.onEvent(this,"setting_policy");
                eventConsumed=true;
                break;
            }

            default:{
                eventConsumed=super.onOptionsItemSelected(item);
                break;
            }

        }

        return eventConsumed;
    }
    /**
     * Second step of the save chain, run after the message is accepted. Empty or whitespace-only
     * text marks submitState disabled. Deletions are sent first and uploads start only after they
     * succeed; with nothing deleted, uploads start at once.
     */
    private void submitSkuAd(){
        if(submitState == null)
            submitState = new FilterState(0);
        if(etMsg.getText()==null || "".equals(etMsg.getText().toString().trim()))
            submitState.setEnabled(false);
        else
            submitState.setEnabled(true);

        List<Integer> deletedIds = imageAdapter.getDeletedIds();
        if(!AppUtils2.isListEmpty(deletedIds)) {
            // Each deleted id is appended with a leading comma, then the first character is
            // dropped. For example, [7, 9] gives ",7,9" and then "7,9". The list is known to be
            // non-empty here, so substring(1) is in range.
            String picIds = "";
            for(Integer id:deletedIds){
                picIds+=","+id;
            }
            picIds = picIds.substring(1);
            RetrofitClient.getInstance().create2(SkuService.class)
                    .deletePics(userParams.getAuthHeader(), sku.getId(), picIds, userParams.getAccount())
                    .compose(new LifecycleTransformers().bindUntilDestroy(this))
                    .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                        @Override
                        public void onSuccess(StatusInfo responseBody) {
                            uploadImages();
                        }

                        @Override
                        public void handleError(StatusResult result) {
                            // A failed delete stops the chain before any upload, and Save becomes
                            // usable again.
                            showRestError(result);
                            saveMenuItem.setEnabled(true);
                        }
                    });
        }else{
            uploadImages();
        }
    }
    /**
     * First step of the save chain; the message is sent as typed, without trimming. Only a
     * response whose status is the string "200" continues to submitSkuAd. Any other status
     * re-enables Save without showing an error.
     */
    private void saveAdMessage(){
        String adMsg = etMsg.getText().toString();
        RetrofitClient.getInstance().create2(SkuService.class)
                .updateAdMsg(userParams.getAuthHeader(),sku.getId(),adMsg,userParams.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this) )
                .subscribe(new ErrorHandlingObserver<HashMap<String,String>>() {
                    @Override
                    public void onSuccess(HashMap<String, String> result) {
                        if("200".equals(result.get("status"))){
                            submitSkuAd();
                        }else{
                            saveMenuItem.setEnabled(true);
                        }
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        showRestError(error);
                        saveMenuItem.setEnabled(true);
                    }
                });
    }
    /**
     * Offers gallery (item 0) or camera (item 1). The gallery asks only for read-storage
     * permission, while the camera also asks for camera permission.
     */
    private void showImageSourceDialog(){
        if(dialogShowing) return;
        dialogShowing = true;
        AppUtils.createAlertDialogBuilder(mContext).setTitle(R.string.label_add_photos).setItems(R.array.array_image_sources,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogShowing=false;
                switch (which) {
                    case 0:{
                        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                        requestGalleryPick(permissions);
                        break;
                    }
                    case 1: {
                        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
                        requestCameraCapture(permissions);
                        break;
                    }
                }
            }
        }).setNegativeButton(R.string.label_cancel,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialogShowing = false;
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogShowing = false;
            }
        }).show();
    }
    /**
     * Final step: posts submitState to the EventBus and closes the loading dialog. For a newly
     * created item the flow continues: categories 11 through 15 open SkuAgentActivity, and any
     * other category, such as 3, opens IndActivityNew with the item, its type and FROM_REQUEST set
     * to 1. Other types simply close this screen.
     */
    private void finishAfterUpload(){
        EventBus.getDefault().post(submitState);
        dismissLoadingDialog();
        if(skuType.equals("com.melmeria.nmp.sku.NEW_SKU")){
            int cat = sku.getCategory();
            if(cat==11 || cat == 12 || cat == 13 || cat == 14 || cat ==15){
                SkuAgentActivity.start(this,sku,skuType);
            }else {
                Intent intent = new Intent(this, IndActivityNew.class);
                intent.putExtra("com.melmeria.nmp.ind.extra.SKU_ID", sku);
                intent.putExtra("com.melmeria.nmp.ind.extra.SKU_TYPE", skuType);
                intent.putExtra("com.melmeria.nmp.ind.extra.FROM_REQUEST",1);
                startActivity(intent);
            }
        }
        finish();
    }
    /**
     * Writes the two extras under the same keys initData reads; the keys in both places must stay
     * in step.
     */
    public static void start(Context context, Sku sku, String skuType){
        Intent intent = new Intent(context,SkuAdActivity.class);
        intent.putExtra("com.melmeria.nmp.sku.extra.SKU_ITEM",sku);
        intent.putExtra("com.melmeria.nmp.sku.EXTRA_SKU_TYPE",skuType);
        context.startActivity(intent);
    }
    /**
     * Third step of the save chain. With no pictures at all, the flag keeps the value from the
     * message check and the screen finishes at once. Only pictures with a non-empty path are
     * uploaded, and the rest are skipped. If none needed uploading, the flag is set to enabled and
     * the screen finishes.
     */
    private void uploadImages(){
        List<SkuPic> pics = imageAdapter.getPics();
        if(pics.size()<=0){
            submitState.setEnabled(submitState.isEnabled());
            finishAfterUpload();
            return;
        }
        boolean hasUpload = false;
        uploadingCount=0;
        for(SkuPic pic:pics){
            if(!TextUtils.isEmpty(pic.getPath())){
                // The counter is raised before each request starts, so finishAfterUpload waits for
                // every started upload. For example, three local pictures raise it to 3, and only
                // the third success brings it to 0.
                uploadingCount++;
                showLoadingDialog(2131427740, 1000,true);
                // Each picture is loaded through loadScaledBitmap with 600 and sent as a base64
                // string.
                String base64Data = AppUtils2.bitmapToBase64(AppUtils2.loadScaledBitmap(pic.getPath(),600.0F));
                RetrofitClient.getInstance().create2(SkuService.class)
                        .uploadPic(userParams.getAuthHeader(),sku.getId(),base64Data,userParams.getAccount())
                        .compose(new LifecycleTransformers().bindUntilDestroy(this) ).subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override
                    public void onSuccess(StatusInfo result) {
                        uploadingCount--;
                        if(uploadingCount==0){
                            submitState.setEnabled(true);
                            finishAfterUpload();
                        }
                    }

                    @Override
                    public void handleError(StatusResult result) {
                        // A failed upload does not decrement the counter, so later successes
                        // cannot bring it to zero and the screen stays open. Save is re-enabled
                        // for another attempt.
                        dismissLoadingDialog();
                        showRestError(result);
                        saveMenuItem.setEnabled(true);
                    }
                });
                hasUpload = true;
            }
        }
        if(!hasUpload){
            submitState.setEnabled(true);
            finishAfterUpload();
        }

    }

   /***********************UI action**********************/
    public void onAddImageClicked(){
        // Subtracts the adapter's item count from 5 and adds 1; for example, 3 items give the
        // picker a limit of 3.
        maxPicCount = 5-imageAdapter.getItemCount()+1;
        showImageSourceDialog();
    }

    /**
     * Asks for permissions with request code 11; on success it launches the camera with request
     * code 1, which onActivityResult checks.
     */
    private void requestCameraCapture(String[] permissions){
        checkPermission(new PermissionCallback() {
            @Override
            public void onPermissionResult(boolean resultOk, final List<String> granted, List<String> rationales, List<String> denied) {
                if(resultOk){
                    // Nothing is launched unless at least one permission was granted.
                    if(granted==null || granted.size()<=0) return;
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // When storage is not mounted, the intent has no EXTRA_OUTPUT, and
                    // tempImageFile stays null.
                    tempImageFile = null;
                    if(AppUtils2.isExternalStorageMounted()) {
                        // The timestamp gives each capture a new file name in the external storage
                        // root, and mkdirs creates the parent directory before the camera writes.
                        tempImageName = "temp" + System.currentTimeMillis() + ".jpg";
                        tempImageFile = new File(Environment.getExternalStorageDirectory(), tempImageName);
                        tempImageFile.getParentFile().mkdirs();
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempImageFile));
                    }
                    startActivityForResult(cameraIntent, 1);
                }else{
                    // Denied permissions lead to a dialog that sends the user to settings to
                    // enable camera and storage access.
                    if(denied!=null && denied.size() >0)
                        AppUtils.showSettingsDialog(mContext,"为了能够正常使用照相机功能\n我们需要您手动开启照相机、sd卡读写权限");
                    if(rationales!=null && rationales.size()>0){

                    }
                }
            }
        },permissions,11);
    }
    /**
     * Asks for permissions with request code 12; on success it opens PhotoPickActivity with
     * request code 0 and maxPicCount as the selection limit.
     */
    private void requestGalleryPick(String[] permissions){
        checkPermission(new PermissionCallback() {
            @Override
            public void onPermissionResult(boolean resultOk, final List<String> granted, List<String> rationales, List<String> denied) {
                if(resultOk){
                    // Nothing is launched unless at least one permission was granted.
                    if(granted==null || granted.size()<=0) return;
                    Intent intent = new Intent(SkuAdActivity.this, PhotoPickActivity.class);
                    intent.putExtra("com.melmeria.nmp.photopic.PICNUM",maxPicCount);
                    startActivityForResult(intent, 0);
                }else{
                    // Denied storage permission leads to a dialog that sends the user to settings
                    // to enable it.
                    if(denied!=null && denied.size() >0)
                        AppUtils.showSettingsDialog(mContext,"为了能够正常选择本地图片\n我们需要您手动开启sd卡读写权限");
                    if(rationales!=null && rationales.size()>0){

                    }
                }

            }
        },permissions,12);
    }



}
