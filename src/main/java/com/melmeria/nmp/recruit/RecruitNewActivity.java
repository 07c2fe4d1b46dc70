/*
 * Shows a form for posting a job opening, or for editing one when a Recruit arrives in the
 * launching intent. Picker fields open option, area or description pages and get back a label and
 * a key in onActivityResult. Focus listeners and text watchers show or hide an error row for each
 * field. release validates the form, gathers the text and the stored keys into a map, and sends it
 * to RecruitService create or update with a Messenger. The handler then either closes the screen
 * with a toast and the user's list, or re-enables the button and shows the error.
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
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.area.AreaActivity;
import com.melmeria.nmp.event.CollectEvents;
import com.dalvolia.util.DialogBuilder;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.regex.Pattern;

public class RecruitNewActivity extends ToolBarActivity {
	/**
	 * Non-null only when the intent carried a Recruit. It makes release call update instead of
	 * create, and it adds the id to the submitted map.
	 */
	private Recruit tempRecruit;
	
	@Bind(R.id.company) EditText company;
	@Bind(R.id.job_type) EditText type;
	@Bind(R.id.job_name)EditText name;
	@Bind(R.id.job_exper) EditText exper;
	@Bind(R.id.salary) EditText salary;
	@Bind(R.id.degree) EditText degree;
	@Bind(R.id.email) EditText email;
	@Bind(R.id.job_desc) EditText desc;
	@Bind(R.id.work_area) EditText workArea;
	private String companyName = "";
	/**
	 * The job type key from the option page, while type shows only the label, so fillFromTemp and
	 * onActivityResult always set the two together.
	 */
	private Integer jobType = 0;;
	/**
	 * Null until an area is loaded from tempRecruit or returned by the area page, and it goes into
	 * the map as it is.
	 */
	private Integer areaId;
	private String areaName;
	private String jobName = "";
	/**
	 * The degree key, where 6 is also the default that onActivityResult uses when the degree
	 * result carries no key.
	 */
	private int degreeKey = 6;
	private String jobExper = "不限";
	/**
	 * The salary bounds. The pair -1 and -1 is what fillFromTemp shows as a fixed label instead of
	 * a range, and the min/max key of the salary result replaces both.
	 */
	private Integer salaryMin = -1;
	private Integer salaryMax = -1;
	private String emailValue = "";
	private String jobDesc = "";
	@Bind(R.id.empty_company) TableRow errorCompany;
	@Bind(R.id.empty_job_type) TableRow errorJobType;
	@Bind(R.id.empty_work_area) TableRow errorArea;
	@Bind(R.id.empty_job_name) TableRow errorJobName;
	@Bind(R.id.empty_job_exper) TableRow errorJobExper;
	@Bind(R.id.empty_salary) TableRow errorSalary;
	@Bind(R.id.empty_degree) TableRow errorDegree;
	@Bind(R.id.empty_email) TableRow errorEmail;
	@Bind(R.id.empty_job_desc) TableRow errorJobDesc;
	@Bind(R.id.rn_layout) LinearLayout rnLayout;
	@Bind(R.id.releaseGo) BootstrapButton releaseBtn;
	/**
	 * validateForm rewrites this on each call and returns it.
	 */
	boolean formValid = true;
	/**
	 * Only isFormEmpty writes this, recomputing it from the current fields on each call.
	 */
	boolean allEmpty = true;
    private Context context;

	@Override
	protected int getLayoutId() {
		return R.layout.recruit_new;
	}
	
	/**
	 * Views are bound before anything uses them. The watchers are registered after fillFromTemp,
	 * so filling in a saved posting does not trigger them. Nothing after binding runs when
	 * isReady() is false.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        context = this;
		ButterKnife.bind(this);
		if (isReady()) {
            initReleaseBrand();
			fillFromTemp();
			registerWatchers();
		}
	}

    private void initReleaseBrand() {
        releaseBtn.setBootstrapBrand(new com.beardedhen.androidbootstrap.b_2(context));
    }

    /**
     * The company saved after the last successful post is filled in first, and a Recruit from the
     * intent then overrides it along with every other field.
     */
    private void fillFromTemp() {
		CompanyStore companyStore = new CompanyStore(this);
		company.setText(companyStore.getCompany());
		
		tempRecruit = (Recruit)this.getIntent().getSerializableExtra("com.melmeria.nmp.recruit.temp");
		if (tempRecruit != null) {
			company.setText(tempRecruit.getCompany());
			type.setText(tempRecruit.getJobTypeName());
			jobType = tempRecruit.getJobType();
			// getArea() must be non-null here, because its id and name are read directly.
			areaId = tempRecruit.getArea().getId();
			areaName = tempRecruit.getArea().getName();
			workArea.setText(areaName);
			name.setText(tempRecruit.getJobName());
			exper.setText(tempRecruit.getJobExper());
			salaryMin = tempRecruit.getSalaryMin();
			salaryMax = tempRecruit.getSalaryMax();
			String saveSalary;
			// The salary label is checked in this order: both -1 gives the fixed label, a maximum
			// of 3000 or a minimum of 50000 each gets its own open-ended label, and anything else
			// reads as a range, for example 5000 and 8000 give "5000-8000".
			if (-1 == salaryMin && -1 == salaryMax) {
				saveSalary = "面议";
			} else if(salaryMax == 3000) {
				saveSalary = "3000以下";
			} else if (50000 == salaryMin) {
				saveSalary = "50000以上";
			} else {
				saveSalary = new StringBuilder().append(salaryMin).append("-").append(salaryMax).toString();
			}
			salary.setText(saveSalary);
			degree.setText(tempRecruit.getDegreeName());
			degreeKey = tempRecruit.getDegree();
			email.setText(tempRecruit.getEmail());
			desc.setText(tempRecruit.getJobDesc());
		}
	}

	/**
	 * Text fields are read fresh into the member fields. Area, job type, salary and degree come
	 * from the keys set by the pickers, not from their shown labels. The map is rebuilt on each
	 * call, so the success handler calling it again sees the current company text.
	 */
	private HashMap<String, Object> collectFormData() {
		companyName = company.getText().toString();
		jobExper = exper.getText().toString();
		jobName = name.getText().toString();
		jobDesc = desc.getText().toString();
		emailValue = email.getText().toString();
		HashMap<String, Object> valueMap = new HashMap<String, Object>();
		valueMap.put("area", areaId);
		valueMap.put("job_name", jobName);
		valueMap.put("job_type", jobType);
		valueMap.put("company", companyName);
		valueMap.put("email", emailValue);
		valueMap.put("job_desc", jobDesc);
		valueMap.put("job_exper", jobExper);
		valueMap.put("salary_min", salaryMin);
		valueMap.put("salary_max", salaryMax);
		valueMap.put("degree", degreeKey);
		if (tempRecruit != null) valueMap.put("id", tempRecruit.getId());
		return valueMap;
	}

    /**
     * Hides the error row of the field it watches after any change to that field, by calling
     * validateField with formEmpty set to false.
     */
    private class FieldWatcher implements TextWatcher {
        private EditText view;

        public FieldWatcher(EditText aView) {
            view = aView;
        }

        @Override
        public void onTextChanged(CharSequence aS, int aI, int aI2, int aI3) {
            if (view.getId() == R.id.email) {
                Pattern pattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
                boolean match = pattern.matcher(view.getText().toString()).matches();
                if (match) validateField(R.id.email, view.getText().toString(), false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence aS, int aI, int aI2, int aI3) {
        }

        @Override
        public void afterTextChanged(Editable aEditable) {
            validateField(view.getId(), view.getText().toString(), false);
        }
    }

	/**
	 * Focus listeners go on the three fields that have no picker, and text watchers go on the six
	 * that are filled by pickers or by the description page.
	 */
	private void registerWatchers() {
		company.setOnFocusChangeListener(focusListener);
		name.setOnFocusChangeListener(focusListener);
		email.setOnFocusChangeListener(focusListener);
		
		type.addTextChangedListener(new FieldWatcher(type));
		workArea.addTextChangedListener(new FieldWatcher(workArea));
		exper.addTextChangedListener(new FieldWatcher(exper));
		salary.addTextChangedListener(new FieldWatcher(salary));
		degree.addTextChangedListener(new FieldWatcher(degree));
		desc.addTextChangedListener(new FieldWatcher(desc));
	}
	
	private void validateField(int viewId, String viewValue, boolean formEmpty) {
		switch (viewId) {
			case R.id.email:
				// a non-empty address is shown as an error when it does not match the e-mail pattern
				if (!"".equals(viewValue)) {
					Pattern pattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
					boolean match = pattern.matcher(viewValue).matches();
					formEmpty = !match;
					this.emailValue = formEmpty ? "" : viewValue; 
				}
				setErrorVisible(errorEmail, formEmpty);
				break;
			case R.id.company:
				setErrorVisible(errorCompany, formEmpty);
				break;
			case R.id.degree:
				setErrorVisible(errorDegree, formEmpty);
				break;
			case R.id.job_type:
				setErrorVisible(errorJobType, formEmpty);
				break;
			case R.id.salary:
				setErrorVisible(errorSalary, formEmpty);
				break;
			case R.id.work_area:
				setErrorVisible(errorArea, formEmpty);
				break;
			case R.id.job_name:
				setErrorVisible(errorJobName, formEmpty);
				break;
			case R.id.job_exper:
				setErrorVisible(errorJobExper, formEmpty);
				break;
			case R.id.job_desc:
				setErrorVisible(errorJobDesc, formEmpty);
				break;
			default:
				break;
		}
	}

	/**
	 * GONE is used rather than INVISIBLE, so a hidden row takes up no space in the table.
	 */
	private void setErrorVisible(TableRow row, boolean formEmpty) {
        if (formEmpty) {row.setVisibility(View.VISIBLE);} else {
            row.setVisibility(View.GONE);
        }
	}
	
	private boolean validateForm() {
		EditText[] views = {company, type, workArea,
				name, exper, salary, degree, email, desc};
		for (EditText view : views) {
			// Text made only of spaces counts as blank here, unlike in isFormEmpty. The first
			// blank field in array order shows its row and ends the loop, so only one error
			// appears per attempt.
			if ("".equals(view.getText().toString().trim())) {
				validateField(view.getId(), view.getText().toString(), true);
				formValid = false;
				break;
			}
			
			// For each non-blank field visited, formValid is reset from the email alone: true when
			// email is empty, otherwise whether it matches. A mismatch passes "" so that
			// validateField shows the email row without checking the pattern again.
			if (!"".equals(email.getText().toString())) {
				Pattern pattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
				formValid = pattern.matcher(email.getText().toString()).matches();
				if (!formValid) validateField(R.id.email, "", true);
			} else {
				formValid = true;
			}
		}
		return formValid;
	}
	@OnClick(R.id.releaseGo)
	public void release() {
		if (validateForm()) {
			HashMap<String, Object> valueMap = collectFormData();
            // The button stays disabled until the service answers: onFailure turns it back on, and
            // onSuccess with status 200 or 201 closes the activity.
            releaseBtn.setEnabled(false);
			if (tempRecruit != null) {
				RecruitService.update(context, valueMap, new Messenger(handler));
			} else {
				RecruitService.create(context, valueMap, new Messenger(handler));
			}
		}
	}
	
	/**
	 * Every option page starts with request code 3 and learns which list to show from the code
	 * string, and onActivityResult sorts the answers by result code, not by this request code.
	 */
	private void openOptionPage(String code) {
		Intent i = new Intent(RecruitNewActivity.this,	RecruitOptionActivity.class);
		i.putExtra("com.melmeria.nmp.recruit.RECRUIT_OPTIONS", code);
		startActivityForResult(i, 3);
	}
	
	@OnClick(R.id.job_type)
	public void selectJobType() {
		rnLayout.requestFocus();
		openOptionPage("option_job_type");
	}

	@OnClick(R.id.job_exper)
	public void selectJobExper() {
		rnLayout.requestFocus();
		openOptionPage("option_job_exper");
	}
	
	@OnClick(R.id.salary)
	public void selectJobSalary() {
		rnLayout.requestFocus();
		openOptionPage("option_salary");
	}
	
	@OnClick(R.id.degree)
	public void selectJobDegree() {
		rnLayout.requestFocus();
		openOptionPage("option_degree");
	}
	
	@OnClick(R.id.work_area)
	public void selectArea() {
		// onActivityResult passes result code 10 to applyAreaResult, which reads the chosen area.
		Intent intent = new Intent(this, AreaActivity.class);
        intent.putExtra("com.melmeria.nmp.area.extra.CUR_LEVEL", 1);
        intent.putExtra("com.melmeria.nmp.area.extra.FINISH_LEVEL", 2);
        intent.putExtra("com.melmeria.nmp.area.extra.CITY_ALL", true);
        startActivityForResult(intent, 1);
	}
	
	@OnClick(R.id.job_desc)
	public void editJobDesc() {
		rnLayout.requestFocus();
		Intent intent = new Intent();
        intent.setClass(context, RecruitEditDescActivity.class);
		String oldDesc = desc.getText().toString();
		// The current description is passed only when it is non-empty, so an empty field opens the
		// editor with no extra.
		if (!(oldDesc == null || oldDesc.length() == 0)) {
			intent.putExtra("com.melmeria.nmp.recruit.OLDJOBDESC", oldDesc);
		}
		startActivityForResult(intent, 2);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// the result code tells which page returned the data
        switch (resultCode) {
            case 3: {
                String jobDesc = data.getStringExtra("com.melmeria.nmp.recruit.JOBDESC");
                desc.setText(jobDesc);
            }
            break;
            case 4: {
                String jobType = data.getStringExtra("com.melmeria.nmp.recruit.JOBTYPE_VAL");
                type.setText(jobType);
                // When the key is missing it defaults to 0, the same as the field's starting
                // value.
                this.jobType = data.getIntExtra("com.melmeria.nmp.recruit.JOBTYPE_KEY", 0);
            }
            break;
            case 5: {
                String jobType = data.getStringExtra("com.melmeria.nmp.recruit.JOBTYPE_VAL");
                // Only the label is kept, and collectFormData reads the experience back from this
                // text.
                exper.setText(jobType);
            }
            break;
            case 6: {
                String jobType = data.getStringExtra("com.melmeria.nmp.recruit.JOBTYPE_VAL");
                salary.setText(jobType);
                // The salary key has the form "min/max", so "5000/8000" gives 5000 and 8000. A key
                // with no slash or with non-numbers makes this throw.
                String[] saves = data.getStringExtra("com.melmeria.nmp.recruit.JOBTYPE_KEY").split("/");
                salaryMin = Integer.parseInt(saves[0]);
                salaryMax = Integer.parseInt(saves[1]);
            }
            break;
            case 7: {
                String jobType = data.getStringExtra("com.melmeria.nmp.recruit.JOBTYPE_VAL");
                degree.setText(jobType);
                degreeKey = data.getIntExtra("com.melmeria.nmp.recruit.JOBTYPE_KEY", 6);
            }
            break;
            case 10: {
            	applyAreaResult(data);
            }
            break;
            default:
                break;
        }
	}

	/**
	 * The returned extras must hold an Area under the result key. Its id goes into the map and its
	 * name into the field, whose watcher then hides the area error.
	 */
	private void applyAreaResult(Intent data) {
		Bundle bundle = data.getExtras();
        Area area = (Area)bundle.getSerializable("com.melmeria.nmp.area.extra.RESULT_AREA");
        areaId = area.getId();
        areaName = area.getName();
        workArea.setText(areaName);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the toolbar home item is consumed. It closes the screen at once when the form is
		// empty and asks first otherwise.
		boolean used = false;
		switch (item.getItemId()) {
			case android.R.id.home:
				isFormEmpty();
				if (allEmpty) {
					finish();
				} else {
					confirmExit();
				}
				used = true;
				break;
			default:
				break;
		}
		return used;
	}
	
	/**
	 * The text is not trimmed, so a field holding only spaces counts as filled and brings up the
	 * exit prompt.
	 */
	private boolean isFormEmpty() {
		allEmpty = true;
		EditText[] views = {company, type, workArea,
				name, exper, salary, degree, email, desc};
		for (EditText view : views) {
			if (!"".equals(view.getText().toString())) allEmpty = false;
		}
		return allEmpty;
	}
	
	/**
	 * Positive closes the dialog and the activity, and negative closes only the dialog, keeping
	 * the form.
	 */
	DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
        @Override
		public void onClick(DialogInterface arg0, int arg1) {
			switch (arg1) {
				case DialogInterface.BUTTON_POSITIVE:
                    arg0.dismiss();
					finish();
					break;
				case DialogInterface.BUTTON_NEGATIVE:
                    arg0.dismiss();
					break;
				default:
					break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeats from a held key are skipped, so one press opens at most one prompt.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			isFormEmpty();
			if (allEmpty) {
				finish();
			} else {
				confirmExit();
			}
		}
		return false;
	}
	
	protected void confirmExit() {
		AlertDialog.Builder builder = DialogBuilder.newBuilder(context);
		builder.setMessage("退出将会清除所填信息，确定要退出编辑吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", dialogListener);
		builder.setNegativeButton("取消", dialogListener);
		builder.create().show();
	}

    /**
     * Gaining focus stores the hint in the tag and clears it, and losing focus puts it back from
     * the tag, so the field must have a hint. Gaining focus hides the error, while losing it shows
     * the error only when the field is empty. For email, a non-empty value is then checked against
     * the pattern.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            EditText editText = (EditText) view;
            String viewValue = editText.getText().toString();
            if (hasFocus) {
                CharSequence hint = editText.getHint();
                editText.setTag(hint.toString());
                editText.setHint("");
                validateField(view.getId(), viewValue, false);
            } else {
                editText.setHint((String) editText.getTag());
                if ("".equals(editText.getText().toString())) {
                    validateField(view.getId(), viewValue, true);
                } else {
                    validateField(editText.getId(), viewValue, false);
                }
            }
        }
    };

    private Handler handler = MessageHandlers.newHandler(this, new MessageHandlers.MessageCallback() {

        @Override
        public void onSuccess(Message msg) {
            // The success steps run only when arg1 is 200 or 201. The posted company is stored so
            // the next new form starts with it, then a toast shows, the user's list opens, a
            // Posted event goes out on the default EventBus, and this screen closes.
            if (msg.arg1 == 201
                    || msg.arg1 == 200) {
                HashMap<String, Object> formData = collectFormData();
                Object companyName = formData.get("company");
                saveCompanyName(companyName.toString());

                LayoutInflater inflater = LayoutInflater.from(context);
                View toastLayout = inflater.inflate(R.layout.recruit_toast,null);
                Toast toast = new Toast(context);
                toast.setView(toastLayout);
                toast.setGravity(Gravity.CENTER, 0, -50);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.show();

                Intent intent = new Intent(RecruitNewActivity.this,RecruitMineActivity.class);
                startActivity(intent);

                EventBus.getDefault().post(new CollectEvents.Posted());
                finish();
            }
        }

        @Override
        public void onFailure(Message msg) {
            // The button is turned back on so the user can try again, and msg.obj is cast to
            // ErrorBean for display.
            releaseBtn.setEnabled(true);
            showError((ErrorBean) msg.obj);
        }

    });

    /**
     * fillFromTemp reads this back through CompanyStore.getCompany when the next form opens.
     */
    private void saveCompanyName(String name) {
        CompanyStore store = new CompanyStore(this);
        store.saveCompany(name);
    }

}
