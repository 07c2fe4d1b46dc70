/*
 * Shows a pick list for one recruitment field, either job type, experience, salary or degree,
 * chosen by a string extra from the launching intent. `onCreate` reads that extra, `buildOptions`
 * turns it into a title and an ordered list of enum constants for the `ListView`, and the item
 * click listener switches on the same `optionType` again. A tap puts a key and a display value
 * under shared extra names, sets a result code that tells the caller which field was picked, and
 * finishes the activity.
 */
package com.melmeria.nmp.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.enums.Degree;
import com.melmeria.nmp.enums.JobExperience;
import com.melmeria.nmp.enums.JobType;
import com.melmeria.nmp.enums.Salary;
import com.dalvolia.core.ToolBarActivity;

import java.util.ArrayList;
import java.util.List;

public class RecruitOptionActivity extends ToolBarActivity {
    /**
     * Stays null until `ButterKnife.bind` runs in `onCreate`; the adapter and listener setup
     * depend on it being filled first.
     */
    @Bind(R.id.listView) ListView listView;

    /**
     * Holds mixed enum types; `ArrayAdapter` renders each row with the element's `toString`.
     */
    private ArrayAdapter<Enum> optionAdapter;
    private Intent launchIntent;
    /**
     * Must be non-null when `buildOptions` or a click runs, because switching on a null `String`
     * throws a `NullPointerException`; a value outside the four cases yields an empty list and
     * clicks that do nothing.
     */
    private String optionType;

    @Override
    protected int getLayoutId() {
        return R.layout.recruit_job_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the views before anything below touches `listView`.
        ButterKnife.bind(this);
        launchIntent = getIntent();

        // Read before `buildOptions` is called, since both that method and the click listener
        // switch on it.
        optionType = launchIntent.getStringExtra("com.melmeria.nmp.recruit.RECRUIT_OPTIONS");
        optionAdapter = new ArrayAdapter<>(
                this,
                R.layout.list_item,
                buildOptions()
        );
        listView.setAdapter(optionAdapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Sets the toolbar title as a side effect and returns the options in display order; for an
     * unknown type the list stays empty and the title is left unchanged.
     */
    private List<Enum> buildOptions() {
        List<Enum> options_all = new ArrayList<>();
        switch (optionType) {
            case "option_job_type":
                setTitle("请选择岗位类型");
                options_all.clear();
                options_all.add(JobType.LINCHUANG);
                options_all.add(JobType.OTCSALE);
                options_all.add(JobType.QIXIESALE);
                options_all.add(JobType.ZHAOSHANG);
                options_all.add(JobType.ZHUGUAN);
                options_all.add(JobType.SHENGCHANYANFA);
                options_all.add(JobType.SHIXI);
                options_all.add(JobType.OTHERS);
                break;
            case "option_job_exper":
                setTitle("请选择工作经验");
                options_all.clear();
                options_all.add(JobExperience.STUDENT);
                options_all.add(JobExperience.GRADUATE);
                options_all.add(JobExperience.ONE);
                options_all.add(JobExperience.TWO);
                options_all.add(JobExperience.THREEFOUR);
                options_all.add(JobExperience.FIVESEVEN);
                options_all.add(JobExperience.EIGHTNINE);
                options_all.add(JobExperience.UPTEN);
                break;
            case "option_salary":
                setTitle("请选择薪资待遇");
                options_all.clear();
                options_all.add(Salary.SALARY1);
                options_all.add(Salary.SALARY2);
                options_all.add(Salary.SALARY3);
                options_all.add(Salary.SALARY4);
                options_all.add(Salary.SALARY5);
                options_all.add(Salary.SALARY6);
                options_all.add(Salary.SALARY7);
                options_all.add(Salary.SALARY8);
                options_all.add(Salary.SALARY9);
                options_all.add(Salary.SALARY10);
                break;
            case "option_degree":
                setTitle("请选择学历");
                options_all.clear();
                options_all.add(Degree.UNLIMITED);
                options_all.add(Degree.UNDERDAZHUAN);
                options_all.add(Degree.DAZHUAN);
                options_all.add(Degree.BENKE);
                options_all.add(Degree.SHUOSHI);
                options_all.add(Degree.BOSHI);
                break;
            default:
                break;
        }
        return options_all;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home/up item closes the screen with no result set. `true` is returned for every item, so
     * every selection counts as handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }


    /**
     * Each branch casts the tapped item to the enum type that `buildOptions` put in the list for
     * the same `optionType`, so the two switches must stay in step.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Result codes distinguish the field: 4 job type, 5 experience, 6 salary, 7 degree.
            // All of them reuse the same two extra names for key and value.
            switch (optionType) {
                case "option_job_type":
                    Intent intent = new Intent();
                    intent.putExtra("com.melmeria.nmp.recruit.JOBTYPE_KEY", ((JobType) parent.getItemAtPosition(position)).getKey());
                    intent.putExtra("com.melmeria.nmp.recruit.JOBTYPE_VAL", ((JobType)parent.getItemAtPosition(position)).getValue());
                    setResult(4, intent);
                    finish();
                    break;
                case "option_job_exper":
                    Intent intent2 = new Intent();
                    intent2.putExtra("com.melmeria.nmp.recruit.JOBTYPE_KEY", ((JobExperience) parent.getItemAtPosition(position)).getKey());
                    intent2.putExtra("com.melmeria.nmp.recruit.JOBTYPE_VAL", ((JobExperience)parent.getItemAtPosition(position)).getValue());
                    setResult(5, intent2);
                    finish();
                    break;
                case "option_salary":
                    Intent intent3 = new Intent();
                    // The salary's `getValue` is split on '/', and parts 1 and 2 are used as min
                    // and max while part 0 is ignored, so the value needs at least three parts.
                    // The key becomes "min/max".
                    String[] salarySet = (((Salary) parent.getItemAtPosition(position)).getValue()).split("/");
                    intent3.putExtra("com.melmeria.nmp.recruit.JOBTYPE_KEY", salarySet[1]+"/"+salarySet[2]);
                    // Checks run in order. Min and max both "-1" gives "面议" (negotiable), max
                    // "3000" gives "3000以下", min "50000" gives "50000以上", and otherwise "min-max".
                    // For example, parts [x, "5000", "8000"] produce key "5000/8000" and label
                    // "5000-8000".
                    String salaryVal = "-1".equals(salarySet[1])&&"-1".equals(salarySet[2])?"面议":
                            ("3000".equals(salarySet[2])?"3000以下":("50000".equals(salarySet[1])?"50000以上":salarySet[1]+"-"+salarySet[2]));
                    intent3.putExtra("com.melmeria.nmp.recruit.JOBTYPE_VAL", salaryVal);
                    setResult(6, intent3);
                    finish();
                    break;
                case "option_degree":
                    Intent intent4 = new Intent();
                    intent4.putExtra("com.melmeria.nmp.recruit.JOBTYPE_KEY", ((Degree) parent.getItemAtPosition(position)).getKey());
                    intent4.putExtra("com.melmeria.nmp.recruit.JOBTYPE_VAL", ((Degree)parent.getItemAtPosition(position)).getValue());
                    setResult(7, intent4);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };
}
