/*
 * Lists quick-reply phrases for the user to pick from, loaded from a local cache or from the
 * network. onCreate inflates the views and hides the dialog, then setupListeners starts
 * loadPhrases. The dialog appears only when phrases arrive: onSuccess installs the adapter, sizes
 * the list and calls show. If a request is still pending when the dialog stops, it is disposed and
 * repeated on the next start. Callers set the confirm listener before the dialog is created, and
 * read the chosen text back through getSelectedPhrase.
 */
package com.melmeria.nmp.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.util.CacheStore;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.custom.activity.EditQuickWordsListActivity;
import com.melmeria.nmp.chat.custom.adapter.QuickWordsAdapter;
import com.melmeria.nmp.chat.custom.model.Phrase;
import com.melmeria.nmp.chat.custom.service.ChatApi;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.RetrofitClient;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dalvolia.core.bean.StatusResult;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class QuickWordsDialog extends AlertDialog {

    protected ListView listView;

    protected TextView editView;
    protected TextView titleView;
    protected TextView confirmView;


    private QuickWordsAdapter adapter;

    private ArrayList<Phrase> phrases;

    private Context context;
    private CacheStore cache;
    private Gson gson;

    private ListAdapter pendingAdapter;

    private AdapterView.OnItemClickListener itemClickListener;

    View.OnClickListener confirmListener;

    /**
     * Stays empty until a row is tapped, then holds that phrase's text.
     */
    private String selectedPhrase = "";

    /**
     * Passed to loadPhrases as the flag that allows the cached list to be used.
     */
    private boolean initialLoad = true;

    /**
     * Disposable of the load in flight. It is set on subscribe and cleared on success or error, so
     * a non-null value means a load is still pending.
     */
    private Disposable phraseRequest;

    /**
     * Set only by onStop when it had to dispose a pending load, so that onStart repeats that load
     * exactly once.
     */
    private boolean reloadOnStart;

    public QuickWordsDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Written inside the flatMap on the io thread and read in onSuccess on the main thread, to
     * decide whether the result should be written back to the cache.
     */
    boolean fromCache = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quick_words);
        listView = (ListView) findViewById(R.id.listView);
        editView = (TextView) findViewById(R.id.edit_tv);
        titleView = (TextView) findViewById(com.netease.nim.uikit.R.id.title);
        confirmView = (TextView) findViewById(R.id.btn_complete);
        cache = CacheStore.get(context, "COM_MELMERIA_NMP_CACHE");
        // The same Gson reads and writes the cached JSON, so snake_case field names and this date
        // format apply in both directions.
        gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        // Keeps the dialog invisible until a load succeeds; onSuccess is the only place that shows
        // it.
        hide();
        setupListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing the flag first means a second start without another stop does not load again.
        if (reloadOnStart) {
            reloadOnStart = false;
            loadPhrases(initialLoad);
        }
    }

    /**
     * A load still pending when the dialog goes away is disposed, so its answer neither holds the
     * dialog nor shows it again. onStart loads again if the dialog is shown once more.
     */
    @Override
    protected void onStop() {
        if (phraseRequest != null) {
            phraseRequest.dispose();
            phraseRequest = null;
            reloadOnStart = true;
        }
        super.onStop();
    }

    private void setupListeners() {
        if (pendingAdapter != null) {
            listView.setAdapter(pendingAdapter);
            if (itemClickListener != null) {
                listView.setOnItemClickListener(itemClickListener);
            }
        }

        // The load starts as soon as the dialog is created, not when it is first shown.
        loadPhrases(initialLoad);

        // confirmListener is read only here, so a listener set after onCreate never reaches the
        // button.
        confirmView.setOnClickListener(confirmListener);

        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // phrases is still null here if no load has succeeded yet.
                EditQuickWordsListActivity.startEditQuickWordsListActivity(getContext(), phrases);
                dismiss();
            }
        });
    }

    private void loadPhrases(boolean initialLoad) {
        // With flag true and a non-empty cached string, the parsed cache is used; otherwise the
        // phrases are fetched through ChatApi. For example, a missing cache entry makes isEmpty
        // true and goes straight to the network.
        Observable.just(initialLoad)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<Boolean, Observable<ArrayList<Phrase>>>() {
                    @Override
                    public Observable<ArrayList<Phrase>> apply(Boolean flag) throws Exception {
                        // Call from cache
                        if (!TextUtils.isEmpty(cache.getAsString("com.melmeria.nmp.chat.cache.CACHE_CHAT_QUICK_WORDS")) && flag) {
                            try {
                                ArrayList<Phrase> cachedItems = gson.fromJson(
                                        cache.getAsString("com.melmeria.nmp.chat.cache.CACHE_CHAT_QUICK_WORDS"),
                                        new TypeToken<ArrayList<Phrase>>() {}.getType());
                                fromCache = true;
                                return Observable.just(cachedItems);
                            } catch (Exception e) {
                                fromCache = false;
                                return RetrofitClient.getInstance().create(ChatApi.class)
                                        .getQuickWords(AuthPrefs.create(getContext()).getAuthHeader(), AuthPrefs.create(getContext()).getAccount());
                            }
                        } else {
                            fromCache = false;
                            return RetrofitClient.getInstance().create(ChatApi.class).getQuickWords(AuthPrefs.create(getContext()).getAuthHeader(), AuthPrefs.create(getContext()).getAccount());
                        }

                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) throws Exception {
                        phraseRequest = d;
                    }
                })
                .subscribe(new ErrorHandlingObserver<ArrayList<Phrase>>() {
                    @Override
                    public void onSuccess(ArrayList<Phrase> phrases) {
                        phraseRequest = null;
                        QuickWordsDialog.this.phrases = phrases;
                        // A new adapter is built for every successful load, replacing any earlier
                        // one.
                        adapter = new QuickWordsAdapter(QuickWordsDialog.this.getContext(), QuickWordsDialog.this.phrases);
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                adapter.setSelectWord(position);
                                // position indexes the same list the adapter was built from, so
                                // the row and the stored phrase match.
                                selectedPhrase = QuickWordsDialog.this.phrases.get(position).getPhrase();
                            }
                        });
                        adjustListHeight(QuickWordsDialog.this.phrases);
                        QuickWordsDialog.this.show();
                        // Only network results are written back, so a list read from the cache
                        // does not refresh its own entry.
                        if (!fromCache) {
                            cache.put("com.melmeria.nmp.chat.cache.CACHE_CHAT_QUICK_WORDS",
                                    gson.toJson(phrases),
                                    7200);
                        }
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        // On failure the dialog stays hidden, because show is called only in
                        // onSuccess; the user sees just the toast.
                        phraseRequest = null;
                        ToastUtils.showCompoundIconToast(QuickWordsDialog.this.getContext(), error.getDetail(), R.drawable.net_off_icon, 3000);
                    }
                });
    }

    /**
     * Sizes the list to at most four rows so longer lists scroll. measure(0, 0) asks each item for
     * its natural height. For example, six items of 50 px with a 2 px divider give 4*50 + 2*(4-1)
     * = 206.
     */
    private void adjustListHeight(List<Phrase> phrases) {
        ListAdapter adapter = listView.getAdapter();
        // Without an adapter the list keeps its layout height unchanged.
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        int maxCount = 4;
        if (phrases.size() < maxCount) {
            maxCount = phrases.size();
        }
        for (int i = 0; i < maxCount; i++) {
            // Passing null as convertView makes the adapter create a fresh row to measure.
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int dividerHeight = listView.getDividerHeight();
        // Math.max keeps the divider term at zero for an empty list, so zero phrases give a height
        // of 0.
        params.height = totalHeight + (dividerHeight * Math.max(0, maxCount - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Public Methods
     */
    public void setConfirmListener(View.OnClickListener confirmListener) {
        // Only takes effect if called before the dialog is created, because setupListeners reads
        // the field once.
        this.confirmListener = confirmListener;
    }

    public void setTitleText(String title) {
        // Before onCreate has run, titleView is null and the text is silently dropped.
        if (titleView != null) {
            this.titleView.setText(title);
        }
    }

    public String getSelectedPhrase() {
        return selectedPhrase;
    }
}
