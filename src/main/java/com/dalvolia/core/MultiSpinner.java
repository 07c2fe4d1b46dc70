/*
 * Spinner that replaces the dropdown with a multi-choice dialog built from the adapter's items.
 * setAdapter must run before any other call: it copies each item's text into items and creates two
 * flag arrays. checkedState holds the ticks shown in the open dialog, and savedState holds the
 * last confirmed choice. Opening the dialog copies savedState over checkedState, so ticks that
 * were left unconfirmed are discarded. Pressing OK with the default listener copies the ticks
 * back, and getSelectionItems reads savedState to return the matching adapter items.
 */
package com.dalvolia.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.melmeria.nmp.R;
import com.dalvolia.util.DialogBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiSpinner<T> extends Spinner implements DialogInterface.OnMultiChoiceClickListener {
    String[] items = null;
    boolean[] checkedState = null;
    boolean[] savedState = null;

    private SpinnerAdapter adapter;
    private DialogInterface.OnClickListener dialogClickListener;

    /**
     * saveSelection sets this so the next opening skips the copy-back, because both arrays already
     * match at that point; restoreSelection clears it on every opening.
     */
    private boolean restoring = false;

    public MultiSpinner(Context context) {
        super(context);
    }

    public MultiSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public class SelectionConfirmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    saveSelection();
                    onConfirmed();
                    break;
                default:
                    break;
            }
        }

        public void onConfirmed() {}
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean checked) {
        // This callback only checks the range. checkedState is the array passed to
        // setMultiChoiceItems, so the ticks are tracked there and not here.
        if (checkedState == null || which >= checkedState.length) {
            throw new IllegalArgumentException("Argument 'which' is out of bounds.");
        }
    }

    private boolean lastHide = false;

    @Override
    public int getSelectedItemPosition() {
        int selectedItemPosition = super.getSelectedItemPosition();
        // With lastHide set, a position equal to the item count, which is one past the last index,
        // is reported as 0. For example, a count of 4 and a position of 4 yield 0.
        return lastHide && selectedItemPosition == getCount() ? 0 : selectedItemPosition;
    }

    @Override
    public boolean performClick() {
        //以多选对话框代替Spinner默认的下拉选择框
        AlertDialog.Builder builder = DialogBuilder.create(getContext()).setTitle(getPrompt());
        // A listener set through setDialogButtonClickListener takes the place of the default one,
        // which is the only one here that saves the ticks on OK.
        if (dialogClickListener == null) {
            builder.setPositiveButton(R.string.ok, new SelectionConfirmListener());
        } else {
            builder.setPositiveButton(R.string.ok, dialogClickListener);
        }
        // This must run before setMultiChoiceItems so that the dialog opens showing the confirmed
        // choice.
        restoreSelection();
        builder.setMultiChoiceItems(items, checkedState, this);
        AlertDialog dialog = builder.create();
        dialog.show();
        //设置Dialog的按钮颜色
        Button dialogButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        dialogButton.setBackgroundColor(getResources().getColor(R.color.main_grey_button));
        return true;
    }

    //还原之前存储的选择内容
    private void restoreSelection() {
        if (!restoring) {
            for (int i = 0; i < savedState.length; i++) {
                checkedState[i] = savedState[i];
            }
        }
        restoring = false;
    }

    public void setDialogButtonClickListener(DialogInterface.OnClickListener listener) {
        dialogClickListener = listener;
    }

    /**
     * 保存多选内容
     */
    private void saveSelection() {
        restoring = true;
        for (int i = 0; i < checkedState.length; i++) {
            savedState[i] = checkedState[i];
        }

    }

    public List<T> getSelectionItems() {
        List<T> list = new ArrayList<>();
        // Index i of savedState matches adapter position i, since both are sized in setAdapter;
        // the cast assumes the adapter's items are of type T.
        for (int i = 0; i < savedState.length; i++) {
            boolean state = savedState[i];
            if (state) {
                T item = (T) adapter.getItem(i);
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter;
        // Labels come from each item's toString and are captured only here. Setting a new adapter
        // also rebuilds both arrays as all false, which drops any saved choice.
        items = new String[adapter.getCount()];
        for (int i = 0; i < adapter.getCount(); i++) {
            items[i] = adapter.getItem(i).toString();
        }
        checkedState = new boolean[items.length];
        savedState = new boolean[items.length];
        Arrays.fill(checkedState, false);
        Arrays.fill(savedState, false);
    }

    public void setLastHide(boolean lastHide) {
        this.lastHide = lastHide;
    }

}
