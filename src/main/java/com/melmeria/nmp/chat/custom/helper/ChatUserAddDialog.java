/*
 * Builds an add-user dialog whose five-line text field is handed to the subclass's goConnectUser
 * when the add button is pressed, while cancel only dismisses. Each getDialog call creates a new
 * dialog and a new field, so typed text is not kept between calls.
 */
package com.melmeria.nmp.chat.custom.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.util.AppUtils;

import com.melmeria.nmp.R;

public abstract class ChatUserAddDialog {

  private Context mContext;

  public ChatUserAddDialog(Context context) {
    mContext = context;
  }

  public AlertDialog getDialog() {
    final AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(mContext);
    builder.setTitle(R.string.connect_user_add);
    final EditText input = new EditText(mContext);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    input.setLayoutParams(lp);
    input.setSingleLine(false);
    input.setLines(5);
    input.setTextColor(mContext.getResources().getColor(R.color.black));
    input.setGravity(Gravity.TOP);
    builder.setView(input);

    builder.setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // The text is passed exactly as entered, including empty or multi-line input.
        goConnectUser(input.getText().toString());
      }
    });
    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
      }
    });
    builder.setMessage(R.string.hello_text);

    return builder.create();
  }

  /**
   * Implemented by the caller to act on the remark typed into the dialog; runs on the add button
   * click.
   */
  abstract public void goConnectUser(String remark);

}
