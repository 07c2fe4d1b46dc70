package com.netease.nim.uikit.common.activity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
public abstract class UI extends AppCompatActivity {
    /**
     * The navigateId option is never read here, while the kit's UI uses it as the toolbar's
     * navigation icon.
     */
    public void setToolBar(int toolBarId, ToolBarOptions options) {
        Toolbar toolbar = (Toolbar) findViewById(toolBarId);
        if (toolbar == null) return;
        if (options.titleId != 0) toolbar.setTitle(options.titleId);
        if (options.titleString != null) toolbar.setTitle(options.titleString);
        setSupportActionBar(toolbar);
        if (options.isNeedNavigate && getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }

    protected void showKeyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (imm == null || focus == null) return;
        if (show) imm.showSoftInput(focus, 0);
        else imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
