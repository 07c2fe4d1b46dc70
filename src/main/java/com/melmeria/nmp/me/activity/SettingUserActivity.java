/*
 * Shows the signed-in user's profile for editing and sends each row to a child screen, then
 * refreshes its own copy and label from that screen's result. onCreate creates the prefs stores,
 * binds the rows to one click listener, and fills the labels from a UserProfile passed in the
 * launching intent. Every later change arrives through onActivityResult, matched by request code.
 * The avatar path runs in a fixed order: permission checks, a source dialog, gallery or camera, a
 * system crop into faceImage.jpg on external storage, then a Base64 JPEG upload. Area and avatar
 * changes go to the server and, on success, are written into AuthPrefs and posted on the EventBus.
 */
package com.melmeria.nmp.me.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.area.activity.AreaActivity;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.event.TargetHolderK;
import com.melmeria.nmp.event.ProfileEvent;
import com.melmeria.nmp.event.MarkerB;
import com.melmeria.nmp.event.MarkerE0;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.prefs2.PowerOrderPrefs;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.user.api.UserApi;
import com.melmeria.nmp.user.model.NickRequest;
import com.melmeria.nmp.user.model.UserProfile;
import com.melmeria.nmp.user.model.UserSummary;
import com.melmeria.nmp.realNameAuth.AuthActivity;
import com.melmeria.nmp.recruit.activity.RecruitMineActivity;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.area.Area2;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.melmeria.nmp.user.activity.UserCompanyActivity;
import com.melmeria.nmp.user.activity.UserIntroActivity;
import com.melmeria.nmp.user.activity.UserMobileActivity;
import com.melmeria.nmp.user.activity.UserNickActivity;
import com.melmeria.nmp.user.activity.UserPasswordActivity;
import com.readystatesoftware.viewbadger.BadgeView;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils;
import app.util.AppUtils2;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 用户设置页面
 */

public class SettingUserActivity extends ToolBarActivity {

    private BootstrapCircleThumbnail avatarView;
    private TextView nameText, nickText, areaText, companyText;
    private TextView mobileText;
    private TextView introText;
    private RelativeLayout avatarLayout, nickLayout, authLayout, areaLayout, passwordLayout,
            mobileLayout, introLayout;
    private LinearLayout companyLayout;


    /**
     * Supplies the auth header, account and stored user for both server calls; onCreate creates it
     * before anything reads it.
     */
    private AuthPrefs userStore;
    /**
     * Created in loadUserInfo. The click listener reads and clears its first-click flags, so it
     * must exist before any row is tapped.
     */
    private AppPrefs userSettings;

    /**
     * Profile read from the launching intent; when the extra is absent it stays null and
     * loadUserInfo stops early.
     */
    private UserProfile user;
    /**
     * Current values of the editable fields. loadUserInfo seeds them from the profile and
     * child-screen results replace them; a field stays null when the profile value is blank, and
     * it is passed as an extra when its row is tapped.
     */
    private String idName;
    private String nick;
    private Area area;
    private String company;
    private String mobile;
    /**
     * Public-visibility flag for the mobile number. It is read from the profile only when a mobile
     * number is present and otherwise stays false; it is sent with the area update and passed to
     * the company, mobile and intro screens.
     */
    private boolean mobileOpen;
    private String introduction;

    /**
     * Dot markers on the nickname and mobile rows, shown until the user first taps each row;
     * whether each is shown is kept in AppPrefs.
     */
    private BadgeView nickBadge;
    private BadgeView mobileBadge;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_user_setting;
    }

    /**
     * Looks up every row and label and routes all row taps to the one clickListener; that field is
     * set by its initializer, so it is already non-null when onCreate calls this.
     */
    private void initWidget() {
        nameText = (TextView) findViewById(R.id.idName);
        nickText = (TextView) findViewById(R.id.nick);
        areaText = (TextView) findViewById(R.id.area);
        companyText = (TextView) findViewById(R.id.company);
        mobileText = (TextView) findViewById(R.id.mobile);
        introText = (TextView) findViewById(R.id.characteristic);
        nickBadge = (BadgeView) findViewById(R.id.user_set_badeview_nickname);
        mobileBadge = (BadgeView) findViewById(R.id.user_set_badeview_mobile);
        avatarView = (BootstrapCircleThumbnail) findViewById(R.id.avatar_sm);
        avatarLayout = (RelativeLayout) findViewById(R.id.setting_avatar);
        nickLayout = (RelativeLayout) findViewById(R.id.setting_name);
        authLayout = (RelativeLayout) findViewById(R.id.setting_auth);
        areaLayout = (RelativeLayout) findViewById(R.id.setting_areaItem);
        companyLayout = (LinearLayout) findViewById(R.id.setting_company);
        passwordLayout = (RelativeLayout) findViewById(R.id.setting_password);
        mobileLayout = (RelativeLayout) findViewById(R.id.setting_mobile);
        introLayout = (RelativeLayout) findViewById(R.id.setting_characteristic);

        // 将view 绑定到监听事件
        avatarLayout.setOnClickListener(clickListener);
        nickLayout.setOnClickListener(clickListener);
        areaLayout.setOnClickListener(clickListener);
        authLayout.setOnClickListener(clickListener);
        companyLayout.setOnClickListener(clickListener);
        passwordLayout.setOnClickListener(clickListener);
        mobileLayout.setOnClickListener(clickListener);
        introLayout.setOnClickListener(clickListener);


    }



    /************************开始：监听事件********************************/
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;

            switch (v.getId()) {

                case R.id.setting_avatar:

                    // 如果没有外部存储写权限
                    if (ContextCompat.
                            checkSelfPermission(SettingUserActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ) != PackageManager.PERMISSION_GRANTED) {
                        // 判断是否已申请过存储权限
                        if (PowerOrderPrefs.
                                getPowerOrder(getApplicationContext(),
                                        "read_external_storage")
                                == 0) {
                            android.support.v4.app.
                                    ActivityCompat.requestPermissions(
                                    SettingUserActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE},
                                    1);
                            // The tap ends after this request, so the camera check runs on a
                            // later tap and only one prompt is shown at a time.
                            PowerOrderPrefs.
                                    setPowerOrder(getApplicationContext(),
                                            "read_external_storage",
                                            1);
                            return;
                        } else {
                            // 已申请过，提示用户手动开启存储权限
                            AppUtils.showSettingsDialog(SettingUserActivity.this.mContext,
                                    "设置头像需要您的存储权限，请您手动打开存储权限后再试。\n我们将尊重并保护您的个人隐私权,相关政策请查看'个人中心'——>'隐私政策'");
                            return;

                        }
                    }

                    // 相机
                    if (ContextCompat.
                            checkSelfPermission(SettingUserActivity.this.mContext,
                                    Manifest.permission.CAMERA
                            ) != PackageManager.PERMISSION_GRANTED) {
                        // The camera uses the same ask-once scheme under the "camera" key. Every
                        // branch returns, so the source dialog below opens only when both storage
                        // and camera permissions are already granted.
                        if (PowerOrderPrefs.
                                getPowerOrder(getApplicationContext(),
                                        "camera") == 0) {
                            // 申请相机权限
                            android.support.v4.app.
                                    ActivityCompat.
                                    requestPermissions(
                                    SettingUserActivity.this,
                                    new String[]{
                                            Manifest.permission.CAMERA,

                                    },
                                    100);
                            PowerOrderPrefs.setPowerOrder(getApplicationContext(),
                                    "camera", 1);
                        } else {
                            AppUtils.
                                    showSettingsDialog(SettingUserActivity.this.mContext,
                                            "设置头像需要您的相机权限，请您手动打开相机权限后再试。\n我们将尊重并保护您的个人隐私权,相关政策请查看'个人中心'——>'隐私政策'");
                            return;
                        }
                        return;
                    }
                    // 选择头像来源
                    SettingUserActivity.this.
                            showAvatarSourceDialog();
                    break;
                case R.id.setting_name:
                    // The nick goes out under the ME_NAME key and comes back under the same key
                    // with request code 9.
                    intent = new Intent(SettingUserActivity.this.mContext, UserNickActivity.class);
                    intent.putExtra("com.melmeria.nmp.user.extra.ME_NAME", nick);
                    startActivityForResult(intent, 9);
                    // 点击后清除昵称提示标记
                    userSettings.clearFirstClickNickSetting();
                    nickBadge.setVisibility(View.GONE);

                    // 发布更新消息
                    if (!userSettings.isFirstClickMobileSetting())
                        EventBus.getDefault().post(new MarkerB());
                    break;
                case R.id.setting_auth:
                    intent = new Intent(SettingUserActivity.this, AuthActivity.class);
                    startActivity(intent);
                    break;
                case R.id.setting_areaItem:
                    intent = new Intent(SettingUserActivity.this.mContext, AreaActivity.class);
                    // The area picker starts at level 1 and finishes at level 2; the chosen Area
                    // comes back under request code 4.
                    intent.putExtra("com.melmeria.nmp.area.extra.CUR_LEVEL", 1);
                    intent.putExtra("com.melmeria.nmp.area.extra.FINISH_LEVEL", 2);
                    startActivityForResult(intent, 4);
                    break;
                case R.id.setting_company:
                    intent = new Intent(SettingUserActivity.this.mContext, UserCompanyActivity.class);
                    intent.putExtra("com.melmeria.nmp.user.extra.ME_COMPANY", company);
                    // The current mobileOpen value goes along with the company so that screen
                    // receives the visibility state.
                    intent.putExtra("com.melmeria.nmp.user.extra.ME_MOBILE_OPEN", mobileOpen);
                    startActivityForResult(intent, 5);
                    break;
                case R.id.setting_password:
                    intent = new Intent(SettingUserActivity.this.mContext, UserPasswordActivity.class);
                    startActivity(intent);
                    break;
                case R.id.setting_mobile:
                    intent = new Intent(SettingUserActivity.this.mContext, UserMobileActivity.class);
                    intent.putExtra("com.melmeria.nmp.user.extra.MOBILE", mobile);
                    // The mobile screen returns both the number and the visibility flag under
                    // request code 7.
                    intent.putExtra("com.melmeria.nmp.user.extra.MOBILE_OPEN", mobileOpen);
                    startActivityForResult(intent, 7);
                    // 点击后清除手机号提示标记
                    userSettings.clearFirstClickMobileSetting();
                    mobileBadge.setVisibility(View.GONE);

                    // 发布更新消息
                    if (!userSettings.isFirstClickNickSetting())
                        EventBus.getDefault().post(new MarkerB());
                    break;
                case R.id.setting_characteristic:
                    intent = new Intent(SettingUserActivity.this.mContext, UserIntroActivity.class);
                    intent.putExtra("com.melmeria.nmp.user.extra.INTRODUCTION", introduction);
                    intent.putExtra("com.melmeria.nmp.user.extra.MOBILE_OPEN", mobileOpen);
                    startActivityForResult(intent, 8);
                    break;
                case R.id.setting_recruit:
                    intent = new Intent(SettingUserActivity.this.mContext, RecruitMineActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };
    /***********************结束：监听事件*********************************/


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen changes nothing, and this includes a cancelled camera or crop.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        // The camera result is handled before the null-data check: with EXTRA_OUTPUT set, the
        // camera may return no Intent. The photo is read back from faceImage.jpg and passed to the
        // crop; if storage is not mounted, a warning toast is shown for 3000 ms instead.
        if (requestCode == 1) {
            if (!AppUtils2.isExternalStorageMounted()) {
                ToastUtils.
                        showCompoundIconToast(getApplicationContext(),
                                "未找到存储卡，无法存储照片！",
                                R.drawable.ic_warning_24px,
                                3000);
                return;
            }
            File file = new File(Environment.getExternalStorageDirectory(),
                    "faceImage.jpg");
            // Creates the parent directory of faceImage.jpg before the crop is told to write
            // there.
            file.getParentFile().mkdirs();
            startCrop(Uri.fromFile(file));
            return;
        }


        // Every remaining case reads the returned Intent, so a result without one stops here.
        if (data == null) return;

        switch (requestCode) {
            case 4:
                // The area is sent to the server first; its label changes only once the update
                // succeeds.
                handleAreaResult(data);
                break;
            case 0:
                // The image Uri picked from the gallery goes straight to the crop.
                startCrop(data.getData());
                break;
            case 1:
                if (AppUtils2.isExternalStorageMounted()) {
                    File file = new File(Environment.getExternalStorageDirectory(),
                            "faceImage.jpg");
                    file.getParentFile().mkdirs();
                    startCrop(Uri.fromFile(file));
                } else {
                    ToastUtils.
                            showCompoundIconToast(getApplicationContext(),
                                    "未找到存储卡，无法存储照片！",
                                    R.drawable.ic_warning_24px,
                                    3000);
                }
                break;
            case 2:
                // The crop wrote faceImage.jpg with return-data false, so the upload reads the
                // file rather than the Intent.
                uploadAvatar();
                break;

            case 3:

                idName = data.getExtras().getString("com.melmeria.nmp.user.extra.ME_NAME");
                // Blank results, whitespace-only included, fall back to the shared empty-info
                // string; company and intro use the same trim check below.
                if (idName == null || "".equals(idName.trim())) {
                    nameText.setText(R.string.me_empty_info);
                } else {
                    nameText.setText(idName);
                }

                break;
            case 7:
                mobile = data.getExtras().getString("com.melmeria.nmp.user.extra.MOBILE");
                mobileOpen = data.getExtras().getBoolean("com.melmeria.nmp.user.extra.MOBILE_OPEN");
                // With mobileOpen true a number shows as number followed by "(公开)", with false as
                // number followed by "(未公开)", in the same format loadUserInfo uses.
                mobileText.setText(mobile + "(" + (mobileOpen ? "公开" : "未公开") + ")");

                break;
            case 9:

                nick = data.getExtras().getString("com.melmeria.nmp.user.extra.ME_NAME");
                // Unlike the trim checks on the other fields, TextUtils.isEmpty treats a nick of
                // only spaces as non-empty, so such a nick is shown as is.
                if (TextUtils.isEmpty(nick)) nickText.setText(R.string.me_empty_info);
                else nickText.setText(nick);
                break;

            case 5:

                company = data.getExtras().getString("com.melmeria.nmp.user.extra.ME_COMPANY");
                if (company == null || "".equals(company.trim())) {
                    companyText.setText(R.string.me_empty_info);
                } else {
                    companyText.setText(company);
                }
                break;
            case 8:
                introduction = data.getExtras().getString("com.melmeria.nmp.user.extra.INTRODUCTION");
                if (introduction == null || "".equals(introduction.trim())) {
                    introText.setText(R.string.me_empty_info);
                } else {
                    introText.setText(introduction);
                }
                break;
            case 6:
                // Gallery picks on KitKat and later come back here under code 6 and take the same
                // crop path as code 0.
                startCrop(data.getData());

                break;


        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // userStore must exist before any server call; initWidget must run before loadUserInfo,
        // which writes into the views it looks up.
        userStore = new AuthPrefs(mContext);
        initWidget();
        loadUserInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar Up button closes the screen, yet every item is reported as handled
        // because true is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    private void showAvatarSourceDialog() {
        // Offers two sources from the entries_face_photo_value array: index 0 opens a gallery
        // picker and index 1 the camera; the request code chosen here decides how onActivityResult
        // continues.
        AppUtils.
                createAlertDialogBuilder(mContext).setTitle(R.string.notice_face_photo)
                .setItems(R.array.entries_face_photo_value,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0: {

                                        // 从相册选择图片

                                        Intent intent;
                                        // Both branches build the same GET_CONTENT image intent
                                        // and differ only in request code, 0 below KitKat and 6
                                        // from KitKat on; both codes lead to startCrop.
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                            intent = new Intent();
                                            intent.setAction(Intent.ACTION_GET_CONTENT);
                                            intent.setType("image/*");
                                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                                            startActivityForResult(intent,
                                                    0);
                                        } else {
                                            intent = new Intent();
                                            intent.setAction(Intent.ACTION_GET_CONTENT);
                                            intent.setType("image/*");
                                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                                            startActivityForResult(intent,
                                                    6);
                                        }


                                        break;
                                    }
                                    case 1: {

                                        // 拍照
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                                        // Without mounted storage no EXTRA_OUTPUT is set and the
                                        // camera still starts; the code 1 result then shows the
                                        // no-storage toast.
                                        if (AppUtils2.isExternalStorageMounted()) {
                                            // Below Nougat a plain file Uri is passed. From Nougat
                                            // on, file Uris may not be shared with other apps, so
                                            // the file is exposed through the app's FileProvider
                                            // authority as a content Uri with read and write
                                            // grants that let the camera write it.
                                            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(
                                                        new File(Environment.getExternalStorageDirectory(),
                                                                "faceImage.jpg")
                                                ));
                                            }else{
                                                Uri contentUri = FileProvider.getUriForFile(SettingUserActivity.this.mContext,
                                                        "com.melmeria.nmp.fileprovider",
                                                        new File(
                                                                Environment.getExternalStorageDirectory(),
                                                                "faceImage.jpg"));
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);

                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                            }



                                        }
                                        startActivityForResult(intent,
                                                1);
                                        break;
                                    }
                                }
                            }
                        }
                )
                .setNegativeButton(R.string.action_cancle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Sends the picked area together with the current mobileOpen value, so the server receives the
     * visibility flag unchanged. The result must carry the RESULT_AREA extra, because area.getId()
     * is read at once.
     */
    private void handleAreaResult(Intent data) {


        area = (Area) data.getExtras().getSerializable("com.melmeria.nmp.area.extra.RESULT_AREA");

        NickRequest updateNickReq = new NickRequest();
        updateNickReq.setArea(area.getId());
        updateNickReq.setMobileOpen(mobileOpen);

        RetrofitClient.getInstance()
                .create2(UserApi.class)
                .updateMine(
                        userStore.getAuthHeader(),
                        updateNickReq,
                        userStore.getAccount())
                .compose(new LifecycleTransformers<StatusInfo>().bindUntilDestroy(SettingUserActivity.this))
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override
                    public void handleError(StatusResult error) {
                        showRestError(error);
                    }

                    @Override
                    public void onSuccess(StatusInfo statusInfo) {
                        // On success the label updates and the saved moments area in AppPrefs is
                        // reset to null for the user's nick.
                        areaText.setText(area.getName());
                        AppPrefs userSettings = new AppPrefs(mContext);
                        UserInfo2 user = userStore.getAuthUser();
                        userSettings.saveMomentsArea((Area2) null, user.getNick());

                        // The stored user and the events change only when the province differs.
                        // The new province id is the picked area's parent, so picking an area
                        // whose parent id equals the stored province id returns here without
                        // posting anything.
                        if (user.getProvince() != null &&
                                user.getProvince().getId() == area.getParent()) {
                            return;
                        }

                        // Only a bare Area built from the parent id is stored as the province;
                        // MarkerE0 and a TargetHolderK carrying the picked area are then posted.
                        user.setProvince(new Area(area.getParent()));
                        userStore.setAuthUser(user);
                        userStore.setNiceName(user.getNick());
                        // 发布用户信息与地区更新事件
                        EventBus.getDefault().post(new MarkerE0());
                        EventBus.getDefault().post(new TargetHolderK(area));



                    }
                });
    }

    /**
     * 从 intent 读取用户信息并显示
     */
    private void loadUserInfo() {

        // The badges are set before the profile check, so they reflect the prefs even when no
        // profile was passed.
        userSettings = new AppPrefs(mContext);
        // 昵称、手机号的提示标记
        nickBadge.setVisibility(userSettings.isFirstClickNickSetting() ? View.VISIBLE : View.GONE);
        mobileBadge.setVisibility(userSettings.isFirstClickMobileSetting() ? View.VISIBLE : View.GONE);

        Intent intent = getIntent();
        if (intent != null) {
            user = (UserProfile) intent.getSerializableExtra("com.melmeria.nmp.setting.USER");
            // Without a profile extra every label keeps its layout text and the editable fields
            // stay null.
            if (user == null) return;

            // A blank avatar URL loads the bundled placeholder image instead.
            if (user.getAvatarLg() == null || "".equals(user.getAvatarLg().trim())) {
                Picasso.with(mContext).load(R.drawable.ic_avatar_rect).into(avatarView);
            } else {
                Picasso.with(mContext).load(user.getAvatarLg()).into(avatarView);
            }

            // A missing ID name means the user is not verified; it is shown as 未认证 rather than the
            // empty-info string.
            if (user.getIdName() == null || "".equals(user.getIdName().trim())) {
                nameText.setText("未认证");
            } else {
                idName = user.getIdName();
                nameText.setText(user.getIdName());
            }

            if (user.getNick() == null || "".equals(user.getNick().trim())) {
                nickText.setText(R.string.me_empty_info);
            } else {
                nick = user.getNick();
                nickText.setText(user.getNick());
            }


            // The area is only displayed here; the area field is set by handleAreaResult alone.
            if (user.getArea() == null) {
                areaText.setText(R.string.me_empty_info);
            } else {
                areaText.setText(user.getArea().getName());
            }

            if (user.getCompany() == null || "".equals(user.getCompany().trim())) {
                companyText.setText(R.string.me_empty_info);
            } else {
                companyText.setText(user.getCompany());
                company = user.getCompany();
            }

            if (user.getMobile() == null || "".equals(user.getMobile().trim())) {
                mobileText.setText(R.string.me_empty_info);
            } else {
                mobile = user.getMobile();
                // mobileOpen is read only together with a non-blank mobile number, so a profile
                // without a number leaves it false.
                mobileOpen = user.isMobileOpen();
                mobileText.setText(mobile + "(" + (mobileOpen ? "公开" : "未公开") + ")");
            }

            if (user.getIntroduction() == null || "".equals(user.getIntroduction().trim())) {
                introText.setText(R.string.me_empty_info);
            } else {
                introText.setText(user.getIntroduction());
                introduction = user.getIntroduction();
            }

        }
    }

    /******************************头像处理***************************/

    public void startCrop(Uri uri) {
        // Launches the system crop action on uri, asking for a square image written to
        // faceImage.jpg and returned under request code 2, which triggers the upload.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Nougat on, a file Uri is shared through the FileProvider as a content Uri.
            Uri contentUri = "file".equals(uri.getScheme())
                    ? FileProvider.getUriForFile(mContext, "com.melmeria.nmp.fileprovider",
                            new File(uri.getPath()))
                    : uri;
            intent.setDataAndType(contentUri, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat until Nougat, the incoming Uri is turned into a file path and wrapped
            // as a file Uri before it is passed to the crop intent.
            String url = AppUtils2.getFilePathFromUri(mContext, uri);
            intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");
        } else {
            // Below KitKat the Uri is passed on as received.
            intent.setDataAndType(uri, "image/*");
        }
        intent.putExtra("crop", "true");
        // A 1:1 aspect with a 320 by 320 output gives a fixed square avatar whatever the source
        // size.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("scale", true);
        File file = new File(Environment.getExternalStorageDirectory(),
                "faceImage.jpg");
        file.getParentFile().mkdirs();
        // The crop writes to the same faceImage.jpg the camera used, replacing the photo. With
        // return-data false the bitmap is left out of the result Intent and is read back from the
        // file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        intent.putExtra("return-data", false);
        startActivityForResult(intent, 2);

    }

    /**
     * Reads the cropped faceImage.jpg, encodes it as a Base64 JPEG string and posts it with the
     * auth header and account; the avatar URLs in the reply replace the shown image and the stored
     * user's avatars.
     */
    private void uploadAvatar() {

        File file = new File(Environment.getExternalStorageDirectory(),
                "faceImage.jpg");

        Uri uri = Uri.fromFile(file);
        Bitmap bitmap = AppUtils2.decodeBitmapFromUri(mContext, uri);
        String avatar;
        // An exception thrown while encoding or building the request shows the save-failed toast
        // and skips the upload; server errors go to showRestError instead.
        try {
            avatar = AppUtils2.bitmapToJpegBase64(bitmap);

            RetrofitClient.getInstance()
                    .create2(UserApi.class)
                    .uploadAvatar(
                            userStore.getAuthHeader(),
                            avatar,
                            userStore.getAccount())
                    .compose(new LifecycleTransformers<UserSummary>().bindUntilDestroy(SettingUserActivity.this))

                    .subscribe(new ErrorHandlingObserver<UserSummary>() {
                        @Override
                        public void handleError(StatusResult error) {
                            showRestError(error);
                        }

                        @Override
                        public void onSuccess(UserSummary userSummary) {
                            // The large avatar URL is loaded with the bundled image as placeholder
                            // until the download finishes.
                            Picasso.with(mContext).load(userSummary.getAvatarLg()).placeholder(R.drawable.ic_avatar_rect).into(avatarView);

                            // The stored user gets both avatar URLs before AvatarChanged is
                            // posted, so AuthPrefs already holds the new URLs when the event goes
                            // out.
                            UserInfo2 user = userStore.getAuthUser();
                            user.setAvatar(userSummary.getAvatar());
                            user.setAvatarLg(userSummary.getAvatarLg());
                            userStore.setAuthUser(user);
                            userStore.setNiceName(user.getNick());
                            // 发布头像更新事件
                            ProfileEvent.AvatarChanged avatarChangedEvent = new ProfileEvent.AvatarChanged();
                            EventBus.getDefault().post(avatarChangedEvent);

                        }
                    });
        } catch (Exception e) {
            ToastUtils.showCompoundIconToast(getApplicationContext(),
                    "图片保存失败，请重新操作！",
                    R.drawable.ic_warning_24px,
                    3000);
        }
    }
}
