/*
 * Runs a form for creating a new Sku or editing an existing one, then sends it to the server.
 * onCreate first creates the session, then initData builds the working Sku, and then initWidget
 * wires the views. The Sku comes from a passed Sku extra, or is filled later by an asynchronous
 * product lookup whose callback calls refreshForm. The category spinner and the model's
 * category/otc pair are converted in both directions: refreshForm maps model to spinner and
 * fillSkuFromForm maps spinner to model. Submitting creates the Sku when it has no id and updates
 * it otherwise; a 200 or 201 status opens SkuPubActivity with the returned Sku and closes this
 * screen.
 */
package com.melmeria.nmp.sku.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import app.util.AppUtils2;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.melmeria.nmp.R;
import com.melmeria.nmp.RequestCodes;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.data.model.Product;
import com.melmeria.nmp.filter.ProductCategory;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.network.service.ProductService;
import com.melmeria.nmp.sku.api.SkuService;
import com.melmeria.nmp.sku.model.Sku;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import java.util.ArrayList;
import java.util.List;

public class SkuFormActivity extends ToolBarActivity {

    private EditText nameEdit;
    private EditText specsEdit;
    private EditText dosageFormEdit;
    private EditText patentEdit;
    private EditText chargeCodeEdit;
    private EditText factoryEdit;
    private EditText advaEdit;
    private Spinner categorySpinner;
    private BootstrapButton submitButton;

    /**
     * The one model the form edits. initData assigns it; the product callback and the submit
     * callbacks later change or replace it, and openPubActivity passes it on.
     */
    private Sku sku;
    /**
     * Created in onCreate before initData, because the product request there and both submit
     * requests read the account and auth header from it.
     */
    private AuthPrefs session;

    /**
     * Starts from an empty Sku and copies the fields of a passed Sku one by one; fields not listed
     * here stay unset. When no Sku is passed but a product id is, the form is filled later by
     * productCallback.
     */
    private void initData() {
        sku = new Sku();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A passed Sku extra takes precedence; the product id is only checked when no Sku
            // extra is present.
            if ((Sku) bundle.getSerializable("com.melmeria.nmp.sku.extra.SKU_ITEM") != null) {
                Sku item = (Sku) bundle.getSerializable("com.melmeria.nmp.sku.extra.SKU_ITEM");
                sku.setId(item.getId());
                sku.setCategory(item.getCategory());
                sku.setOtc(item.getOtc());
                sku.setName(item.getName());
                sku.setSpecs(item.getSpecs());
                sku.setDosageForm(item.getDosageForm());
                sku.setPatent(item.getPatent());
                sku.setChargeCode(item.getChargeCode());
                sku.setFactory(item.getFactory());
                sku.setAdva(item.getAdva());
            } else if (bundle.getInt("com.melmeria.nmp.sku.extra.PRODUCT_ID") > 0) {
                // Bundle.getInt returns 0 for a missing key, so the check on the line above only
                // lets a positive product id through.
                int productId = bundle.getInt("com.melmeria.nmp.sku.extra.PRODUCT_ID");
                RetrofitClient.getInstance().create(ProductService.class)
                        .getProductDetail(productId, session.getAccount())
                        .compose(new LifecycleTransformers().<Product>bindUntilDestroy(this))
                        .subscribe(productCallback);
            }
        }
    }

    /**
     * Looks up and wires all views, then fills them from sku. It must run after initData so that
     * sku exists.
     */
    private void initWidget() {
        // A non-null id means an existing Sku is being edited, so the title is switched; new Skus
        // keep the layout's default title.
        if (sku.getId() != null) {
            setTitle(R.string.fragment_title_sku_edit);
        }

        categorySpinner = (Spinner) findViewById(R.id.spinner_category);
        // Item order matters: refreshForm selects by index (0 instrument, 1 to 3 the OTC
        // variants), and the selection listener treats index 0 differently from all others.
        List<ProductCategory> categories = new ArrayList<>();
        categories.add(ProductCategory.INSTRUMENT);
        categories.add(ProductCategory.NO_OTC);
        categories.add(ProductCategory.OTC);
        categories.add(ProductCategory.BOTH_OTC);
        ArrayAdapter<ProductCategory> adapter = new ArrayAdapter<>(this, R.layout.widget_simple_spinner, categories);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(adapter);
        nameEdit = (EditText) findViewById(R.id.edit_input_name);
        specsEdit = (EditText) findViewById(R.id.edit_input_specs);
        // The dosage form, patent and charge code rows are hidden by hiding each field's parent
        // view; categorySelectedListener later shows the rows that match the chosen category.
        dosageFormEdit = (EditText) findViewById(R.id.edit_input_dosage_form);
        ((View) dosageFormEdit.getParent()).setVisibility(View.GONE);
        patentEdit = (EditText) findViewById(R.id.edit_input_patent);
        ((View) patentEdit.getParent()).setVisibility(View.GONE);
        chargeCodeEdit = (EditText) findViewById(R.id.edit_input_charge_code);
        ((View) chargeCodeEdit.getParent()).setVisibility(View.GONE);
        factoryEdit = (EditText) findViewById(R.id.edit_input_factory);
        advaEdit = (EditText) findViewById(R.id.edit_input_adva);

        submitButton = (BootstrapButton) findViewById(R.id.action_submit);

        // Only name, specs and factory get watchers, because these are the three fields
        // updateSubmitState requires.
        TextWatcherFactory twf = new TextWatcherFactory();
        nameEdit.addTextChangedListener(twf.createWatcher());
        specsEdit.addTextChangedListener(twf.createWatcher());
        factoryEdit.addTextChangedListener(twf.createWatcher());

        categorySpinner.setOnItemSelectedListener(categorySelectedListener);

        submitButton.setOnClickListener(submitClickListener);
        // updateSubmitState runs after filling so that the button starts in the correct state even
        // if no text change fires a watcher.
        refreshForm();
        updateSubmitState();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_sku_form;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Session, data and widgets are set up only when requiredLogin() returns true; otherwise
        // none of these fields are set.
        if (requiredLogin()) {
            session = new AuthPrefs(mContext);
            initData();
            initWidget();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_settings:
                return true;
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A field that holds only whitespace counts as empty after trim. Example: name "  ", specs
     * "10mg" and factory "X" keep the button disabled.
     */
    private void updateSubmitState() {
        if ("".equals(nameEdit.getText().toString().trim())
                || "".equals(specsEdit.getText().toString().trim())
                || "".equals(factoryEdit.getText().toString().trim())) {
            submitButton.setClickable(false);
            submitButton.setEnabled(false);
        } else {
            submitButton.setClickable(true);
            submitButton.setEnabled(true);
        }
    }

    /**
     * Converts the spinner choice into the model's category and otc pair. Key RESULT_CODE_2 keeps
     * category RESULT_CODE_2 and leaves otc untouched. Key 17 gives category 1 with otc B, key 16
     * gives category 1 with otc A, and any other key gives category 1 with otc 3.
     */
    private void fillSkuFromForm() {
        ProductCategory category = (ProductCategory) categorySpinner.getSelectedItem();
        Integer categoryKey = category.getKey();
        if (RequestCodes.RESULT_CODE_2.equals(categoryKey)) {
            sku.setCategory(RequestCodes.RESULT_CODE_2);
        } else {
            if (RequestCodes.RESULT_CODE_17.equals(categoryKey)) {
                sku.setCategory(RequestCodes.RESULT_CODE_1);
                sku.setOtc(RequestCodes.RESULT_CODE_B);
            } else if (RequestCodes.RESULT_CODE_16.equals(categoryKey)) {
                sku.setCategory(RequestCodes.RESULT_CODE_1);
                sku.setOtc(RequestCodes.RESULT_CODE_A);
            } else {
                sku.setCategory(RequestCodes.RESULT_CODE_1);
                sku.setOtc(RequestCodes.RESULT_CODE_3);
            }
        }
        // The name is trimmed and also passed through removeWhitespace; specs, factory and adva
        // are only trimmed.
        sku.setName(AppUtils2.removeWhitespace(nameEdit.getText().toString().trim()));
        sku.setSpecs(specsEdit.getText().toString().trim());
        sku.setFactory(factoryEdit.getText().toString().trim());
        // Fields that do not belong to the chosen category are set to null, so values typed before
        // switching category are not sent. Category 1 keeps dosage form, and every other category
        // keeps patent and charge code.
        if (RequestCodes.RESULT_CODE_1.equals(sku.getCategory())) {
            sku.setDosageForm(dosageFormEdit.getText().toString().trim());
            sku.setChargeCode(null);
            sku.setPatent(null);
        } else {
            sku.setPatent(patentEdit.getText().toString().trim());
            sku.setChargeCode(chargeCodeEdit.getText().toString().trim());
            sku.setDosageForm(null);
        }
        sku.setAdva(advaEdit.getText().toString().trim());
    }

    /**
     * The reverse of fillSkuFromForm. Category 1 selects index 1, 2 or 3 for otc A, B or 3; any
     * other category selects index 0.
     */
    private void refreshForm() {
        if (sku != null) {
            Log.d("SkuFormActivity", "category===" + sku.getCategory() + "====otc=" + sku.getOtc());
            // When the category is 1 but otc matches none of A, B or 3, no selection call is made
            // and the spinner keeps its current item.
            if (RequestCodes.RESULT_CODE_1.equals(sku.getCategory())) {
                if (RequestCodes.RESULT_CODE_A.equals(sku.getOtc())) {
                    categorySpinner.setSelection(1);
                } else if (RequestCodes.RESULT_CODE_B.equals(sku.getOtc())) {
                    categorySpinner.setSelection(2);
                } else if (RequestCodes.RESULT_CODE_3.equals(sku.getOtc()))
                    categorySpinner.setSelection(3);
                dosageFormEdit.setText(sku.getDosageForm());
            } else {
                categorySpinner.setSelection(0);
                patentEdit.setText(sku.getPatent());
                chargeCodeEdit.setText(sku.getChargeCode());
            }
            nameEdit.setText(sku.getName());
            specsEdit.setText(sku.getSpecs());
            factoryEdit.setText(sku.getFactory());
            advaEdit.setText(sku.getAdva());
        } else {
            categorySpinner.setSelection(0);
        }
    }

    /**
     * Every call returns a new watcher; only afterTextChanged does anything, and it re-checks
     * whether submitting is allowed.
     */
    private class TextWatcherFactory {
        public TextWatcher createWatcher() {
            return new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateSubmitState();
                }
            };
        }
    }

    /**
     * Keeps the visible optional rows in step with the selected category.
     */
    private AdapterView.OnItemSelectedListener categorySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the instrument entry, which uses patent and charge code. Every other
            // entry uses dosage form, matching the category-1 branch in fillSkuFromForm.
            if (position == 0) {
                ((View) patentEdit.getParent()).setVisibility(View.VISIBLE);
                ((View) chargeCodeEdit.getParent()).setVisibility(View.VISIBLE);
                ((View) dosageFormEdit.getParent()).setVisibility(View.GONE);
            } else {
                ((View) dosageFormEdit.getParent()).setVisibility(View.VISIBLE);
                ((View) patentEdit.getParent()).setVisibility(View.GONE);
                ((View) chargeCodeEdit.getParent()).setVisibility(View.GONE);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Copies the form into sku first, so the request body matches what is on screen.
     */
    private View.OnClickListener submitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            fillSkuFromForm();
            // A Sku with no id has not been stored on the server yet, so it is created; otherwise
            // it is updated by its id.
            if (sku.getId() == null) {
                RetrofitClient.getInstance().create(SkuService.class)
                        .createSku(session.getAuthHeader(), sku, session.getAccount())
                        .compose(new LifecycleTransformers().<Sku>bindUntilDestroy(SkuFormActivity.this))
                        .subscribe(new ErrorHandlingObserver<Sku>() {
                            @Override
                            public void onSuccess(Sku data) {
                                // sku is replaced by the response before the status check, so the
                                // model follows the server's reply even when the screen does not
                                // move on.
                                sku = data;
                                if (data.getStatus() == 200 || data.getStatus() == 201) {
                                    openPubActivity();
                                }
                            }

                            @Override
                            public void handleError(StatusResult error) {
                                showRestError(error);
                            }
                        });
            } else {
                RetrofitClient.getInstance().create(SkuService.class)
                        .updateSku(session.getAuthHeader(), sku.getId(), sku, session.getAccount())
                        .compose(new LifecycleTransformers().<Sku>bindUntilDestroy(SkuFormActivity.this))
                        .subscribe(new ErrorHandlingObserver<Sku>() {
                            @Override
                            public void onSuccess(Sku data) {
                                sku = data;
                                if (data.getStatus() == 200 || data.getStatus() == 201) {
                                    openPubActivity();
                                }
                            }

                            @Override
                            public void handleError(StatusResult error) {
                                showRestError(error);
                            }
                        });
            }
        }
    };

    /**
     * Fills sku from the fetched product and then redraws the form through refreshForm, which uses
     * the views set up in initWidget.
     */
    private ErrorHandlingObserver<Product> productCallback = new ErrorHandlingObserver<Product>() {
        @Override
        public void onSuccess(Product data) {
            if (data != null) {
                // A product category id equal to RESULT_CODE_2 stays category 2; any other id
                // becomes category 1 with otc 3, which refreshForm shows as spinner index 3.
                if (RequestCodes.RESULT_CODE_2.equals(data.getCategory().getId())) {
                    sku.setCategory(RequestCodes.RESULT_CODE_2);
                } else {
                    sku.setCategory(RequestCodes.RESULT_CODE_1);
                    sku.setOtc(RequestCodes.RESULT_CODE_3);
                }
                sku.setName(data.getName());
                sku.setSpecs(data.getSpecs());
                // Factory is copied only when the product has one, so a missing factory leaves the
                // Sku's factory unchanged.
                if (data.getFactory() != null)
                    sku.setFactory(data.getFactory().getName());
                // The extras value is read as a String; a non-String value would throw here.
                if (data.getExtras().containsKey("dosage_form")) {
                    sku.setDosageForm(data.getExtras().get("dosage_form"));
                }
                refreshForm();
            }
        }

        @Override
        public void handleError(StatusResult error) {
            showRestError(error);
        }
    };

    /**
     * Passes the current sku under the same extra key that initData reads, and then finishes so
     * this form is not kept on the back stack.
     */
    private void openPubActivity() {
        Intent intent = new Intent(mContext, SkuPubActivity.class);
        intent.putExtra("com.melmeria.nmp.sku.extra.SKU_ITEM", sku);
        // FLAG_ACTIVITY_CLEAR_TOP makes Android, when a SkuPubActivity already runs in this task,
        // remove the activities above it instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
