/*
 * Lists the quick-reply phrases passed in the launching intent and opens the editor to add a new
 * one. After a save, the editor posts a QuickWordsEvent; the main-thread handler here uses
 * QuickWordsAdapter2 to replace the phrase at the event's position for an edit, or to append it
 * for a new phrase.
 */
package com.melmeria.nmp.chat.custom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.chat.custom.model.Phrase;
import com.melmeria.nmp.chat.custom.model.QuickWordsEvent;
import com.melmeria.nmp.sku.adapter.QuickWordsAdapter2;
import com.dalvolia.core.ToolBarActivity;

import java.util.ArrayList;

public class EditQuickWordsListActivity extends ToolBarActivity {
    private ListView lv;
    private TextView addNew;
    ArrayList<Phrase> phrases;
    QuickWordsAdapter2 adapter;

    public static void startEditQuickWordsListActivity(Context context, ArrayList<Phrase> phrases) {
        Intent intent = new Intent(context, EditQuickWordsListActivity.class);
        intent.putExtra("phrases", phrases);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        lv = (ListView) findViewById(R.id.lv_quickwords_edit);
        addNew = (TextView) findViewById(R.id.tv_add_words);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // The adapter is created only when the intent carries a list; otherwise it stays null.
        phrases = (ArrayList<Phrase>) intent.getSerializableExtra("phrases");
        if (phrases != null) {
            adapter = new QuickWordsAdapter2(mContext, phrases);
            lv.setAdapter(adapter);
        }
        addNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null phrase, a false edit flag and position -1 open the editor in create mode.
                EditOrNewQuickWordsActivity.startEditOrNewActivity(mContext, null,
                        false, -1);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true; only home does anything, closing the screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:

        }

        return true;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.edit_quickwords_activity;
    }

    /**
     * Named by greenrobot EventBus's main-thread convention; it receives the event the editor
     * posts after a successful save.
     */
    public void onEventMainThread(QuickWordsEvent event) {
        if (event != null) {
            if (event.isEdit()) {
                adapter.updatePhrase(event.getPhrase(), event.getPosition());
            } else {
                adapter.addPhrase(event.getPhrase());
            }
        }
    }

}
