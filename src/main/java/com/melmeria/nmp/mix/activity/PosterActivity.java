/*
 * Builds a product poster from a chosen template, shows it and shares it. onCreate reads the
 * template and product ids. onResume, while no poster is held, asks SkuService to render the
 * poster, downloads the image and displays it. share opens a share dialog tagged FROM_SKU_POSTER.
 * A SessionInfo event carrying that tag saves the poster to pictures, sends it as an IM image
 * message and opens the matching chat session. onDestroy deletes the saved file and recycles the
 * bitmap.
 */
package com.melmeria.nmp.mix.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.session.SessionHelper;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.event.SessionInfo;
import com.melmeria.nmp.mix.ResizableImagView;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.sku.api.SkuService;
import com.melmeria.nmp.sku.model.SkuPoster;
import com.melmeria.nmp.share.WXShareDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils2;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.net.URL;

public class PosterActivity extends ToolBarActivity {
	@Bind(R.id.iv)
	ResizableImagView iv;
	@Bind(R.id.pb)
	ProgressBar progress;

	private AuthPrefs accountInfo;
	/**
	 * Null until the download in onResume succeeds. Both share and the SessionInfo handler read
	 * it.
	 */
	private Bitmap posterBitmap;
	private Integer modelId;
	private Integer skuId;
	/**
	 * Set when the poster is saved for an IM message, so that onDestroy can delete that copy.
	 */
	private File posterFile;

	@OnClick(R.id.ibt_back)
	protected void back() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		accountInfo = new AuthPrefs(mContext);
		new AppPrefs(mContext);
		final Intent intent = getIntent();
		if (intent != null) {
			// Bundle.getInt yields 0 for a missing key. These keys must match the ones launch
			// writes.
			modelId = intent.getExtras().getInt("CREATE_POSTER_MODLE_ID");
			skuId = intent.getExtras().getInt("CREATE_POSTER_SKU_ID");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (posterFile != null) {
			posterFile.delete();
		}

		if (posterBitmap != null && !posterBitmap.isRecycled()) {
			posterBitmap.recycle();
			posterBitmap = null;
		}
	}

	/**
	 * 监听分享SessionInfo事件
	 *
	 * @param sessionInfo
	 */
	public void onEventMainThread(SessionInfo sessionInfo) {
		// The account field carries the tag that share passes to WXShareDialog, so only poster
		// shares are handled here.
		if (sessionInfo != null && "FROM_SKU_POSTER".equals(sessionInfo.getAccount())) {
			String path = AppUtils2.saveBitmapToPictures(mContext, posterBitmap);
			if (path == null) {
				ToastUtils.showCompoundIconToast(getApplicationContext(), "保存失败",
						R.drawable.wx_share_error, 3000);
				return;
			}
			posterFile = new File(path);
			IMMessage message = MessageBuilder.createImageMessage(sessionInfo.getName(),
					sessionInfo.getSessionType(), posterFile, posterFile.getName());
			//im发送图片消息
			NIMClient.getService(MsgService.class).sendMessage(message, false);
			// Opens the conversation the image went to. Other session types send the image without
			// opening a session.
			if (sessionInfo.getSessionType() == SessionTypeEnum.P2P) {
				SessionHelper.startP2PSession(mContext, sessionInfo.getName());
			} else if (sessionInfo.getSessionType() == SessionTypeEnum.Team) {
				SessionHelper.startTeamSession(mContext, sessionInfo.getName());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The poster is requested only while none is held, so coming back from the share flow does
		// not rebuild it.
		if (posterBitmap != null) {} else {
			SkuPoster poster = new SkuPoster();
			poster.setTemplateId(modelId);
			RetrofitClient.getInstance().create2(SkuService.class)
					.updateSkuPoster(accountInfo.getAuthHeader(), skuId, poster,
							accountInfo.getAccount())
					.subscribeOn(io.reactivex.schedulers.Schedulers.io())
					.flatMap(new Function<SkuPoster, Observable<Bitmap>>() {
						@Override
						public Observable<Bitmap> apply(SkuPoster poster) throws Exception {
							if (poster != null && !TextUtils.isEmpty(poster.getPosterPic())) {
								try {
									return Observable.just(AppUtils2.decodeBitmapFromUrl(new URL(poster
											.getPosterPic()), 1));
								} catch (IOException e) {
									return null;
								}
							}

							return null;
						}
					})
					.filter(new io.reactivex.functions.Predicate<Bitmap>() {
						@Override
						public boolean test(Bitmap bitmap) throws Exception {
							return bitmap != null;
						}
					})
					.compose(new LifecycleTransformers().bindUntilDestroy(this))
					.subscribe(new ErrorHandlingObserver<Bitmap>() {
						@Override
						public void onSuccess(Bitmap result) {
							posterBitmap = result;
							iv.setImageBitmap(posterBitmap);
							// The progress bar is hidden only here, so it stays visible until a
							// poster arrives.
							progress.setVisibility(View.GONE);
						}

						@Override
						public void handleError(StatusResult error) {
							showRestError(error);
						}
					});
		}
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_poster;
	}

	@OnClick(R.id.btn_share)
	protected void share() {
		if (posterBitmap != null) {
			//请求申请危险权限
			if (android.support.v4.content.ContextCompat.checkSelfPermission(mContext, Manifest.permission
					.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
					&& !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest
					.permission.WRITE_EXTERNAL_STORAGE)) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
						.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
			}
			// FROM_SKU_POSTER is the tag that onEventMainThread checks for.
			WXShareDialog shareDialog = new WXShareDialog(mContext, false, "FROM_SKU_POSTER");
			shareDialog.setBitmap(posterBitmap);
			shareDialog.show();
		} else {
			ToastUtils.showCompoundIconToast(getApplicationContext(), "海报生成失败,请稍后重试",
					R.drawable.wx_share_error,3000);
		}
	}


	public static void launch(Context context, Integer modleId, Integer skuId) {
		Intent intent = new Intent(context, PosterActivity.class);
		intent.putExtra("CREATE_POSTER_MODLE_ID", modleId);
		intent.putExtra("CREATE_POSTER_SKU_ID", skuId);
		context.startActivity(intent);
	}
}
