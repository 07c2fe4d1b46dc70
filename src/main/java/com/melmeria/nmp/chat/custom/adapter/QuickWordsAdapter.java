/*
 * Shows a list of phrases in which at most one row is marked as selected by its index. The phrase
 * list is held by reference and edited in place. When a phrase is moved to the top, selectPosition
 * follows the phrases so the mark stays on the same one.
 */
package com.melmeria.nmp.chat.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.chat.custom.model.Phrase;

import java.util.List;

public class QuickWordsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Phrase> words;
    private Context mContext;

    /**
     * -1, or any negative value, means no row is selected.
     */
    private int selectPosition = -1;

    public QuickWordsAdapter(Context mContext, List<Phrase> words) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.words = words;
    }

    public void addItemAtTop(Phrase word) {
        // Inserting at index 0 moves every existing phrase down one row.
        words.add(0, word);
        notifyDataSetChanged();
    }

    /**
     * Moves the phrase to the top. For example, updating position 3 puts the new phrase at 0 and
     * shifts old items 0..2 to 1..3. selectPosition is shifted along with the items, so the mark
     * stays on the same phrase.
     */
    public void updateItemAtPosition(Phrase word, int position) {
        // position must be a valid index of the list, otherwise remove throws.
        words.remove(position);
        if (selectPosition == position) {
            selectPosition = 0;
        } else if (selectPosition >= 0 && selectPosition < position) {
            selectPosition++;
        }
        addItemAtTop(word);
    }

    public void setSelectWord(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public Object getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and does not reuse convertView, so all view state is set
        // here.
        convertView = inflater.inflate(R.layout.chat_quick_word_item, null);
        TextView wordText = (TextView) convertView.findViewById(R.id.word);

        ImageView checkIcon = (ImageView) convertView.findViewById(R.id.word_selected);

        wordText.setText(words.get(position).getPhrase());

        if (selectPosition >= 0 && selectPosition == position) {
            checkIcon.setVisibility(View.VISIBLE);
            wordText.setTextColor(mContext.getResources().getColor(R.color.tag_info));
        } else {
            checkIcon.setVisibility(View.INVISIBLE);
            wordText.setTextColor(mContext.getResources().getColor(R.color.default_text_info));
        }
        return convertView;
    }
}
