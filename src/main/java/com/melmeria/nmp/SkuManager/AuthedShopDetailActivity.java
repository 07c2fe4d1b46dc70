/*
 * Shows one shop's contact line and a paged list of its authorized products, and lets the user
 * revoke an authorization after a confirm dialog. The shop arrives as a serializable intent extra;
 * only when it is present is the list wired up, and the list's listener then requests products for
 * that shop, with every response going to the shared responseHandler. A revoke event opens at most
 * one dialog at a time, and a confirmed revoke removes the row and posts a refresh event.
 */
package com.melmeria.nmp.SkuManager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.customWidget.Dialogs;
import com.melmeria.nmp.event.SkuManagerEvents;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;
import com.dalvolia.util.CommonUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AuthedShopDetailActivity extends ToolBarActivity {

    private ShopInfo shop;

    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_contact)
    TextView tvContact;
    @Bind(R.id.lv)
    PagingListView lv;
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;

    private AuthedSkuAdapter skuAdapter;
    private Integer page = 1;
    /**
     * True while a revoke dialog is open, so further revoke events are ignored until a button is
     * pressed.
     */
    private boolean revokeInProgress = false;

    /**
     * Callers pass the shop as a Serializable extra under the same key that loadShopFromIntent
     * reads back.
     */
    public static void start(Context context, ShopInfo info) {
        Intent intent = new Intent(context, AuthedShopDetailActivity.class);
        intent.putExtra("com.melmeria.nmp.SkuManager.EXTRA_PARAM", info);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authed_shop_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before the shop is loaded, because showShopInfo writes to them.
        ButterKnife.bind(this);
        loadShopFromIntent();
    }

    private void loadShopFromIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null && intent.getSerializableExtra("com.melmeria.nmp.SkuManager.EXTRA_PARAM")
                != null) {
            shop = (ShopInfo) intent.getSerializableExtra("com.melmeria.nmp.SkuManager.EXTRA_PARAM");
            showShopInfo();
        } else {
            Toast.makeText(context, "获取药店信息失败！", Toast.LENGTH_SHORT).show();
        }
    }

    private void showShopInfo() {
        setTitle("已授权产品");
        tvName.setText(shop.getName());
        tvContact.setText("联系人：" + shop.getContact() + "   联系电话：" + shop.getMobile());
        // The adapter is created once and kept for the activity's life.
        if (skuAdapter == null) {
            skuAdapter = new AuthedSkuAdapter(this);
        }
        lv.setHasMoreItems(true);
        lv.setAdapter(skuAdapter);
        lv.setPagingableListener(new PagingListView.b_2() {
            @Override
            public void a() {
                // The empty label is hidden before each request so that an earlier empty result
                // does not linger.
                if (tvNoResult.getVisibility() == View.VISIBLE) {
                    tvNoResult.setVisibility(View.GONE);
                }
                ManagerService.startAuthSkuList(context, shop.getId(), new Messenger(responseHandler));
            }
        });
    }

    /**
     * Built as a field, so one handler serves every page request made by the paging listener.
     */
    private Handler responseHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            AuthedSkuPage data = (AuthedSkuPage) msg.obj;
            List<AuthedSkuItem> items = data.getResults();
            if (CommonUtils.isEmpty(items)) {
                // Only an empty first response shows the label, as page is already above 1 for
                // later pages.
                if (page == 1) {
                    tvNoResult.setVisibility(View.VISIBLE);
                }
            }
            // A null or blank next link passes false to lv.a, and any other value passes true.
            if (data.next == null || "".equals(data.next.trim())) {
                lv.a(false, items);
            } else {
                lv.a(true, items);
            }

            page++;
        }

        @Override
        public void onFailure(Message msg) {
            showError((ErrorBean) msg.obj);
        }
    });

    public void onEventMainThread(SkuManagerEvents.RevokeEvent event) {
        if (event != null) {
            // Example: two revoke taps before the dialog appears open one dialog; the second event
            // finds the flag set and is dropped.
            if (!revokeInProgress) {
                revokeInProgress = true;
                confirmRevoke(event);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        // Every item, handled or not, is reported as consumed.
        return true;
    }

    private void confirmRevoke(final SkuManagerEvents.RevokeEvent event) {
        Dialogs.MessageDialog messageDialog = new Dialogs.MessageDialog(context);
        messageDialog.setMessage("确定取消该产品授权吗?");
        messageDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // The flag is cleared before the request, so a new revoke dialog may open while
                // this deletion is still pending.
                revokeInProgress = false;
                ManagerService.startDelAuth(AuthedShopDetailActivity.this, event.getId(), new Messenger(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // The reply is treated as an ErrorBean in both outcomes; status 200 means
                        // the deletion succeeded.
                        if (((ErrorBean) msg.obj).getStatus() == 200) {
                            Toast.makeText(context, "操作成功！", Toast.LENGTH_SHORT).show();
                            // Removes the row at the position recorded in the event.
                            skuAdapter.remove(event.getPosition());
                            if (skuAdapter.getCount() == 0) {
                                tvNoResult.setVisibility(View.VISIBLE);
                            }
                            EventBus.getDefault().post(new SkuManagerEvents.RefreshEvent());
                        } else {
                            showError((ErrorBean) msg.obj);
                        }
                    }
                }));
            }
        });
        messageDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                revokeInProgress = false;
            }
        });
        messageDialog.create().show();
    }
}
