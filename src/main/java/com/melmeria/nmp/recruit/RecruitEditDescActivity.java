/*
 * Edits a job description and returns it to the caller. onCreate fills the editor from the
 * OLDJOBDESC extra, and the clear button empties it. The done menu action sends back the text
 * under JOBDESC with result code 3.
 */
package com.melmeria.nmp.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.R;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.dalvolia.core.ToolBarActivity;

public class RecruitEditDescActivity extends ToolBarActivity {

    private String description = "";

    @Bind(R.id.edit_job_desc)
    EditText text;

    @Override
    protected int getLayoutId() {
        return R.layout.recruit_edit_desc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        String oldJobDesc = intent.getStringExtra("com.melmeria.nmp.recruit.OLDJOBDESC");
        // A missing or empty old description leaves the editor as the layout defines it.
        if(oldJobDesc!=null && oldJobDesc.length()>0)
            text.setText(oldJobDesc);
    }

    @OnClick(R.id.delete_desc_btn)
    public void del() {
        text.setText("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_recruit_desc, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_desc_done:
                description = text.getText().toString();
                // A blank or whitespace-only text shows a toast and returns false without
                // finishing, so the user stays on the screen. Text that is not blank is returned
                // untrimmed.
                if(description.trim().equals("")){
                    ToastHelper.show(context,
                            "请填写岗位职责/要求！",
                            R.drawable.toast_notice,3000);
                    return false;
                }
                Intent intent =new Intent();
                intent.putExtra("com.melmeria.nmp.recruit.JOBDESC",description);
                // Result code 3 is how the caller recognises a saved description. Closing through
                // home sets no result.
                setResult(3,intent);
                finish();
                break;
        }
        return true;
    }
}
