/*
 * First step of publishing, where a cover is chosen. On activity creation, loadData gives the
 * host's page type to ActiveService together with a Messenger around handler. The handler then
 * either fills the grid adapter or shows the error. Tapping the add entry opens a dialog that
 * checks permissions and then launches either the photo picker (request code 0) or the camera
 * (request code 1). onActivityResult decodes the returned path into the preview, and the close
 * button hides the preview again. The fragment requires an ActivePubActivity host.
 */
package com.melmeria.nmp.active;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.melmeria.nmp.photopick.imageloader.PhotoPickActivity;
import com.dalvolia.core.BaseFragment;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.bean.ErrorBean;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.util.DialogBuilder;

import java.io.File;
import java.util.List;

/**
 * Description: 活动发布 --第一步
 */
public class ActivePubFirstFragment extends ActiveBaseFragment {
    @Bind(R.id.tv_add_photo)
    TextView tvAdd;
    @Bind(R.id.photo_grid_view)
    GridView gridView;
    @Bind(R.id.rl_select)
    RelativeLayout rlSelect;
    @Bind(R.id.iv_state)
    ImageView ivState;
    @Bind(R.id.iv_close)
    ImageView ivClose;
    @Bind(R.id.iv_select)
    ImageView ivSelect;

    private View rootView;
    private ActivePicAdapter adapter;
    /**
     * These codes belong to permission requests. They are separate from the activity request codes
     * 0 and 1 checked in onActivityResult.
     */
    private final int albumRequestCode = 12;
    private final int cameraRequestCode = 11;
    private  ActivePubActivity activity;
    /**
     * Stops a second dialog from opening on top of the first. Choosing an item, pressing the
     * cancel button, or cancelling the dialog clears it.
     */
    private boolean dialogShowing  =false;
    /**
     * Set just before the camera starts and read back for request code 1. If no SD card is
     * available, it keeps whatever it held before.
     */
    private File imageFile;
    private String imageFileName = "";
    private String tempPath = "";

    protected static ActivePubFirstFragment newInstance() {
        return new ActivePubFirstFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_active_pub_first;
    }

    @Override
    protected String getFragmentName() {
        return "ActivePubFirstFragment";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException under any other host. The field then serves as the
        // context for the adapter, the dialogs and the intents.
        activity = (ActivePubActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        // The preview starts hidden, so only the add entry shows until an image has been decoded.
        rlSelect.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //加载数据加设置监听器
        loadData();
        bindListeners();
    }

    private void bindListeners() {
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickDialog();

            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlSelect.setVisibility(View.GONE);
                tvAdd.setVisibility(View.VISIBLE);
            }
        });
    }

    //加载封面选择
    private void loadData() {
        adapter = new ActivePicAdapter(activity);
        gridView.setAdapter(adapter);
        int pageType =activity.getPageType();

        // Results come back as messages to handler through the Messenger.
        ActiveService.startActionType(activity,pageType,new Messenger(handler));


    }

    /**
     * Built while the fields initialise, bound to this fragment. On success, msg.obj must be a
     * List; on error, it must be an ErrorBean.
     */
    private Handler handler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            List list = (List) msg.obj;

            // The raw list is handed to the adapter unchecked.
            adapter.setData(list);
        }

        @Override
        public void onError(Message msg) {
            showError((ErrorBean) msg.obj);
        }
    });
    private void showPickDialog() {
        if (!dialogShowing) {
            dialogShowing = true;
            // On Lollipop and later the dialog uses the platform Material light alert theme. Older
            // versions use the default theme.
            AlertDialog.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                    new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert) :
                    new AlertDialog.Builder(activity);
            // The index i follows the order of R.array.take_image as the switch reads it: 0 is the
            // album and 1 is the camera.
            builder.setTitle(R.string.upload_pic).setItems(R.array.take_image, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The flag is cleared first so the dialog can open again, whatever happens
                    // next.
                    dialogShowing = false;
                    switch (i) {
                        case 0://从相册选择
                            String[] albumPermission = {Manifest.permission.READ_EXTERNAL_STORAGE};
                            requestAlbumPermission(albumPermission);

                            break;
                        case 1://相机
                            // The camera path also asks for storage read access, not only camera
                            // access.
                            String[] cameraPermission = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};

                            requestCameraPermission(cameraPermission);

                            break;
                    }
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    dialogShowing = false;
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialogShowing = false;
                }
            });
            builder.show();
        }
    }
    /**
     * The picker opens only when every permission is granted and the granted list is non-empty.
     * Otherwise, any denial shows the manual-enable dialog.
     */
    private void requestAlbumPermission(String[] permissions) {
        this.checkPermissions(new BaseFragment.PermissionCallback() {

            @Override
            public void onResult(boolean isAllGranted, List<String> grantedPermissions, List<String> shouldRationalePermissions, List<String> deniedPermissions) {

                if (isAllGranted) {
                    if (grantedPermissions != null && grantedPermissions.size() > 0) {
                        Intent intent = new Intent(activity, PhotoPickActivity.class);
                        // Asks the picker for one picture. The result comes back under the RESULT
                        // key read in onActivityResult.
                        intent.putExtra("com.melmeria.nmp.photopic.PICNUM", 1);

                        startActivityForResult(intent, 0);
                    }
                }else {
                    if (deniedPermissions != null && deniedPermissions.size() > 0) {
                        DialogBuilder.showPermissionDialog(activity,
                                "为了能够正常选择本地图片\n我们需要您手动开启sd卡读写权限");
                    }
                    if (shouldRationalePermissions != null && shouldRationalePermissions.size() > 0) {
                    }
                }

            }
        }, permissions, albumRequestCode);
    }

    private void requestCameraPermission(String[] permissions) {
        this.checkPermissions(new BaseFragment.PermissionCallback() {

            @Override
            public void onResult(boolean isAllGranted, List<String> grantedPermissions, List<String> shouldRationalePermissions, List<String> deniedPermissions) {

                if (isAllGranted) {
                    if (grantedPermissions != null && grantedPermissions.size() > 0) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (CommonUtils.isSdCardAvailable()) {
                            // The name is "temp" plus the current milliseconds plus ".jpg", so
                            // repeated captures do not share a file.
                            imageFileName = "temp" + System.currentTimeMillis() + ".jpg";
                            imageFile = new File(Environment.getExternalStorageDirectory(), imageFileName);
                            // Creates the storage root directory when it is missing, so the camera
                            // can write to the output Uri.
                            imageFile.getParentFile().mkdirs();
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
                        }
                        // The intent starts even without EXTRA_OUTPUT, which happens when no SD
                        // card is available.
                        startActivityForResult(intent, 1);
                    }
                }else {
                    if (deniedPermissions != null && deniedPermissions.size() > 0) {
                        DialogBuilder.showPermissionDialog(activity,
                                "为了能够正常使用照相机功能\n我们需要您手动开启照相机、sd卡读写权限");
                    }
                    if (shouldRationalePermissions != null && shouldRationalePermissions.size() > 0) {
                    }
                }

            }
        }, permissions, cameraRequestCode);
    }
    /**
     * Decodes the file through CommonUtils.decodeBitmap with 600.0F. If that returns null, a toast
     * appears and the views stay as they are. Otherwise the preview replaces the add entry, the
     * reverse of the ivClose listener.
     */
    public void showImage(String path) {

        Bitmap bitmap = CommonUtils.decodeBitmap(path,600.0F);
        if (bitmap == null){
            ToastHelper.show(context,"获取图片失败，请重试", R.drawable.toast_erro,3000);
        }else {
            rlSelect.setVisibility(View.VISIBLE);
            tvAdd.setVisibility(View.GONE);
            ivSelect.setImageBitmap(bitmap);
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result except RESULT_CANCELED is handled, including RESULT_OK.
        if (resultCode != Activity.RESULT_CANCELED) {



            if (requestCode == 1) {

                // The camera wrote to imageFile, so the path is taken from there and not from
                // data.
                if (imageFile != null) {
                    showImage(imageFile.getPath());
                }


            }


            if (requestCode == 0) {

                // Expects data and the list to be present. Only the first path is used, because
                // the picker was asked for one picture.
                List<String> selected = (List<String>) data.getSerializableExtra("com.melmeria.nmp.photopic.RESULT");

               showImage(selected.get(0));
            }

        }
    }
}
