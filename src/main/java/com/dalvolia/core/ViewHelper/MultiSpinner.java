package com.dalvolia.core.ViewHelper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import app.util.AppUtils;

import com.melmeria.nmp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 
 * The stock spinner allows the user to select one element from a list of
 * possible selections.  The MultiSpinner acts
 * like a spinner, but allows multiple elements to be selected.
 */
public class MultiSpinner<T> extends Spinner implements DialogInterface.OnMultiChoiceClickListener 
{	
	private SpinnerAdapter  adapter;	
	
	String[]                items              = null;
	boolean[]               tempSelection      = null;
	boolean[]               selection          = null;
	private boolean         selectionCommitted = false;
	private boolean         lastItemHidden     = false;
	//Listener for the positive button of the dialog
	private DialogInterface.OnClickListener positiveListener;
	
	/** Constructor for use when instantiating via XML **/
	public MultiSpinner (Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	public MultiSpinner(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}

	/** Constructor for use when instantiating programatically **/
	public MultiSpinner(Context context) 
	{
		super(context);
	}
	
	/**
	 * Opens a multi-choice dialog instead of the stock dropdown. Always reports the click as
	 * handled.
	 */
	@Override
	public boolean performClick() 
	{
		AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(getContext());
		//Uses the prompt as the dialog title
		builder.setTitle(getPrompt());
		//Uses the custom listener for the positive button when one is set
		if(positiveListener == null) {
			builder.setPositiveButton(R.string.dialog_save, new ConfirmClickListener());
		} else {
			// With a custom listener, commitSelection is never called, so selection keeps its
			// previous values.
			builder.setPositiveButton(R.string.dialog_save, positiveListener);
		}

		// The dialog shows tempSelection, so it must first be reset to the committed selection.
		// Otherwise checks from a dialog closed without saving would reappear.
		revertSelection();		
		// items and tempSelection stay null until setAdapter has run.
		builder.setMultiChoiceItems(items, tempSelection, this);
		AlertDialog dialog = builder.create();
		dialog.show();
		// getButton returns the button only after show(), so the colour is set last.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(getResources().getColor(R.color.text_color_blue));
		return true;
	}
	
	public class ConfirmClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE)
			{
				commitSelection();
				onAfterConfirm();
			}
		}
		
		//Extensions of this class can override this function to get callbacks.
		public void onAfterConfirm() {
		}
	}

	//Sets the listener for the positive button of the dialog
	public void setDialogButtonClickListener(DialogInterface.OnClickListener listener)
	{
		positiveListener = listener;
	}

	public void setLastHide(boolean isHide)
	{
		this.lastItemHidden = isHide;
	}
	
	@Override
	public int getSelectedItemPosition() {
		int pos = super.getSelectedItemPosition();
		// Only when the last item is hidden, a position equal to getCount() is reported as 0.
		return lastItemHidden && pos == getCount() ? 0 : pos;
	}

	public void onClick(DialogInterface dialog, int which, boolean isChecked) 
	{
		if(tempSelection != null && which < tempSelection.length) 
		{
			// The dialog writes the checked state into tempSelection itself
		} 
		else 
		{
			throw new IllegalArgumentException("Argument 'which' is out of bounds.");
		}
	}
	
	/**
	 * Returns the adapter items at the committed positions. The cast is unchecked, so the
	 * adapter's items must be of type T.
	 */
	@SuppressWarnings("unchecked")
	public List<T> getSelectionItems() 
	{
		List<T> selectedItems = new ArrayList<T>();
		for(int i = 0; i < selection.length; ++i) 
		{
			if(selection[i]) 
			{
				selectedItems.add((T)adapter.getItem(i));
			}
		}
		
		return selectedItems;
	}
	
	/** Confirm the selections that the user made in the dialog **/
	private void commitSelection() 
	{
		// The flag makes the next revertSelection skip its copy, since both arrays are already
		// equal.
		selectionCommitted = true;
		for (int i = 0; i < tempSelection.length; ++i) 
		{
			selection[i] = tempSelection[i];
		}
	}
	
	/** Revert any changes the user made in the dialog box **/
	private void revertSelection() 
	{
		// The flag is cleared either way, so each later opening starts from the committed
		// selection.
		if(!selectionCommitted) 
		{
			for (int i = 0; i < selection.length; ++i) {
				tempSelection[i] = selection[i];
			}
		}
		
		selectionCommitted = false;
	}
	
	/** Builds the item labels from the adapter and clears both selections. **/
	@Override
	public void setAdapter(SpinnerAdapter adapter) 
	{
		// Labels come from each item's toString() at this moment. Every call clears both
		// selections.
		super.setAdapter(adapter);
		
		this.adapter = adapter;
		
		items = new String[adapter.getCount()];
		for(int i = 0; i < adapter.getCount(); ++i) 
		{
			items[i] = adapter.getItem(i).toString();
		}
		
		tempSelection = new boolean[items.length];
		selection     = new boolean[items.length];
		
		Arrays.fill(tempSelection, false);
		Arrays.fill(selection, false);
	} 
}
