/*
 * Runs a real-name identity check screen. On creation it fetches the current verification state
 * and fills or locks the form. It then lets the user photograph the front and back of an ID card,
 * crop each shot and upload it, and finally submit name, number and the two returned image
 * addresses. Photos pass through one fixed file, IdCardImage.jpg in external storage, which the
 * camera, the crop screen and the upload step each write or read in turn. Request codes chain the
 * steps: camera 3 or 4 leads to crop 7 or 8, picker 1 or 2 to crop 5 or 6, and each crop result
 * triggers the upload for its side.
 */
package com.melmeria.nmp.realNameAuth;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.user.api.UserApi;
import com.trello.rxlifecycle2.components.RxActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import com.bumptech.glide.Glide;
import app.util.AppUtils2;

import java.io.File;

public class AuthActivity extends RxActivity implements View.OnClickListener {

    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_card_id)
    EditText etCardId;
    @Bind(R.id.tv_hint)
    TextView tvHint;
    @Bind(R.id.tv_submit)
    TextView tvSubmit;
    @Bind(R.id.tv_desc)
    TextView tvDesc;
    @Bind(R.id.iv_id_card_front)
    ImageView ivIdCardFront;
    @Bind(R.id.iv_id_card_back)
    ImageView ivIdCardBack;

    /**
     * Image addresses returned by a successful upload of the front and back photos; they start
     * null and submitAuthInfo refuses to send until both are non-empty.
     */
    private String frontImageUrl;
    private String backImageUrl;
    /**
     * Supplies the auth header and account sent with every request made here; created in onCreate
     * before loadAuthStatus uses it.
     */
    private AuthPrefs session;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed by request code alone; a cancelled camera or crop step ends the chain
        // and leaves the shown images and stored addresses as they were.
        if (resultCode == RESULT_CANCELED) {// 0的时候代表用户取消拍照或取消裁剪
            return;
        }
        // 从拍照功能中启动裁剪
        if (requestCode == 3 || requestCode == 4) {
            // Camera results carry no useful data because the photo went to the fixed file, so
            // that file is cropped instead, with request code 3 or 4 becoming crop code 7 or 8.
            if (!AppUtils2.isExternalStorageMounted()) {
                ToastUtils.showImageToast(getApplicationContext(), "未找到存储卡，无法存储照片！", R.mipmap.error, 3000);
                return;
            } else {
                File idCardImage = new File(Environment.getExternalStorageDirectory(), "IdCardImage.jpg");
                idCardImage.getParentFile().mkdirs();
                cropImage(Uri.fromFile(idCardImage), requestCode);
            }
        }else if(data != null && (requestCode == 1 || requestCode == 2)){
            // 从文件中选择照片裁剪
            cropImage(data.getData(), requestCode);
        }else if(requestCode == 5 || requestCode == 6 || requestCode == 7 || requestCode == 8){
            // 上传
            uploadIdImage(requestCode);
        }
    }


    @Override
    public void onClick(View v) {
        // Only attached while the status is 0 or 2 (see loadAuthStatus); true selects the front
        // side, which carries camera request code 3, and false selects the back, with 4.
        switch (v.getId()) {
            case R.id.iv_id_card_front:
                checkPermissionsAndCapture(true);
                break;
            case R.id.iv_id_card_back:
                checkPermissionsAndCapture(false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_auth);
        // Binding must come before loadAuthStatus, whose callback writes to the bound views.
        ButterKnife.bind(this);
        session = new AuthPrefs(this);
        loadAuthStatus();
    }

    @OnClick({R.id.tv_submit, R.id.iv_back})
    public void onViewClicked(View view) {
        // iv_back closes the screen without keeping anything entered.
        switch (view.getId()) {
            case R.id.tv_submit:
                submitAuthInfo();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Status 0 and 2 keep the form editable and wire the card images. Status 1 and 3 lock the text
     * fields and hide the submit and description views. A load error shows a toast and leaves the
     * card images without click listeners.
     */
    private void loadAuthStatus(){
        RetrofitClient.getInstance().create2(UserApi.class).getRealNameAuthStatus(session.getAuthHeader(), session.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<IdAuthInfo>() {
                    @Override
                    public void handleError(StatusResult detail) {
                        ToastUtils.showImageToast(AuthActivity.this, "访问数据出错", R.mipmap.error, 3000);
                    }

                    @Override
                    public void onSuccess(IdAuthInfo result) {
                        // Any body status other than 200 is ignored, leaving the form in its
                        // layout state with no click listeners on the card images.
                        if (result.getStatus() == 200) {
                            if (result.getId_auth_status() == 0) {
                                tvHint.setText("实名认证仅针对个人会员，人工审核需要1-3个工作日");
                                ivIdCardFront.setOnClickListener(AuthActivity.this);
                                ivIdCardBack.setOnClickListener(AuthActivity.this);
                            }else if(result.getId_auth_status() == 1){
                                tvHint.setText("实名认证仅针对个人会员，人工审核需要1-3个工作日（申请中）");
                                etName.setFocusable(false);
                                etName.setFocusableInTouchMode(false);
                                etCardId.setFocusable(false);
                                etCardId.setFocusableInTouchMode(false);
                                tvDesc.setVisibility(View.GONE);
                                tvSubmit.setVisibility(View.GONE);
                            }else if(result.getId_auth_status() == 2){
                                tvHint.setText("身份认证不通过：" + result.getFail_reason());
                                ivIdCardFront.setOnClickListener(AuthActivity.this);
                                ivIdCardBack.setOnClickListener(AuthActivity.this);
                            }else if(result.getId_auth_status() == 3){
                                tvHint.setText("已通过实名认证");
                                etName.setFocusable(false);
                                etName.setFocusableInTouchMode(false);
                                etCardId.setFocusable(false);
                                etCardId.setFocusableInTouchMode(false);
                                tvDesc.setVisibility(View.GONE);
                                tvSubmit.setVisibility(View.GONE);
                            }
                            if(result.getId_auth_status() == 1 || result.getId_auth_status() == 2 || result.getId_auth_status() == 3){
                                // For statuses 1, 2 and 3 the saved name and number are shown;
                                // String.valueOf prints a null field as the text null.
                                etName.setText(String.valueOf(result.getId_name()));
                                etCardId.setText(String.valueOf(result.getId_num()));
                                // A rejected application (2) keeps the old photos off screen, so
                                // new ones must be taken and uploaded; 1 and 3 load the stored
                                // image addresses with Glide.
                                if(result.getId_auth_status() != 2) {
                                    Glide.with(AuthActivity.this).load(result.getId_front()).into(ivIdCardFront);
                                    Glide.with(AuthActivity.this).load(result.getId_back()).into(ivIdCardBack);
                                }
                            }
                        }
                    }
                });
    }

    private void submitAuthInfo(){
        String name = etName.getText().toString().trim();
        String cardNum = etCardId.getText().toString().trim();
        // Both image addresses must come from uploads made on this screen; the text fields are
        // trimmed, so whitespace-only input counts as empty.
        if(TextUtils.isEmpty(name) || TextUtils.isEmpty(cardNum) ||
                TextUtils.isEmpty(frontImageUrl) || TextUtils.isEmpty(backImageUrl)){
            ToastUtils.showImageToast(this, "请完善信息后重试", R.mipmap.error, 3000);
        }else{
            RetrofitClient.getInstance().create2(UserApi.class).submitRealNameAuth(session.getAuthHeader(), name, cardNum,
                    frontImageUrl, backImageUrl, session.getAccount())
                    .compose(new LifecycleTransformers().bindUntilDestroy(this))
                    .subscribe(new ErrorHandlingObserver<RealNameAuthResult>() {
                        @Override
                        public void handleError(StatusResult detail) {
                            ToastUtils.showImageToast(AuthActivity.this, "访问数据出错", R.mipmap.error, 3000);
                        }

                        @Override
                        public void onSuccess(RealNameAuthResult response) {
                            // Only 200 closes the screen; 202, 203 and 205 get specific messages,
                            // 205 naming the account that already holds this card number, and any
                            // other status gets the generic error.
                            if (response.getStatus() == 200) {
                                ToastUtils.showImageToast(AuthActivity.this, "提交成功，等待审核", R.mipmap.success, 3000);
                                finish();
                            } else if (response.getStatus() == 202) {
                                ToastUtils.showImageToast(AuthActivity.this, "请填写中文名", R.mipmap.error, 3000);
                            } else if (response.getStatus() == 203) {
                                ToastUtils.showImageToast(AuthActivity.this, "省份中格式错误", R.mipmap.error, 3000);
                            } else if (response.getStatus() == 205) {
                                ToastUtils.showImageToast(AuthActivity.this, "该身份证已被" + response.getMobile()+"账号认证", R.mipmap.error, 3000);
                            } else {
                                ToastUtils.showImageToast(AuthActivity.this, "访问数据出错", R.mipmap.error, 3000);
                            }
                        }
                    });
        }
    }

    
    private void checkPermissionsAndCapture(boolean status) {
        // 检查权限
        int WriteStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage permission is requested only when no rationale is due, and its outcome does not
        // affect the rest of this call.
        if (WriteStoragePermission != PackageManager.PERMISSION_GRANTED) { // 没有权限
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }

        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // Without camera permission nothing is launched here; the user has to tap the card image
        // again once it is granted.
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                // 用户已拒绝过权限，提示开启
                Toast.makeText(this, "请开启拍照权限", Toast.LENGTH_SHORT).show();
            } else {
                // 直接请求权限.未请求过，直接请求。
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
            }
        } else {
            // 已经有权限
            startCameraIntent(status);
        }
    }
    /**
     * status true means front (request 3), false means back (request 4).
     */
    private void startCameraIntent(boolean status) {
        // 指定拍照存储位置的方式调起相机
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断内存卡是否可用，可用的话就进行存储
        if (AppUtils2.isExternalStorageMounted()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                i.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                        this, "com.melmeria.nmp.fileprovider", new File(Environment.getExternalStorageDirectory(), "IdCardImage.jpg")));
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "IdCardImage.jpg")));
            }
        }
        // If storage is not mounted the camera gets no output target, and onActivityResult then
        // reports the missing card instead of cropping.
        if (status) {
            startActivityForResult(i, 3); // 采用ForResult打开
        } else {
            startActivityForResult(i, 4);
        }
    }

    /**
     * Opens the platform crop screen on uri and writes the cropped image back to the fixed
     * IdCardImage.jpg. status is the earlier request code and picks the crop code: 1→5, 2→6, 3→7,
     * 4→8, and any other value launches nothing. Example: a front camera shot arrives with 3, is
     * cropped under 7, and onActivityResult passes 7 to uploadIdImage as a front image.
     */
    public void cropImage(Uri uri, int status) {
        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        // A file URI on Android 7 and later is rewrapped through the FileProvider. Other URIs from
        // API 19 up are resolved to a filesystem path by AppUtils2 and passed as a file URI. Below
        // 19 the URI is used as given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && "file".equals(uri.getScheme())) {
            intent.setDataAndType(FileProvider.getUriForFile(
                    this, "com.melmeria.nmp.fileprovider", new File(uri.getPath())), "image/*");
        } else if (Build.VERSION.SDK_INT >= 19) {
            String realPath = AppUtils2.getFilePathFromUri(this, uri);
            intent.setDataAndType(Uri.fromFile(new File(realPath)), "image/*");
        } else {
            intent.setDataAndType(uri, "image/*");
        }
        intent.putExtra("crop", "true");
        File file = new File(Environment.getExternalStorageDirectory(), "IdCardImage.jpg");
        file.getParentFile().mkdirs();
        // The output URI is also placed in ClipData because grant flags cover an Intent's data and
        // ClipData URIs, not URIs held only in extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri outUri = FileProvider.getUriForFile(this, "com.melmeria.nmp.fileprovider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
            intent.setClipData(ClipData.newRawUri("", outUri));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        // 不以Bitmap形式返回
        intent.putExtra("return-data", false);
        if (status == 1) {
            startActivityForResult(intent, 5);
        } else if (status == 2) {
            startActivityForResult(intent, 6);
        } else if (status == 3) {
            startActivityForResult(intent, 7);
        } else if (status == 4) {
            startActivityForResult(intent, 8);
        }
    }

    /**
     * Runs after a crop. It decodes the fixed file, shows it on the matching card image and sends
     * it as JPEG Base64 with type front (5 or 7) or back (6 or 8). The returned detail becomes
     * that side's stored address only on status 200.
     */
    private void uploadIdImage(int status){
        Bitmap bm = AppUtils2.decodeBitmapFromUri(AuthActivity.this, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "IdCardImage.jpg")));
        String icType = "";
        if (status == 5 || status == 7) {
            ivIdCardFront.setImageBitmap(bm);
            icType = "front";
        } else if (status == 6 || status == 8) {
            ivIdCardBack.setImageBitmap(bm);
            icType = "back";
        }
        try {
            // A final copy is needed for the anonymous observer; for any other status icType stays
            // empty and no address is stored.
            final String finalIcType = icType;
            RetrofitClient.getInstance().create2(UserApi.class).uploadCard(session.getAuthHeader(), AppUtils2.bitmapToJpegBase64(bm), icType, session.getAccount())
                    .compose(new LifecycleTransformers().bindUntilDestroy(this))
                    .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                        @Override
                        public void handleError(StatusResult detail) {
                            ToastUtils.showImageToast(AuthActivity.this, "上传失败，请重试", R.mipmap.error, 3000);
                        }

                        @Override
                        public void onSuccess(StatusInfo response) {
                            if (response.getStatus() == 200) {
                                if ("front".equals(finalIcType)) {
                                    frontImageUrl = response.getDetail();
                                } else if ("back".equals(finalIcType)) {
                                    backImageUrl = response.getDetail();
                                }
                            } else {
                                ToastUtils.showImageToast(AuthActivity.this, "上传失败，请重试", R.mipmap.error, 3000);
                            }
                        }
                    });
        } catch (Exception e) {
            // Catches exceptions thrown synchronously while encoding the bitmap or building and
            // subscribing the request.
            ToastUtils.showImageToast(getApplicationContext(), "图片保存失败，请重新操作！", R.mipmap.error, 3000);
        }
    }
}
