/*
 * Shows a paged list of job postings, filtered by job type, area and a typed keyword, or by a
 * fixed name passed to start. The list's paging callback calls requestRecruitList, which sends the
 * current filters, the page number and a Messenger wrapping messageHandler to RecruitService; the
 * handler hands each reply back to the list and advances pageNo. Every filter change (spinner
 * pick, area pick, Enter in the search box, clearing that box) goes through refreshList, which
 * sets pageNo back to 1. The area filter is read from CompanyStore at start and written back there
 * when a different area is picked.
 */
package com.melmeria.nmp.recruit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.R;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.area.AreaActivity;
import com.melmeria.nmp.enums.JobType;
import com.melmeria.nmp.web.WebRecruitActivity;
import com.galvovik.listview.PagingListView;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 招聘信息列表
 */
public class RecruitActivity extends ToolBarActivity {
    /**
     * Holds the JobType entries that initJobTypeSpinner puts in the spinner.
     */
    private ArrayAdapter<Enum> jobTypeAdapter;

    @Bind(R.id.job_type)
    Spinner jobType;
    @Bind(R.id.job_type_btn)
    Button jobTypeBtn;
    @Bind(R.id.recruit_list)
    PagingListView lv;
    @Bind(R.id.tv_no_result)
    TextView tvNoResult;
    @Bind(R.id.search_text)
    EditText search;
    @Bind(R.id.btn_area)
    Button btnArea;
    @Bind(R.id.ll_select)
    LinearLayout llSelect;

    private RecruitListAdapter listAdapter;

    /**
     * Area filter sent as "area" in every request; loaded from CompanyStore in initViews and
     * replaced by onAreaSelected.
     */
    private Integer areaId;
    private String areaName;

    /**
     * Set only when the activity was started with a name; a non-empty value replaces keyword in
     * requests and hides the search box, the filter row and the first menu item.
     */
    private String recruitName;
    /**
     * Nothing in this class changes the salary bounds, so both are always sent as 0.
     */
    private Integer salaryMin = 0;
    private Integer salaryMax = 0;
    /**
     * One-based page for the next request: incremented after each successful reply and set back to
     * 1 by refreshList and resetPaging.
     */
    private Integer pageNo = 1;
    private String keyword = "";
    private Integer jobTypeId = 0;

    /**
     * The name extra is read back in initViews and switches the screen into fixed-name mode.
     */
    public static void start(Context c, String name) {
        Intent it = new Intent(c, RecruitActivity.class);
        it.putExtra("com.melmeria.nmp.recruit.NAME", name);
        c.startActivity(it);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recruit_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come before initViews, which reads the bound fields straight away.
        ButterKnife.bind(this);
        initViews();
        bindListeners();
    }

    private void initViews() {
        Intent it = getIntent();
        if (it.getSerializableExtra("com.melmeria.nmp.recruit.NAME") != null) {
            search.setVisibility(View.GONE);
            llSelect.setVisibility(View.GONE);
            recruitName = (String) it.getSerializableExtra("com.melmeria.nmp.recruit.NAME");
            setTitle("搜索结果");
        }

        // The saved area has to be loaded first, because the button text and every request read
        // areaId and areaName.
        loadSavedArea();
        btnArea.setText(areaName);

        initJobTypeSpinner();

        listAdapter = new RecruitListAdapter(context);
        lv.setAdapter(listAdapter);
        lv.setDividerHeight(17);
        lv.setHasMoreItems(true);
        // This paging callback is the only caller of requestRecruitList, so requests go out only
        // when the list asks for another page.
        lv.setPagingableListener(new PagingListView.b_2() {
            @Override
            public void a() {
                requestRecruitList();
            }
        });
        lv.a(true);
        // Pull-to-refresh resets the page state before calling back into the list.
        lv.setReflashListener(new PagingListView.a_2() {
            @Override
            public void a() {
                resetPaging();
                lv.a();
            }
        });
    }

    /**
     * Does the same three steps as refreshList.
     */
    private void resetPaging() {
        pageNo = 1;
        listAdapter.b();
        lv.setHasMoreItems(true);
    }

    private void bindListeners() {
        lv.setOnItemClickListener(itemClickListener);
        search.setOnKeyListener(enterKeyListener);

        // Only the moment the box becomes empty is acted on: keyword is cleared and the list
        // reloads unfiltered. Typing alone never searches; Enter does.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(search.getText().toString())) {
                    keyword = "";
                    refreshList();
                }
            }
        });
    }

    private void loadSavedArea() {
        CompanyStore companyStore = new CompanyStore(context);
        areaId = companyStore.getAreaId();
        areaName = companyStore.getAreaName();
    }

    /**
     * Opens AreaActivity with request code 1, passing the level and city flag extras it reads.
     */
    @OnClick(R.id.btn_area)
    public void click() {
        Intent it = new Intent(this, AreaActivity.class);
        it.putExtra("com.melmeria.nmp.area.extra.CUR_LEVEL", 1);
        it.putExtra("com.melmeria.nmp.area.extra.FINISH_LEVEL", 2);
        it.putExtra("com.melmeria.nmp.area.extra.CITY_ALL", true);
        startActivityForResult(it, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 changes anything; any other result, including a cancel, leaves the
        // filters as they were.
        switch (resultCode) {
            // an area was picked
            case 10:
                onAreaSelected(data);
                break;
            default:
                break;
        }
    }

    private void onAreaSelected(Intent data) {
        CompanyStore companyStore = new CompanyStore(context);
        // Assumes the result intent carries its extras and an Area under this key.
        Area updatedArea = (Area) data.getExtras().getSerializable("com.melmeria.nmp.area.extra.RESULT_AREA");

        // The stored area is rewritten when its id or its name differs from the pick.
        // The on-screen filter takes the picked area either way.
        if (companyStore.getAreaId() != updatedArea.getId().intValue() || !companyStore.getAreaName().equals(updatedArea.getName()))
            companyStore.saveArea(updatedArea.getId(), updatedArea.getName());
        areaId = updatedArea.getId();
        areaName = updatedArea.getName();
        btnArea.setText(areaName);
        refreshList();
    }

    /**
     * Opens a web detail page whose address ends with the tapped Recruit's id, and passes the
     * Recruit itself along.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        String title = "招聘详情";

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Recruit item = (Recruit) lv.getItemAtPosition(position);
            WebRecruitActivity.start(context, "from_recruit_list",
                    "https://www.recruit-portal.example/hiring/m/detail/" + item.getId(),
                    title, 1, item);
        }
    };

    /**
     * Enter copies the box text into keyword, hides the keyboard and reloads. Returning false
     * leaves the key event to the EditText as well.
     */
    View.OnKeyListener enterKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                keyword = search.getText().toString();
                hideSoftInput();
                refreshList();
            }
            return false;
        }
    };

    /**
     * Hides the no-result label first, so that a label left by an earlier empty search does not
     * stay on screen over new results.
     */
    private void requestRecruitList() {
        if (tvNoResult.getVisibility() == View.VISIBLE)
            tvNoResult.setVisibility(View.GONE);
        Intent it = new Intent(this, RecruitService.class);
        it.setAction("com.melmeria.nmp.recruit.RECRUIT_LIST_ALL");
        Bundle data = new Bundle();
        data.putInt("job_type", jobTypeId);
        data.putInt("salary_min", salaryMin);
        data.putInt("salary_max", salaryMax);
        data.putInt("area", areaId);
        // The fixed name wins over the typed keyword: a screen started with name "X" sends "X"
        // whatever is in the search box.
        if (recruitName == null || "".equals(recruitName))
            data.putString("name", keyword);
        else
            data.putString("name", recruitName);
        // The page goes out as a string, while the other filters go out as ints.
        data.putString("page", String.valueOf(pageNo));

        it.putExtras(data);
        // The Messenger lets RecruitService reply to messageHandler on this activity.
        Messenger m = new Messenger(messageHandler);
        it.putExtra("com.melmeria.nmp.messenger.RECRUIT", m);
        startService(it);
    }

    /**
     * Resets the page state without sending a request itself.
     */
    private void refreshList() {
        pageNo = 1;
        listAdapter.b();
        lv.setHasMoreItems(true);
    }

    /**
     * On success, a blank or missing res.next is passed to the list as false and anything else as
     * true. For example, a first page that comes back empty shows the no-result label, and pageNo
     * moves on to 2. A failure goes to handleError and leaves pageNo unchanged.
     */
    private Handler messageHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            RecruitListResponse res = (RecruitListResponse) msg.obj;
            List<Recruit> recruitList = res.recruitList;
            if (res.next == null || "".equals(res.next.trim())) {
                lv.a(false, recruitList);
            } else {
                lv.a(true, recruitList);
            }
            if (pageNo == 1) {
                if (recruitList.size() == 0) {
                    tvNoResult.setVisibility(View.VISIBLE);
                }
            }
            // Increments even when the page was empty, so the next request asks for the following
            // page.
            pageNo++;
        }

        @Override
        public void onFailure(Message msg) {
            handleError((ErrorBean) msg.obj);
        }
    });

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_recruit_list, menu);
        // Assumes that the item hidden in fixed-name mode is the first one in menu_recruit_list.
        MenuItem jobTypeToProfile = menu.getItem(0);
        if (recruitName != null && !"".equals(recruitName))
            jobTypeToProfile.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ones matched by neither case.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_release_new:
                startActivity(new Intent(context, RecruitNewActivity.class));
                break;
        }
        return true;
    }

    /**
     * Fills ten JobType entries with DEFAULT first. Selecting list.size() - 1 picks the last one,
     * GANGWEI, at index 9. The selection listener is attached only after that call.
     */
    private void initJobTypeSpinner() {
        List<Enum> list = new ArrayList<Enum>();
        list.add(JobType.DEFAULT);
        list.add(JobType.LINCHUANG);
        list.add(JobType.OTCSALE);
        list.add(JobType.QIXIESALE);
        list.add(JobType.ZHAOSHANG);
        list.add(JobType.ZHUGUAN);
        list.add(JobType.SHENGCHANYANFA);
        list.add(JobType.SHIXI);
        list.add(JobType.OTHERS);
        list.add(JobType.GANGWEI);

        jobTypeAdapter = new com.dalvolia.core.ArrayAdapterBuilder<Enum>(this,
                R.layout.recruit_spinner_job_type_item, list).build();
        jobTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        jobType.setAdapter(jobTypeAdapter);
        jobType.setPrompt("请选择岗位类型：");
        jobType.setSelection(list.size() - 1, true);
        jobType.setOnItemSelectedListener(new SpinnerListenerFactory("SPINNER_JOBTYPE").createListener());
    }

    /**
     * Builds a selection listener keyed by a tag string, so one class can serve several spinners.
     */
    private class SpinnerListenerFactory {
        private String spinnerTag;

        private SpinnerListenerFactory(String spinnerTag) {
            this.spinnerTag = spinnerTag;
        }

        public AdapterView.OnItemSelectedListener createListener() {
            AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
                String str;

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Only "SPINNER_JOBTYPE" updates a filter, but refreshList runs for any tag.
                    switch (spinnerTag) {
                        case "SPINNER_JOBTYPE":
                            // The entry's key becomes the job_type filter, and its value becomes
                            // the button's label.
                            jobTypeId = ((JobType) parent.getItemAtPosition(position)).getKey();
                            str = ((JobType) parent.getItemAtPosition(position)).getValue();
                            jobTypeBtn.setText(str);
                            break;
                    }
                    refreshList();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            };
            return spinnerListener;
        }
    }
}
