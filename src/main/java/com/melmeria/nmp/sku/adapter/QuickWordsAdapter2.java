/*
 * Shows an editable list of quick phrases and keeps the backing list in step with server deletes
 * and with local adds and edits. The caller's list is held by reference, so getView, deletePhrase,
 * addPhrase and updatePhrase all read and change the same list that getCount sizes. Each row's
 * edit button opens EditOrNewQuickWordsActivity with the phrase and its row position, the same
 * kind of index that updatePhrase takes. The delete button sends a network delete, and when it
 * succeeds the phrase is removed and the list is refreshed.
 */
package com.melmeria.nmp.sku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.custom.activity.EditOrNewQuickWordsActivity;
import com.melmeria.nmp.chat.custom.model.Phrase;
import com.melmeria.nmp.chat.custom.service.ChatApi;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.RetrofitClient;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import app.util.CacheStore;

import java.util.List;

public class QuickWordsAdapter2 extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Phrase> phrases;

    public QuickWordsAdapter2(Context context, List<Phrase> phrases) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.phrases = phrases;
    }

    @Override
    public int getCount() {
        return phrases.size();
    }

    @Override
    public Object getItem(int position) {
        return phrases.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final PhraseViewHolder holder;
        if (view == null) {
            view = inflater.inflate(2131427653, null);
            holder = new PhraseViewHolder();
            holder.phraseText = (TextView) view.findViewById(R.id.Question_content);
            holder.editView = (TextView) view.findViewById(R.id.tvEdit);
            holder.deleteView = (TextView) view.findViewById(R.id.tvDelete);
            view.setTag(holder);
        } else {
            holder = (PhraseViewHolder) view.getTag();
        }
        holder.phraseText.setText(phrases.get(position).getPhrase());

        holder.editView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EditOrNewQuickWordsActivity.startEditOrNewActivity(context, phrases.get(position), true, position);
            }
        });

        holder.deleteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The id is passed along with the position because the success handler finds the
                // row to remove by id.
                deletePhrase(position, phrases.get(position).getId());
            }
        });
        return view;
    }

    /**
     * The request runs on the io scheduler and its reply is handled on the main thread, so the
     * list change, the toast and notifyDataSetChanged all happen on the UI thread. A failure only
     * shows the server's detail text and leaves the list as it was.
     */
    private void deletePhrase(final int position, final int id) {
        RetrofitClient.getInstance()
                .create2(ChatApi.class)
                .deleteQuickWord(AuthPrefs.create(context).getAuthHeader(), String.valueOf(id), AuthPrefs.create(context).getAccount())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override
                    public void onSuccess(StatusInfo data) {
                        ToastUtils.showCompoundIconToast(context, "\u5220\u9664\u6210\u529f", 2131231690, 3000);
                        // Matching by id still finds the right phrase if items moved after the
                        // click, for example after addPhrase inserted one at index 0. Only the
                        // first match is removed; if nothing matches, the list is unchanged but
                        // the adapter still refreshes.
                        for (int i = 0; i < phrases.size(); i++) {
                            if (phrases.get(i).getId() == id) {
                                phrases.remove(i);
                                break;
                            }
                        }
                        QuickWordsAdapter2.this.notifyDataSetChanged();
                        // After each successful delete, the cached quick-words entry is
                        // overwritten with a single-space string.
                        CacheStore.get(context, "COM_MELMERIA_NMP_CACHE").put("com.melmeria.nmp.chat.cache.CACHE_CHAT_QUICK_WORDS", " ");
                    }

                    @Override
                    public void handleError(StatusResult result) {
                        ToastUtils.showCompoundIconToast(context, result.getDetail(), 2131231690, 3000);
                    }
                });
    }

    /**
     * 添加新短语
     */
    public void addPhrase(Phrase phrase) {
        // The new phrase goes in at index 0, so every existing phrase moves down one position.
        phrases.add(0, phrase);
        notifyDataSetChanged();
    }

    /**
     * 更改短语数据
     */
    public void updatePhrase(Phrase phrase, int position) {
        // The old entry is removed and the edited phrase is reinserted at the top, so an edited
        // phrase always ends up at index 0. The position must be a valid index, or remove throws
        // IndexOutOfBoundsException.
        phrases.remove(position);
        addPhrase(phrase);
    }

    class PhraseViewHolder {
        TextView phraseText;
        TextView editView;
        TextView deleteView;
    }
}
