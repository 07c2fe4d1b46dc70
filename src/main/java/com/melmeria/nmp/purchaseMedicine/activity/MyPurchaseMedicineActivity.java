/*
 * Acts as a menu screen whose four text entries each open another purchase-medicine screen through
 * an explicit intent. ButterKnife.bind in onCreate attaches the @OnClick methods to their text
 * views; until it runs, the entries do nothing.
 */
package com.melmeria.nmp.purchaseMedicine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.R;
import com.dalvolia.core.ToolBarActivity;

public class MyPurchaseMedicineActivity extends ToolBarActivity {
    /**
     * The handlers are protected rather than private because the binder in this package calls them
     * directly on the activity.
     */
    @OnClick(R.id.tv_my_commission_text)
    protected void toMyCommission(){
        startActivity(new Intent(this,MyCommissionActivity.class));
    }
    @OnClick(R.id.tv_as_for_purchase_text)
    protected void asFor(){
        startActivity(new Intent(this,AsForPurchaseActivity.class));
    }
    @OnClick(R.id.tv_maintain_variety_text)
    protected void toMaintainVeriety(){
        startActivity(new Intent(this,MaintainVerietyActivity.class));
    }
    @OnClick(R.id.tv_maintain_pharmacy_text)
    protected void toMaintainPharmacy(){
        startActivity(new Intent(this,MaintainPharmacyActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my_purchase_medicine;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_my_purchase_medicine, but onOptionsItemSelected acts only on the home
        // button; any other item is reported as handled and ignored.
        getMenuInflater().inflate(R.menu.menu_my_purchase_medicine, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return true;
    }
}
