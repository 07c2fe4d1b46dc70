/*
 * Shows a product poster from a URL, shares it, saves it to storage and, after a share to a chat
 * session, sends the saved image there and opens that chat. onCreate reads the URL and skuId
 * extras, shows the URL with Picasso and registers on the EventBus. Each onResume asks SkuService
 * for the poster bitmap, which arrives in the poster field through a Messenger. share() depends on
 * that bitmap and sets savedFile, and onEventMainThread needs savedFile before it sends anything.
 */
package com.melmeria.nmp.mix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.R;
import com.melmeria.nmp.event.SkuEvents;
import com.melmeria.nmp.chat.session.ChatSessionLauncher;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.melmeria.nmp.store.AreaGuideState;
import com.melmeria.nmp.sku.SkuService;
import com.melmeria.nmp.wxapi.ShareDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.squareup.picasso.Picasso;
import com.dalvolia.util.CommonUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 海报，展示、分享、保存
 */
public class PosterActivity extends Activity{
	private Bitmap poster;
	private String picUrl;
	private Integer skuId;
	/**
	 * Field holding this instance. It is set in onCreate and used as
	 * the context by the callbacks below.
	 */
	private Context activity;
	@Bind(R.id.iv)
	ImageView iv;
	private File savedFile;
	private AreaGuideState posterStore;

	public static void launch(Context activity,String picUrl,Integer skuId){
		Intent intent = new Intent(activity,PosterActivity.class);
		intent.putExtra("CREATE_POSTER_PIC_URL",picUrl);
		intent.putExtra("CREATE_POSTER_SKU_ID",skuId);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poster);
		ButterKnife.bind(this);
		activity = this;
		posterStore = new AreaGuideState(activity);
		// This registration pairs with the unregister in onDestroy; without that, EventBus would
		// keep a reference to the finished activity.
		setEventBusRegistered(true);
		//获取图片地址，商品id
		Intent intent = getIntent();
		if(intent != null){
			picUrl = intent.getExtras().getString("CREATE_POSTER_PIC_URL");
			skuId = intent.getExtras().getInt("CREATE_POSTER_SKU_ID");
		}
		// Shows the remote picture directly; the bitmap that share() uses comes separately from
		// requestPoster.
		Picasso.with(this).load(picUrl).into(iv);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the poster field is replaced each time the service answers.
		requestPoster();
	}

	//请求海报
	private void requestPoster() {
		SkuService.startSkuDrawable(activity,picUrl, new Messenger(new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// The Handler is created on the main thread, so this assignment runs there, and
				// share() sees null until the first reply arrives.
				poster = (Bitmap) msg.obj;
			}
		}));
	}

	/**
	 * 分享
	 */
	@OnClick(R.id.tv_bottom)
	protected void share(){
		// A null poster means no reply has arrived yet or the reply carried no bitmap, so only the
		// failure toast is shown.
		if(poster != null){
			ShareDialog shareDialog = new ShareDialog(activity,false,"FROM_SKU_POSTER");
			shareDialog.setShareBitmap(poster);
			shareDialog.show();
			// The bitmap is written to storage once per skuId, as recorded in posterStore, and again
			// when this instance has no saved file yet.
			if(savedFile == null || !posterStore.isPosterSaved(skuId)){
				String savedPath = CommonUtils.saveBitmap(activity,poster);
				// An empty path is treated like null: nothing is recorded and savedFile keeps its
				// previous value.
				if(savedPath == null || "".equals(savedPath)){
					ToastHelper.show(activity, "保存失败", R.drawable.toast_notice, 3000);
				} else {
					savedFile = new File(savedPath);
					ToastHelper.show(activity, "已保存至" + savedPath, R.drawable.toast_notice, 3000);
					// The skuId is marked saved only on the success path.
					posterStore.setPosterSaved(skuId,true);
				}
			}
		} else {
			ToastHelper.show(activity, "海报生成失败", R.drawable.toast_notice, 3000);
		}
	}

	//分享后发起聊天
	public void onEventMainThread(SkuEvents.ShareEvent event){
		// Only events tagged FROM_SKU_POSTER, the same tag share() passes to ShareDialog, are
		// handled, and only after a save succeeded so that savedFile exists.
		if(event != null && savedFile != null && "FROM_SKU_POSTER".equals(event.getFrom())){
			IMMessage message = MessageBuilder.createImageMessage(event.getSessionId(),event.getSessionType(),savedFile,savedFile.getName());
			NIMClient.getService(MsgService.class).sendMessage(message,false);
			// Session types other than P2P and Team still receive the message but open no chat
			// screen.
			if(event.getSessionType() == SessionTypeEnum.P2P){
				ChatSessionLauncher.startP2PSession(activity, event.getSessionId());
			}  else if(event.getSessionType() == SessionTypeEnum.Team){
				ChatSessionLauncher.startTeamSession(activity, event.getSessionId());
			}
		}
	}


	/**
	 * Subscribes or unsubscribes this activity on the default EventBus, which delivers ShareEvent
	 * to onEventMainThread by its method-name convention.
	 */
	protected void setEventBusRegistered(boolean isRegistered) {
		if (isRegistered) {
			EventBus.getDefault().register(this);
		} else {
			EventBus.getDefault().unregister(this);
		}
	}

	@OnClick(R.id.back)
	protected void back(){
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		setEventBusRegistered(false);
	}
}
