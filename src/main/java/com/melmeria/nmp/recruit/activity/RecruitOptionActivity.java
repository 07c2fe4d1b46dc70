/*
 * Shows one list of choices and returns the tapped choice to the calling screen. A string extra on
 * the launch Intent picks which list is shown. onCreate reads that extra into optionType, and
 * buildOptionList uses it to set the title and fill the list with one enum's constants, which the
 * adapter displays. On a tap, the click listener switches on the same optionType and casts the
 * item back to that enum. It then puts the item's key and display value into a result Intent under
 * shared extra names and finishes with a result code that tells the four kinds apart.
 */
package com.melmeria.nmp.recruit.activity;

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
import com.melmeria.nmp.filter.EducationLevel;
import com.melmeria.nmp.filter.WorkExperience;
import com.melmeria.nmp.filter.JobPosition;
import com.melmeria.nmp.filter.SalaryRange;
import com.dalvolia.core.ToolBarActivity;

import java.util.ArrayList;
import java.util.List;

public class RecruitOptionActivity extends ToolBarActivity {


    @Bind(R.id.recruit_options_list)
    ListView listView;


    private ArrayAdapter<Enum> adapter;
    private Intent launchIntent;
    /**
     * Set once in onCreate; buildOptionList and the click listener both switch on it, so they must
     * use the same four values.
     */
    private String optionType;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_recruit_option;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        // optionType must be read before buildOptionList runs below; if the extra is missing it
        // stays null and switching on it there throws a NullPointerException.
        launchIntent = getIntent();
        //根据OptionType值生成list
        this.optionType = launchIntent.getStringExtra("com.melmeria.nmp.recruit.RECRUIT_OPTIONS");


        // An unrecognized option type leaves the list empty and the title unchanged.
        adapter = new ArrayAdapter<Enum>(this, 2131427698, buildOptionList());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * This field is created with the activity, before onCreate, but optionType is read only when
     * an item is tapped, and by then onCreate has set it.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            switch (optionType) {
                case "option_degree":
                    Intent degreeIntent = new Intent();
                    // The cast holds because buildOptionList filled the list with EducationLevel
                    // constants for this same optionType; the caller receives result code 7.
                    degreeIntent.putExtra("com.melmeria.nmp.recruit.JOBTYPE_KEY", ((EducationLevel) parent.getItemAtPosition(position)).getKey());
                    degreeIntent.putExtra("com.melmeria.nmp.recruit.JOBTYPE_VAL", ((EducationLevel) parent.getItemAtPosition(position)).getValue());

                    RecruitOptionActivity.this.setResult(7, degreeIntent);

                    RecruitOptionActivity.this.finish();
                    break;
                case "option_salary":
                    Intent salaryIntent = new Intent();

                    // The value needs at least three slash-separated parts; only the second and
                    // third, the range bounds, are used, and with fewer parts arr[2] throws.
                    String[] arr = ((SalaryRange) parent.getItemAtPosition(position)).getValue().split("/");

                    salaryIntent.putExtra("com.melmeria.nmp.recruit.JOBTYPE_KEY", arr[1] + "/" + arr[2]);
                    // The label rules are checked in order: both bounds -1 gives the negotiable
                    // label, an upper bound of 3000 gives below 3000, and a lower bound of 50000
                    // gives above 50000; otherwise it is lower-upper, so bounds 5000 and 8000 give
                    // key 5000/8000 and label 5000-8000.
                    salaryIntent.putExtra("com.melmeria.nmp.recruit.JOBTYPE_VAL",
                            (("-1".equals(arr[1]) && "-1".equals(arr[2])) ? "面议" //面议
                                    : ("3000".equals(arr[2]) ? "3000以下" //3000以下
                                    : ("50000".equals(arr[1]) ? "50000以上" : arr[1] + "-" + arr[2]))));
                    RecruitOptionActivity.this.setResult(6, salaryIntent);
                    RecruitOptionActivity.this.finish();
                    break;
                case "option_job_exper":
                    Intent expIntent = new Intent();
                    expIntent.putExtra("com.melmeria.nmp.recruit.JOBTYPE_KEY", ((WorkExperience) parent.getItemAtPosition(position)).getKey());
                    expIntent.putExtra("com.melmeria.nmp.recruit.JOBTYPE_VAL", ((WorkExperience) parent.getItemAtPosition(position)).getValue());
                    // Experience uses code 5 and job type uses code 4, so together with 7 and 6
                    // above each kind of choice comes back with its own code.
                    RecruitOptionActivity.this.setResult(5, expIntent);
                    RecruitOptionActivity.this.finish();
                    break;
                case "option_job_type":
                    Intent typeIntent = new Intent();

                    typeIntent.putExtra("com.melmeria.nmp.recruit.JOBTYPE_KEY", ((JobPosition) parent.getItemAtPosition(position)).getKey());
                    typeIntent.putExtra("com.melmeria.nmp.recruit.JOBTYPE_VAL", ((JobPosition) parent.getItemAtPosition(position)).getValue());

                    RecruitOptionActivity.this.setResult(4, typeIntent);
                    RecruitOptionActivity.this.finish();
                    break;
            }
        }
    };


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation finishes without setResult, so the caller gets RESULT_CANCELED and no
        // extras; every item, handled or not, is reported as consumed.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return true;
    }


    //根据OptionType构造option页面的列表项
    private List<Enum> buildOptionList() {
        List<Enum> list = new ArrayList<>();

        // Each case sets the title as well as the items, and the order of insertion is the order
        // shown on screen.
        switch (optionType) {
            case "option_degree":
                setTitle("请选择学历");
                list.clear();

                list.add(EducationLevel.UNLIMITED);
                list.add(EducationLevel.UNDERDAZHUAN);
                list.add(EducationLevel.DAZHUAN);
                list.add(EducationLevel.BENKE);
                list.add(EducationLevel.SHUOSHI);
                list.add(EducationLevel.BOSHI);

                break;
            case "option_salary":
                setTitle("请选择薪资待遇");
                list.clear();

                list.add(SalaryRange.SALARY1);
                list.add(SalaryRange.SALARY2);
                list.add(SalaryRange.SALARY3);
                list.add(SalaryRange.SALARY4);
                list.add(SalaryRange.SALARY5);
                list.add(SalaryRange.SALARY6);
                list.add(SalaryRange.SALARY7);
                list.add(SalaryRange.SALARY8);
                list.add(SalaryRange.SALARY9);
                list.add(SalaryRange.SALARY10);

                break;
            case "option_job_exper":
                setTitle("请选择工作经验");
                list.clear();

                list.add(WorkExperience.STUDENT);
                list.add(WorkExperience.GRADUATE);
                list.add(WorkExperience.ONE);
                list.add(WorkExperience.TWO);
                list.add(WorkExperience.THREEFOUR);
                list.add(WorkExperience.FIVESEVEN);
                list.add(WorkExperience.EIGHTNINE);
                list.add(WorkExperience.UPTEN);

                break;
            case "option_job_type":
                setTitle("请选择岗位类型");
                list.clear();

                list.add(JobPosition.LINCHUANG);
                list.add(JobPosition.OTCSALE);
                list.add(JobPosition.QIXIESALE);
                list.add(JobPosition.ZHAOSHANG);
                list.add(JobPosition.ZHUGUAN);
                list.add(JobPosition.SHENGCHANYANFA);
                list.add(JobPosition.SHIXI);
                list.add(JobPosition.OTHERS);
                break;
        }

        return list;
    }

}
