/*
 * Drives a form for a recruit post. Spinners offer enum choices, and each selection is copied into
 * plain fields such as jobType, degreeKey, jobExperValue and the salary bounds; an area picked in
 * AreaActivity sets areaId and areaName. onCreate binds the views, and only if checkState passes
 * does initViews fill the spinners and load any draft, after which bindListeners attaches the
 * shared selection listener. release validates the four FormEditText fields, gathers all values
 * with collectFormData and hands them to RecruitService with a Messenger. That Messenger's handler
 * shows a toast and opens RecruitMineActivity on status 200 or 201.
 */
package com.melmeria.nmp.recruit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andreabaccega.widget.FormEditText;
import com.melmeria.nmp.AppConstants;
import com.melmeria.nmp.R;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.area.AreaActivity;
import com.melmeria.nmp.enums.DegreeType;
import com.melmeria.nmp.enums.ExperienceType;
import com.melmeria.nmp.enums.JobType;
import com.melmeria.nmp.enums.SalaryRange;
import com.dalvolia.util.DialogBuilder;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Form for publishing a new recruit post. When the intent carries a Recruit under
 * "com.melmeria.nmp.recruit.temp", it instead edits that draft and sends an update that includes its
 * id.
 */
public class ReleaseNewActivity extends ToolBarActivity {

    @Bind(R.id.job_type)
    Spinner spinnerJob;
    @Bind(R.id.company)
    FormEditText company;
    @Bind(R.id.job_name)
    FormEditText jobName;
    @Bind(R.id.job_exper)
    Spinner jobExper;
    @Bind(R.id.salary)
    Spinner salary;
    @Bind(R.id.degree)
    Spinner degree;
    @Bind(R.id.email)
    FormEditText email;
    @Bind(R.id.job_desc)
    FormEditText jobDesc;

    /**
     * Starting values, used until a spinner reports a selection or a draft overwrites them. -1 for
     * both salary bounds matches the "-1--1" key, position 0, in the salary index map in
     * initViews.
     */
    private Integer jobType = 0;
    private int degreeKey = 6;
    private String jobExperValue = "不限";
    private Integer salaryMin = -1;
    private Integer salaryMax = -1;
    /**
     * Set by setDefaultArea, by a loaded draft or by applyAreaResult. areaId is sent as "area",
     * while areaName is only shown on btnArea.
     */
    private Integer areaId;
    private String areaName;
    private Context context;
    /**
     * Non-null when editing an existing post. In that case collectFormData adds "id" and release
     * calls update instead of publish.
     */
    private Recruit editDraft;
    @Bind(R.id.btn_area)
    Button btnArea;

    View.OnClickListener companyClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View view) {
        }
    };


    /**
     * One listener serves all four spinners. The id of the adapter view picks which field to
     * update, and each item is cast to the enum type that populateSpinner put into that spinner.
     */
    AdapterView.OnItemSelectedListener spinnerItemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            switch (adapterView.getId()) {
                case R.id.job_type:
                    JobType bean = (JobType)adapterView.getItemAtPosition(position);
                    jobType = bean.getKey();
                    break;
                case R.id.degree:
                    DegreeType deType = (DegreeType)adapterView.getItemAtPosition(position);
                    degreeKey = deType.getKey();
                    break;
                case R.id.salary:
                    SalaryRange salaryRange = (SalaryRange)adapterView.getItemAtPosition(position);
                    // parts 1 and 2 of the '/'-separated value are the minimum and maximum salary
                    String[] minmax = salaryRange.getValue().split("/");
                    // Example: a value shaped like "x/3000/5000" gives salaryMin 3000 and
                    // salaryMax 5000.
                    salaryMin = Integer.parseInt(minmax[1]);
                    salaryMax = Integer.parseInt(minmax[2]);
                    break;
                case R.id.job_exper:
                    ExperienceType expType = (ExperienceType)adapterView.getItemAtPosition(position);
                    jobExperValue = expType.getValue();
                    break;
            }

        }

        @Override
        public void onNothingSelected(AdapterView adapterView) {

        }
    };

    /**
     * Results from RecruitService arrive here through the Messenger built in release. arg1 carries
     * the status, and only 200 or 201 close the form; any other successful status leaves it open.
     */
    private Handler messageHandler = MessageHandlers.newHandler(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess (Message msg){
            if (msg.arg1 == 201 || msg.arg1 == 200) {
                // Uses the context field set in initViews rather than this.
                View layout = LayoutInflater.from(context).inflate(R.layout.recruit_toast,null);
                Toast toast = new Toast(context);
                toast.setView(layout);
                toast.setGravity(Gravity.CENTER, 0, -50);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.show();
                startActivity(new Intent(ReleaseNewActivity.this,RecruitMineActivity.class));
                finish();
            }
        }

        @Override
        public void onFailure (Message msg){
            // On failure, msg.obj is cast to ErrorBean and passed to showError.
            showError((ErrorBean) (msg.obj));
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.release_new;
    }

    /**
     * Fills a spinner with the enum constants for its id. Their order in spnItems is the position
     * that setSelection and onItemSelected use, and an unknown id leaves the list empty.
     */
    private void populateSpinner(Spinner spinner) {
        List<Object> spnItems = new ArrayList<Object>();

        switch (spinner.getId()) {
            case R.id.job_type:
                spinner.setPrompt("请选择岗位类型：");
                spnItems.add(JobType.LINCHUANG);
                spnItems.add(JobType.OTCSALE);
                spnItems.add(JobType.QIXIESALE);
                spnItems.add(JobType.ZHAOSHANG);
                spnItems.add(JobType.ZHUGUAN);
                spnItems.add(JobType.SHENGCHANYANFA);
                spnItems.add(JobType.SHIXI);
                spnItems.add(JobType.OTHERS);
                break;

            case R.id.degree:
                spinner.setPrompt("请选择学历：");
                spnItems.add(DegreeType.UNLIMITED);
                spnItems.add(DegreeType.UNDERDAZHUAN);
                spnItems.add(DegreeType.DAZHUAN);
                spnItems.add(DegreeType.BENKE);
                spnItems.add(DegreeType.SHUOSHI);
                spnItems.add(DegreeType.BOSHI);
                break;

            case R.id.salary:
                spinner.setPrompt("请选择薪资范围：");
                spnItems.add(SalaryRange.SALARY1);
                spnItems.add(SalaryRange.SALARY2);
                spnItems.add(SalaryRange.SALARY3);
                spnItems.add(SalaryRange.SALARY4);
                spnItems.add(SalaryRange.SALARY5);
                spnItems.add(SalaryRange.SALARY6);
                spnItems.add(SalaryRange.SALARY7);
                spnItems.add(SalaryRange.SALARY8);
                spnItems.add(SalaryRange.SALARY9);
                spnItems.add(SalaryRange.SALARY10);
                break;

            case R.id.job_exper:
                spinner.setPrompt("请选择工作经验：");
                // Walks these labels in a fixed order and adds each ExperienceType whose value
                // matches. Spinner positions 0 to 6 therefore follow this list, the same order as
                // jobExperIndex in initViews. A label with no matching constant is skipped, which
                // shifts the positions after it.
                for (String exper : new String[]{"不限", "1年以下", "1-2年", "3-5年", "6-7年", "8-10年", "10年以上"}) {
                    for (ExperienceType expType : ExperienceType.values()) {
                        if (exper.equals(expType.getValue())) {
                            spnItems.add(expType);
                        }
                    }
                }
                break;
        }

        // ArrayAdapter shows each item through its toString, so the spinner text comes from the
        // enum constants.
        ArrayAdapter<Object> spnAdapter = new ArrayAdapter<Object>(
                this,
                R.layout.recruit_spinner_item,
                spnItems
        );
        // The closed spinner uses recruit_spinner_item, while the open list uses the platform
        // dropdown row.
        spnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spnAdapter);
    }

    /**
     * The spinners must be populated before the draft branch, because setSelection indexes into
     * their adapters.
     */
    private void initViews() {
        context = this;
        setDefaultArea();
        populateSpinner(spinnerJob);
        populateSpinner(jobExper);
        populateSpinner(degree);
        populateSpinner(salary);
        // A null extra means a new post, and then only the default area is applied.
        editDraft = (Recruit) getIntent().getSerializableExtra("com.melmeria.nmp.recruit.temp");
        if (editDraft != null) {
            company.setText(editDraft.getCompany());

            // Besides selecting the row, the draft's raw values are copied straight into the
            // fields, so they hold even if no selection event fires.
            spinnerJob.setSelection(editDraft.getJobtypeIndex(), true);
            jobType = editDraft.getJobType();
            areaId = editDraft.getArea().getId();
            areaName = editDraft.getArea().getName();

            jobName.setText(editDraft.getJobName());

            // Maps a stored experience label to its spinner position. An unknown or null label
            // falls back to position 0 and "不限".
            HashMap<String, Integer> jobExperIndex = new HashMap<>();
            jobExperIndex.put("不限",0);
            jobExperIndex.put("1年以下",1);
            jobExperIndex.put("1-2年",2);
            jobExperIndex.put("3-5年",3);
            jobExperIndex.put("6-7年",4);
            jobExperIndex.put("8-10年",5);
            jobExperIndex.put("10年以上",6);

            if (null == jobExperIndex.get(editDraft.getJobExper())) {
                jobExper.setSelection(0, true);
                jobExperValue = "不限";
            } else {
                jobExper.setSelection(jobExperIndex.get(editDraft.getJobExper()), true);
                jobExperValue = editDraft.getJobExper();
            }

            // The lookup key is salaryMin + "-" + salaryMax. For example, min 3000 and max 5000
            // give "3000-5000", which is position 2, and a stored -1/-1 gives "-1--1", which is
            // position 0.
            HashMap<String, Integer> salaryIndex = new HashMap<>();
            salaryIndex.put("-1--1", 0);
            salaryIndex.put("0-3000", 1);
            salaryIndex.put("3000-5000", 2);
            salaryIndex.put("5000-7000", 3);
            salaryIndex.put("7000-10000", 4);
            salaryIndex.put("10000-15000", 5);
            salaryIndex.put("15000-20000", 6);
            salaryIndex.put("20000-30000", 7);
            salaryIndex.put("30000-50000", 8);
            salaryIndex.put("50000--2", 9);
            salary.setSelection(salaryIndex.get(editDraft.getSalaryMin() + "-" + editDraft.getSalaryMax()), true);
            salaryMax = editDraft.getSalaryMax();
            salaryMin = editDraft.getSalaryMin();

            degree.setSelection(editDraft.getDegreeIndex(), true);
            degreeKey = editDraft.getDegree();

            email.setText(editDraft.getEmail());
            jobDesc.setText(editDraft.getJobDesc());
        }
        // Runs for both new and edited posts, showing either the default area name or the draft's.
        btnArea.setText(areaName);
    }

    private void bindListeners() {
        company.setOnClickListener(companyClickListener);
        // With no key listener, the user cannot type into jobDesc. Its text comes only from a
        // draft or from RecruitEditDescActivity's result.
        jobDesc.setKeyListener(null);
        spinnerJob.setOnItemSelectedListener(spinnerItemSelectedListener);
        degree.setOnItemSelectedListener(spinnerItemSelectedListener);
        salary.setOnItemSelectedListener(spinnerItemSelectedListener);
        jobExper.setOnItemSelectedListener(spinnerItemSelectedListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // checkState comes from the base class. If it returns false, the spinners stay empty and
        // no listeners are attached, though the ButterKnife click bindings still exist.
        if (this.checkState()) {
            initViews();
            bindListeners();
        }
    }

    private void setDefaultArea() {
        areaId = AppConstants.DEFAULT_AREA_ID;
        // Pairs the default id with a fixed province name, so btnArea has text before any area is
        // picked.
        areaName = "浙江省";
    }

    @OnClick(R.id.goto_edit_desc)
    public void editJobDesc() {
        // Passes the current description, when it is non-empty, as OLDJOBDESC so the editor can
        // start from it. The request code is 2.
        Intent intent = new Intent();
        intent.setClass(context,RecruitEditDescActivity.class);

        String tempJobDesc = jobDesc.getText().toString();

        if (tempJobDesc != null && tempJobDesc.length() != 0) {
            intent.putExtra("com.melmeria.nmp.recruit.OLDJOBDESC", tempJobDesc);
        }

        startActivityForResult(intent, 2);
    }

    /**
     * Builds the request body from the current widget text and the cached selection fields, with
     * keys named as the request expects. It changes no state, so the back and home checks can call
     * it repeatedly.
     */
    private HashMap<String, Object> collectFormData() {
        String jobNameVal = jobName.getText().toString();
        String jobDescVal = jobDesc.getText().toString();
        String companyVal = company.getText().toString();
        String emailVal = email.getText().toString();

        HashMap<String, Object> params = new HashMap<>();
        params.put("area", areaId);
        params.put("job_name", jobNameVal);
        params.put("job_type", jobType);
        params.put("company", companyVal);
        params.put("email", emailVal);
        params.put("job_desc", jobDescVal);
        params.put("job_exper", jobExperValue);
        params.put("salary_min", salaryMin);
        params.put("salary_max", salaryMax);
        params.put("degree", degreeKey);

        if (editDraft != null) {
            params.put("id",editDraft.getId());
        }

        return params;
    }

    /**
     * testValidity is called before && allValid, so every field is tested rather than stopping at
     * the first failure. Each invalid field can then show its own error.
     */
    private boolean validateForm() {
        FormEditText[] allFields    = { company, jobName, email, jobDesc};
        boolean allValid = true;
        for (FormEditText field: allFields) {
            allValid = field.testValidity() && allValid;
        }

        return allValid;

    }

    @OnClick(R.id.btn_area)
    public void click() {
        // Opens the area picker at level 1, finishing at level 2 with the CITY_ALL flag set. The
        // request code is 1.
        Intent intent = new Intent(this, AreaActivity.class);
        intent.putExtra("com.melmeria.nmp.area.extra.CUR_LEVEL",1);
        intent.putExtra("com.melmeria.nmp.area.extra.FINISH_LEVEL",2);
        intent.putExtra("com.melmeria.nmp.area.extra.CITY_ALL",true);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Dispatches on the result code set by the child activity: 10 carries an Area from the
        // picker, and 3 carries the edited description. Any other code, such as a cancel, changes
        // nothing.
        switch (resultCode) {
            case 10:
                applyAreaResult(data);
                break;
            case 3: {
                String tempJobDesc = data.getStringExtra("com.melmeria.nmp.recruit.JOBDESC");
                jobDesc.setText(tempJobDesc);
                break;
            }
        }
    }

    private void applyAreaResult(Intent data) {
        Bundle ext = data.getExtras();
        // Reads the picked Area from the RESULT_AREA extra and keeps btnArea's text in step with
        // areaId.
        Area area = (Area) ext.getSerializable("com.melmeria.nmp.area.extra.RESULT_AREA");

        areaId = area.getId();
        areaName = area.getName();

        btnArea.setText(areaName);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the toolbar shows no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // Home follows the same rule as the back key: it leaves at once when all four text
                // fields are empty, and otherwise asks for confirmation. The spinner and area
                // choices are not considered.
                if (collectFormData().get("company").equals("") &&
                        collectFormData().get("job_name").equals("") &&
                        collectFormData().get("email").equals("") &&
                        collectFormData().get("job_desc").equals("")) {
                    finish();
                } else {
                    showExitDialog();
                }
                return true;
        }
        return false;
    }

    @OnClick(R.id.btn_realse)
    public void release() {
        // Nothing is sent if any field fails. The outcome arrives later in messageHandler, not as
        // a return value.
        if (validateForm()) {
            HashMap<String,Object> data = collectFormData();
            if (editDraft != null) {
                RecruitService.update(context, data, new Messenger(messageHandler));
            } else {
                RecruitService.publish(context, data, new Messenger(messageHandler));
            }
        }
    }

    /**
     * Shared by both dialog buttons. The positive button closes the dialog and the activity,
     * discarding the form, while the negative button only closes the dialog.
     */
    DialogInterface.OnClickListener exitDialogListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    dialog.dismiss();
                    finish();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    protected void showExitDialog() {
        // Uses the context field, so initViews must have run before this dialog is shown.
        AlertDialog.Builder builder = DialogBuilder.newBuilder(context);
        builder.setMessage("退出将会清除所填信息，确定要退出编辑吗？");

        builder.setTitle("提示");

        builder.setPositiveButton("确认", exitDialogListener);

        builder.setNegativeButton("取消",exitDialogListener);

        builder.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reacts only to the first back press and ignores key repeats. The same emptiness check as
        // home decides between finishing and asking.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (collectFormData().get("company").equals("") &&
                    collectFormData().get("job_name").equals("") &&
                    collectFormData().get("email").equals("") &&
                    collectFormData().get("job_desc").equals("")) {
                finish();
            } else {
                showExitDialog();
            }
        }
        return false;
    }

}
