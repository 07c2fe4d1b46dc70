/*
 * Composes a new comment with an optional picture for an object whose id, model and sku come in
 * through the Intent. The attach button opens a chooser that starts either a gallery pick or a
 * camera capture. onActivityResult matches the codes used there and passes the image Uri to
 * showPicture, which compresses the file, shows the preview and records picPath; closePic undoes
 * that. addComment checks the text length. On success, publishHandler opens
 * NewsCommentListActivity with the same extras.
 */
package com.melmeria.nmp.comment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.R;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.melmeria.nmp.news.NewsCommentListActivity;
import com.melmeria.nmp.sku.SkuItem;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.util.DialogBuilder;

import java.io.File;

public class CommentNewActivity extends ToolBarActivity {
    /**
     * Read from the "objectId" extra with a default of 0, and passed on unchanged after a
     * successful publish.
     */
    private Integer objectId;
    private String commentModel;
    /**
     * Empty means no picture is attached; showPicture sets it and closePic resets it.
     */
    private String picPath = "";
    private SkuItem sku;
    @Bind(R.id.comment_content)
    EditText comment;
    @Bind(R.id.comment_pic)
    ImageView commentPic;
    @Bind(R.id.close_pic)
    ImageView closePic;
    @Bind(R.id.attach_pic)
    ImageView attachPic;
    @Bind(R.id.layout_pic)
    LinearLayout layoutPic;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound and the Intent is read only when checkLogin passes. When it fails, the
        // bound fields and the Intent values stay null.
        if(checkLogin()){
            ButterKnife.bind(this);
            parseIntent();
        }
    }

    private void parseIntent(){
        Intent intent = getIntent();
        if(intent!=null){
            objectId = intent.getIntExtra("objectId", 0);
            commentModel = intent.getStringExtra("commentModel");
            sku = (SkuItem)intent.getSerializableExtra("sku");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @OnClick(R.id.publish_comment)
    public void addComment(){
        String content = comment.getText().toString().trim();
        // Trimmed text longer than 1000 characters is refused with a toast.
        if(content.length()>1000){
            ToastHelper.show(context, "最多只能输入1000个字符哦！", R.drawable.toast_notice, 3000);
        }else if("".equals(content) && !"".equals(picPath)){
        }
    }

    @OnClick(R.id.attach_pic)
    public void addPic(){
        showPicChooser();
    }

    private void showPicChooser(){
        DialogBuilder.create(context)
                .setTitle(R.string.upload_pic)
                .setItems(R.array.take_image, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int which) {
                        switch (which) {
                            case 0:
                                Intent intent = new Intent();
                                intent.setType("image/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                // The gallery request uses code 3 from KitKat on and code 0 below
                                // it; onActivityResult treats both the same way.
                                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
                                    startActivityForResult(intent, 3);
                                }else{
                                    startActivityForResult(intent, 0);
                                }
                                break;
                            case 1: // 拍照
                                Intent itent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                // 判断存储卡是否可以用，可用进行存储
                                if (CommonUtils.hasSdcard()) {
                                    // With a storage card present, the camera is told to write to
                                    // temp.jpg at the external storage root, and the parent
                                    // directory is created first. onActivityResult reads the photo
                                    // back from that same file.
                                    File file = new File(
                                            Environment.getExternalStorageDirectory(), "temp.jpg");
                                    file.getParentFile().mkdirs();
                                    itent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                                }
                                // Code 1 marks a camera result, which onActivityResult accepts
                                // even when there is no Intent data.
                                startActivityForResult(itent, 1);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int resultCode, int data, Intent arg2) {
        super.onActivityResult(resultCode, data, arg2);
        // A gallery result without an Intent is skipped; the camera case reads temp.jpg
        // rather than the Intent.
        if (data != RESULT_CANCELED && (arg2 != null || resultCode == 1)) {
            switch (resultCode) {
                case 3:    // 相册 KitKat(4.4)
                case 0:    // 相册 Other(<4.4)
                    showPicture(arg2.getData());
                    break;
                case 1: // 拍照
                    // The photo is read back from temp.jpg only when a storage card is present;
                    // otherwise a toast reports that no storage card was found.
                    if (CommonUtils.hasSdcard()) {
                        File file = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                        Uri u = Uri.fromFile(file);
                        showPicture(u);
                    } else {
                        ToastHelper.show(context, "未找到存储卡，无法存储照片！", R.drawable.toast_notice, 3000);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void showPicture(Uri u) {
        // compressImage gets the path resolved from the Uri, and the same resolution is repeated
        // below to fill picPath.
        CommonUtils.compressImage(CommonUtils.getPath(context, u), 600f);
        commentPic.setVisibility(View.VISIBLE);
        closePic.setVisibility(View.VISIBLE);
        // The attach button is hidden while a picture is shown, so only one picture can be
        // attached at a time; closePic shows the button again.
        attachPic.setVisibility(View.GONE);
        Picasso.with(context).load(u).into(commentPic);
        picPath = CommonUtils.getPath(context, u);
    }

    @OnClick(R.id.close_pic)
    public void closePic(){
        commentPic.setVisibility(View.GONE);
        closePic.setVisibility(View.GONE);
        attachPic.setVisibility(View.VISIBLE);
        picPath = "";
    }

    @OnClick(R.id.layout_pic)
    public void clickPic(){
        // Tapping the picture area makes the text box focusable, focuses it and asks the input
        // method to show the keyboard.
        comment.setFocusable(true);
        comment.setFocusableInTouchMode(true);
        comment.requestFocus();
        InputMethodManager imm = (InputMethodManager)comment.getContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(comment, 0);
    }

    private Handler publishHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            // On success, a toast is shown and the comment list screen opens with the same
            // commentModel, objectId and sku extras that this screen received.
            ToastHelper.show(context, "发表成功!", R.drawable.toast_ok, 3000);
            Intent intent = new Intent();
            intent.setClass(context,NewsCommentListActivity.class);
            intent.putExtra("commentModel", commentModel);
            intent.putExtra("objectId", objectId);
            intent.putExtra("sku", sku);
            startActivity(intent);
        }
        @Override
        public void onError(Message msg) {
            // Errors go to errorView with the ErrorBean carried in the message.
            errorView((ErrorBean) msg.obj);
        }
    });
}
