/*
 * Edits an existing quick-reply phrase or creates a new one, with a live character counter against
 * a 140 limit. The launcher passes the phrase, an edit flag and the phrase's list position. On
 * Done the text goes to the edit or create endpoint. On success, a QuickWordsEvent with the new
 * text, the flag and the position is posted on EventBus and the screen closes, so the list screen
 * can update its adapter.
 */
package com.melmeria.nmp.chat.custom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.custom.model.Phrase;
import com.melmeria.nmp.chat.custom.model.QuickWordsEvent;
import com.melmeria.nmp.chat.custom.service.ChatApi;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import app.util.CacheStore;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class EditOrNewQuickWordsActivity extends ToolBarActivity {
    private EditText editText;
    private TextView numLeftWords;
    /**
     * Limit shown in the counter and used for the over-limit warning; nothing here stops further
     * typing.
     */
    private final int TOTAL_WORDS = 140;
    private boolean isEdit;
    private MenuItem done;
    private Phrase phrase;
    private int position;

    /**
     * position is sent back in the event so the list screen knows which row to replace; new
     * phrases pass -1.
     */
    public static void startEditOrNewActivity(Context context, Phrase phrase, boolean isEdit, int position) {
        Intent intent = new Intent(context, EditOrNewQuickWordsActivity.class);
        intent.putExtra("words", phrase);
        intent.putExtra("edit", isEdit);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        done = menu.findItem(R.id.menu_edit);
        done.setTitle("完成");
        done.setVisible(true);
        return true;
    }

    /**
     * Done submits the phrase, home acts like back, and other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_edit:
                editDone();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.add_edit_quickwords_activity;
    }

    private void initViews() {
        editText = (EditText) findViewById(R.id.et_words);
        numLeftWords = (TextView) findViewById(R.id.tv_left_words);
        editText.addTextChangedListener(new TextWatcher() {
            // Text captured in onTextChanged and read in afterTextChanged, so the counter always
            // shows the latest content.
            private CharSequence lastText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                numLeftWords.setText(lastText.length() + "/" + TOTAL_WORDS);
                // Warns at or above the limit: with exactly 140 characters the counter reads
                // 140/140 and the toast still appears.
                if (lastText.length() >= TOTAL_WORDS) {
                    ToastUtils.showCompoundIconToast(mContext, "字数超出限制", R.mipmap.toast_warn, 3000);
                }
            }
        });
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing phrase (create mode) and a phrase with null text both start with an empty
        // field and 0/140; position falls back to -1 when absent.
        phrase = (Phrase) intent.getSerializableExtra("words");
        isEdit = intent.getBooleanExtra("edit", false);
        position = intent.getIntExtra("position", -1);
        if (phrase != null) {
            String words = phrase.getPhrase();
            if (words != null) {
                numLeftWords.setText(words.length() + "/" + TOTAL_WORDS);
                // setText also triggers the text watcher, which writes the same counter value
                // again.
                editText.setText(words);
            } else {
                numLeftWords.setText("0/" + TOTAL_WORDS);
                editText.setText("");
            }
        } else {
            numLeftWords.setText("0/" + TOTAL_WORDS);
            editText.setText("");
        }
    }

    private void editDone() {
        // Empty input shows a toast and sends no request.
        if (TextUtils.isEmpty(editText.getText())) {
            ToastUtils.showCompoundIconToast(mContext, "请输入内容", R.mipmap.toast_warn, 3000);
            return;
        }
        JsonObject object = new JsonObject();
        JsonParser parser = new JsonParser();
        // The account is wrapped in single quotes so that Gson's lenient parser reads it as a
        // string element for the mobile property.
        String mobile = "'" + AuthPrefs.create(mContext).getAccount() + "'";
        object.addProperty("phrase", editText.getText().toString());
        object.add("mobile", parser.parse(mobile));
        // The endpoint is chosen from the isEdit field. Edit mode sends the phrase's id, so it
        // needs a non-null phrase; create mode sends the body alone.
        Observable.just(isEdit).flatMap(new Function<Boolean, Observable<StatusInfo>>() {
            @Override
            public Observable<StatusInfo> apply(Boolean aBoolean) throws Exception {
                if (isEdit) {
                    return RetrofitClient.getInstance().create2(ChatApi.class).editQuickWord(AuthPrefs.create(mContext).getAuthHeader(),
                            String.valueOf(EditOrNewQuickWordsActivity.this.phrase.getId()), object, AuthPrefs.create(mContext).getAccount());
                } else {
                    return RetrofitClient.getInstance().create2(ChatApi.class).createQuickWord(AuthPrefs.create(mContext).getAuthHeader(),
                            object, AuthPrefs.create(mContext).getAccount());
                }
            }
        }).compose(new LifecycleTransformers().bindUntilDestroy(this)).subscribe(new ErrorHandlingObserver<StatusInfo>() {
            @Override
            public void onSuccess(StatusInfo info) {
                // The posted phrase carries only the new text and no id. The cached quick-words
                // entry is overwritten with a single space before the event is posted.
                Phrase phrase = new Phrase();
                phrase.setPhrase(editText.getText().toString());
                CacheStore.get(mContext, "COM_MELMERIA_NMP_CACHE").put("com.melmeria.nmp.chat.cache.CACHE_CHAT_QUICK_WORDS", " ");
                de.greenrobot.event.EventBus.getDefault().post(new QuickWordsEvent(phrase, isEdit, position));
                onBackPressed();
            }

            @Override
            public void handleError(StatusResult error) {
                showRestError(error);
            }
        });


    }

}
