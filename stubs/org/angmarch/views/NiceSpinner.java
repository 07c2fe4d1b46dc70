/*
 * STAND-IN for NiceSpinner (com.github.arcadefire:nice-spinner is not served). Not part of the app.
 * A text view showing the chosen entry; a tap opens the list of entries, a pick shows it and tells
 * the item click listeners its position.
 */
package org.angmarch.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends AppCompatTextView {
    private final List<Object> entries = new ArrayList<>();
    private final List<AdapterView.OnItemClickListener> listeners = new ArrayList<>();

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showList();
            }
        });
    }

    public <T> void attachDataSource(List<T> data) {
        entries.clear();
        entries.addAll(data);
        setText(entries.isEmpty() ? "" : String.valueOf(entries.get(0)));
    }

    public void addOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listeners.add(listener);
    }

    private void showList() {
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(this);
        // Every entry is listed here, the shown one too, whereas NiceSpinner leaves the selected
        // entry out of its dropdown and maps the tapped position back.
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, entries));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setText(String.valueOf(entries.get(position)));
                popup.dismiss();
                for (AdapterView.OnItemClickListener l : listeners) l.onItemClick(parent, view, position, id);
            }
        });
        popup.show();
    }
}
