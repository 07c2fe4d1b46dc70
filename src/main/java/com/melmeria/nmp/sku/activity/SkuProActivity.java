/*
 * Lets the user view and edit, area by area, the yibao, base, dijia and zhongbiao (with price)
 * attributes of one SKU, and submit them. onCreate reads the intent extras, wires the expandable
 * list and the done button, then calls loadAreas. loadAreas fetches all areas, narrows them to the
 * passed area ids for a new SKU, and then requests the saved attributes, which loadCallback lines
 * up with the areas by position. submit reads the adapter's edited map and builds two request
 * bodies, a keyed parameter map and a per-area post list. It sends one of them depending on
 * whether a positive id or a uuid is present, then posts a FilterState event and finishes.
 */
package com.melmeria.nmp.sku.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.RequestCodes;
import com.melmeria.nmp.area2.AreaCache;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.event.FilterState;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.sku.adapter.SkuProAdapter2;
import com.melmeria.nmp.sku.api.SkuRequests;
import com.melmeria.nmp.sku.model.SkuPro;
import com.melmeria.nmp.sku.model.SkuProPostV2;
import com.dalvolia.core.CachedToolBarActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import com.umeng.analytics.MobclickAgent;
import de.greenrobot.event.EventBus;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 活动-设置区域属性
 */

public class SkuProActivity extends CachedToolBarActivity {
   /**
    * Read with getInt, so a launch through startWithUuid, which sets no id extra, leaves it 0 and
    * the uuid endpoints are used.
    */
   private Integer skuId;
   private String skuUuid;
   /**
    * Only read for the new-SKU type; loadAreas removes entries from it as they are matched.
    */
   private ArrayList<Integer> areaIds;
   private String skuType;
   /**
    * Kept in step with skuList: the attributes at index i of skuList belong to the area at index i
    * here.
    */
   private List<Area> areas;
   private List<SkuPro> skuList;
   private TextView submitButton;
   private ExpandableListView skuListView;
   private SkuProAdapter2 skuAdapter;

   /**
    * Indexes the loaded attributes by area id, then walks areas in order and adds either the saved
    * SkuPro or an empty one. skuList therefore gets one child per group: for areas [10, 20, 30]
    * with saved data only for 20 it becomes [empty, pro20, empty]. If two results share an area
    * id, the later one wins.
    */
   private ErrorHandlingObserver<List<SkuPro>> loadCallback = new ErrorHandlingObserver<List<SkuPro>>() {
      @Override
      public void onSuccess(List<SkuPro> pros) {
         HashMap<Integer, SkuPro> skuProMap = new HashMap<>();

         for (SkuPro pro: pros) {
            skuProMap.put(pro.getArea().getId(), pro);
         }

         for (Area area: areas) {
            if (skuProMap.containsKey(area.getId())) {
               skuList.add(skuProMap.get(area.getId()));
            } else {
               skuList.add(new SkuPro());
            }
         }

         skuAdapter.setChildren(skuList);
         // Expands every group so each area's attribute editor is visible without tapping.
         for(int i = 0; i < skuList.size(); i++){
             skuListView.expandGroup(i);
         }
      }

      @Override
      public void handleError(StatusResult error) {
         showRestError(error);
      }
   };

   @Override
   protected int getLayoutResource() {
      return R.layout.activity_sku_pro;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Without a login the activity returns before any state or views are set up.
      if (!requiredLogin())
         return;

      // Order matters: initData creates the adapter that initWidget attaches, and it sets skuType,
      // areaIds and the ids that loadAreas reads.
      initData();
      initWidget();
      loadAreas();
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      int id = item.getItemId();

      if (id == android.R.id.home) {
         onBackPressed();
      }
      // Consumes every menu item, not only home.
      return true;
   }

   private void initData() {
      Bundle bundle = getIntent().getExtras();

      if (bundle == null)
         throw new IllegalArgumentException("未传递参数。");

      // Both launchers must pass a non-null skuType, because the next check calls equals on it.
      skuId = bundle.getInt("com.melmeria.nmp.sku.extra.SKU_ID");
      skuUuid = bundle.getString("com.melmeria.nmp.sku.extra.SKU_UUID");
      skuType = bundle.getString("com.melmeria.nmp.sku.extra.SKU_TYPE");
      if (skuType.equals("com.melmeria.nmp.sku.NEW_SKU")) {
         areaIds = bundle.getIntegerArrayList("com.melmeria.nmp.sku.extra.SKU_AREA_LIST");
      }

      skuList = new ArrayList<>();
      areas = new ArrayList<>();

      skuAdapter = new SkuProAdapter2(mContext);
   }

   private void initWidget() {
      skuListView = (ExpandableListView) findViewById(R.id.main_elv_view);
      skuListView.setAdapter(skuAdapter);

      submitButton = (TextView) findViewById(R.id.menu_actionbar_sku_item_pro_tv_done);
      submitButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Dims the button while the request runs; both the success and the error handler
            // restore the solid background.
            setButtonLoading(true, submitButton);
            submit();
         }
      });
   }

   private void submit() {
      MobclickAgent.onEvent(mContext, "设置区域属性(医保，基药，低价，中标)完成");
      // The adapter's map is keyed by area id; areas with no entry contribute nothing but an empty
      // post.
      final HashMap<Integer, SkuPro> skuProMap = skuAdapter.getProMap();

      final HashMap<String, Object> params = new HashMap<>();
      // The parameter map starts with empty lists so every key is always sent, even when nothing
      // is selected.
      params.put("keep_other", false);
      params.put("areas", new ArrayList<Integer>());
      params.put("yibao", new ArrayList<Integer>());
      params.put("jiyao", new ArrayList<Integer>());
      params.put("dijia", new ArrayList<Integer>());
      params.put("zhongbiao", new ArrayList<Integer>());
      params.put("price", new ArrayList<HashMap<String, Object>>());

      // Gets one post per area, in area order; only areas found in the map have their area id set.
      final List<SkuProPostV2> proPosts = new ArrayList<>();

      for (Area area: areas) {
         SkuProPostV2 post = new SkuProPostV2();

         if (skuProMap.containsKey(area.getId())) {
            SkuPro pro = skuProMap.get(area.getId());

            post.setArea(area.getId());

            // An area is listed under "areas" only if at least one flag is set or zhongbiao is
            // above zero. For example, area 7 with yibao and zhongbiao 1 at price 12.5 gives areas
            // [7], yibao [7], zhongbiao [7], price [{price 12.5, area 7}].
            if (pro.isYibao() || pro.isBase() || pro.isDijia() || pro.getZhongbiao() > 0) {
               ((List<Integer>) params.get("areas")).add(area.getId());

               if (pro.isYibao()) {
                  ((List<Integer>) params.get("yibao")).add(area.getId());
                  post.setYibao(true);
               }

               if (pro.isBase()) {
                  ((List<Integer>) params.get("jiyao")).add(area.getId());
                  post.setBase(true);
               }

               if (pro.isDijia()) {
                  ((List<Integer>) params.get("dijia")).add(area.getId());
                  post.setDijia(true);
               }

               if (pro.getZhongbiao() == 1 ) {
                  ((List<Integer>) params.get("zhongbiao")).add(area.getId());

                  HashMap<String, Object> price = new HashMap<>();

                  // Positive prices are kept; a null, zero or negative price is sent as 0.
                  if (pro.getPrice() != null && !(pro.getPrice() <= 0.0f)) {
                     price.put("price", pro.getPrice());
                     post.setPrice(pro.getPrice());
                  } else {
                     price.put("price", 0);
                     post.setPrice(0.0f);
                  }

                  price.put("area",area.getId());
                  ((List<HashMap<String, Object>>) params.get("price")).add(price);
                  post.setZhongbiao(1);
               }
               
               // Zhongbiao value 2 lists the area without a price entry.
               if (pro.getZhongbiao() == 2) {
                  ((List<Integer>)params.get("zhongbiao")).add(area.getId());
                  post.setZhongbiao(2);
               }
            }
         }

         proPosts.add(post);
      }

      // Wrapping the id in Observable.just defers the endpoint choice to flatMap. The test matches
      // loadAreas: a positive id or an empty uuid uses the id endpoint with the keyed map,
      // otherwise the uuid endpoint gets the post list.
      Observable.just(skuId)
             .flatMap(new Function<Integer, ObservableSource<StatusInfo>>() {
                @Override
                public ObservableSource<StatusInfo> apply(Integer skuIdInput) throws Exception {
                   if (skuIdInput > 0 || TextUtils.isEmpty(skuUuid)) {
                      return SkuRequests.updateSkuAreaDetails(mContext, skuId, params);
                   } else {
                       return SkuRequests.updateSkuProV2(mContext, skuUuid, proPosts);
                   }
                }
             })
             .compose(new LifecycleTransformers<StatusInfo>().<StatusInfo>bindUntilDestroy(this))
             .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                @Override
                public void onSuccess(StatusInfo result) {
                   setButtonLoading(false, submitButton);
                   FilterState filterState = new FilterState(2);
                   // The filter is disabled only when every list is empty, which in practice means
                   // no area had any attribute set.
                   if (((List) params.get("areas")).size() + ((List) params.get("yibao")).size()
                           + ((List) params.get("jiyao")).size() + ((List) params.get("dijia")).size()
                           + ((List) params.get("zhongbiao")).size() + ((List) params.get("price")).size() < 1) {
                      filterState.setEnabled(false);
                   } else {
                      filterState.setEnabled(true);
                   }
                   // The event is posted before finish so listeners see the new state as this
                   // screen closes.
                   EventBus.getDefault().post(filterState);

                   finish();
                }

                @Override
                public void handleError(StatusResult error) {
                   setButtonLoading(false, submitButton);
                   showRestError(error);
                }
             });

      // Runs right after subscribing, without waiting for the response.
      hideKeyboard();
   }

   private void setButtonLoading(boolean loading, View button) {
      if (loading) {
         button.setBackgroundResource(R.drawable.bg_shape_button_alpha);
      } else {
         button.setBackgroundResource(R.drawable.bg_shape_button_solid);
      }
   }

   /**
    * Area groups must be set before attributes load, because loadCallback builds children in the
    * same area order. For a new SKU the areas are filtered to the passed ids, keeping the order of
    * the fetched list.
    */
   private void loadAreas() {
      AreaCache.fetchAreas(RequestCodes.RESULT_CODE_S, cache, gson)
              .compose(new LifecycleTransformers<List<Area>>().<List<Area>>bindUntilDestroy(this))
              .subscribe(new ErrorHandlingObserver<List<Area>>() {
                 @Override
                 public void onSuccess(List<Area> areaList) {
                    areas = areaList;
                    if (!skuType.equals("") && "com.melmeria.nmp.sku.NEW_SKU".equals(skuType)
                            && areaIds != null && areaIds.size() > 0) {
                       // Trace: areas [1, 2, 3, 4] with ids [3, 1]. Area 1 matches and removes 1,
                       // leaving [3]; area 3 matches and empties the list, so the loop breaks and
                       // the result is [1, 3].
                       List<Area> tmp = new ArrayList<>();
                       for (int i = 0; i < areas.size(); i++) {
                          Area area = areas.get(i);
                          for (int j = 0; j < areaIds.size(); j++) {
                             if (areaIds.get(j).equals(area.getId())) {
                                tmp.add(area);
                                areaIds.remove(j);
                             }
                          }

                          if (areaIds.size() <= 0)
                             break;
                       }
                       areas = tmp;
                    }
                    skuAdapter.setGroups(areas);

                    // Same endpoint choice as submit: a positive id or an empty uuid uses the id
                    // request, otherwise the uuid request; both feed loadCallback.
                    if (skuId > 0 || TextUtils.isEmpty(skuUuid)) {
                       SkuRequests.getSkuProList(mContext, skuId)
                               .compose(new LifecycleTransformers<List<SkuPro>>().<List<SkuPro>>bindUntilDestroy(SkuProActivity.this))
                               .subscribe(loadCallback);
                    } else {
                        SkuRequests.getSkuProListV2(mContext, skuUuid)
                                .compose(new LifecycleTransformers<List<SkuPro>>().<List<SkuPro>>bindUntilDestroy(SkuProActivity.this))
                                .subscribe(loadCallback);
                    }

                 }

                 @Override
                 public void handleError(StatusResult error) {
                    showRestError(error);
                 }
              });
   }

   /**
    * No uuid extra is set, so initData reads null for it and the id path is taken.
    */
   public static void startWithId(
           final Context context, Integer skuId, String skuType, ArrayList<Integer> areaIds) {
      Intent intent = new Intent(context, SkuProActivity.class);
      intent.putExtra("com.melmeria.nmp.sku.extra.SKU_ID", skuId);
      intent.putExtra("com.melmeria.nmp.sku.extra.SKU_TYPE", skuType);
      intent.putIntegerArrayListExtra("com.melmeria.nmp.sku.extra.SKU_AREA_LIST", areaIds);

      context.startActivity(intent);
   }

   /**
    * No id extra is set, so skuId becomes 0 and the uuid path is taken whenever the uuid is not
    * empty.
    */
   public static void startWithUuid(
           final Context context, String skuUuid, String skuType, ArrayList<Integer> areaIds) {
      Intent intent = new Intent(context, SkuProActivity.class);
      intent.putExtra("com.melmeria.nmp.sku.extra.SKU_UUID", skuUuid);
      intent.putExtra("com.melmeria.nmp.sku.extra.SKU_TYPE", skuType);
      intent.putIntegerArrayListExtra("com.melmeria.nmp.sku.extra.SKU_AREA_LIST", areaIds);

      context.startActivity(intent);
   }
}
