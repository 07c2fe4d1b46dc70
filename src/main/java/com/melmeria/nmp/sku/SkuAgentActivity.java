/*
 * Screen where the user picks the regions a SKU is offered in, at province, city and hospital
 * level, grouped by province. Loading runs as a chain of service callbacks: onCreate requests the
 * SKU's saved region entries, and their handler requests the province list. That handler builds
 * one ProvinceGroup per province, marks the saved picks into those groups and into three agent
 * lists, then selects a province, which requests that province's sub-areas for the three tab
 * fragments. A dropdown popup lists provinces with picks first. The menu action's title doubles as
 * a mode flag: while it reads doneLabel a tap submits, otherwise it reopens the popup, and a
 * successful submit posts an event and closes the screen.
 */
package com.melmeria.nmp.sku;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.melmeria.nmp.AppConstants;
import com.melmeria.nmp.R;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.area.AreaIntentService;
import com.melmeria.nmp.event.CollectEvents;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.dalvolia.dialog.DialogBuilder;
import com.dalvolia.core.BaseFragment;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.MessageHandlers.MessageCallback;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设置商品招商区域
 */
public class SkuAgentActivity extends ToolBarActivity {
	@Bind(R.id.ll_toolBar)
	LinearLayout llToolBar;

	/**
	 * Not bound by ButterKnife; onCreate finds it inside llToolBar, and the popup code writes
	 * either a heading or the selected province name into it.
	 */
	TextView titleView;

	@Bind(R.id.ll_teb_province)
	LinearLayout llTebProvince;

	@Bind(R.id.txt_teb_name_province)
	TextView tvProvinceTittle;

	@Bind(R.id.txt_teb_small_province)
	TextView tvProvince;

	@Bind(R.id.txt_teb_bottom_province)
	TextView tvProvinceBottom;

	@Bind(R.id.ll_teb_city)
	LinearLayout llTebCity;

	@Bind(R.id.txt_teb_name_city)
	TextView tvCityTittle;

	@Bind(R.id.txt_teb_small_city)
	TextView tvCity;

	@Bind(R.id.txt_teb_bottom_city)
	TextView tvCityBottom;

	@Bind(R.id.ll_teb_hospital)
	LinearLayout llHospital;

	@Bind(R.id.txt_teb_name_hospital)
	TextView tvHospitalTittle;

	@Bind(R.id.txt_teb_small_hospital)
	TextView tvHospital;

	@Bind(R.id.txt_teb_bottom_hospital)
	TextView tvHospitalBottom;

	/**
	 * Fixed order: 0 province, 1 city, 2 hospital. areasHandler and the tab handlers index the
	 * array by these positions.
	 */
	private BaseFragment[] fragments;

	/**
	 * One group per loaded province, in the order the service returned them. selectedIndex,
	 * addSelection and removeSelection index this list, not the reordered popup list.
	 */
	private List<ProvinceGroup> provinceItems;

	private SkuItem sku;

	private List<Area> allAreas;

	private List<Area> provinces;

	private Area selectedProvince;

	/**
	 * Index into provinceItems of the group that the summaries and selection edits currently act
	 * on.
	 */
	private int selectedIndex = 0;

	/**
	 * Gates submit. It is set by onDataReady and by areasHandler, and cleared when a province is
	 * picked from the popup until that province's areas arrive.
	 */
	private boolean dataLoaded = false;

	/**
	 * Number of saved or submitted regions; confirmExit finishes directly when it is above zero
	 * and asks first otherwise.
	 */
	private int selectionCount = 0;

	private PopupWindow popupWindow;

	private View popupView;

	/**
	 * 选中区域所在省的 id
	 */
	private ArrayList<Integer> selectedIds;

	/**
	 * onCreate reads the SKU back under the same extra key with getSerializableExtra, so the key
	 * strings in both places must stay equal.
	 */
	public static void start(Context context, SkuItem sku, String skuType) {
		Intent it = new Intent(context, SkuAgentActivity.class);
		it.putExtra("com.melmeria.nmp.sku.EXTRA_SKU", sku);
		it.putExtra("com.melmeria.nmp.sku.EXTRA_SKU_TYPE", skuType);
		context.startActivity(it);
	}

	/**
	 * 区域列表
	 */
	public void requestAreas() {
		// 加载省列表（市列表在点击省分组后再加载）
		AreaIntentService.startAreaList(this, AppConstants.ROOT_AREA_ID.intValue(), new Messenger(provincesHandler));
	}

	/**
	 * 响应省列表查询
	 */
	private Handler provincesHandler = MessageHandlers.create(this, new MessageCallback() {
		// This runs only after agentsHandler has stored agentConfigs, so onDataReady can mark the
		// saved picks into the freshly built groups.
		@Override
		public void onSuccess(Message msg) {
			hideLoading();
			provinces = (List<Area>) msg.obj;

			// 通过省数据生成分组
			provinceItems = buildProvinceItems();
			// 所有数据加载完毕后再初始化分组和弹窗等
			onDataReady();
		}

		@Override
		public void onError(Message msg) {
			hideLoading();
			// On failure no groups are built: the loading view is removed, but onDataReady never
			// runs and the popup never opens.
			handleError((ErrorBean) msg.obj);
		}
	});

	/**
	 * Wraps each province in its own ProvinceGroup, keeping order; a null or empty province list
	 * yields an empty list, not null.
	 */
	private List<ProvinceGroup> buildProvinceItems() {
		List<ProvinceGroup> groups = new ArrayList<>();
		if (provinces != null && provinces.size() > 0) {
			for (int i = 0; i < provinces.size(); i++) {
				groups.add(new ProvinceGroup(provinces.get(i)));
			}
		}
		return groups;
	}

	/**
	 * 响应区域列表查询
	 */
	private Handler areasHandler = MessageHandlers.create(this, new MessageCallback() {
		@Override
		public void onSuccess(Message msg) {
			// Holds only the sub-areas of the province last requested; each response replaces the
			// previous list rather than merging into it.
			allAreas = (List<Area>) msg.obj;
			dataLoaded = true;

			// Only fragments that are already attached are refreshed, so a tab that has not been
			// opened yet is skipped here.
			if (fragments[2].isAdded()) {
				((SkuAgentHosFragment) fragments[2]).loadAreaTabs();
			}
			if (fragments[1].isAdded()) {
				((SkuAgentCityFragment) fragments[1]).refreshList();
			}
			if (fragments[0].isAdded()) {
				((SkuAgentProFragment) fragments[0]).refreshView();
			}
		}

		@Override
		public void onError(Message msg) {
			handleError((ErrorBean) msg.obj);
		}
	});

	private List<SkuAreaEntry> agentConfigs;

	/**
	 * sku 区域设置
	 */
	private void requestSkuAgents() {
		// First call in the load chain. Its handler starts requestAreas, so provinces are never
		// requested before agentConfigs is set.
		SkuService.startSkuAreaList(this, getSku().getId(), new Messenger(agentsHandler));
	}

	private Handler agentsHandler = MessageHandlers.create(this, new MessageCallback() {
		@Override
		public void onSuccess(Message msg) {
			agentConfigs = (List<SkuAreaEntry>) msg.obj;
			requestAreas();
		}

		@Override
		public void onError(Message msg) {
			handleError((ErrorBean) msg.obj);
		}
	});

	/**
	 * These three lists are filled from the saved entries in buildAgentSelections, handed out as
	 * the same instances by the getters below, and read by submit to build the request; the
	 * provinceItems groups instead drive the summaries and the popup order.
	 */
	private List<Area> provinceAgents;

	private List<Area> cityAgents;

	private List<Area> hospitalAgents;

	public List<ProvinceGroup> getProvinceItems() {
		return provinceItems;
	}

	public List<Area> getAllAreas() {
		return allAreas;
	}

	public List<Area> getHospitalAgents() {
		return hospitalAgents;
	}

	public List<Area> getProvinceAgents() {
		return provinceAgents;
	}

	public List<Area> getCityAgents() {
		return cityAgents;
	}

	public Area getSelectedProvince() {
		return selectedProvince;
	}

	public BaseFragment[] getFragments() {
		return fragments;
	}

	/**
	 * 按照区域初始化区域结构
	 */
	private void buildAgentSelections() {
		// 后台获得的区域
		if (agentConfigs.size() > 0) {
			// Each entry's bizMode picks the level: 1 province, 2 city, 3 hospital. A province
			// pick flags its own group, while city and hospital picks are appended to the group
			// whose province id matches getProvArea.
			for (int i = 0; i < agentConfigs.size(); i++) {
				SkuAreaEntry curEntry = agentConfigs.get(i);
				AgentStatus status = new AgentStatus();
				if (curEntry.getBizMode() == 1) {
					status.setAgent(true);
					curEntry.getArea().setSaa(status);
					provinceAgents.add(curEntry.getArea());
					for (int m = 0; m < provinceItems.size(); m++) {
						if (provinceItems.get(m).getProv().getId().equals(curEntry.getArea().getId())) {
							provinceItems.get(m).setIsSelectProv(true);
							break;
						}
					}
				} else if (curEntry.getBizMode() == 2) {
					status.setAgent(true);
					curEntry.getArea().setSaa(status);
					cityAgents.add(curEntry.getArea());
					for (int m = 0; m < provinceItems.size(); m++) {
						if (provinceItems.get(m).getProv().getId().equals(curEntry.getProvArea().getId())) {
							provinceItems.get(m).getCity().add(curEntry.getArea());
							break;
						}
					}
				} else if (curEntry.getBizMode() == 3
						&& (curEntry.getBizHospital() != null && curEntry.getBizHospital() != 0)) {
					// bizHospital codes map to two flags: 1 sets agent and amount, 2 agent only, 3
					// amount only. Any other code returns at once, leaving later entries
					// unprocessed and selectionCount not updated.
					if (curEntry.getBizHospital() == 2 || curEntry.getBizHospital() == 3 || curEntry.getBizHospital() == 1 || curEntry.getBizHospital() == 0) {
						if (curEntry.getBizHospital() == 2) {
							status.setAgent(true);
							status.setAmount(false);
						}
						if (curEntry.getBizHospital() == 3) {
							status.setAmount(true);
							status.setAgent(false);
						}
						if (curEntry.getBizHospital() == 1) {
							status.setAgent(true);
							status.setAmount(true);
						}
						if (curEntry.getBizHospital() == 0) {
							status.setAgent(false);
							status.setAmount(false);
						}
						curEntry.getArea().setSaa(status);
						Area curA = curEntry.getArea();
						// The province is copied onto the hospital area itself because submit
						// later reads getProvArea from hospitalAgents, not from the entry.
						curA.setProvArea(curEntry.getProvArea());
						hospitalAgents.add(curA);
						for (int m = 0; m < provinceItems.size(); m++) {

							if (provinceItems.get(m).getProv().getId().equals(curEntry.getProvArea().getId())) {
								if (curEntry.getBizHospital() != 0) {
									provinceItems.get(m).getHos().add(curEntry.getArea());
								}
								break;
							}
						}
					} else {
						return;
					}
				}
			}
			// Example: one bizMode 1 entry, two bizMode 2 entries and no hospital entries give 1 +
			// 2 + 0 = 3.
			selectionCount = provinceAgents.size() + cityAgents.size() + hospitalAgents.size();
		}
	}

	/**
	 * Needs both agentConfigs and provinceItems set, which the handler chain ensures before
	 * calling it.
	 */
	private void onDataReady() {
		buildAgentSelections();

		// 初始化选中的省，默认弹出选择省窗口
		int index = 0;
		// Starts on the first province, in service order, that has any pick; with no picks at all,
		// index stays 0.
		for (int i = 0; i < provinceItems.size(); i++) {
			if (provinceItems.get(i).isSelectProv() || provinceItems.get(i).getCity().size() > 0 || provinceItems.get(i).getHos().size() > 0) {
				index = i;
				break;
			}
		}
		dataLoaded = true;
		selectProvince(index);
		// The popup opens on its own once data is ready, so the user begins by choosing a
		// province.
		showPopup(llToolBar);
	}

	/**
	 * 选择省
	 * 
	 * @param index
	 *            省分组的序号
	 */
	private void selectProvince(int index) {
		// selectedIndex must be set before refreshProvinceSummary runs, because that method reads
		// the group at this index.
		selectedIndex = index;
		selectedProvince = provinceItems.get(index).getProv();

		// Fetches this province's sub-areas; the response lands in areasHandler, which refreshes
		// the attached fragments.
		AreaIntentService.startAreaList(this, selectedProvince.getId().intValue(), new Messenger(areasHandler));

		// 刷新导航摘要
		refreshProvinceSummary();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_hospital;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		// llToolBar is non-null only after ButterKnife.bind, so this lookup must come after it.
		titleView = (TextView) llToolBar.findViewById(R.id.tv_pro);
		setTitle("");

		// getColor with a Theme argument exists only from API 23; older devices use the deprecated
		// one-argument form.
		if (android.os.Build.VERSION.SDK_INT >= 23) {
			colorRed = getResources().getColor(R.color.btn_red_normal, null);
			colorActionBar = getResources().getColor(R.color.actionbar_background, null);
			colorBlack = getResources().getColor(R.color.text_black_right, null);
			colorToolText = getResources().getColor(R.color.tool_bar_text_color, null);
		} else {
			colorRed = getResources().getColor(R.color.btn_red_normal);
			colorActionBar = getResources().getColor(R.color.actionbar_background);
			colorBlack = getResources().getColor(R.color.text_black_right);
			colorToolText = getResources().getColor(R.color.tool_bar_text_color);
		}

		sku = (SkuItem) getIntent().getSerializableExtra("com.melmeria.nmp.sku.EXTRA_SKU");

		// 初始化已选中的各个区域对象的List
		cityAgents = new ArrayList<>();
		provinceAgents = new ArrayList<>();
		hospitalAgents = new ArrayList<>();

		showLoading(R.layout.simple_loading, 1000, true);

		// 底部选项卡初始化
		resetTabColors();

		// 初始化碎片（Fragment）
		initFragments();

		// 打开省选项卡
		tvProvinceBottom.setVisibility(View.VISIBLE);
		// Starts highlighted on the province tab, matching fragment 0, which initFragments shows
		// first.
		tvProvinceTittle.setTextColor(colorActionBar);
		requestSkuAgents();
	}

	/**
	 * 重置底部选项卡的颜色
	 */
	private void resetTabColors() {
		tvProvinceTittle.setTextColor(colorBlack);
		tvCityTittle.setTextColor(colorBlack);
		tvHospitalTittle.setTextColor(colorBlack);

		tvProvinceBottom.setVisibility(View.GONE);
		tvCityBottom.setVisibility(View.GONE);
		tvHospitalBottom.setVisibility(View.GONE);
	}

	private int colorToolText;

	private int colorRed;

	private int colorActionBar;

	private int colorBlack;

	/**
	 * 刷新省摘要信息
	 */
	public void refreshProvinceSummary() {
		// The summaries describe only the group at selectedIndex, so they change whenever another
		// province is selected.
		ProvinceGroup curGroup = provinceItems.get(selectedIndex);
		// 省
		if (curGroup.isSelectProv()) {
			// 选择过省
			updateSummary(0, 1);
		} else {
			// 没有选择过
			updateSummary(0, 0);
		}
		// 市
		if (curGroup.getCity().size() >= 1) {
			updateSummary(1, curGroup.getCity().size());
		} else {
			updateSummary(1, 0);
		}
		// 医院
		if (curGroup.getHos().size() >= 1) {
			updateSummary(2, curGroup.getHos().size());
		} else {
			updateSummary(2, 0);
		}
	}

	/**
	 * 更新摘要
	 * 
	 * @param type
	 *            ，省 0，市 1，医院 2
	 * @param count
	 *            个数
	 */
	private void updateSummary(int type, int count) {
		// Example: updateSummary(1, 3) shows 已选择3个市代 in red in tvCity, while a count of 0 shows
		// the placeholder text in the toolbar text color.
		if (type == 0) {
			if (count == 0) {
				tvProvince.setTextColor(colorToolText);
				tvProvince.setText("未选择省代理");
			} else {
				tvProvince.setTextColor(colorRed);
				// Uses selectedProvince's name, so the text matches only when this is called for
				// the group at selectedIndex.
				tvProvince.setText("已选择" + selectedProvince.getName());
			}
		}
		if (type == 1) {
			if (count == 0) {
				tvCity.setTextColor(colorToolText);
				tvCity.setText("未选择市级代理");
			} else {
				tvCity.setTextColor(colorRed);
				tvCity.setText("已选择" + count + "个市代");
			}
		}
		if (type == 2) {
			if (count == 0) {
				tvHospital.setTextColor(colorToolText);
				tvHospital.setText("未选择医院");
			} else {
				tvHospital.setTextColor(colorRed);
				tvHospital.setText("已选择" + count + "家医院");
			}
		}

	}

	@OnClick(R.id.ll_teb_province)
	public void clickProTeb() {
		// Resetting all three tabs first leaves exactly one tab highlighted after each click.
		resetTabColors();
		tvProvinceBottom.setVisibility(View.VISIBLE);
		tvProvinceTittle.setTextColor(colorActionBar);
		showFragment(0);

		// Records an analytics event for opening this tab.
		MobclickAgent.onEvent(context, "setting_sku_area_province");
	}

	@OnClick(R.id.ll_teb_city)
	public void clickCityTeb() {
		resetTabColors();
		tvCityBottom.setVisibility(View.VISIBLE);
		tvCityTittle.setTextColor(colorActionBar);
		showFragment(1);

		MobclickAgent.onEvent(context, "setting_sku_area_city");
	}

	@OnClick(R.id.ll_teb_hospital)
	public void clickHosTeb() {
		resetTabColors();
		tvHospitalBottom.setVisibility(View.VISIBLE);
		tvHospitalTittle.setTextColor(colorActionBar);
		showFragment(2);

		MobclickAgent.onEvent(context, "setting_sku_area_hospital");
	}

	private void initFragments() {
		// Each fragment is created once here and reused; showFragment never creates new instances.
		fragments = new BaseFragment[] { new SkuAgentProFragment(), new SkuAgentCityFragment(), new SkuAgentHosFragment() };
		showFragment(0);
	}

	public void showFragment(int index) {
		if (fragments[index] != null) {
			for (int i = 0; i < fragments.length; i++) {
				// 先隐藏已添加的碎片
				if (fragments[i] != null && fragments[i].isAdded()) {
					getSupportFragmentManager().a().b(fragments[i]).b();
				}
			}
			// The container id ll_fragment is passed only when the fragment has not been added
			// yet; an added fragment takes the other transaction instead.
			if (fragments[index].isAdded()) {
				getSupportFragmentManager().a().c(fragments[index]).b();
			} else {
				getSupportFragmentManager().a().a(R.id.ll_fragment, fragments[index]).b();
			}
		}

	}

	private void showProgress() {
		// A new dialog is created on every submit, and dismissProgress closes only the one most
		// recently stored.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("提交中...");
		progressDialog.show();
	}

	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@OnClick(R.id.tv_pro)
	public void clickToolbar(View view) {
		// Toggles the dropdown: a missing or hidden popup is rebuilt and shown, and an open one is
		// dismissed.
		if (popupWindow == null) {
			showPopup(llToolBar);
		} else if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			showPopup(llToolBar);
		}
	}

	/**
	 * 弹出的省菜单
	 * 
	 * @param view
	 */
	private void showPopup(View view) {
		// Nothing shows until the province list has loaded. The next line also relies on menu
		// having been set by onCreateOptionsMenu.
		if (provinceItems != null) {
			// Switching the action title to doneLabel puts onOptionsItemSelected into submit mode
			// while the popup is open.
			menu.findItem(R.id.action_moments_publish).setTitle(doneLabel);
			popupView = LayoutInflater.from(this).inflate(R.layout.popwindow_sku_agent, null);
			ListView listView = (ListView) popupView.findViewById(R.id.lv);
			// 已选择的省排在前面
			final List<ProvinceGroup> popupItems = buildPopupList();
			SkuPopAdapter adapter = new SkuPopAdapter(this, popupItems);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The province is selected before the popup is dismissed, so the dismiss
					// listener already writes the new name. dataLoaded then stays false until
					// areasHandler returns for that province.
					onPopupItemSelected(position, popupItems);
					popupWindow.dismiss();
					dataLoaded = false;
				}
			});
			// A new window is built on every call and replaces the one previously held in
			// popupWindow.
			popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					// Restoring saveLabel switches the action item back, so its next tap reopens
					// the popup instead of submitting.
					titleView.setText(selectedProvince.getName());
					menu.findItem(R.id.action_moments_publish).setTitle(saveLabel);
				}
			});
			popupWindow.setFocusable(false);
			titleView.setText("设置招商区域");
			popupWindow.showAsDropDown(view);
		}
	}

	/**
	 * Groups with any pick move to the front in their original order, and the rest follow in
	 * order. Example: with A, B(picked), C, D(picked) the list grows as [A], [B,A], [B,A,C],
	 * [B,D,A,C].
	 */
	private List<ProvinceGroup> buildPopupList() {
		List<ProvinceGroup> group = new ArrayList<>();
		int countSel = 0;
		int curIndex = 0;
		for (int i = 0; i < provinceItems.size(); i++) {
			ProvinceGroup curG = provinceItems.get(i);
			if (curG.isSelectProv() || curG.getCity().size() > 0 || curG.getHos().size() > 0) {
				countSel++;
				curIndex = countSel - 1;
				group.add(curIndex, curG);
			} else {
				group.add(curG);
			}
		}
		return group;
	}

	/**
	 * Popup positions differ from provinceItems positions, so the province id is matched back to
	 * its original index; if no id matches, the popup position is used unchanged.
	 */
	private void onPopupItemSelected(int index, List<ProvinceGroup> popupItems) {
		// 根据排序后的索引序号，找到原来的索引序号
		int oldIndex = index;
		for (int i = 0; i < provinceItems.size(); i++) {
			if (provinceItems.get(i).getProv().getId().equals(popupItems.get(index).getProv().getId())) {
				oldIndex = i;
				break;
			}
		}
		selectProvince(oldIndex);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the release of Back is intercepted, and it is consumed by returning true, so the
		// default back handling cannot close the screen without confirmExit. The press and every
		// other key go to the superclass.
		boolean dp = true;
		// 拦截Android返回键
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			confirmExit();
		} else {
			dp = super.dispatchKeyEvent(event);
		}
		return dp;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			confirmExit();
			break;
		case R.id.action_moments_publish:
			// The title tells the two modes apart; with the popup closed it reads saveLabel, and
			// the tap only reopens the popup.
			if (doneLabel.equals(menu.findItem(R.id.action_moments_publish).getTitle())) {
				// For categories 13, 14 and 15 an empty selection closes the screen without a
				// request. Other categories always go through submit, which warns when nothing is
				// set.
				if (sku.getCategory() == 13 || sku.getCategory() == 14 || sku.getCategory() == 15) {
					if (provinceAgents.size() <= 0 && cityAgents.size() <= 0 && hospitalAgents.size() <= 0) {
						finish();
					} else {
						submit();
					}
				} else {
					submit();
				}
			} else {
				showPopup(llToolBar);
			}
			break;
		}
		// Returns true for every item, including items not handled in the switch.
		return true;
	}

	private String saveLabel = "保存";

	private String doneLabel = "完成";

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Kept so that showPopup and onOptionsItemSelected can retitle the action item later.
		this.menu = menu;
		getMenuInflater().inflate(R.menu.menu_sku_agent, menu);
		return true;
	}

	private Menu menu;

	private void confirmExit() {
		// Leaves at once when regions exist. Otherwise it shows a dialog whose 确定 button still
		// finishes and whose 取消 button only closes the dialog.
		if (selectionCount > 0) {
			finish();
		} else {
			AlertDialog.Builder builder = DialogBuilder.newBuilder(context);
			builder.setTitle("温馨提示");
			builder.setMessage("至少选择一个招商区域，才能被其他人看到哦～");
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					finish();
				}
			});
			builder.setPositiveButton("取消", (dialog, which) -> dialog.dismiss());
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}

	}

	private CollectEvents pendingEvent;

	/**
	 * 收集有已选区域的省 id
	 */
	private void collectSelectedIds() {
		// Created once and refilled on every call.
		if (selectedIds == null) {
			selectedIds = new ArrayList<>();
		}
		selectedIds.clear();
		// Uses the same any-pick test as buildPopupList and onDataReady, collecting province ids
		// in provinceItems order.
		for (ProvinceGroup curG : provinceItems) {
			if (curG.isSelectProv() || curG.getCity().size() > 0 || curG.getHos().size() > 0) {
				selectedIds.add(curG.getProv().getId());
			}
		}
	}

	/**
	 * 响应保存区域列表
	 */
	private Handler submitHandler = MessageHandlers.create(this, new MessageCallback() {
		@Override
		public void onSuccess(Message msg) {

			MobclickAgent.onEvent(context, "setting_sku_area");
			// 发送区域已更新的事件
			if (pendingEvent != null) {
				// The event built in submit carries the flag and the province ids, and it is
				// posted only after the update request succeeds.
				de.greenrobot.event.EventBus.getDefault().post(pendingEvent);
			}
			dismissProgress();
			// selectedIds was filled during the same submit, so it is non-empty whenever any group
			// has a pick.
			if (selectedIds != null && selectedIds.size() > 0) {
				if (sku.getCategory() == 11 || sku.getCategory() == 12 || sku.getCategory() == 13 || sku.getCategory() == 14
						|| sku.getCategory() == 15) {
					finish();
				} else {
					SkuProActivity.start(context, sku.getId(), "com.melmeria.nmp.sku.NEW_SKU", selectedIds);
				}
			}
			// submit set selectionCount to a positive map size before sending, so this call
			// finishes the screen whichever branch ran above.
			confirmExit();
		}

		@Override
		public void onError(Message msg) {
			dismissProgress();
			handleError((ErrorBean) msg.obj);
		}
	});

	private void submit() {
		if (!dataLoaded) {// 没有加载完数据直接返回
			ToastHelper.show(context, "数据未加载完成", R.drawable.toast_erro, 3000);
			return;
		}

		// Keyed by area id, so an area that appears twice collapses into a single item, with the
		// later one winning.
		HashMap<Integer, Object> areasList = new HashMap<Integer, Object>();
		boolean hava = false;
		if (provinceAgents.size() > 0) {
			hava = true;
			for (int m = 0; m < provinceAgents.size(); m++) {
				SubmitItem curItem = new SubmitItem();
				Area curArea = provinceAgents.get(m);
				curItem.setProvAreaId(curArea.getId());
				curItem.setBizHospital(0);
				areasList.put(curArea.getId(), curItem);
			}
		}
		if (cityAgents.size() > 0) {
			hava = true;
			for (int m = 0; m < cityAgents.size(); m++) {
				SubmitItem curItem = new SubmitItem();
				Area curArea = cityAgents.get(m);
				// A city's province id comes from getParent, whereas a hospital's comes from the
				// province copied onto it in buildAgentSelections.
				curItem.setProvAreaId(curArea.getParent());
				curItem.setBizHospital(0);
				areasList.put(curArea.getId(), curItem);
			}
		}
		if (areasList.size() > 0) {
			hava = true;
		}

		if (hospitalAgents.size() > 0) {
			for (int m = 0; m < hospitalAgents.size(); m++) {
				int isHos = 0;
				SubmitItem curItem = new SubmitItem();
				Area curArea = hospitalAgents.get(m);
				AgentStatus curStapp = curArea.getSaa();
				// Flags map back to codes as in buildAgentSelections: both set gives 1, agent only
				// 2, amount only 3. Neither set yields 0, and that hospital is left out.
				if (curStapp.isAgent() && curStapp.isAmount()) {
					isHos = 1;
				}
				if (curStapp.isAgent() && !curStapp.isAmount()) {
					isHos = 2;
				}
				if (!curStapp.isAgent() && curStapp.isAmount()) {
					isHos = 3;
				}
				if (!curStapp.isAgent() && !curStapp.isAmount()) {
					isHos = 0;
				}
				if (isHos == 0) {
					continue;
				}
				curItem.setProvAreaId(curArea.getProvArea().getId());
				curItem.setBizHospital(isHos);
				areasList.put(curArea.getId(), curItem);
				hava = true;
			}
		}

		// 未设置任何区域
		if (areasList.size() <= 0) {
			ToastHelper.show(context, "请设置招商区域", R.drawable.toast_notice, 3000);
			return;
		}
		// Example: one province, two cities and one flagged hospital give selectionCount 4, so
		// confirmExit after a successful submit finishes directly.
		selectionCount = areasList.size();

		collectSelectedIds();

		// Every path that adds to areasList also sets hava, so after the empty check above hava is
		// true here.
		pendingEvent = new CollectEvents(3);
		pendingEvent.setHasArea(hava);
		pendingEvent.setAreaIds(selectedIds);

		// 调用API进行提交
		showProgress();
		SkuService.startSkuAreaUpdate(context, sku.getId(), areasList, new Messenger(submitHandler));
	}

	/**
	 * 解除目标区域被选的状态
	 * 
	 * @param type
	 *            省0、市1 、医院2
	 * @param delete
	 *            区域对象
	 */
	public void removeSelection(int type, Area delete) {
		// All three types act on the group at selectedIndex; the agent lists that submit reads are
		// not changed here.
		if (type == 0) {
			provinceItems.get(selectedIndex).setIsSelectProv(false);
		}
		if (type == 1) {
			List<Area> curCityGroup = provinceItems.get(selectedIndex).getCity();
			if (curCityGroup.size() < 1) {
				return;
			} else {
				for (int i = 0; i < curCityGroup.size(); i++) {
					if (curCityGroup.get(i).getId().equals(delete.getId())) {
						curCityGroup.remove(i);
						return;
					}
				}
			}
		}
		if (type == 2) {
			List<Area> curHosGroup = provinceItems.get(selectedIndex).getHos();
			if (curHosGroup.size() < 1) {
				return;
			} else {
				for (int i = 0; i < curHosGroup.size(); i++) {
					if (curHosGroup.get(i).getId().equals(delete.getId())) {
						// The hospital takes the incoming status. If agent or amount is still set,
						// it stays listed; it is removed only when both flags are cleared.
						curHosGroup.get(i).setSaa(delete.getSaa());
						if (delete.getSaa().isAmount() || delete.getSaa().isAgent()) {
							continue;
						} else {
							curHosGroup.remove(i);
						}
						return;
					}
				}
			}
		}
	}

	/**
	 * Acts on the group at selectedIndex. A hospital with neither flag set is ignored here. A
	 * hospital already listed gets its status replaced instead of being added a second time.
	 */
	public void addSelection(int type, Area add) {
		if (type == 0) {
			// A province pick only sets the group flag, which the summary, the popup order and
			// collectSelectedIds all read.
			provinceItems.get(selectedIndex).setIsSelectProv(true);
		}
		if (type == 1) {
			provinceItems.get(selectedIndex).getCity().add(add);
		}
		if (type == 2) {
			if (!add.getSaa().isAgent() && !add.getSaa().isAmount()) {
				return;
			} else {
				List<Area> curHosGroup = provinceItems.get(selectedIndex).getHos();
				boolean have = true;
				for (int i = 0; i < curHosGroup.size(); i++) {
					if (curHosGroup.get(i).getId().equals(add.getId())) {
						curHosGroup.get(i).setSaa(add.getSaa());
						have = false;
						break;
					}
				}
				if (have) {
					curHosGroup.add(add);
				}
			}
		}
	}

	private ProgressDialog progressDialog;

	public SkuItem getSku() {
		return sku;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
