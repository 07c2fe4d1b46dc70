/*
 * Builds one input row of the join form from a JoinField and reads back what the user entered. The
 * three-argument constructor inflates the row and shows a text box, or two mutually exclusive
 * checkboxes when the field's label equals genderLabel. The four-argument constructor shows the
 * stored result in a disabled text box instead. getValue returns the checkbox choice, the typed
 * text, or a marker string when a required text field is empty; the fragment checks for that
 * marker before submitting.
 */
package com.melmeria.nmp.active;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.dalvolia.util.DialogBuilder;
import com.dalvolia.util.TipUtils;

public class ActiveJoinIncludeView implements CompoundButton.OnCheckedChangeListener{
    @Bind(R.id.field)
    TextView tvField;
    @Bind(R.id.edt)
    EditText edt;
    @Bind(R.id.ll_checkbox)
    LinearLayout llCheckbox;
    @Bind(R.id.cb_1)
    CheckBox cb1;
    @Bind(R.id.cb_2)
    CheckBox cb2;
    @Bind(R.id.txt_cb1)
    TextView tv1;
    @Bind(R.id.txt_cb2)
    TextView tv2;
    @Bind(R.id.line)
    View line;
    private JoinField item;
    /**
     * Starts as the default choice and is overwritten whenever a checkbox becomes checked;
     * getValue returns it for checkbox rows.
     */
    private String selectedValue="男";
    private boolean showLine = true;
    private Context context;
    private View rootView;
    /**
     * A field whose label equals this string is shown as the two-checkbox choice instead of a text
     * box.
     */
    private String genderLabel="性别";
    private int activeColor;
    private int inactiveColor;

    public ActiveJoinIncludeView(Context context, JoinField item, boolean showLine) {
        this.item = item;
        this.context = context;
        this.showLine = showLine;
        activeColor = DialogBuilder.getColor(context, R.color.actionbar_background);
        inactiveColor = DialogBuilder.getColor(context, R.color.text_grey);
        setupEditable();
    }

    public ActiveJoinIncludeView(Context context, JoinField item, boolean showLine, String placeholder) {
        this.item = item;
        this.context = context;
        this.showLine = showLine;
        setupReadOnly();
    }

    private void setupReadOnly() {
        // Inflated with no parent; the caller adds getRootView() to its own container.
        rootView = LayoutInflater.from(context).inflate(R.layout.include_join_active, null);
        ButterKnife.bind(this, rootView);

        tvField.setText(item.getField());
        edt.setVisibility(View.VISIBLE);
        llCheckbox.setVisibility(View.GONE);
        if (showLine)
            line.setVisibility(View.VISIBLE);
        else
            line.setVisibility(View.GONE);
        // The concatenation shows a null result as the text "null".
        edt.setText("" + item.getResult());
        edt.setEnabled(false);
    }
    private void setupEditable() {
        rootView = LayoutInflater.from(context).inflate(R.layout.include_join_active, null);
        ButterKnife.bind(this, rootView);

        tvField.setText(item.getField());
        if (showLine)
            line.setVisibility(View.VISIBLE);
        else
            line.setVisibility(View.GONE);
        if (genderLabel.equals(item.getField())) {
            setupCheckboxes();
        }else {
            setupTextInput();
        }
    }

    private void setupTextInput() {
        edt.setVisibility(View.VISIBLE);
        // isNull() false marks a required field, so the hint gets the required suffix; otherwise
        // it gets the optional one.
        if (!item.isNull())
            edt.setHint(item.getField() + "必填");
        else edt.setHint(item.getField() + "选填");
        edt.setHintTextColor(DialogBuilder.getColor(context, R.color.hint_text_color));
        // Only fields labelled with these two strings get a numeric keyboard.
        if (item.getField().equals("手机") || item.getField().equals("电话")) {
            edt.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        llCheckbox.setVisibility(View.GONE);
    }

    private void setupCheckboxes() {
        edt.setVisibility(View.GONE);
        llCheckbox.setVisibility(View.VISIBLE);
        cb1.setOnCheckedChangeListener(this);
        cb2.setOnCheckedChangeListener(this);
        // The listeners are set first so this check fires onCheckedChanged, which colours cb1's
        // label and copies its text into selectedValue, making the shown default match what
        // getValue returns.
        cb1.setChecked(true);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a box becoming checked acts; it unchecks the other box, whose callback then arrives
        // with isChecked false and does nothing, so the listeners don't loop.
        if (buttonView.getId() == R.id.cb_1 && isChecked) {
            tv1.setTextColor(activeColor);
            tv2.setTextColor(inactiveColor);
            cb2.setChecked(false);
            selectedValue = (String) tv1.getText();
        }
        if (buttonView.getId() == R.id.cb_2 && isChecked) {
            tv1.setTextColor(inactiveColor);
            tv2.setTextColor(activeColor);
            cb1.setChecked(false);
            selectedValue = (String) tv2.getText();
        }
    }

    public String getValue() {
        String result ;
        // A visible checkbox group marks a choice row, which returns selectedValue without any
        // required-field check.
        if(llCheckbox.getVisibility()==View.VISIBLE) {
            result = selectedValue;
        }else if("".equals(edt.getText().toString()) && !item.isNull()) {
            // An empty required field shows a tip on the label and returns the marker instead of
            // text; an empty optional field falls through and returns "".
            TipUtils.show(tvField, item.getField() + "必填", 3);
            // marker value for a required field left empty
            result = "com.nmp.melmeria.active.ActiveJoinIncludeView.NULL_RESULT";
        }else {
            result = edt.getText().toString();
        }
        return result;
    }
    public View getRootView() {
        return rootView;
    }
}
