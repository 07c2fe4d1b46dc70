/*
 * Shows one bidding record, fetched by the id in the launching intent, with its author, area,
 * channels and comment list, and lets the user act on it. onCreate requests the record.
 * detailCallback stores it and then, in order, renders it, builds the list, attaches click
 * handlers and loads comments, so later handlers can rely on tender and adapter being set. The
 * meaning of a tap on tv_tell is kept in actionMode, which showTender and updateOverButton set. A
 * successful bid-up or status change posts TenderChangedEvent on EventBus, and onEventMainThread
 * handlers react to comment, refresh, count and share events.
 */
package com.melmeria.nmp.tender.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.bidding.api.BiddingApi;
import com.melmeria.nmp.bidding.model.Bidding;
import com.melmeria.nmp.bidding.model.BiddingStatus;
import com.melmeria.nmp.bidding.model.BidUpPermission;
import com.melmeria.nmp.bidding.model.CommentBody;
import com.melmeria.nmp.chat.custom.activity.ChatUserDetailActivity;
import com.melmeria.nmp.comment.model.CommentItem;
import com.melmeria.nmp.comment.model.CommentPage;
import com.melmeria.nmp.customWidget.CustomDialog;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.dialog.ConfirmPopupWindow;
import com.melmeria.nmp.dialog.WechatMomentsShareDialog;
import com.melmeria.nmp.event.CountValue;
import com.melmeria.nmp.event.SourceWrapper;
import com.melmeria.nmp.event.TenderChangedEvent;
import com.melmeria.nmp.event.TextHolderS;
import com.melmeria.nmp.mix.model.ShareInfo;
import com.melmeria.nmp.mix.service.MixApi;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.sku.activity.SelectSkuTypeActivity;
import com.melmeria.nmp.tender.adapter.TenderDetailAdapter;
import com.melmeria.nmp.u.bean.OptionItem;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.netease.nim.uikit.R;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.SnackbarUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class TenderDetailActivity extends ToolBarActivity {

  @Bind(R.id.tv_tender) TextView tvTender;
  @Bind(R.id.appbar) AppBarLayout appBarLayout;
  @Bind(R.id.recycler_view) XRecyclerView lv;

  @Bind(R.id.tv_content) TextView tvContent;
  @Bind(R.id.tv_area) TextView tvArea;
  @Bind(R.id.tv_time) TextView tvTime;
  @Bind(R.id.tv_channel) TextView tvChannel;
  @Bind(R.id.rl_info) RelativeLayout rlInfo;
  @Bind(R.id.tv_nick) TextView tvNick;
  @Bind(R.id.iv_avatar) BootstrapCircleThumbnail ivAvatar;

  @Bind(R.id.tv_tell) TextView tvTell;
  @Bind(R.id.no_result) TextView noResult;

  /**
   * Read from the TenderId extra, so it is 0 when the extra is missing. The bid-up and refresh
   * requests reuse it.
   */
  private Integer tenderId;
  private Bidding tender;
  /**
   * Copied from the loaded record and passed to TenderSendActivity when a non-owner taps
   * tv_tender.
   */
  private Float bidFee;
  /**
   * Origin label from the thenderFrom extra. The value mine selects the owner buttons in
   * showTender, which also forces it to mine for the author.
   */
  private String tenderFrom;
  private TenderDetailAdapter adapter;
  private AuthPrefs session;
  /**
   * True when the logged-in user's eid equals the author's eid. showTender computes it before
   * setupList, so the adapter receives the current value.
   */
  private boolean isOwnTender = false;
  /**
   * Created on the first share reply and reused after that.
   */
  private WechatMomentsShareDialog shareDialog;
  /**
   * Sets what a tap on tv_tell does: 1 reopens the bidding, 2 marks it finished, 3 dials the
   * author, 4 shows a toast. It stays 0 until a record loads, and 0 matches no branch.
   */
  private int actionMode;

  /**
   * Sends a HEAD request carrying module and the account on a new thread, without reading a reply
   * body. It returns at once when there is no account. Failures are only printed, and the
   * connection is disconnected in finally whenever it was opened.
   */
  private void recordInitData(final String module) {
    if (session.getAccount() == null) {
      return;
    }
    new Thread(new Runnable() {
      @Override
      public void run() {
        HttpURLConnection connection = null;
        try {
          String url = "https://www.portal.example/index/api/jump?module="
              + module
              + "&mobile="
              + session.getAccount();
          URL code = new URL(url);
          connection = (HttpURLConnection) code.openConnection();
          connection.setRequestMethod("HEAD");
          connection.setRequestProperty("User-agent", "Mozilla/4.0");
          // Opening and closing the input stream is what sends the request and waits for the
          // response.
          connection.getInputStream().close();
        } catch (MalformedURLException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        } finally {
          if (connection != null) {
            connection.disconnect();
          }
        }
      }
    }).start();
  }

  /**
   * Returns right after binding views when requiredLogin is false, which leaves session and
   * tenderId unset. Otherwise it requests the record, and the reply goes to detailCallback.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
    if (!requiredLogin()) {
      return;
    }
    session = new AuthPrefs(mContext);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // View.setElevation exists only from Lollipop, so older devices keep the app bar's default
      // look.
      appBarLayout.setElevation(0);
    }

    Intent intent = getIntent();
    String module = intent.getStringExtra("module");
    if (intent != null) {
      // A missing TenderId extra gives 0, and that 0 is still sent to getBidding.
      tenderId = intent.getIntExtra("TenderId", 0);
      tenderFrom = intent.getStringExtra("thenderFrom");
      RetrofitClient.getInstance()
          .create2(BiddingApi.class)
          .getBidding(session.getAuthHeader(), tenderId, session.getAccount())
          .compose(new LifecycleTransformers().<Bidding>bindUntilDestroy(this))
          .subscribe(detailCallback);
    }
    // Only startWithModule sets the module extra, so only those launches report the visit.
    if (module != null) {
      recordInitData(module);
    }
  }

  @Override protected int getLayoutResource() {
    return R.layout.activity_tender_detail;
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_tender_detail, menu);
    // The chat item gets its title but is then hidden, so the menu shows no contact action.
    MenuItem menuItem = menu.findItem(R.id.action_chat);
    menuItem.setTitle(R.string.action_contact_buyer);
    menuItem.setVisible(false);
    return true;
  }

  /**
   * Stops load-more on the list and resets it before the base class's own teardown.
   */
  @Override protected void onDestroy() {
    lv.setLoadingMoreEnabled(false);
    lv.reset();
    lv.loadMoreComplete();
    super.onDestroy();
  }

  /**
   * After a comment is sent, shows a confirmation snackbar and reloads the whole list. This needs
   * tender and adapter already set by detailCallback.
   */
  public void onEventMainThread(SourceWrapper.CommentSentEvent m) {
    if (m != null) {
      SnackbarUtils.showSnackbar(toolbar, "发送成功", 1);
      loadComments();
    }
  }

  /**
   * Consumes every item. Home finishes the activity, and any other item is swallowed without
   * action.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      finish();
    }
    return true;
  }

  /**
   * Hides the empty-state text, then replaces the adapter's items with the server's full list. The
   * text is shown again only when that list has zero items. Needs tender for its id and adapter
   * from setupList.
   */
  private void loadComments() {
    if (noResult.getVisibility() == View.VISIBLE) {
      noResult.setVisibility(View.GONE);
    }
    RetrofitClient.getInstance()
        .create2(BiddingApi.class)
        .getBiddingComments(session.getAuthHeader(), tender.getId())
        .compose(new LifecycleTransformers().<CommentPage>bindUntilDestroy(this))
        .subscribe(new ErrorHandlingObserver<CommentPage>() {
          @Override public void onSuccess(CommentPage commentPage) {
            List<CommentItem> list = commentPage.getCommentList();
            // Clearing before adding makes a reload replace the items rather than append to them,
            // so repeated calls never duplicate comments.
            adapter.clearItems();
            adapter.addItems(list);
            if (list.size() == 0) {
              noResult.setVisibility(View.VISIBLE);
            }
          }

          @Override public void handleError(StatusResult error) {
            showRestError(error);
          }
        });
  }

  /**
   * Dispatches by view id. bindClickListeners attaches it only after a record has loaded, so every
   * branch can use tender.
   */
  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      int id = v.getId();
      switch (id) {
        case R.id.tv_tender:
          // For the author, tv_tender means bid-up. The permission reply chooses between a refusal
          // popup, a share-first flow or an immediate bidUp request.
          if (isOwnTender) {
            RetrofitClient.getInstance()
                .create2(BiddingApi.class)
                .getUpStatus(session.getAuthHeader(), session.getAccount())
                .compose(new LifecycleTransformers().<BidUpPermission>bindUntilDestroy(
                    TenderDetailActivity.this))
                .subscribe(new ErrorHandlingObserver<BidUpPermission>() {
                  @Override public void onSuccess(BidUpPermission bidUpPermission) {
                    if (!bidUpPermission.isHasBidUpPermission()) {
                      // Without permission, the popup is anchored on tvContent and no request is
                      // sent.
                      new ConfirmPopupWindow(TenderDetailActivity.this,
                          getString(R.string.dialog_title_prompt),
                          getString(R.string.msg_no_bid_up_permission)).toggle(tvContent);
                    } else if (bidUpPermission.isNeedsShareBidUp()) {
                      // The share config reply opens the dialog in shareCallback. bidUp follows
                      // only when the share later reports success.
                      RetrofitClient.getInstance()
                          .create2(MixApi.class)
                          .fetchShareConfig(session.getAuthHeader(), 3, session.getAccount())
                          .compose(new LifecycleTransformers().<ShareInfo>bindUntilDestroy(
                              TenderDetailActivity.this))
                          .subscribe(shareCallback);
                    } else {
                      RetrofitClient.getInstance()
                          .create2(BiddingApi.class)
                          .bidUp(session.getAuthHeader(), tenderId, session.getAccount())
                          .compose(new LifecycleTransformers().<StatusInfo>bindUntilDestroy(
                              TenderDetailActivity.this))
                          .subscribe(shareSuccessCallback);
                    }
                  }

                  @Override public void handleError(StatusResult error) {
                    showRestError(error);
                  }
                });
            break;
          }
          // Non-authors, and authors once the bid-up branch has broken out, never reach here: this
          // is the path for other viewers, who go to TenderSendActivity with the record and its
          // bid fee.
          TenderSendActivity.launch(mContext, tender, bidFee);
          break;
        case R.id.rl_info:
          // Opens the author's chat profile only when both the user and its eid are present;
          // otherwise the tap does nothing.
          if (tender.getUser() != null) {
            if (tender.getUser().getEid() != null) {
              getString(R.string.title_bidding_detail);
              ChatUserDetailActivity.startChatUserDetailActivity(mContext,
                  tender.getUser().getEid(), 1);
            }
          }
          break;
        case R.id.tv_tell:
          // One CommentBody is filled by mode. Mode 1 sends isOver 0 to reopen and mode 2 sends
          // isOver 1 to finish, and both replies go to setOverCallback.
          CommentBody comment = new CommentBody();
          if (actionMode == 1) {
            comment.setIsOver(0);
            RetrofitClient.getInstance()
                .create2(BiddingApi.class)
                .updateBidding(session.getAuthHeader(), tender.getId(), comment,
                    session.getAccount())
                .compose(new LifecycleTransformers().<BiddingStatus>bindUntilDestroy(
                    TenderDetailActivity.this))
                .subscribe(setOverCallback);
          } else if (actionMode == 2) {
            comment.setIsOver(1);
            RetrofitClient.getInstance()
                .create2(BiddingApi.class)
                .updateBidding(session.getAuthHeader(), tender.getId(), comment,
                    session.getAccount())
                .compose(new LifecycleTransformers().<BiddingStatus>bindUntilDestroy(
                    TenderDetailActivity.this))
                .subscribe(setOverCallback);
          } else if (actionMode == 3) {
            // Dialing needs a SkuNum above zero, and null counts as none. Otherwise a dialog
            // offers SelectSkuTypeActivity. ACTION_DIAL only opens the dialer with the author's
            // number filled in, and the user still places the call.
            if (tender.getSkuNum() != null && tender.getSkuNum() > 0) {
              Intent i =
                  new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tender.getUser().getMobile()));
              startActivity(i);
            } else {
              CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
              builder.setMessage("只有发布过产品才能打电话");
              builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                  SelectSkuTypeActivity.activityStart(mContext);
                  dialog.dismiss();
                }
              });
              builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                  dialog.dismiss();
                }
              });
              builder.create().show();
            }
          } else if (actionMode == 4) {
            // Mode 4 is set when the author's mobile is not open, so the tap only shows this
            // toast.
            ToastUtils.showCompoundIconToast(getApplicationContext(),
                getString(R.string.default_no_share_user), R.drawable.ic_vector_comment_alert,
                3000);
          }
          break;
        default:
          break;
      }
    }
  };

  /**
   * Handles the bidUp reply for both the direct path and the after-share path. Only status 200
   * shows the server's detail text and posts TenderChangedEvent; any other status is ignored
   * without a message.
   */
  private ErrorHandlingObserver<StatusInfo> shareSuccessCallback =
      new ErrorHandlingObserver<StatusInfo>() {
        @Override public void onSuccess(StatusInfo statusInfo) {
          if (statusInfo.getStatus() == 200) {
            ToastUtils.showCompoundIconToast(mContext.getApplicationContext(),
                statusInfo.getDetail(), R.drawable.ic_vector_comment_alert, 3000);
            EventBus.getDefault().post(new TenderChangedEvent());
          }
        }

        @Override public void handleError(StatusResult error) {
          showRestError(error);
        }
      };

  /**
   * Shows the share dialog only while the activity is alive and the messaging app is installed.
   * The dialog is built once and reused, and its source tag must equal the one checked in
   * onEventMainThread(NameLabelPair). Errors are shown to the user.
   */
  private ErrorHandlingObserver<ShareInfo> shareCallback = new ErrorHandlingObserver<ShareInfo>() {
    @Override public void onSuccess(ShareInfo shareInfo) {
      // Statuses other than 200 show nothing.
      if (shareInfo.getStatus() == 200) {
        // 启动WeChat分享界面
        if (isFinishing()) {
          return;
        }

        if (AppUtils2.checkWechatInstalled(mContext, true)) {
          if (shareDialog == null) {
            shareDialog = new WechatMomentsShareDialog(mContext);
            shareDialog.setSource("WX_SHARE_FROM_TENDER_DETAIL_UP");
          }
          // The content is set on every reply, so a reused dialog never keeps an older link.
          shareDialog.setShareContent(shareInfo.getLink(), shareInfo.getTitle(), shareInfo.getPicture());
          shareDialog.show();
        }
      }
    }

    @Override public void handleError(StatusResult error) {
      showRestError(error);
    }
  };

  /**
   * Updates tv_tell from the returned isOver and posts TenderChangedEvent even when the status is
   * not 200; only the snackbar needs 200. For example, isOver true sets actionMode 1, so the next
   * tap reopens the bidding.
   */
  private ErrorHandlingObserver<BiddingStatus> setOverCallback =
      new ErrorHandlingObserver<BiddingStatus>() {
        @Override public void onSuccess(BiddingStatus commentResult) {
          if (commentResult.getStatus() == 200) {
            if (commentResult.isOver) {
              SnackbarUtils.showSnackbar(toolbar, "设置成功(已完成招标)", 1);
            } else {
              SnackbarUtils.showSnackbar(toolbar, "设置成功(已重新招标)", 1);
            }
          }
          updateOverButton(commentResult.isOver);
          EventBus.getDefault().post(new TenderChangedEvent());
        }

        @Override public void handleError(StatusResult error) {
          showRestError(error);
        }
      };

  /**
   * Builds a fresh adapter each time a record loads, with pull-to-refresh off, so a refresh
   * replaces the old adapter and its items. It must run after showTender because the adapter takes
   * isOwnTender when it is created.
   */
  private void setupList() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    lv.setLayoutManager(layoutManager);
    lv.setLoadingMoreProgressStyle(0);
    lv.setPullRefreshEnabled(false);
    adapter = new TenderDetailAdapter(mContext, isOwnTender);
    lv.setAdapter(adapter);
    lv.loadMoreComplete();
    adapter.clearItems();
  }

  /**
   * The extra keys TenderId and thenderFrom must match what onCreate reads.
   * FLAG_ACTIVITY_CLEAR_TOP closes activities above an instance already in the task instead of
   * stacking a second copy.
   */
  public static void start(Context context, Integer tenderId, String from) {
    Intent intent = new Intent(context, TenderDetailActivity.class);
    intent.putExtra("TenderId", tenderId);
    intent.putExtra("thenderFrom", from);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(intent);
  }

  public void onEventMainThread(TextHolderS.NameLabelPair text) {
    // Events with another source tag are ignored. Success sends bidUp to shareSuccessCallback,
    // failure shows a toast and cancel does nothing.
    if (text != null && text.getSecond().equals("WX_SHARE_FROM_TENDER_DETAIL_UP")) {
      switch (text.getFirst()) {
        case "success":
          RetrofitClient.getInstance()
              .create2(BiddingApi.class)
              .bidUp(session.getAuthHeader(), tenderId, session.getAccount())
              .compose(new LifecycleTransformers().<StatusInfo>bindUntilDestroy(TenderDetailActivity.this))
              .subscribe(shareSuccessCallback);
          break;
        case "failed":
          ToastUtils.showCompoundIconToast(getApplicationContext(), "分享失败",
              R.drawable.ic_vector_comment_alert, 3000);
          break;
        case "cancel":
          break;
        default:
          break;
      }
    }
  }

  /**
   * Works like start but adds a module extra, which makes onCreate report the visit through
   * recordInitData.
   */
  public static void startWithModule(Context context, Integer bodyId, String from, String module) {
    Intent intent = new Intent(context, TenderDetailActivity.class);
    intent.putExtra("TenderId", bodyId);
    intent.putExtra("thenderFrom", from);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("module", module);
    context.startActivity(intent);
  }

  /**
   * The order here matters. showTender sets isOwnTender and actionMode, setupList then creates the
   * adapter with that flag, and loadComments needs both tender and adapter. On refresh the whole
   * sequence runs again.
   */
  private ErrorHandlingObserver<Bidding> detailCallback = new ErrorHandlingObserver<Bidding>() {
    @Override public void onSuccess(Bidding b) {
      tender = b;
      bidFee = b.getBidFee();
      showTender(b);
      setupList();
      bindClickListeners();
      loadComments();
    }

    @Override public void handleError(StatusResult error) {
      showRestError(error);
    }
  };

  /**
   * Fetches the record again into detailCallback, which redraws the screen and reloads the
   * comments. It is skipped while tenderId is null, which is the case when onCreate returned
   * before reading it.
   */
  public void onEventMainThread(SourceWrapper.RefreshEvent m) {
    if (m != null) {
      if (tenderId != null) {
        RetrofitClient.getInstance()
            .create2(BiddingApi.class)
            .getBidding(session.getAuthHeader(), tenderId, session.getAccount())
            .compose(new LifecycleTransformers().<Bidding>bindUntilDestroy(this))
            .subscribe(detailCallback);
      }
    }
  }

  /**
   * Changes the local remaining-bid count by the event's delta, with no server call. For example,
   * 5 left plus a count of -1 gives 4. Needs tender to be loaded.
   */
  public void onEventMainThread(CountValue countValue) {
    if (countValue != null) {
      int bidCount = tender.getLeftBiddingNum();
      tender.setLeftBiddingNum(bidCount + countValue.getCount());
    }
  }

  /**
   * Chooses the buttons and fills the header. The owner branch is picked by tenderFrom, so it
   * applies to the author and to any caller that passed mine. Other viewers get a bid button and a
   * call button whose mode depends on whether the author's mobile is open.
   */
  private void showTender(Bidding tender) {
    if (session.isLoggedIn()) {
      // Left unchanged when not logged in, so it keeps its earlier value.
      isOwnTender = session.getAuthUser().getEid().equals(tender.getUser().getEid());
    }

    if (isOwnTender) {
      tenderFrom = "mine";
    }

    if ("mine".equals(tenderFrom)) {
      tvTell.setVisibility(View.VISIBLE);
      tvTender.setVisibility(View.VISIBLE);
      tvTender.setText("刷新置顶");
      tvTender.setTextColor(AppUtils.getColorCompat(mContext, R.color.default_color));
      tvTender.setBackgroundResource(R.drawable.btn_border_large_white);
      // Owners get the reopen or finish toggle on tv_tell.
      updateOverButton(tender.isOver());
    } else {
      tvTell.setVisibility(View.VISIBLE);
      tvTender.setVisibility(View.VISIBLE);
      tvTender.setText("我要投标");
      tvTender.setBackgroundResource(R.drawable.btn_bordered_danger);
      tvTender.setTextColor(AppUtils.getColorCompat(mContext, R.color.white));
      // the call button depends on whether the publisher's mobile number is open
      if (!tender.getUser().isMobileOpen()) {
        tvTell.setBackgroundResource(R.drawable.btn_steel_gray);
        tvTell.setTextColor(getResources().getColor(R.color.default_color_darker));
        // The button stays enabled in both cases, so a tap can still explain why calling is
        // unavailable.
        tvTell.setEnabled(true);
        actionMode = 4;
      } else {
        tvTell.setBackgroundResource(R.drawable.btn_border_large_white);
        tvTell.setTextColor(getResources().getColor(R.color.default_color));
        tvTell.setEnabled(true);
        actionMode = 3;
      }
    }

    tvContent.setText(tender.getContent());
    tvTime.setText(AppUtils2.formatRelativeTimeWithinWeek(tender.getCreateTime()));
    tvNick.setText(tender.getUser().getNick());

    // loading the thumbnail image
    if (tender.getUser().getAvatar() != null && !"".equals(tender.getUser().getAvatar())) {
      Picasso.with(mContext)
          .load(tender.getUser().getAvatar())
          .placeholder(R.drawable.default_avatar)
          .into(ivAvatar);
    }

    // The area line appears only when an area exists and its name is not the empty string.
    if (tender.getArea() != null && !"".equals(tender.getArea().getName())) {
      tvArea.setText("区域：" + tender.getArea().getName());
      tvArea.setVisibility(View.VISIBLE);
    } else {
      tvArea.setVisibility(View.GONE);
    }

    if (tender.getUser().getChannels() != null && tender.getUser().getChannels().size() > 0) {
      // Joins the channel names with commas and cuts the trailing one. For example, names A and B
      // build A,B, and end as A,B. The size check means the cut never runs on an empty string.
      String channelList = "";
      for (OptionItem channelItem : tender.getUser().getChannels()) {
        channelList += channelItem.getName() + ",";
      }
      channelList = channelList.substring(0, channelList.length() - 1);
      tvChannel.setText("渠道：" + channelList);
      tvChannel.setVisibility(View.VISIBLE);
    } else {
      tvChannel.setVisibility(View.GONE);
    }
  }

  /**
   * Sets tv_tell's label and actionMode together, so the next tap sends the opposite state. A
   * finished tender gets mode 1 (reopen) and an open one gets mode 2 (finish).
   */
  private void updateOverButton(boolean isOver) {
    if (isOver) {
      tvTell.setText("再次招标");
      actionMode = 1;
    } else {
      tvTell.setText("完成招标");
      actionMode = 2;
    }
  }

  /**
   * Runs after every successful load. Setting the same listener again just replaces it.
   */
  private void bindClickListeners() {
    tvTell.setOnClickListener(clickListener);
    tvTender.setOnClickListener(clickListener);
    rlInfo.setOnClickListener(clickListener);
  }
}
