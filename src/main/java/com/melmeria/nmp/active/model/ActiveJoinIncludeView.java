/*
 * Builds one row of an enrollment form from an ActiveField. The editable constructor inflates the
 * row, binds its views and picks a mode. If the field label equals "性别", it shows two mutually
 * exclusive checkboxes and tracks the chosen text in gender; otherwise it shows a text input with
 * a required or optional hint. getValue reads the answer back from whichever mode is visible, and
 * getView returns the inflated root for the caller to add to a layout. The second constructor
 * shows the stored result in a disabled text input instead.
 */
package com.melmeria.nmp.active.model;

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

import com.netease.nim.uikit.R;

import app.util.AppUtils;
import app.util.SnackbarUtils;

public class ActiveJoinIncludeView implements CompoundButton.OnCheckedChangeListener {
    @Bind(R.id.tv_field) TextView tvField;
    @Bind(R.id.edt) EditText edt;
    @Bind(R.id.ll_checkbox) LinearLayout llCheckbox;
    @Bind(R.id.cb_1) CheckBox cb1;
    @Bind(R.id.cb_2) CheckBox cb2;
    @Bind(R.id.tv1) TextView tv1;
    @Bind(R.id.tv2) TextView tv2;
    @Bind(R.id.line) View line;
    private int selectedColor;
    private int unselectedColor;
    private View rootView;
    private ActiveField activeField;
    private Context context;
    /**
     * Holds the default answer until a checkbox changes, and getValue returns it as-is in checkbox
     * mode.
     */
    private String gender="男";
    private boolean showLine = true;
    private String genderLabel = "性别";

    public ActiveJoinIncludeView(Context context, ActiveField activeField, boolean showLine){
        this.activeField = activeField;
        this.context = context;
        this.showLine = showLine;
        // The colours must be resolved before initView, because in checkbox mode
        // cb1.setChecked(true) can run onCheckedChanged, which applies them.
        selectedColor = AppUtils.getColorCompat(context,2131099677);
        unselectedColor = AppUtils.getColorCompat(context,2131099900);
        initView();
    }

    /**
     * 只读模式,显示该字段已填写的值
     * @param context
     * @param activeField
     * @param showLine
     * @param applyId
     */
    public ActiveJoinIncludeView(Context context, ActiveField activeField, boolean showLine,String applyId){
        this.activeField = activeField;
        this.context = context;
        this.showLine = showLine;
        bindReadOnlyView();
    }

    private void bindReadOnlyView() {
        // In this mode the checkbox row is always hidden, so even a gender field is shown as text.
        rootView= LayoutInflater.from(context).inflate(2131427622,null);
        ButterKnife.bind(this, rootView);
        tvField.setText(activeField.getField());
        edt.setVisibility(View.VISIBLE);
        llCheckbox.setVisibility(View.GONE);
        if (showLine) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
        edt.setText(""+activeField.getResult());
        edt.setEnabled(false);
    }

    private void initView() {
        rootView= LayoutInflater.from(context).inflate(2131427622,null);
        ButterKnife.bind(this, rootView);
        tvField.setText(activeField.getField());
        if(showLine){
            line.setVisibility(View.VISIBLE);
        }else{
            line.setVisibility(View.GONE);
        }
        if(genderLabel.equals(activeField.getField())){
            setupCheckboxMode();
        }else{
            setupEditMode();
        }
    }

    private void setupCheckboxMode(){
        edt.setVisibility(View.GONE);
        llCheckbox.setVisibility(View.VISIBLE);
        cb1.setOnCheckedChangeListener(this);
        cb2.setOnCheckedChangeListener(this);
        // The listeners are registered before cb1 is checked, so the default choice goes through
        // onCheckedChanged, which colours the labels and copies tv1's text into gender.
        cb1.setChecked(true);

    }

    private void setupEditMode() {
        edt.setVisibility(View.VISIBLE);
        if(!activeField.isNull()){
            edt.setHint(activeField.getField()+"必填");
        }else{
            edt.setHint(activeField.getField()+"选填");
        }
        edt.setHintTextColor(AppUtils.getColorCompat(context,2131099822));
        // Only the exact labels "手机" or "电话" switch to numeric input; any other label keeps the
        // layout's input type.
        if(activeField.getField().equals("手机") || activeField.getField().equals("电话")){
            edt.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        llCheckbox.setVisibility(View.GONE);
    }

    public String getValue(){
        // The visible container shows which mode initView chose.
        if(llCheckbox.getVisibility() == View.VISIBLE){
            return gender;
        }else{
            // Only space characters are stripped for the emptiness test, and the returned text is
            // not trimmed. For example, "  " counts as empty: a required field then shows a
            // snackbar and returns the NULL_RESULT marker string, while an optional field returns
            // "  " itself.
            if(!"".equals(edt.getText().toString().replaceAll(" ",""))){
                return  edt.getText().toString();
            }else{
                if(!activeField.isNull()){
                    SnackbarUtils.showSnackbar(tvField,activeField.getField()+"必填",3);
                    return "com.nmp.melmeria.active.ActiveJoinIncludeView.NULL_RESULT";
                }else{
                    return edt.getText().toString();
                }
            }
        }
    }


    public View getView(){
      return rootView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(buttonView.getId() == R.id.cb_1 && isChecked){
            tv1.setTextColor(selectedColor);
            tv2.setTextColor(unselectedColor);
            // Unchecking the other box re-enters this method with isChecked false, which matches
            // neither branch, so no loop occurs.
            cb2.setChecked(false);
            gender = (String) tv1.getText();
        }
        if(buttonView.getId() == R.id.cb_2 && isChecked){
            tv1.setTextColor(unselectedColor);
            tv2.setTextColor(selectedColor);
            cb1.setChecked(false);
            gender = (String) tv2.getText();
        }
    }
}
