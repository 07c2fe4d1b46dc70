/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
package com.netease.nim.uikit.business.contact.selector.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.netease.nim.uikit.business.contact.core.item.ContactIdFilter;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.activity.UI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/* Pick accounts from the option's filter (the stand-in has no friend service); "确定" returns them as RESULT_DATA. */
public class ContactSelectActivity extends UI {
    public static final String RESULT_DATA = "RESULT_DATA";
    private static final String EXTRA_OPTION = "EXTRA_DATA";

    public static class Option implements Serializable {
        public boolean multi = true;
        public ContactIdFilter itemFilter;
        public String title;
        public int maxSelectNum = 2000;
        public ArrayList<String> alreadySelectedAccounts;
    }

    public static void startActivityForResult(Context context, Option option, int requestCode) {
        Intent intent = new Intent(context, ContactSelectActivity.class);
        intent.putExtra(EXTRA_OPTION, option);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Option option = (Option) getIntent().getSerializableExtra(EXTRA_OPTION);
        final List<String> accounts = new ArrayList<String>();
        // Only the ids of an include filter are offered, so a null or exclude filter gives an
        // empty list, unlike the kit's selector, which lists friends and drops the filtered ones.
        if (option.itemFilter != null && !option.itemFilter.isExclude()) accounts.addAll(option.itemFilter.getIds());
        List<String> names = new ArrayList<String>();
        for (String a : accounts) names.add(UserInfoHelper.getUserName(a));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final ListView listView = new ListView(this);
        listView.setChoiceMode(option.multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> selected = new ArrayList<String>();
                for (int i = 0; i < accounts.size(); i++) {
                    if (listView.isItemChecked(i)) selected.add(accounts.get(i));
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(RESULT_DATA, selected));
                finish();
            }
        });
        root.addView(ok);
        setContentView(root);
        if (option.title != null) setTitle(option.title);
    }
}
