/*
 * Form for creating or editing a job posting. Fields are prefilled from saved preferences or from
 * a posting passed in the launch intent. Picker pages and the description editor return values
 * through onActivityResult. release validates the form, builds a parameter map and sends it to the
 * create or update endpoint. Job type, area, salary bounds and degree are kept as separate code
 * fields, because the request carries these codes rather than the displayed labels. Focus and text
 * listeners toggle per-field error rows, and leaving a non-empty form asks for confirmation.
 */
package com.melmeria.nmp.recruit.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.area.activity.AreaActivity;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.event.FilterState;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.recruit.api.RecruitApi;
import com.melmeria.nmp.recruit.model.JobPosting;
import com.melmeria.nmp.recruit.model.RecruitPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.AppUtils;

public class RecruitNewActivity extends ToolBarActivity {
    private Context context;

    /**
     * These are the values buildRecruitParams sends. The free-text ones are refreshed from the
     * EditTexts at send time; the code fields change only in initData or onActivityResult.
     */
    private String companyName = "";
    /**
     * 0 is also the fallback onActivityResult uses when the job type result carries no key.
     */
    private Integer jobType = 0;
    /**
     * Stays null until an area is picked or an edited posting is loaded; while null it is sent as
     * JSON null.
     */
    private Integer areaId;
    private String areaName;
    private String jobName = "";
    /**
     * 6 is the default degree code, and also the fallback onActivityResult uses when the degree
     * result has no key.
     */
    private int degreeCode = 6;
    private String jobExperience = "不限";
    private Integer salaryMin;
    /**
     * The chained assignment sets both bounds to -1, which initData reads as the case shown with
     * the fixed no-range label.
     */
    private Integer salaryMax = salaryMin = -1;
    private String contactEmail = "";
    private String jobDescription = "";

    /**
     * Non-null only when the activity was started with a posting to edit; it switches release to
     * the update call and adds "id" to the params.
     */
    private JobPosting editingRecruit;

    @Bind(R.id.company)
    EditText company;
    @Bind(R.id.type)
    EditText type;
    @Bind(R.id.name)
    EditText name;
    @Bind(R.id.exper)
    EditText exper;
    @Bind(R.id.salary)
    EditText salary;
    @Bind(R.id.degree)
    EditText degree;
    @Bind(R.id.email)
    EditText email;
    @Bind(R.id.desc)
    EditText desc;
    @Bind(R.id.work_area)
    EditText workArea;

    @Bind(R.id.error_company)
    TableRow errorCompany;
    @Bind(R.id.error_job_type)
    TableRow errorJobType;
    @Bind(R.id.error_area)
    TableRow errorArea;
    @Bind(R.id.error_job_name)
    TableRow errorJobName;
    @Bind(R.id.error_job_exper)
    TableRow errorJobExper;
    @Bind(R.id.error_salary)
    TableRow errorSalary;
    @Bind(R.id.error_degree)
    TableRow errorDegree;
    @Bind(R.id.error_email)
    TableRow errorEmail;
    @Bind(R.id.error_job_desc)
    TableRow errorJobDesc;

    @Bind(R.id.rn_layout)
    LinearLayout rnLayout;
    @Bind(R.id.release_btn)
    BootstrapButton releaseBtn;

    /**
     * Kept as fields so that isInputValid and the back handlers can read the last computed value;
     * inputValid carries over between calls and is overwritten only by the branch the loop
     * reaches.
     */
    boolean inputValid = true;
    boolean formEmpty = true;

    /**
     * Attached only to company, name and email. On focus it moves the hint into the view's tag and
     * clears it; on blur it restores the hint and shows the error row only when the text is empty.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText target  = (EditText) v;
            String value = target.getText().toString();
            if(hasFocus){
                // The tag is the only place the hint is kept and both blur branches read it back,
                // so these views' tags must not be used for anything else.
                target.setTag(target.getHint().toString());
                target.setHint("");
                updateFieldError(v.getId(),value,false);
            } else if("".equals(target.getText().toString())){
                target.setHint((String) target.getTag());
                updateFieldError(v.getId(),value,true);
            } else{
                target.setHint((String) target.getTag());
                updateFieldError(target.getId(),value,false);
            }
        }
    };

    /**
     * Walks the fields in form order and stops at the first blank one after passing its id to
     * updateFieldError as an error, so at most one blank row is flagged per call. For each
     * non-blank field it rechecks the email pattern when the email box has text. An invalid
     * address shows the email row but does not stop the loop, and the result is whatever the last
     * branch that ran set.
     */
    private boolean isInputValid(){
        EditText[] fields = new EditText[]{company,type,workArea,name,exper,salary,degree,email,desc};
        for(EditText target :fields){
            if("".equals(target.getText().toString().trim())){
                updateFieldError(target.getId(), target.getText().toString(), true);
                inputValid = false;
                break;
            } else if(!"".equals(email.getText().toString())){
                String regexStr = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@" +
                        "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+";
                Pattern emailPat= Pattern.compile(regexStr);
                Matcher matcher = emailPat.matcher(email.getText().toString());
                inputValid = matcher.matches();
                if(!inputValid){
                    updateFieldError(R.id.email, "", true);
                }
            } else {
                // Reached only while the email box is empty; an empty email is then caught when
                // the loop arrives at the email field itself.
                inputValid = true;
            }
        }
        return inputValid;
    }

    /**
     * Copies the free-text fields into the member fields, then puts all ten form values into a new
     * map keyed by the request parameter names. Job type, area, salary bounds and degree come from
     * the code fields, not the display text.
     */
    private HashMap<String,Object> buildRecruitParams(){
        companyName = company.getText().toString();
        jobExperience = exper.getText().toString();
        jobName = name.getText().toString();
        jobDescription = desc.getText().toString();
        contactEmail = email.getText().toString();

        HashMap<String,Object> rnParams = new HashMap<>();
        rnParams.put("area", areaId);
        rnParams.put("job_name", jobName);
        rnParams.put("job_type", jobType);
        rnParams.put("company", companyName);
        rnParams.put("email",contactEmail);
        rnParams.put("job_desc",jobDescription);
        rnParams.put("job_exper",jobExperience);
        rnParams.put("salary_min",salaryMin);
        rnParams.put("salary_max",salaryMax);
        rnParams.put("degree",degreeCode);
        // The id key is present only when editing, and release reads it back from this map for the
        // update call.
        if ( editingRecruit != null ) {
            rnParams.put("id", editingRecruit.getId());
        }
        return rnParams;
    }

    /**
     * Watches a single field and, after every change, hides that field's error row. When attached
     * to the email field, it also hides the row as soon as the text matches the pattern.
     */
    private class FieldTextWatcher implements TextWatcher{
        private EditText target;

        public FieldTextWatcher(EditText target){
            this.target = target;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(target.getId() == R.id.email) {
                String regexStr = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@" +
                        "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+";
                Pattern emailPat = Pattern.compile(regexStr);
                Matcher matcher = emailPat.matcher(target.getText().toString());
                if (matcher.matches()) {
                    updateFieldError(R.id.email, target.getText().toString(), false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Passes hasError false, so for any non-email id every change, including clearing the
            // field, hides the row until isInputValid or the focus listener shows it again.
            updateFieldError(target.getId(), target.getText().toString(), false);
        }
    }

    /**
     * Typed fields get focus handling, while picker-filled fields get text watchers, because
     * picker results arrive as setText calls and these fire the watcher.
     */
    private void bindTextListeners(){
        company.setOnFocusChangeListener(focusListener);
        name.setOnFocusChangeListener(focusListener);
        email.setOnFocusChangeListener(focusListener);
        type.addTextChangedListener(new FieldTextWatcher(type));
        workArea.addTextChangedListener(new FieldTextWatcher(workArea));
        exper.addTextChangedListener(new FieldTextWatcher(exper));
        salary.addTextChangedListener(new FieldTextWatcher(salary));
        degree.addTextChangedListener(new FieldTextWatcher(degree));
        desc.addTextChangedListener(new FieldTextWatcher(desc));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Binding must come first because initWidget, initData and bindTextListeners all use the
        // bound views.
        ButterKnife.bind(this);
        // When requiredLogin returns false, setup stops here and no data or listeners are loaded.
        if(!requiredLogin()){
            return;
        }
        initWidget();
        // initData runs before bindTextListeners, so the setText calls that prefill the form do
        // not trigger the watchers.
        initData();
        bindTextListeners();
    }

    /**
     * Prefills company from saved preferences. A posting passed in the intent then overwrites it
     * and sets every field and code, so an edit resends the posting's existing codes unless a
     * picker changes them.
     */
    private void initData() {
        RecruitPrefs pref = new RecruitPrefs(this);
        company.setText(pref.getCompany());
        editingRecruit = (JobPosting)getIntent().getSerializableExtra("com.melmeria.nmp.recruit.temp");
        if (editingRecruit != null) {
            company.setText(editingRecruit.getCompany());
            type.setText(editingRecruit.getJobTypeName());
            jobType = editingRecruit.getJobType();

            areaId = editingRecruit.getArea().getId();
            areaName = editingRecruit.getArea().getName();
            workArea.setText(areaName);

            name.setText(editingRecruit.getJobName());
            exper.setText(editingRecruit.getJobExper());
            salaryMin = editingRecruit.getSalaryMin();
            salaryMax = editingRecruit.getSalaryMax();
            String salaryDesc;
            // Turns the stored bounds back into a picker label. Both -1 gives one fixed label, a
            // max of 3000 gives the lowest band, and a min of 50000 gives the top band; otherwise
            // min and max are joined, so 5000 and 8000 show "5000-8000".
            if(-1 == salaryMin && -1 == salaryMax){
                salaryDesc = "面议";
            } else if(salaryMax == 3000){
                salaryDesc = "3000以下";
            } else if( 50000 == salaryMin) {
                salaryDesc = "50000以上";
            } else {
                salaryDesc = salaryMin + "-" +salaryMax;
            }
            salary.setText(salaryDesc);
            degree.setText(editingRecruit.getDegreeName());
            degreeCode = editingRecruit.getDegree();
            email.setText(editingRecruit.getEmail());
            desc.setText(editingRecruit.getJobDesc());
        }
    }

    private void initWidget() {
        releaseBtn.setBootstrapBrand(new com.beardedhen.androidbootstrap.CustomBootstrapBrand(context));
    }

    /**
     * Each picker first moves focus to the layout, so a focused text field loses focus and its
     * focus listener runs; it then opens the option page with a key naming the list.
     */
    @OnClick(R.id.type)
    public void selectJobType(){
        rnLayout.requestFocus();
        openOptionPage("option_job_type");
    }
    @OnClick(R.id.exper)
    public void selectJobExper(){
        rnLayout.requestFocus();
        openOptionPage("option_job_exper");
    }
    @OnClick(R.id.salary)
    public void selectJobSalary(){
        rnLayout.requestFocus();
        openOptionPage("option_salary");
    }
    @OnClick(R.id.degree)
    public void selectJobDegree(){
        rnLayout.requestFocus();
        openOptionPage("option_degree");
    }

    /**
     * Passes the current description so the editor starts from it; an empty description adds no
     * extra.
     */
    @OnClick(R.id.desc)
    public void editJobDesc(){
        rnLayout.requestFocus();
        Intent intent=new Intent();
        intent.setClass(context, RecruitEditDescActivity.class);
        String oldJobDesc = desc.getText().toString();
        if(oldJobDesc!=null && oldJobDesc.length()!=0){
            intent.putExtra("com.melmeria.nmp.recruit.OLDJOBDESC", oldJobDesc);
        }
        // onActivityResult recognises the returned description by result code 3, not by this
        // request code.
        startActivityForResult(intent, 2);
    }

    @OnClick(R.id.release_btn)
    public void release(){
        if(!isInputValid()){
            return;
        }
        Map<String, Object> params = buildRecruitParams();
        releaseBtn.setEnabled(false);
        final AuthPrefs authPrefs = new AuthPrefs(context);
        final Gson gson = new Gson();
        // Each value goes through Gson into a JSON tree, so numbers stay numbers and strings stay
        // strings in the body; a null value, such as an unpicked area, becomes JSON null.
        Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator();
        JsonParser parser = new JsonParser();
        JsonObject jsonObj = new JsonObject();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            String json = gson.toJson(entry.getValue());
            jsonObj.add(entry.getKey(), parser.parse(json));
        }
        // Both calls share releaseCallback, subscribe on the IO scheduler and are bound to the
        // activity's lifecycle until destroy.
        if (editingRecruit != null) {
            Integer id = (Integer) params.get("id");
            RetrofitClient.getInstance().create2(RecruitApi.class)
                    .updateRecruit(authPrefs.getAuthHeader(), id, jsonObj, authPrefs.getAccount())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .compose(new LifecycleTransformers().bindUntilDestroy(this))
                    .subscribe(releaseCallback);
        }else{
            RetrofitClient.getInstance().create2(RecruitApi.class)
                    .releaseRecruit(authPrefs.getAuthHeader(), jsonObj, authPrefs.getAccount())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .compose(new LifecycleTransformers().bindUntilDestroy(this))
                    .subscribe(releaseCallback);
        }
    }

    /**
     * Sets formEmpty to false if any field has text; the text is not trimmed, so spaces count as
     * content. The callers read the field rather than the return value.
     */
    private boolean isFormEmpty(){
        formEmpty = true;
        EditText[] fields = new EditText[]{company,type,workArea,name,exper,salary,degree,email,desc};
        for(EditText target :fields){
           if(!"".equals(target.getText().toString())){
               formEmpty = false;
           }
        }
        return formEmpty;
    }

    /**
     * Maps a view id to its error row and sets that row's visibility; ids without a case are
     * ignored.
     */
    private void updateFieldError(Integer targetRes, String value, boolean hasError){
        switch (targetRes){
            case R.id.company:
                setErrorRowVisible(errorCompany, hasError);
                break;
            case R.id.job_type:
                setErrorRowVisible(errorJobType, hasError);
                break;
            case R.id.job_name:
                setErrorRowVisible(errorJobName, hasError);
                break;
            case R.id.job_exper:
                setErrorRowVisible(errorJobExper, hasError);
                break;
            case R.id.salary:
                setErrorRowVisible(errorSalary, hasError);
                break;
            case R.id.degree:
                setErrorRowVisible(errorDegree, hasError);
                break;
            // For a non-empty value, the caller's flag is replaced by the pattern result and
            // contactEmail is cleared on a mismatch; an empty value keeps the flag as passed.
            case R.id.email:
                if(!"".equals(value)) {
                    String regexStr = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@" +
                            "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+";
                    Pattern emailPat = Pattern.compile(regexStr);
                    Matcher matcher = emailPat.matcher(value);
                    hasError = !matcher.matches();
                    contactEmail = hasError?"":value;
                }
                setErrorRowVisible(errorEmail, hasError);
                break;
            case R.id.job_desc:
                setErrorRowVisible(errorJobDesc, hasError);
                break;
            case R.id.work_area:
                setErrorRowVisible(errorArea, hasError);
                break;
            default:
                break;
        }
    }

    /**
     * On success it saves the company name for the next form, shows a long centred toast with a
     * custom layout, starts RecruitMineActivity, posts a change event on the default EventBus and
     * finishes. On error it re-enables the release button and shows the returned status.
     */
    private ErrorHandlingObserver<HashMap<String,Object>> releaseCallback = new ErrorHandlingObserver<HashMap<String, Object>>() {
        @Override
        public void onSuccess(HashMap<String, Object> value) {
            // Rebuilding the params rereads the company field, so the saved name is whatever was
            // on screen when the success callback ran.
            saveCompanyName(buildRecruitParams().get("company").toString());
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(2131427933,null);
            Toast toast = new Toast(context);
            toast.setView(layout);
            toast.setGravity(Gravity.CENTER, 0, -50);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
            startActivity(new Intent(RecruitNewActivity.this, RecruitMineActivity.class));
            de.greenrobot.event.EventBus.getDefault().post(new FilterState.RecruitChanged());
            finish();
        }

        @Override
        public void handleError(StatusResult statusResult) {
            releaseBtn.setEnabled(true);
            showRestError(statusResult);
        }
    };

    private void saveCompanyName(String companyName){
        RecruitPrefs recruitPref = new RecruitPrefs(this);
        recruitPref.setCompany(companyName);
    }

    /**
     * GONE rather than INVISIBLE, so hidden rows take no space in the table.
     */
    private void setErrorRowVisible(TableRow errorTarget, boolean hasError){
        if(hasError) {
            errorTarget.setVisibility(View.VISIBLE);
        }else{
            errorTarget.setVisibility(View.GONE);
        }
    }

    /**
     * All option pickers share request code 3; which field changes is decided by the result code
     * the picker returns.
     */
    private void openOptionPage(String optionName){
        Intent jobTypeIntent = new Intent(this, RecruitOptionActivity.class);
        jobTypeIntent.putExtra("com.melmeria.nmp.recruit.RECRUIT_OPTIONS", optionName);
        startActivityForResult(jobTypeIntent, 3);
    }

    /**
     * Passes a start level of 1, a finish level of 2 and the city-all flag as extras, and the
     * result is handled under result code 10.
     */
    @OnClick(R.id.work_area)
    public void selectArea(){
        Intent intent = new Intent(this, AreaActivity.class);
        intent.putExtra("com.melmeria.nmp.area.extra.CUR_LEVEL", 1);
        intent.putExtra("com.melmeria.nmp.area.extra.FINISH_LEVEL", 2);
        intent.putExtra("com.melmeria.nmp.area.extra.CITY_ALL", true);
        startActivityForResult(intent, 1);
    }

    /**
     * Expects the extras to hold a serialized Area; areaId, areaName and the visible text are
     * updated together.
     */
    private void applyAreaResult(Intent intent){
        Area area = (Area) intent.getExtras().getSerializable("com.melmeria.nmp.area.extra.RESULT_AREA");
        areaId = area.getId();
        areaName = area.getName();
        workArea.setText(areaName);
    }

    // The child pages report which field they edited through the result code.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Because this switches on resultCode, each child page must return a distinct code: 3 for
        // the description, 4 for type, 5 for experience, 6 for salary, 7 for degree and 10 for
        // area. Any other code, including a cancel, changes nothing.
        switch (resultCode) {
            case 3:
                desc.setText(data.getStringExtra("com.melmeria.nmp.recruit.JOBDESC"));
                break;
            case 4:
                type.setText(data.getStringExtra("com.melmeria.nmp.recruit.JOBTYPE_VAL"));
                jobType=data.getIntExtra("com.melmeria.nmp.recruit.JOBTYPE_KEY", 0);
                break;
            case 5:
                exper.setText(data.getStringExtra("com.melmeria.nmp.recruit.JOBTYPE_VAL"));
                break;
            case 6:
                salary.setText(data.getStringExtra("com.melmeria.nmp.recruit.JOBTYPE_VAL"));
                // key holds the salary range as "min/max"
                String[] values = data.getStringExtra("com.melmeria.nmp.recruit.JOBTYPE_KEY").split("/");
                // For example, "5000/8000" gives 5000 and 8000, and "-1/-1" gives the no-range
                // bounds; a key without "/" throws when reading index 1.
                salaryMin = Integer.parseInt(values[0]);
                salaryMax = Integer.parseInt(values[1]);
                break;
            case 7:
                degree.setText(data.getStringExtra("com.melmeria.nmp.recruit.JOBTYPE_VAL"));
                // Falls back to 6, the same value as degreeCode's initial default.
                degreeCode = data.getIntExtra("com.melmeria.nmp.recruit.JOBTYPE_KEY", 6);
                break;
            case 10:
                applyAreaResult(data);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResource() {
        return 2131427931;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow gets the same empty check as the back key.
        if (item.getItemId() == android.R.id.home) {
            isFormEmpty();
            if(formEmpty){
                finish();
            } else{
                confirmExit();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key acts, so holding the key does not open several
        // dialogs.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            isFormEmpty();
            if(formEmpty){
                finish();
            } else {
                confirmExit();
            }
        }
        return false;
    }

    /**
     * Positive closes the dialog and finishes the activity, discarding the form; negative only
     * closes the dialog.
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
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

    /**
     * Builds the dialog through AppUtils with a fixed title and message and two buttons that share
     * dialogClickListener.
     */
    protected void confirmExit(){
        AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(context);
        builder.setMessage("退出将会清除所填信息，确定要退出编辑吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", dialogClickListener);
        builder.setNegativeButton("取消", dialogClickListener);
        builder.create().show();
    }

}
