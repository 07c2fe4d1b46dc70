/*
 * Edits a Sku's picture list. Pictures come from the camera or a gallery picker, reached through a
 * popup once runtime permissions are granted, and are shown in a three-column grid. On save, each
 * picture with a local path is scaled, WebP-encoded to Base64 and uploaded on an IO thread, while
 * pictures without a path keep their server id. Ids are gathered by grid position and, after the
 * last upload succeeds, written to the Sku in grid order. Saving and backing out both return the
 * Sku, a changed flag and the parameter map to SkuNewOrEditActivityNew, then finish.
 */
package com.melmeria.nmp.mix.activity;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.event.FilterState;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.photopick.imageloader.PhotoPickActivity;
import com.melmeria.nmp.recyclerview.PaddingItemDecoration;
import com.melmeria.nmp.sku.activity.SkuNewOrEditActivityNew;
import com.melmeria.nmp.sku.adapter.SkuImageAdapter;
import com.melmeria.nmp.sku.api.SkuService;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.sku.model.SkuPic;
import com.melmeria.nmp.sku.model.SkuPicV2;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils;
import app.util.AppUtils2;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectLocalPicsOrTakePics extends ToolBarActivity {

    @Bind(R.id.rv_sku_img)
    RecyclerView rvSkuImg;
    @Bind(R.id.save_butten)
    TextView saveButten;
    /**
     * Received through the intent; finishSaving replaces its image ids and picture list before
     * handing it back.
     */
    private Sku sku;
    /**
     * Passed through untouched to the edit screen on every exit.
     */
    private int editOrNew;

    /**
     * Stops showPopup from stacking a second popup; the take, local, cancel and dismiss paths all
     * reset it.
     */
    private boolean popupShowing = false;
    /**
     * Set in onDestroy so that a popup show queued earlier can tell the activity is gone.
     */
    private boolean destroyed = false;
    private String tempFileName = "";
    /**
     * Passed to the gallery picker as its pick limit; set by updatePicCount.
     */
    private int remainingPicCount;
    /**
     * Posted on EventBus by finishSaving; created on the first save and reused after that.
     */
    private FilterState loadingHelper;
    /**
     * Uploads still in flight; the success that brings it to zero completes the save.
     */
    private int pendingUploads = 0;

    /**
     * Supplies the auth header and account sent with each upload request.
     */
    private AuthPrefs uploadParams;
    /**
     * Ids the Sku had on arrival, which hasChanges uses as its baseline.
     */
    private List<Integer> originalPicIds = new ArrayList<>();
    /**
     * When true, hasChanges reports a change whatever the pictures are.
     */
    private boolean needRePut;
    private HashMap<String, Object> updateParams = new HashMap<>();
    /**
     * Forwarded only by finishSaving; the back paths return without it.
     */
    private String fromSource;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_select_local_pics_take_pics;
    }

    private void initViews() {
        Intent intent = getIntent();
        sku = (Sku) intent.getSerializableExtra("sku");
        editOrNew = intent.getIntExtra("editOrNew",0);
        fromSource = intent.getStringExtra("from");
        needRePut = intent.getBooleanExtra("needRePut", false);
        // The launching side must supply this map, because the next line writes into it and would
        // fail on a missing extra.
        updateParams = (HashMap<String, Object>) intent.getSerializableExtra("updateParams");
        // Leaves the imgs entry null, so no image value from the caller remains in the map handed
        // back.
        updateParams.put("imgs", null);
        // Without a sku the screen shows an error toast and stays with an unconfigured grid and no
        // save listener.
        if (sku == null){
            ToastUtils.showCompoundIconToast(mContext, "参数错误，请重试", R.drawable.icon_unhappy, 3000);
            return;
        }
        // An empty or missing list leaves the snapshot empty, which hasChanges reads as the sku
        // having had no pictures.
        if (!AppUtils2.isListEmpty(sku.getSkuPicList())) {
            originalPicIds.clear();
            for (SkuPic skuPic : sku.getSkuPicList()) {
                originalPicIds.add(skuPic.getId());
            }
        }

        GridLayoutManager gridLayoutManager  = new GridLayoutManager(mContext, 3);
        rvSkuImg.setLayoutManager(gridLayoutManager);
        rvSkuImg.addItemDecoration(new PaddingItemDecoration(this));
        skuImageAdapter = new SkuImageAdapter(this);
        rvSkuImg.setAdapter(skuImageAdapter);
        // With no pictures, the chooser popup opens straight away through updatePicCount.
        if (AppUtils2.isListEmpty(sku.getSkuPicList())) {
            skuImageAdapter.setItems(new ArrayList<SkuPic>());
            updatePicCount();
        } else {
            skuImageAdapter.setItems(sku.getSkuPicList());
        }
        saveButten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps are dropped while uploads run; the flag is cleared on completion
                // or on error.
                if (saving) return;
                setSaveButtonState(true, saveButten);
                showLoadingDialog(R.layout.simple_loading, 0, true);
                startUpload();
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED) return;

        // The camera case is checked before the null-data test because a capture written to
        // EXTRA_OUTPUT can return no result intent. cameraPhotoFile is set only when external
        // storage was mounted at launch.
        if (requestCode == 1 && cameraPhotoFile != null) {
        /*camera*/
            SkuPic temp = new SkuPic(cameraPhotoFile.getPath());
            // A path-only SkuPic has no server id yet, so uploadPics uploads it on save.
            skuImageAdapter.addItem(temp);
            return;
        }
        if (data == null) return;
        if (requestCode == 0) {
            // The picker returns file paths; each one becomes a path-only SkuPic, and all are
            // added in one batch.
            List<String> pics = (List<String>) data.getSerializableExtra("com.melmeria.nmp.photopic.RESULT");
            if (!AppUtils2.isListEmpty(pics)) {
                List<SkuPic> temp = new ArrayList<>();
                for (String path : pics) {
                    temp.add(new SkuPic(path));
                }
                skuImageAdapter.addItems(temp);
            }
            return;
        }
    }

    @Override
    public void onBackPressed() {
        SkuNewOrEditActivityNew.launchWithParams(mContext, sku, hasChanges(), editOrNew,updateParams);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        uploadParams = new AuthPrefs(mContext);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                SkuNewOrEditActivityNew.launchWithParams(mContext, sku, hasChanges(), editOrNew,updateParams);
                finish();
                return true;
        }
        return true;
    }

    /**
     * Compares the sku's image ids with the arrival snapshot, first by size and then by
     * membership, so order is ignored. For arrival [1, 2], the list [2, 1] is unchanged, while [1,
     * 3] or [1] counts as a change. An empty id list counts as a change only if the sku arrived
     * with pictures.
     */
    private boolean hasChanges() {
        if (needRePut) return true;
        if (!AppUtils2.isListEmpty(sku.getImgs())) {
            if (originalPicIds.size() != sku.getImgs().size()) {
                return true;
            }
            for (int picId : sku.getImgs()) {
                if (!originalPicIds.contains(picId)) {
                    return true;
                }
            }
        } else if (originalPicIds != null && originalPicIds.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Filled in grid order by finishSaving and set on the sku as its image ids.
     */
    List<Integer> uploadedPicIds = new ArrayList<>();
    /**
     * Maps grid position to server id. Uploads write it in whatever order they finish, and kept
     * pictures write it directly.
     */
    Map<Integer, Integer> picIdByIndex = new HashMap<>();
    private void finishSaving() {
        setSaveButtonState(false, saveButten);
        EventBus.getDefault().post(loadingHelper);
        dismissLoadingDialog();
        // Sorting the keys restores grid order whatever order the uploads finished in. If
        // positions 2, 0 and 1 complete in that order, the ids still go out as those of 0, 1 and
        // 2.
        Set<Integer> sortedIndex = picIdByIndex.keySet();
        List<Integer> sortedIndexList = new ArrayList<>(sortedIndex);
        Collections.sort(sortedIndexList, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o1.compareTo(o2);
            }
        });
        for (int index : sortedIndexList) {
            uploadedPicIds.add(picIdByIndex.get(index));
        }
        saving = false;
        sku.setImgs(uploadedPicIds);
        // hasChanges runs after setImgs on the next line, so it compares the new ids with the
        // arrival snapshot.
        sku.setSkuPicList(skuImageAdapter.getPics());
        SkuNewOrEditActivityNew.launchWithParamsFrom(mContext, sku, hasChanges(), editOrNew, updateParams,fromSource);
        finish();
    }

    private boolean saving = false;
    /**
     * Resetting the counter makes each save attempt count only its own uploads.
     */
    private void startUpload() {
        saving = true;
        pendingUploads = 0;
        if (loadingHelper == null){
            loadingHelper = new FilterState(0);
        }
        // Disabled for the duration of the upload and enabled again just before finishSaving. An
        // empty picture list leaves it disabled, as no picture is set.
        loadingHelper.setEnabled(false);
        uploadPics();
    }


    /**
     * Dims the window to 0.3 alpha while the chooser is open; onDismiss restores full alpha.
     */
    private void showPopup() {
        if (popupShowing) return;
        if (isFinishing()) return;
        popupShowing = true;
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_get_image, null);

        final PopupWindow popup = new PopupWindow(popupView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = (float) 0.3;
        getWindow().setAttributes(params);
        popup.setAnimationStyle(R.style.AnimationPopup);
        // Showing is queued on the decor view instead of done inline. If the activity is destroyed
        // by the time the queued run happens, a toast is shown instead.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    popup.showAtLocation(saveButten, Gravity.BOTTOM, 0, 0);
                } else {
                    Toast.makeText(mContext, "当前窗口已被销毁", Toast.LENGTH_SHORT).show();
                }
            }
        });
        TextView takePic = (TextView) popupView.findViewById(R.id.tv_take_pic);
        TextView localPic = (TextView) popupView.findViewById(R.id.tv_local_pic);
        TextView cancel = (TextView) popupView.findViewById(R.id.tv_cancel);
        takePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                popupShowing = false;
                // The camera choice asks for storage read access alongside the camera permission.
                String[] required = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
                requestCameraPermission(required);
            }
        });
        localPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                popupShowing = false;
                String[] required = {Manifest.permission.READ_EXTERNAL_STORAGE};
                requestStoragePermission(required);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupShowing = false;
                popup.dismiss();
            }
        });

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = (float) 1.0;
                popupShowing = false;
                getWindow().setAttributes(params);
            }
        });

    }

    /**
     * On a grant, opens the gallery picker with request code 0 and remainingPicCount as its limit.
     * On a refusal with a non-empty grantedBefore list, a dialog pointing to the settings is shown
     * instead.
     */
    private void requestStoragePermission(String[] required) {
        checkPermission(new PermissionCallback() {
            @Override
            public void onPermissionResult(boolean success, List<String> allGranted, List<String> allDenied, List<String> grantedBefore) {
                if (success) {
                    if (allGranted != null && allGranted.size() > 0) {
                        Intent intent = new Intent(SelectLocalPicsOrTakePics.this,PhotoPickActivity.class);
                        intent.putExtra("com.melmeria.nmp.photopic.PICNUM", remainingPicCount);
                        startActivityForResult(intent, 0);
                    }
                } else {
                    if (allDenied != null && allDenied.size() > 0) {
                    }
                    if (grantedBefore != null && grantedBefore.size() > 0) {
                        AppUtils.showSettingsDialog(mContext, "为了能够正常选择本地图片\n我们需要您手动开启sd卡读写权限");
                    }
                }
            }
        }, required, 12);
    }

    /**
     * Starts one independent chain per picture that has a local path. Each chain captures its grid
     * index, so its id lands in the right slot of picIdByIndex.
     */
    private void uploadPics() {
        final List<SkuPic> list = skuImageAdapter.getPics();
        if (list.size() > 0) {
            boolean upload = false;
            for (int i = 0; i < list.size(); i++) {
                final int index = i;
                SkuPic pic = list.get(i);
                // A non-empty path marks a picture that is not yet on the server. A picture
                // without a path keeps its existing id in the else branch.
                if (!TextUtils.isEmpty(pic.getPath())) {
                    upload = true;
                    pendingUploads++;
                    showLoadingDialog(R.layout.simple_loading, 0, true);
                    // Scaling with loadScaledBitmap at 600f, Base64 WebP encoding and the network
                    // call all run on Schedulers.io. The observer runs on the main thread, so the
                    // counter and the map are touched only there.
                    Observable.just(pic.getPath())
                            .flatMap(new Function<String, ObservableSource<Bitmap>>() {
                                @Override
                                public ObservableSource<Bitmap> apply(String s) throws Exception {
                                    return Observable.just(AppUtils2.loadScaledBitmap(s, 600f));
                                }
                            })
                            .flatMap(new Function<Bitmap, ObservableSource<String>>() {
                                @Override
                                public ObservableSource<String> apply(Bitmap bitmap) throws Exception {
                                    return Observable.just(AppUtils2.bitmapToWebpBase64(bitmap));
                                }
                            }).flatMap(new Function<String, ObservableSource<SkuPicV2>>() {
                                @Override
                                public ObservableSource<SkuPicV2> apply(String base64) throws Exception {
                                    return RetrofitClient.getInstance().create2(SkuService.class)
                                            .uploadSkuPicV2(uploadParams.getAuthHeader(), base64,uploadParams.getAccount());
                                }
                            }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ErrorHandlingObserver<SkuPicV2>() {

                                @Override
                                public void onSuccess(SkuPicV2 v) {
                                    picIdByIndex.put(index, v.getId());
                                    pendingUploads--;
                                    // Only the success that empties the counter finishes the save;
                                    // with three uploads, the first two only record their ids.
                                    if (pendingUploads == 0) {
                                        saving = false;

                                        loadingHelper.setEnabled(true);
                                        finishSaving();
                                    }
                                }

                                @Override
                                public void handleError(StatusResult error) {
                                    // A failure does not decrement pendingUploads, so this attempt
                                    // never reaches finishSaving. The button and dialog are reset
                                    // so that a new tap starts a fresh count.
                                    saving = false;
                                    setSaveButtonState(false, saveButten);
                                    dismissLoadingDialog();
                                    showRestError(error);
                                }
                            });
                }else {
                    picIdByIndex.put(index, pic.getId());
                }
            }
            // When every picture already had an id, no request is made and the save finishes at
            // once.
            if (!upload) {
                loadingHelper.setEnabled(true);
                finishSaving();
            }
        }else {
            // With an empty grid, finishSaving still runs and gives the sku an empty id list.
            loadingHelper.setEnabled(loadingHelper.isEnabled());
            finishSaving();
        }
    }

    /**
     * Starts this screen with the extra keys that initViews reads back; params must not be null.
     */
    public static void launch(Context context, Sku sku, int editOrNew, boolean needRePut, HashMap params,String from) {
        Intent intent = new Intent(context, SelectLocalPicsOrTakePics.class);
        intent.putExtra("sku", sku);
        intent.putExtra("editOrNew", editOrNew);
        intent.putExtra("needRePut", needRePut);
        intent.putExtra("updateParams",params);
        intent.putExtra("from",from);
        context.startActivity(intent);
    }

    /**
     * true shows the grey saving label; false restores the normal colour and the confirm label.
     */
    private void setSaveButtonState(boolean valdated, TextView textView) {
        if (valdated) {
            textView.setBackgroundColor(getResources().getColor(com.netease.nim.uikit.R.color.grey));
            textView.setText("保存中...");
        } else {
            textView.setBackgroundColor(getResources().getColor(R.color.main_normal_color));
            textView.setText("确认");
        }
    }

    private SkuImageAdapter skuImageAdapter;

    /**
     * Computes 5 minus the item count plus 1 before opening the chooser: 0 items give 6, and 2
     * items give 4.
     */
    public void updatePicCount() {
        remainingPicCount = 5 - skuImageAdapter.getItemCount() + 1;
        showPopup();
    }

    /**
     * Target of the last camera capture; onActivityResult adds it when request code 1 comes back.
     */
    private File cameraPhotoFile;


    /**
     * Launches ACTION_IMAGE_CAPTURE with request code 1 once permissions are granted, or offers
     * the settings dialog on refusal.
     */
    private void requestCameraPermission(String[] required) {
        checkPermission(new PermissionCallback() {
            @Override
            public void onPermissionResult(boolean success, List<String> allGranted, List<String> allDenied, List<String> grantedBefore) {
                if (success) {
                    if (allGranted != null && allGranted.size() > 0) {
                        /*camera*/
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        /*check sdcard*/
                        if (AppUtils2.isExternalStorageMounted()) {
                            // A timestamped name in the external storage root gives each capture
                            // its own file, and mkdirs makes sure the folder exists before the
                            // camera writes to it.
                            tempFileName = "temp" + System.currentTimeMillis() + ".jpg";
                            cameraPhotoFile = new File(Environment.getExternalStorageDirectory(),tempFileName);
                            cameraPhotoFile.getParentFile().mkdirs();
                            /*set file_path*/
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraPhotoFile));
                        }
                        // If storage was not mounted, the intent goes out without an output file
                        // and cameraPhotoFile keeps its previous value.
                        startActivityForResult(intent, 1);
                    }
                } else {
                    if (allDenied != null && allDenied.size() > 0) {
                    }
                    if (grantedBefore != null && grantedBefore.size() > 0) {
                        AppUtils.showSettingsDialog(mContext, "为了能够正常使用照相机功能\n我们需要您手动开启照相机、sd卡读写权限");
                    }
                }
            }
        }, required, 11);
    }

}
