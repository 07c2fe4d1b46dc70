/*
 * Shows a menu for one published SKU whose rows lead to its editing, area, indication and ad
 * screens, with counts on the right. initData adds one row per label, reads the passed Sku and
 * requests a fresh copy from the server. initWidget hides the list until skuCallback has filled in
 * counts and colours. Row positions equal the indexes of MENU_LABEL_IDS, and both skuCallback and
 * the click listener rely on them. The options menu opens a web preview of the SKU.
 */
package com.melmeria.nmp.sku.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.ind.activity.IndActivityNew;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.sku.api.SkuService;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.web.activity.WebSkuActivity;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.adapter.ColoredTextAdapter;
import com.dalvolia.core.bean.ColoredTextItem;
import com.dalvolia.core.bean.StatusResult;

import java.util.ArrayList;
import java.util.List;

public class SkuPubActivity extends ToolBarActivity {
   /**
    * Order fixes row positions: 1 to 4 are area counts, 6 is indications, 7 the ad editor and 8
    * the edit dialog. Reordering means updating skuCallback and itemClickListener too.
    */
   private final static int[] MENU_LABEL_IDS = {
           R.string.sku_menu_basic,
           R.string.sku_menu_provinces,
           R.string.sku_menu_cities,
           R.string.sku_menu_kf,
           R.string.sku_menu_sl,
           R.string.sku_menu_hospitals,
           R.string.sku_menu_ind,
           R.string.sku_ad_editor,
           R.string.sku_edit,
   };

   private TextView emptyView;
   private ListView listView;
   private ColoredTextAdapter itemAdapter;
   private List<ColoredTextItem> items = new ArrayList<>();
   private Sku sku;

   private AlertDialog.Builder editDialogBuilder;
   private AlertDialog editDialog;

   /**
    * Replaces the Sku passed in with the fetched one, then writes counts into rows 1 to 4 and 6.
    * Zero counts are drawn grey and positive ones get colour 0.
    */
   private ErrorHandlingObserver<Sku> skuCallback = new ErrorHandlingObserver<Sku>() {
      @Override
      public void onSuccess(Sku sku) {
         SkuPubActivity.this.sku = sku;
         setTitle(SkuPubActivity.this.sku.getName());

         items.get(1).setTextRight(String.valueOf(sku.getProvinceNum()));
         items.get(2).setTextRight(String.valueOf(sku.getCityNum()));
         items.get(3).setTextRight(String.valueOf(sku.getHopKfNum()));
         items.get(4).setTextRight(String.valueOf(sku.getHopSlNum()));
         items.get(6).setTextRight(String.valueOf(sku.getIndNum()));

         // The empty hint appears only when all four area counts are zero; the indication count is
         // ignored here.
         if (sku.getProvinceNum() == 0 && sku.getCityNum() == 0 && sku.getHopKfNum() == 0 && sku.getHopSlNum() == 0) {
            emptyView.setVisibility(View.VISIBLE);
         }

         int greyTextColor = getResources().getColor(R.color.md_grey_500);

         items.get(1).setColor(sku.getProvinceNum() > 0 ? 0 : greyTextColor);
         items.get(2).setColor(sku.getCityNum() > 0 ? 0 : greyTextColor);
         items.get(3).setColor(sku.getHopKfNum() > 0 ? 0 : greyTextColor);
         items.get(4).setColor(sku.getHopSlNum() > 0 ? 0 : greyTextColor);
         items.get(6).setColor(sku.getIndNum() > 0 ? 0 : greyTextColor);

         SkuPubActivity.this.sku.setSkuAd(sku.getSkuAd());
         // Row 7 reads as unset, in grey, only when the ad message is blank after trimming and
         // there are no pictures.
         if ("".equals(sku.getAdMsg().trim()) && sku.getSkuPicList().size() <= 0) {
            items.get(7).setTextRight(getResources().getString(R.string.unset));
            items.get(7).setColor(greyTextColor);
         } else {
            items.get(7).setTextRight(getResources().getString(R.string.edit));
         }

         itemAdapter.setItems(items);
         listView.setVisibility(View.VISIBLE);
      }

      @Override
      public void handleError(StatusResult error) {
         showRestError(error);
      }
   };

   /**
    * Any row that builds an intent starts it and then closes this screen. Rows 1 to 4 pass their
    * position as the area type, rows 5 and 7 only close the screen, and row 8 opens a dialog and
    * stays.
    */
   private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         Intent intent = null;

         switch (position) {
            case 0:
               intent = new Intent(mContext, SkuFormActivity.class);
               intent.putExtra("com.melmeria.nmp.sku.extra.SKU_ITEM", sku);
               break;

            case 1:
               intent = buildAreaIntent(1);
               break;

            case 2:
               intent = buildAreaIntent(2);
               break;

            case 3:
               intent = buildAreaIntent(3);
               break;

            case 4:
               intent = buildAreaIntent(4);
               break;

            case 5:
               finish();
               break;

            case 6:
               intent = new Intent(mContext, IndActivityNew.class);
               intent.putExtra("com.melmeria.nmp.ind.extra.FROM_REQUEST", 1);
               // The whole Sku object is passed under the SKU_ID key.
               intent.putExtra("com.melmeria.nmp.ind.extra.SKU_ID", sku);
               break;

            case 7:
               finish();
               break;

            case 8:
               showEditDialog();
               break;
         }

         if (intent != null) {
            startActivity(intent);

            finish();
         }
      }
   };

   @Override
   protected int getLayoutResource() {
      return R.layout.activity_sku_pub;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      if (!requiredLogin())
         return;

      initData();
      initWidget();
   }

   private void initData() {
      // Rows are created before the extras are checked, so the list holds all labels even before
      // the server responds.
      for (int i = 0; i < MENU_LABEL_IDS.length; i++) {
         String label = getResources().getString(MENU_LABEL_IDS[i]);
         items.add(new ColoredTextItem(label, ""));
      }

      Bundle bundle = getIntent().getExtras();
      if (bundle == null)
         throw new IllegalArgumentException("未传递参数。");

      sku = (Sku) bundle.getSerializable("com.melmeria.nmp.sku.extra.SKU_ITEM");
      if (sku == null)
         throw new IllegalArgumentException("未指定招商产品。");

      AuthPrefs authPrefs = new AuthPrefs(mContext);
      // Uses the auth header, the passed Sku's id and the account; skuCallback receives the
      // result.
      RetrofitClient.getInstance().create2(SkuService.class).getSku(
              authPrefs.getAuthHeader(), sku.getId(), authPrefs.getAccount())
              .compose(new LifecycleTransformers<Sku>().<Sku>bindUntilDestroy(this))
              .subscribe(skuCallback);
   }

   private void initWidget() {
      setTitle(sku.getName());

      emptyView = (TextView) findViewById(R.id.empty_iv_view);
      emptyView.setVisibility(View.GONE);

      itemAdapter = new ColoredTextAdapter(mContext);
      itemAdapter.setItems(items);

      listView = (ListView) findViewById(R.id.main_iv_content);
      listView.setAdapter(itemAdapter);
      listView.setOnItemClickListener(itemClickListener);
      // The list stays hidden until skuCallback makes it visible, so rows are never shown without
      // their counts.
      listView.setVisibility(View.GONE);
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      getMenuInflater().inflate(R.menu.menu_sku_pub, menu);
      return true;
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent i) {
      super.onActivityResult(requestCode, resultCode, i);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      int id = item.getItemId();

      if (id == R.id.action_market_preview) {
         // Enables the web bridge before opening the preview, whose address is built from the SKU
         // uuid and the account as a query parameter.
         WebActivity.setBridgeEnabled(true);
         String skuUrl = "https://www.market.example/sku/m/detail/v2/" + sku.getUuid()
                 + "?mobile=" + AuthPrefs.create(mContext).getAccount();
         WebSkuActivity.startSkuWeb(mContext, "from_sku_pub", skuUrl, sku.getName(),
                 Integer.valueOf(1), sku);
         return true;
      } else if (id == android.R.id.home) {
         onBackPressed();
         return true;
      }

      return super.onOptionsItemSelected(item);
   }

   @Override
   protected void onDestroy() {
      // Cancelling a dialog that is still showing keeps it from outliving its window when the
      // activity is destroyed.
      if (editDialog != null && editDialog.isShowing()) {
         editDialog.cancel();
      }

      super.onDestroy();
   }

   private void showEditDialog() {
      // A new dialog is built on every call, and only the latest one is kept for onDestroy to
      // cancel.
      editDialogBuilder = app.util.AppUtils.createAlertDialogBuilder(mContext);
      editDialogBuilder.setTitle("编辑图文详情");
      editDialogBuilder.setMessage("填写图文详情到www.market.example中进行编辑");
      editDialog = editDialogBuilder.create();
      editDialog.setCancelable(true);
      editDialog.show();
   }

   /**
    * The area argument becomes the AREA_TYPE extra, always the tapped row position from 1 to 4.
    */
   private Intent buildAreaIntent(int area) {
      Intent intent = new Intent(mContext, SkuAreaActivity.class);
      intent.putExtra("com.melmeria.nmp.sku.extra.SKU_ITEM", sku);
      intent.putExtra("com.melmeria.nmp.sku.extra.AREA_TYPE", area);
      return intent;
   }
}
