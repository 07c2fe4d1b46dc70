/*
 * Lets the user edit a job description. onCreate() pre-fills the box from an extra, del() empties
 * it, and the done menu item returns the text to the caller. Blank text is refused with a warning
 * toast. The home button leaves without setting a result.
 */
package com.melmeria.nmp.recruit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.R;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.dalvolia.core.ToolBarActivity;

public class RecruitEditDescActivity extends ToolBarActivity {
    private String description = "";
    @Bind(R.id.text)
    EditText text;

    @OnClick(R.id.del)
    public void del() {
        text.setText("");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(RecruitEditDescActivity.this);

        String oldJobDesc = getIntent().getStringExtra("com.melmeria.nmp.recruit.OLDJOBDESC");
        // Only a non-null, non-empty old description is copied in; otherwise the box keeps its
        // layout default.
        if(oldJobDesc != null && oldJobDesc.length() > 0 ) {
            text.setText(oldJobDesc);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_recruit_edit_desc, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_done) {
            description = text.getText().toString();
            // Text with only whitespace counts as blank. Returning false leaves the screen open
            // for further editing.
            if(description.trim().equals("")) {
                ToastUtils.showCompoundIconToast(getApplicationContext(), "请填写岗位职责/要求！", R.drawable.ic_warning_red, 3000);
                return false;
            }

            Intent intent = new Intent();
            intent.putExtra("com.melmeria.nmp.recruit.JOBDESC", description);
            // The caller receives result code 3 and the JOBDESC extra; the text goes back
            // untrimmed.
            setResult(3, intent);
            finish();
        } else if (id == android.R.id.home) {
            finish();
        }

        return true;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_recruit_edit_desc;
    }
}
