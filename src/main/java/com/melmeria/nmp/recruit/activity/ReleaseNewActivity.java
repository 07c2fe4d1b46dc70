/*
 * Shows a form for publishing a new job posting or, when a posting arrives as an intent extra,
 * editing that posting. onCreate binds the views and returns early unless requiredLogin passes. It
 * then fills the four spinners and any existing posting's values before attaching the shared
 * selection listener. Spinner choices, the area from AreaActivity and the description from
 * RecruitEditDescActivity are held in fields. release validates the text fields, turns
 * collectFormData's map into a JsonObject and calls the modify or release endpoint. On success
 * requestCallback shows a toast and moves to RecruitMineActivity, while back or home ask for
 * confirmation once any text field has content.
 */
package com.melmeria.nmp.recruit.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.melmeria.nmp.R;
import com.melmeria.nmp.RequestCodes;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.area.activity.AreaActivity;
import com.melmeria.nmp.recruit.api.RecruitApi;
import com.melmeria.nmp.filter.EducationLevel;
import com.melmeria.nmp.filter.JobPosition;
import com.melmeria.nmp.filter.SalaryRange;
import com.melmeria.nmp.filter.WorkExperience;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.recruit.model.JobPosting;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReleaseNewActivity extends ToolBarActivity {
    @Bind(R.id.spinner_job) Spinner spinnerJob;
    @Bind(R.id.company) FormEditText company;

    @Bind(R.id.job_name) FormEditText jobName;

    @Bind(R.id.job_exper) Spinner jobExper;

    @Bind(R.id.salary) Spinner salary;

    @Bind(R.id.degree) Spinner degree;

    @Bind(R.id.email) FormEditText email;

    @Bind(R.id.job_desc) FormEditText jobDesc;

    @Bind(R.id.btn_area) Button btnArea;

    /**
     * areaId and areaName hold the chosen area; setDefaultArea gives them a starting value, and
     * handleAreaResult or an edited posting replaces it.
     */
    private Integer areaId;
    private String areaName;
    /**
     * These defaults are what collectFormData sends if a spinner never reports a selection through
     * spinnerSelectedListener; the experience default is the same label initData maps to position
     * 0.
     */
    private Integer jobTypeId = 0;
    private int degreeKey = 6;
    private String jobExperValue = "不限";
    private Integer salaryMin = -1;
    private Integer salaryMax = -1;
    /**
     * Set to this in initData and used as the Context for the toast, dialog builder, AuthPrefs and
     * description intent, so initData must run before any of those.
     */
    private Context context;
    /**
     * Non-null only in edit mode; it decides between the modify and release calls and supplies the
     * id that collectFormData adds.
     */
    private JobPosting editingRecruit;

    View.OnClickListener companyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };

    /**
     * One listener serves all four spinners and tells them apart by view id, copying the chosen
     * item's key or value into the field that collectFormData reads.
     */
    AdapterView.OnItemSelectedListener spinnerSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            switch (adapterView.getId()) {
                case R.id.degree:
                    degreeKey = ((EducationLevel)adapterView.getItemAtPosition(i)).getKey();
                    break;
                case R.id.job_exper:
                    jobExperValue = ((WorkExperience)adapterView.getItemAtPosition(i)).getValue();
                    break;
                case R.id.salary:
                    // The value is split on '/' and parts 1 and 2 are parsed as min and max; for
                    // example 'x/3000/5000' gives salaryMin 3000 and salaryMax 5000, while fewer
                    // than three parts or a non-numeric part throws.
                    String[] salaryArray = ((SalaryRange)adapterView.getItemAtPosition(i)).getValue().split("/");
                    salaryMin = Integer.parseInt(salaryArray[1]);
                    salaryMax = Integer.parseInt(salaryArray[2]);
                    break;
                case R.id.spinner_job:
                    jobTypeId = ((JobPosition)adapterView.getItemAtPosition(i)).getKey();
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    /**
     * Used by both the create and the modify request, so success ends the same way whichever
     * endpoint was called.
     */
    private ErrorHandlingObserver<HashMap<String, Object>> requestCallback = new ErrorHandlingObserver<HashMap<String, Object>>() {

        @Override
        public void onSuccess(HashMap<String, Object> stringObjectHashMap) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.edit_success_toast,null);
            Toast toast = new Toast(context);
            toast.setView(view);
            // Centers the custom toast and shifts it 50 pixels up from the center.
            toast.setGravity(Gravity.CENTER, 0, -50);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
            // Opens RecruitMineActivity and finishes this one, so leaving that screen does not
            // return to the submitted form.
            Intent intent = new Intent(ReleaseNewActivity.this,RecruitMineActivity.class);
            startActivity(intent);
            finish();
        }

        @Override
        public void handleError(StatusResult result) {
            showRestError(result);
        }
    };


    /**
     * Confirming dismisses the dialog and closes the form, discarding its input; cancelling only
     * dismisses it.
     */
    DialogInterface.OnClickListener exitDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    dialog.dismiss();
                    ReleaseNewActivity.this.finish();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };



    /**
     * Starting area used until the user picks one or an edited posting supplies its own; the id
     * comes from a RequestCodes constant.
     */
    private void setDefaultArea() {
        areaId = RequestCodes.RESULT_CODE_NOTIFY;
        areaName = "浙江省";
    }


    /**
     * Runs after initData, so the selections made while filling an edited posting happen before
     * spinnerSelectedListener is attached.
     */
    private void bindListeners() {
        company.setOnClickListener(companyClickListener);
        // A null KeyListener stops typing into the description field; its text is set only by
        // initData and by the result from RecruitEditDescActivity.
        jobDesc.setKeyListener(null);
        spinnerJob.setOnItemSelectedListener(spinnerSelectedListener);
        degree.setOnItemSelectedListener(spinnerSelectedListener);
        salary.setOnItemSelectedListener(spinnerSelectedListener);
        jobExper.setOnItemSelectedListener(spinnerSelectedListener);
    }

    private void initData() {
        context = this;
        setDefaultArea();

        // The adapters must exist before the edit branch below calls setSelection on these
        // spinners.
        setupSpinner(spinnerJob);
        setupSpinner(jobExper);
        setupSpinner(degree);
        setupSpinner(salary);

        // 填充修改的招聘
        editingRecruit = (JobPosting) getIntent().getSerializableExtra("com.melmeria.nmp.recruit.temp");
        if(editingRecruit!=null){
            company.setText(editingRecruit.getCompany());
            spinnerJob.setSelection(editingRecruit.getJobtypeIndex(),true);
            // Each value is assigned directly beside its setSelection call, because
            // spinnerSelectedListener is not yet attached to copy it.
            jobTypeId = editingRecruit.getJobType();
            areaId = editingRecruit.getArea().getId();
            areaName = editingRecruit.getArea().getName();
            jobName.setText(editingRecruit.getJobName());

            // Maps each experience label to its position in the job_exper adapter, which must
            // match the order in which setupSpinner adds the eight WorkExperience items.
            HashMap<String,Integer> jexperMap = new HashMap<>();
            jexperMap.put("不限", 0);
            jexperMap.put("应届毕业生", 1);
            jexperMap.put("1年", 2);
            jexperMap.put("2年", 3);
            jexperMap.put("3-4年", 4);
            jexperMap.put("5-7年", 5);
            jexperMap.put("8-9年", 6);
            jexperMap.put("10年以上", 7);

            // A label that is not in the map falls back to position 0 and to the label mapped
            // there.
            if (jexperMap.get(editingRecruit.getJobExper())==null) {
                jobExper.setSelection(0,true);
                jobExperValue="不限";
            }
            else {
                jobExper.setSelection(jexperMap.get(editingRecruit.getJobExper()),true);
                jobExperValue=editingRecruit.getJobExper();
            }

            // Keys are min and max joined by '-', mapped to the ten salary adapter positions in
            // setupSpinner's order; for example min 3000 and max 5000 give '3000-5000', position
            // 2, and -1 with -1 gives '-1--1', position 0.
            HashMap<String,Integer> salaryMap = new HashMap<>();
            salaryMap.put("-1--1", 0);
            salaryMap.put("0-3000", 1);
            salaryMap.put("3000-5000", 2);
            salaryMap.put("5000-7000", 3);
            salaryMap.put("7000-10000", 4);
            salaryMap.put("10000-15000", 5);
            salaryMap.put("15000-20000", 6);
            salaryMap.put("20000-30000", 7);
            salaryMap.put("30000-50000", 8);
            salaryMap.put("50000--2", 9);

            // The stored pair must be one of these ten keys, since the position looked up here is
            // unboxed to pass to setSelection.
            salary.setSelection(salaryMap.get(editingRecruit.getSalaryMin()+"-"+editingRecruit.getSalaryMax()),true);
            salaryMax=editingRecruit.getSalaryMax();
            salaryMin=editingRecruit.getSalaryMin();

            degree.setSelection(editingRecruit.getDegreeIndex(),true);
            degreeKey = editingRecruit.getDegree();

            email.setText(editingRecruit.getEmail());
            jobDesc.setText(editingRecruit.getJobDesc());
        }

        // Shows either the default area name or the edited posting's area.
        btnArea.setText(areaName);
    }

    /**
     * Opens AreaActivity with level extras and request code 1; the chosen area comes back through
     * onActivityResult with result code 10.
     */
    @OnClick(R.id.btn_area)
    public void click() {
        Intent intent = new Intent(this,AreaActivity.class);
        intent.putExtra("com.melmeria.nmp.area.extra.CUR_LEVEL",1);
        intent.putExtra("com.melmeria.nmp.area.extra.FINISH_LEVEL",2);
        intent.putExtra("com.melmeria.nmp.area.extra.CITY_ALL",true);
        startActivityForResult(intent, 1);
    }

    /**
     * Opens the description editor with request code 2, passing the current text only when it is
     * non-empty.
     */
    @OnClick(R.id.edit_desc)
    public void editJobDesc(){
        Intent intent = new Intent();
        intent.setClass(context, RecruitEditDescActivity.class);
        String oldText = jobDesc.getText().toString();
        if (oldText!=null&&oldText.length()!=0){
            intent.putExtra("com.melmeria.nmp.recruit.OLDJOBDESC",oldText);
        }
        startActivityForResult(intent,2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on resultCode, not requestCode: 10 carries an area and 3 an edited
        // description, and any other result, such as a cancel, leaves the form unchanged.
        switch (resultCode){
            case 10:
                handleAreaResult(data);
                break;
            case 3:
                handleDescEdit(data);
                break;
        }
    }

    /**
     * Replaces the whole description, since the key listener blocks in-place typing.
     */
    private void handleDescEdit(Intent data) {
        jobDesc.setText(data.getStringExtra("com.melmeria.nmp.recruit.JOBDESC"));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before the login check; when requiredLogin returns false, initData and
        // bindListeners are skipped, leaving context and the spinner adapters unset.
        ButterKnife.bind(this);
        if (!requiredLogin()) {
            return;
        }
        initData();
        bindListeners();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_recruit_release_new;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key is handled. The form counts as empty when
        // company, job name, email and description are all blank, ignoring spinners and area, and
        // then it closes without asking.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (collectFormData().get("company").equals("") && collectFormData().get("job_name").equals("")
                    && collectFormData().get("email").equals("") && collectFormData().get("job_desc").equals("")){
                finish();
            }else {
                showExitConfirm();
            }
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button follows the same empty-form rule as back and always reports the
        // item as handled.
        switch (item.getItemId()){
            case android.R.id.home:
                if (collectFormData().get("company").equals("") && collectFormData().get("job_name").equals("")
                        && collectFormData().get("email").equals("") && collectFormData().get("job_desc").equals("")){
                    finish();
                }else {
                    showExitConfirm();
                }
                return true;
        }

        return false;
    }

    /**
     * Does nothing when validateForm reports any invalid field, and the error messages that check
     * raised stay visible.
     */
    @OnClick(R.id.release_recruit)
    public void release(){
        if (validateForm()){
            HashMap<String,Object> formData = collectFormData();
            AuthPrefs authPrefs = new AuthPrefs(context);
            // HashMap -> Json
            Iterator<Map.Entry<String, Object>> entries = formData.entrySet().iterator();
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            JsonObject jsonObjectJson = new JsonObject();
            while (entries.hasNext()) {
                Map.Entry<String, Object> entry = entries.next();
                // Each value is serialized with Gson and parsed back, so Integers become JSON
                // numbers and Strings JSON strings, while a null value would become JSON null.
                String jsonElement = gson.toJson(entry.getValue());
                jsonObjectJson.add(entry.getKey(), parser.parse(jsonElement));
            }

            // In edit mode the id from collectFormData goes to modify; otherwise release creates a
            // new posting. Both send the auth header and account with the JSON body, subscribe on
            // the io scheduler and are tied to this activity's destroy through
            // LifecycleTransformers.
            if (editingRecruit!=null){
                Integer id = (Integer) formData.get("id");
                RetrofitClient.getInstance().create2(RecruitApi.class).modify(authPrefs.getAuthHeader(), id, jsonObjectJson,
                        authPrefs.getAccount())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .compose(new LifecycleTransformers<HashMap<String,Object>>().bindUntilDestroy(this))
                        .subscribe(requestCallback);
            }else {
                RetrofitClient.getInstance().create2(RecruitApi.class).release(authPrefs.getAuthHeader(), jsonObjectJson,
                        authPrefs.getAccount())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .compose(new LifecycleTransformers<HashMap<String,Object>>().bindUntilDestroy(this))
                        .subscribe(requestCallback);
            }

        }

    }

    private boolean validateForm() {
        FormEditText[] allFields = { company, jobName, email, jobDesc };
        boolean allValid = true;
        for (FormEditText field : allFields) {
            // testValidity() is called before the && so every field runs its check and shows its error even
            // after an earlier one fails.
            allValid = field.testValidity() && allValid;
        }
        return allValid;
    }

    /**
     * Builds the request body keyed by the server's field names. The spinner and area values come
     * from fields rather than from reading the spinners, and id is added only in edit mode. The
     * back and home handlers also use it to test whether the form is empty.
     */
    private HashMap<String, Object> collectFormData(){
        String jobNameText = jobName.getText().toString();
        String jobDescText = jobDesc.getText().toString();
        String companyName = company.getText().toString();
        String companyEmail = email.getText().toString();
        HashMap<String,Object> data = new HashMap<>();
        data.put("area",areaId);
        data.put("job_name",jobNameText);
        data.put("job_type",jobTypeId);
        data.put("company",companyName);
        data.put("email",companyEmail);
        data.put("job_desc",jobDescText);
        data.put("job_exper",jobExperValue);
        data.put("salary_min",salaryMin);
        data.put("salary_max",salaryMax);
        data.put("degree",degreeKey);
        if (editingRecruit!=null){
            data.put("id",editingRecruit.getId());
        }
        return data;
    }

    /**
     * The parameter takes whichever of the four spinners is passed; its id chooses the prompt and
     * items, and an unknown id gets an empty adapter. Item order sets the positions that
     * initData's maps and the posting's index getters refer to.
     */
    private void setupSpinner(Spinner salary) {
        List spinnerArray =  new ArrayList<>();
        switch (salary.getId()){
            case R.id.spinner_job:
                salary.setPrompt("请选择岗位类型：");
                spinnerArray.add(JobPosition.LINCHUANG);
                spinnerArray.add(JobPosition.OTCSALE);
                spinnerArray.add(JobPosition.QIXIESALE);
                spinnerArray.add(JobPosition.ZHAOSHANG);
                spinnerArray.add(JobPosition.ZHUGUAN);
                spinnerArray.add(JobPosition.SHENGCHANYANFA);
                spinnerArray.add(JobPosition.SHIXI);
                spinnerArray.add(JobPosition.OTHERS);
                break;
            case R.id.salary:
                salary.setPrompt("请选择薪资范围：");
                spinnerArray.add(SalaryRange.SALARY1);
                spinnerArray.add(SalaryRange.SALARY2);
                spinnerArray.add(SalaryRange.SALARY3);
                spinnerArray.add(SalaryRange.SALARY4);
                spinnerArray.add(SalaryRange.SALARY5);
                spinnerArray.add(SalaryRange.SALARY6);
                spinnerArray.add(SalaryRange.SALARY7);
                spinnerArray.add(SalaryRange.SALARY8);
                spinnerArray.add(SalaryRange.SALARY9);
                spinnerArray.add(SalaryRange.SALARY10);
                break;
            case R.id.job_exper:
                salary.setPrompt("请选择工作经验：");
                spinnerArray.add(WorkExperience.STUDENT);
                spinnerArray.add(WorkExperience.GRADUATE);
                spinnerArray.add(WorkExperience.ONE);
                spinnerArray.add(WorkExperience.TWO);
                spinnerArray.add(WorkExperience.THREEFOUR);
                spinnerArray.add(WorkExperience.FIVESEVEN);
                spinnerArray.add(WorkExperience.EIGHTNINE);
                spinnerArray.add(WorkExperience.UPTEN);
                break;
            case R.id.degree:
                salary.setPrompt("请选择学历：");
                spinnerArray.add(EducationLevel.UNLIMITED);
                spinnerArray.add(EducationLevel.UNDERDAZHUAN);
                spinnerArray.add(EducationLevel.DAZHUAN);
                spinnerArray.add(EducationLevel.BENKE);
                spinnerArray.add(EducationLevel.SHUOSHI);
                spinnerArray.add(EducationLevel.BOSHI);
                break;
        }
        // ArrayAdapter shows each enum item through toString, and the selection listener gets the
        // item back from getItemAtPosition.
        ArrayAdapter<JobPosition> spinnerArrayAdapter = new ArrayAdapter(this,
                R.layout.simple_spinner_item, spinnerArray);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        salary.setAdapter(spinnerArrayAdapter);
    }


   
    /**
     * Returns true with no items added, so the menu is allowed to show but stays empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Runs for result code 10; it reads the Area extra and updates both the id sent with the form
     * and the button label.
     */
    private void handleAreaResult(Intent data) {
        Area area=(Area)data.getExtras().getSerializable("com.melmeria.nmp.area.extra.RESULT_AREA");
        areaId = area.getId();
        areaName = area.getName();
        btnArea.setText(areaName);
    }

    /**
     * Shown when back or home is pressed on a form with text; both buttons go to
     * exitDialogListener, which tells them apart by its which argument.
     */
    protected void showExitConfirm() {
        AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(context);
        builder.setMessage("退出将会清除所填信息，确定要退出编辑吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", exitDialogListener);
        builder.setNegativeButton("取消", exitDialogListener);
        builder.create().show();
    }
}
