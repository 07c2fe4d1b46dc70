/*
 * Shows the user's profile (avatar, name, area, company, mobile, introduction) from a serialized
 * UserInfo in the launching intent, and lets each row open an editor screen through
 * startActivityForResult with a numeric request code. onActivityResult dispatches those codes
 * back, overwriting the cached fields and the labels. Avatar changes run as a chain: the picker
 * dialog opens the gallery (code 6 or 0) or the camera (code 1). cropAvatar then writes a 320x320
 * crop to faceImage.jpg on external storage (code 2), and uploadAvatar sends it through
 * UserIntentService. Area changes are sent to the server first, and the label and stored session
 * change only in the handler's success callback.
 */
package com.melmeria.nmp.me;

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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.area.AreaActivity;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.auth.AuthResponse;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.event.ProfileEvents;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.melmeria.nmp.guide.AreaGuideState;
import com.melmeria.nmp.mix.SkuChangedEvent;
import com.melmeria.nmp.recruit.RecruitMineActivity;
import com.melmeria.nmp.user.AvatarResponse;
import com.melmeria.nmp.user.ProxyRequest;
import com.melmeria.nmp.user.UserCompanyActivity;
import com.melmeria.nmp.user.UserInfo;
import com.melmeria.nmp.user.UserIntentService;
import com.melmeria.nmp.user.UserIntroActivity;
import com.melmeria.nmp.user.UserMobileActivity;
import com.melmeria.nmp.user.UserNameActivity;
import com.melmeria.nmp.user.UserPasswordActivity;
import com.squareup.picasso.Picasso;
import com.dalvolia.utils.CommonUtils;
import com.dalvolia.utils.DialogBuilder;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.bean.ErrorBean;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 个人资料界面
 */
public class SettingUserActivity extends ToolBarActivity {


    /**
     * Value labels; showUserInfo fills them at start and onActivityResult rewrites them after each
     * editor returns.
     */
    private TextView nameView;
    private TextView areaView;
    private TextView companyView;
    private TextView mobileView;
    private TextView introView;
    private BootstrapCircleThumbnail avatarView;
    /**
     * Every clickable row shares rowClickListener, which dispatches on the row's view id.
     */
    private RelativeLayout avatarRow, nameRow, areaRow, passwordRow, mobileRow;
    private LinearLayout companyRow;
    private RelativeLayout introRow;
    /**
     * Profile passed in by the launching intent; it is read only in showUserInfo, and later edits
     * update the separate cached fields, not this object.
     */
    private UserInfo user;
    /**
     * Set in onAreaPicked and read by the handler's onSuccess, so a success reply must follow an
     * onAreaPicked call or this is still null.
     */
    private Area selectedArea;
    /**
     * String resource shown whenever a value is null or only whitespace.
     */
    final int noSetStringId = R.string.no_set;
    /**
     * Cached values handed to the editor screens and replaced by their results; each stays null
     * while the profile value is blank, so the editor then receives null.
     */
    private String userName;
    private String company;
    private String mobile;
    /**
     * Defaults to false and is taken from the profile only when a mobile number is set; it is also
     * forwarded to the name, company and introduction editors.
     */
    private boolean mobileOpen;
    private String introduction;

    @Override
    protected int getLayoutResId() {
        // Layout that must contain every view id looked up in bindViews.
        return R.layout.activity_me_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before showUserInfo writes into them, so these two calls cannot
        // swap.
        bindViews();
        showUserInfo();
    }

    /**
     * The casts must match the layout's view types; the company row is a LinearLayout while the
     * others are RelativeLayouts.
     */
    private void bindViews() {
        nameView = (TextView) findViewById(R.id.tv_me_name);
        areaView = (TextView) findViewById(R.id.tv_me_area);
        companyView = (TextView) findViewById(R.id.tv_me_company);
        mobileView = (TextView) findViewById(R.id.tv_me_mobile);
        introView = (TextView) findViewById(R.id.tv_me_introduction);
        avatarView = (BootstrapCircleThumbnail) findViewById(R.id.iv_me_avatar);
        avatarRow = (RelativeLayout) findViewById(R.id.tr_me_avatar);
        nameRow = (RelativeLayout) findViewById(R.id.tr_me_name);
        areaRow = (RelativeLayout) findViewById(R.id.tr_me_area);
        companyRow = (LinearLayout) findViewById(R.id.tr_me_company);
        passwordRow = (RelativeLayout) findViewById(R.id.tr_me_password);
        mobileRow = (RelativeLayout) findViewById(R.id.tr_me_mobile);
        introRow = (RelativeLayout) findViewById(R.id.tr_me_introduction);

        // rowClickListener is a field initializer, so it already exists when onCreate runs and
        // these registrations get a non-null listener.
        avatarRow.setOnClickListener(rowClickListener);
        areaRow.setOnClickListener(rowClickListener);
        nameRow.setOnClickListener(rowClickListener);
        companyRow.setOnClickListener(rowClickListener);
        passwordRow.setOnClickListener(rowClickListener);
        mobileRow.setOnClickListener(rowClickListener);
        introRow.setOnClickListener(rowClickListener);

    }

    /**
     * If the intent or its USER extra is null, nothing is set: labels keep their layout text and
     * the cached fields stay null/false.
     */
    private void showUserInfo() {
        final Intent intent = getIntent();
        if (intent != null) {
            user = (UserInfo) intent.getSerializableExtra("com.melmeria.nmp.setting.USER");
            if (user != null) {
                // A blank large-avatar URL falls back to the bundled avatar drawable instead of
                // asking Picasso to load an empty path.
                if (user.getAvatarLg() != null && !"".equals(user.getAvatarLg().trim()))
                    Picasso.with(context)
                            .load(user.getAvatarLg())
                            .into(avatarView);
                else
                    Picasso.with(context)
                            .load(R.drawable.avatar)
                            .into(avatarView);
                // Trimming means a name of only spaces counts as unset: the label shows no_set and
                // userName stays null.
                if (user.getName() == null || "".equals(user.getName().trim()))
                    nameView.setText(noSetStringId);
                else {
                    userName = user.getName();
                    nameView.setText(user.getName());
                }
                // Only the area name is shown; it is not cached because the area editor is started
                // without the current value.
                if (user.getArea() == null)
                    areaView.setText(noSetStringId);
                else
                    areaView.setText(user.getArea().getName());
                if (user.getCompany() == null || "".equals(user.getCompany().trim()))
                    companyView.setText(noSetStringId);
                else {
                    companyView.setText(user.getCompany());
                    company = user.getCompany();
                }
                if (user.getMobile() == null || "".equals(user.getMobile().trim()))
                    mobileView.setText(noSetStringId);
                else {
                    mobile = user.getMobile();
                    mobileOpen = user.isMobileOpen();
                    // This local shadows the field of the same name; the label format is number
                    // plus visibility, e.g. "555" with mobileOpen true gives "555(公开)", false
                    // gives "555(未公开)".
                    String mobile = user.getMobile();
                    mobileView.setText(mobile + "(" + (mobileOpen ? "公开" : "未公开") + ")");
                }
                if (user.getIntroduction() == null || "".equals(user.getIntroduction().trim()))
                    introView.setText(noSetStringId);
                else {
                    introView.setText(user.getIntroduction());
                    introduction = user.getIntroduction();
                }
            }
        }
    }

    private View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Request codes used here must match the cases in onActivityResult: 3 name, 4 area, 5
            // company, 7 mobile, 8 introduction.
            switch (v.getId()) {
                case R.id.tr_me_avatar:
                    showAvatarPicker();
                    break;
                case R.id.tr_me_name:
                    Intent nameIntent = new Intent(context, UserNameActivity.class);
                    nameIntent.putExtra("com.melmeria.nmp.user.extra.ME_NAME", userName);
                    nameIntent.putExtra("com.melmeria.nmp.user.extra.ME_MOBILE_OPEN", mobileOpen);
                    startActivityForResult(nameIntent, 3);
                    break;
                case R.id.tr_me_area:
                    Intent province_level = new Intent(context, AreaActivity.class);
                    // The area picker receives level 1 to start at and level 2 to finish at; its
                    // result comes back under code 4.
                    province_level.putExtra("com.melmeria.nmp.area.extra.CUR_LEVEL", 1);
                    province_level.putExtra("com.melmeria.nmp.area.extra.FINISH_LEVEL", 2);
                    startActivityForResult(province_level, 4);
                    break;
                case R.id.tr_me_company:
                    Intent companyIntent = new Intent(context, UserCompanyActivity.class);
                    companyIntent.putExtra("com.melmeria.nmp.user.extra.ME_COMPANY", company);
                    companyIntent.putExtra("com.melmeria.nmp.user.extra.ME_MOBILE_OPEN", mobileOpen);
                    startActivityForResult(companyIntent, 5);
                    break;
                case R.id.tr_me_password:
                    Intent passIntent = new Intent(context, UserPasswordActivity.class);
                    // Password changes return nothing here, so a plain startActivity is used.
                    startActivity(passIntent);
                    break;
                case R.id.tr_me_mobile:
                    Intent mobileIntent = new Intent(context, UserMobileActivity.class);
                    mobileIntent.putExtra("com.melmeria.nmp.user.extra.MOBILE", mobile);
                    mobileIntent.putExtra("com.melmeria.nmp.user.extra.MOBILE_OPEN", mobileOpen);
                    startActivityForResult(mobileIntent, 7);
                    break;
                case R.id.tr_me_introduction:
                    Intent introIntent = new Intent(context, UserIntroActivity.class);
                    introIntent.putExtra("com.melmeria.nmp.user.extra.INTRODUCTION", introduction);
                    introIntent.putExtra("com.melmeria.nmp.user.extra.MOBILE_OPEN", mobileOpen);
                    startActivityForResult(introIntent, 8);
                    break;
                case R.id.tr_me_recruit:
                    Intent recruit = new Intent(context, RecruitMineActivity.class);
                    startActivity(recruit);
                    break;
            }

        }
    };

    /**
     * The dialog item indices depend on the order of R.array.take_image: index 0 is the gallery,
     * index 1 the camera.
     */
    private void showAvatarPicker() {
        DialogBuilder.create(context)
                .setTitle(R.string.me_avatar)
                .setItems(R.array.take_image, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0://从相册选取
                                Intent imgIntent = new Intent();
                                /* 开启Pictures画面Type设定为image */
                                imgIntent.setType("image/*");
                                /* 使用Intent.ACTION_GET_CONTENT这个Action */
                                /* 取得相片后返回本画面 */
                                imgIntent.setAction(Intent.ACTION_GET_CONTENT);
                                imgIntent.addCategory(Intent.CATEGORY_OPENABLE);
                                // API 19 and above use code 6, older versions code 0; both results
                                // go to cropAvatar, which checks the SDK level again to convert
                                // the URI.
                                if (Build.VERSION.SDK_INT >= 19)
                                    startActivityForResult(imgIntent, 6);
                                else
                                    startActivityForResult(imgIntent, 0);
                                break;
                            case 1://拍照
                                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // Only with external storage present is the camera told to write
                                // to faceImage.jpg; the result handler checks storage again and
                                // shows a toast when it is absent.
                                if (CommonUtils.hasSdcard())
                                    camera.putExtra(MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                                                    "faceImage.jpg")));
                                startActivityForResult(camera, 1);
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

    /**
     * Any result other than RESULT_CANCELED is handled, so a screen returning another result code
     * is processed like RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_CANCELED) {
            // The camera result is handled before the null-data check because a capture written to
            // EXTRA_OUTPUT does not need a result intent.
            if (requestCode == 1) {//拍照
                // 判断存储卡是否可以用，可用进行存储
                if (!CommonUtils.hasSdcard()) {
                    ToastHelper.show(context, "未找到存储卡，无法存储照片！", R.drawable.toast_notice, 3000);
                    return;
                }
                final File file = new File(Environment.getExternalStorageDirectory(), "faceImage.jpg");
                // Creates the storage root's directories if missing before the file is used as the
                // crop source and destination.
                file.getParentFile().mkdirs();
                cropAvatar(Uri.fromFile(file));
                return;
            }
            // The remaining codes read the returned intent, so a null intent drops their result
            // silently.
            if (data != null) {
                switch (requestCode) {
                    case 3://获取个人名称后的返回
                        userName = data.getExtras().getString("com.melmeria.nmp.user.extra.ME_NAME");
                        // A blank returned name resets the label to no_set, but userName keeps the
                        // blank string and is passed back to the editor next time.
                        if (userName == null || "".equals(userName.trim()))
                            nameView.setText(noSetStringId);
                        else
                            nameView.setText(userName);
                        break;
                    case 4://获取新的地区后的返回
                        onAreaPicked(data);
                        break;
                    case 5://获取公司名称后的返回
                        company = data.getExtras().getString("com.melmeria.nmp.user.extra.ME_COMPANY");
                        if (company == null || "".equals(company.trim()))
                            companyView.setText(noSetStringId);
                        else
                            companyView.setText(company);
                        break;
                    // Gallery result on API 19+; cropAvatar turns the content URI into a file path
                    // before cropping.
                    case 6:    //挑选图片
                        cropAvatar(data.getData());
                        break;
                    // The upload reads faceImage.jpg, not the intent, yet runs only when the crop
                    // screen returned a non-null intent.
                    case 2://图片裁剪后的返回
                        uploadAvatar();
                        break;
                    case 0:
                        cropAvatar(data.getData());
                        break;
                    case 1: //拍照后的返回
                        if (CommonUtils.hasSdcard()) {
                            File file = new File(Environment.getExternalStorageDirectory(), "faceImage.jpg");
                            file.getParentFile().mkdirs();
                            cropAvatar(Uri.fromFile(file));
                        } else
                            ToastHelper.show(context, "未找到存储卡，无法存储照片！", R.drawable.toast_notice, 3000);
                        break;
                    case 7://获取新的手机号码后的返回
                        // Both mobile and its visibility are replaced together, and the label uses
                        // the same format as showUserInfo.
                        mobile = data.getExtras().getString("com.melmeria.nmp.user.extra.MOBILE");
                        mobileOpen = data.getExtras().getBoolean("com.melmeria.nmp.user.extra.MOBILE_OPEN");
                        mobileView.setText(mobile + "(" + (mobileOpen ? "公开" : "未公开") + ")");
                        break;
                    case 8://获取个人简介后的返回
                        // Same blank rule as the name: a whitespace-only introduction shows
                        // no_set.
                        introduction = data.getExtras().getString("com.melmeria.nmp.user.extra.INTRODUCTION");
                        if (introduction == null || "".equals(introduction.trim()))
                            introView.setText(noSetStringId);
                        else
                            introView.setText(introduction);
                        break;
                }

            }

        }
    }


    /**
     * 当挑选地区后调用的方法
     */
    private void onAreaPicked(Intent data) {
        // The returned area is kept in selectedArea so the handler can show it; the label is not
        // changed until the server replies.
        selectedArea = (Area) data.getExtras().getSerializable("com.melmeria.nmp.area.extra.RESULT_AREA");
        // The request carries only the area id and the current mobileOpen flag, and the reply goes
        // to handler through the Messenger.
        ProxyRequest request = new ProxyRequest();
        request.setArea(selectedArea.getId());
        request.setMobileOpen(mobileOpen);
        UserIntentService.updateUser(context, request, new Messenger(handler));
    }

    /**
     * MessageHandlers.create routes the service reply to onSuccess or onFailure.
     */
    private Handler handler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            areaView.setText(selectedArea.getName());
            AreaGuideState areaGuideState = new AreaGuideState(context);
            // The area-guide update uses the nick from the stored auth session.
            AuthSession authSession = new AuthSession(context);
            AuthResponse authResponse = authSession.getAuth();
            areaGuideState.update(null, authResponse.getNick());
            // The stored province is replaced only when it is missing or its id differs from the
            // new area's parent; e.g. stored province 10 with parent 10 saves and posts nothing,
            // while parent 12 stores new Area(12) and posts both events.
            if (authResponse.getProvince() == null || authResponse.getProvince().getId() != selectedArea.getParent()) {
                authResponse.setProvince(new Area(selectedArea.getParent()));
                authSession.saveAuth(authResponse);
                EventBus.getDefault().post(new ProfileEvents.AreaSavedEvent());
                EventBus.getDefault().post(new ProfileEvents.AreaEvent(selectedArea));
            }
        }

        @Override
        public void onFailure(Message msg) {
            // On failure the message object is expected to be an ErrorBean.
            showError((ErrorBean) msg.obj);
        }
    });

    /**
     * 调用系统剪图片程序
     *
     * @param uri 图片的Uri
     */
    public void cropAvatar(Uri uri) {
        // Sends the image to the system crop action; the cropped result is written to
        // faceImage.jpg and its return triggers uploadAvatar under code 2.
        Intent intent = new Intent("com.android.camera.action.CROP");

        // On API 19+ the picked URI is resolved to a file path with CommonUtils.getPath and
        // rewrapped as a file URI before cropping.
        if (Build.VERSION.SDK_INT >= 19) {
            String path = CommonUtils.getPath(context, uri);
            intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        } else
            intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        // Aspect 1:1 with output 320 by 320 gives a square avatar; scale asks the crop screen to
        // resize to that output.
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("scale", true);
        // The camera capture and the crop output use the same file, so a camera crop overwrites
        // its own source image.
        File file = new File(Environment.getExternalStorageDirectory(), "faceImage.jpg");
        file.getParentFile().mkdirs();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // The bitmap is not returned in the result intent; uploadAvatar reads it back from the
        // output file instead.
        intent.putExtra("return-data", false);
        startActivityForResult(intent, 2);
    }

    private void uploadAvatar() {
        File file = new File(Environment.getExternalStorageDirectory(), "faceImage.jpg");
        // Decodes the cropped file and passes it through CommonUtils.encodeBitmap before upload;
        // the reply comes to the anonymous Handler below.
        Bitmap bitmap = CommonUtils.decodeUri(context, Uri.fromFile(file));
        UserIntentService.uploadAvatar(context, CommonUtils.encodeBitmap(bitmap), new Messenger(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Object obj = msg.obj;
                // The reply object is either an ErrorBean or an AvatarResponse; any other object
                // would fail the cast below.
                if (obj instanceof ErrorBean) {
                    showError((ErrorBean) obj);
                } else {
                    AvatarResponse userInfo = (AvatarResponse) msg.obj;
                    Picasso.with(context)
                            .load(userInfo.getAvatar())
                            .placeholder(R.drawable.avatar)
                            .into(avatarView);
                    // Posts a SkuChangedEvent on the default EventBus after the new avatar is
                    // shown.
                    SkuChangedEvent changedEvent = new SkuChangedEvent();
                    EventBus.getDefault().post(changedEvent);

                    // update local
                    AuthSession authSession = new AuthSession(context);
                    AuthResponse authResponse = authSession.getAuth();
                    authResponse.setAvatar(userInfo.getAvatar());
                    authResponse.setAvatarLg(userInfo.getAvatarLg());
                    authSession.saveAuth(authResponse);
                }
            }
        }));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items of its own and returns whatever the base class returns.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button does something here, finishing this screen; true is returned for
        // every item, so each selection is treated as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }


}
