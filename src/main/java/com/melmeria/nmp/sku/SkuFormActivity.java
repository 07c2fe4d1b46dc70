/*
 * Edits an SKU in a form and submits it for creation or update. onCreate calls loadSku, which
 * fills the sku field from a passed SkuItem or, given only a product id, requests product detail
 * whose reply arrives in productHandler and prefills the form. initViews then wires the category
 * spinner and text fields and shows sku through fillForm. Text watchers keep the publish button
 * enabled only while name, specs and factory are non-blank. On publish, collectForm writes the
 * views back into sku, SkuService creates or updates it, and saveHandler opens SkuPubActivity with
 * the saved item on status 200 or 201.
 */
package com.melmeria.nmp.sku;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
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

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.melmeria.nmp.AppConstants;
import com.melmeria.nmp.R;
import com.melmeria.nmp.model.CategoryItem;
import com.melmeria.nmp.data.ProductDetail;
import com.melmeria.nmp.data.ProductIntentService;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;

import java.util.ArrayList;
import java.util.List;

public class SkuFormActivity extends ToolBarActivity {

	/**
	 * Its item positions are fixed by the list built in initViews: 0 INSTRUMENT, 1 NO_OTC, 2 OTC,
	 * 3 BOTH_OTC; fillForm, collectForm and categorySelectedListener all depend on this order.
	 */
	private Spinner categorySpinner;
	private EditText nameEdit;
	private EditText specsEdit;
	/**
	 * Dosage form applies only to drugs, while patent and charge code apply only to instruments;
	 * each row is shown or hidden through the parent view of its edit text.
	 */
	private EditText dosageFormEdit;
	private EditText patentEdit;
	private EditText chargeCodeEdit;
	private EditText factoryEdit;
	private EditText advaEdit;
	private BootstrapButton publishButton;
	/**
	 * Working copy shared by the load, fill, collect and save steps; loadSku always creates it,
	 * and saveHandler replaces it with the item the service returns.
	 */
	private SkuItem sku;
	
	/**
	 * Receives the product detail requested in loadSku. Drugs are set to OTC_BOTH, which fillForm
	 * shows at spinner position 3. Only category, name, specs, factory name and the dosage_form
	 * extra are copied, so patent and charge code stay empty.
	 */
	private Handler productHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {

		@Override
		public void onSuccess(Message msg) {
			ProductDetail product = (ProductDetail) msg.obj;
			if(product != null) {
				if(AppConstants.CATEGORY_INSTRUMENT.equals(product.getCategory().getId())) {
					sku.setCategory(AppConstants.CATEGORY_INSTRUMENT);
				} else {
					sku.setCategory(AppConstants.CATEGORY_DRUG);
					sku.setOtc(AppConstants.OTC_BOTH);
				}
				sku.setName(product.getName());
				sku.setSpecs(product.getSpecs());
				if(product.getFactory() != null) {
					sku.setFactory(product.getFactory().getName());
				}
				if(product.getExtras().containsKey("dosage_form")) {
					sku.setDosageForm((String) product.getExtras().get("dosage_form"));
				}
				// fillForm writes into the views, so it relies on initViews having run.
				fillForm();
			}
		}

		@Override
		public void onFailure(Message msg) {
			SkuFormActivity.this.showError((ErrorBean) msg.obj);
		}
	});

	@Override
	protected int getLayoutId() {
		return R.layout.activity_sku_form;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(isReady()) {
			// loadSku must run first because initViews ends with fillForm and updateButtonState,
			// which read sku.
			loadSku();
			initViews();
		}
	}
	
	/**
	 * Always starts from a new SkuItem, so sku is never null afterwards. A passed SKU_ITEM takes
	 * precedence over PRODUCT_ID. Bundle.getInt returns 0 for a missing key, so with neither
	 * extra, or with a product id of 0 or less, the form starts blank and sku has no id, which
	 * later means create.
	 */
	private void loadSku() {
		sku = new SkuItem();
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null) {
			if(bundle.getSerializable("com.melmeria.nmp.sku.extra.SKU_ITEM") != null) {
				SkuItem skuObj = (SkuItem) bundle.getSerializable("com.melmeria.nmp.sku.extra.SKU_ITEM");
				// Only these ten fields are copied; anything else on the passed item, such as its
				// status, is not carried over.
				sku.setId(skuObj.getId());
				sku.setCategory(skuObj.getCategory());
				sku.setOtc(skuObj.getOtc());
				sku.setName(skuObj.getName());
				sku.setSpecs(skuObj.getSpecs());
				sku.setDosageForm(skuObj.getDosageForm());
				sku.setPatent(skuObj.getPatent());
				sku.setChargeCode(skuObj.getChargeCode());
				sku.setFactory(skuObj.getFactory());
				sku.setAdva(skuObj.getAdva());
			} else if (bundle.getInt("com.melmeria.nmp.sku.extra.PRODUCT_ID") > 0 ){
				// The reply is handled asynchronously in productHandler; until it arrives sku
				// stays empty.
				ProductIntentService.startProductDetail(context, bundle.getInt("com.melmeria.nmp.sku.extra.PRODUCT_ID") , new Messenger(productHandler));
			}
		}
	}

	private void initViews() {
		// An id means an existing SKU, so the title switches to edit mode; the same check picks
		// update over create in publishClickListener.
		if(sku.getId() != null) {
			setTitle(R.string.sku_edit);
		}
		categorySpinner = (Spinner) this.findViewById(R.id.spinner_category);
		// The order of these adds defines the spinner positions that fillForm selects and
		// categorySelectedListener tests.
		List<CategoryItem> categories = new ArrayList<CategoryItem>();
		categories.add(CategoryItem.INSTRUMENT);
		categories.add(CategoryItem.NO_OTC);
		categories.add(CategoryItem.OTC);
		categories.add(CategoryItem.BOTH_OTC);
		ArrayAdapter<CategoryItem> adapter = new ArrayAdapter<CategoryItem>(this, R.layout.spinner_item, categories);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		categorySpinner.setAdapter(adapter);
		
		nameEdit = (EditText) this.findViewById(R.id.et_sku_name);
		specsEdit = (EditText) this.findViewById(R.id.et_sku_specs);
		dosageFormEdit = (EditText) this.findViewById(R.id.et_dosage_form);
		// All three optional rows start hidden; categorySelectedListener shows the ones that match
		// the selected category.
		View dosageView = (View) dosageFormEdit.getParent();
		dosageView.setVisibility(View.GONE);
		
		patentEdit = (EditText) this.findViewById(R.id.et_sku_patent);
		View patentView = (View) patentEdit.getParent();
		patentView.setVisibility(View.GONE);
		
		chargeCodeEdit = (EditText) this.findViewById(R.id.et_charge_code);
		View chargeCodeView = (View) chargeCodeEdit.getParent();
		chargeCodeView.setVisibility(View.GONE);
		 
		factoryEdit = (EditText) this.findViewById(R.id.et_sku_factory);
		advaEdit = (EditText) this.findViewById(R.id.et_sku_adva);
		publishButton = (BootstrapButton) this.findViewById(R.id.btn_sku_pub);
		

		// Only these three fields gate publishing, so only they get watchers; each watcher just
		// re-runs updateButtonState.
		TextWatcherFactory factory = new TextWatcherFactory();
		nameEdit.addTextChangedListener(factory.createWatcher());
		specsEdit.addTextChangedListener(factory.createWatcher());
		factoryEdit.addTextChangedListener(factory.createWatcher());
		
		categorySpinner.setOnItemSelectedListener(categorySelectedListener);
		publishButton.setOnClickListener(publishClickListener);
		
		// Checked explicitly after filling so the button state is right even when no text was set;
		// for example a blank new form starts with publishing disabled.
		fillForm();
		updateButtonState();
	}

	/**
	 * Selects the spinner position from category and otc, then copies the text fields. A drug
	 * whose otc matches none of the three constants leaves the spinner where it is, which on a
	 * fresh form is position 0. Instrument items fill patent and charge code; drug items fill
	 * dosage form.
	 */
	private void fillForm() {
		if(sku != null) {
			Log.d("SkuFormActivity", "category===" + sku.getCategory() + "====otc=" + sku.getOtc());
			if(AppConstants.CATEGORY_DRUG.equals(sku.getCategory())) {
				if(AppConstants.OTC_NO.equals(sku.getOtc())) {
					categorySpinner.setSelection(1);
				} else if(AppConstants.OTC_YES.equals(sku.getOtc())) {
					categorySpinner.setSelection(2);
				} else if(AppConstants.OTC_BOTH.equals(sku.getOtc())) {
					categorySpinner.setSelection(3);
				}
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
	 * Publishing is allowed only when name, specs and factory are all non-blank after trimming; a
	 * factory of two spaces counts as empty. Clickable and enabled are always toggled together.
	 */
	private void updateButtonState() {
		if("".equals(nameEdit.getText().toString().trim()) || "".equals(specsEdit.getText().toString().trim()) || "".equals(factoryEdit.getText().toString().trim())) {
			publishButton.setClickable(false);
			publishButton.setEnabled(false);
		} else {
			publishButton.setClickable(true);
    		publishButton.setEnabled(true);
		}
	}

	/**
	 * Position 0 is the instrument entry and shows patent and charge code; every other position is
	 * a drug and shows dosage form. Selections made by fillForm are reported here too, so
	 * prefilled items get the matching rows.
	 */
	private AdapterView.OnItemSelectedListener categorySelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			if(arg2 == 0) {
				((View)patentEdit.getParent()).setVisibility(View.VISIBLE);
				((View)chargeCodeEdit.getParent()).setVisibility(View.VISIBLE);
				((View)dosageFormEdit.getParent()).setVisibility(View.GONE);
			} else {
				((View)dosageFormEdit.getParent()).setVisibility(View.VISIBLE);
				((View)patentEdit.getParent()).setVisibility(View.GONE);
				((View)chargeCodeEdit.getParent()).setVisibility(View.GONE);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
		
	};

	/**
	 * Reads the form into sku first; a null id means the SKU has never been saved, so it is
	 * created, otherwise updated. Both replies go to saveHandler.
	 */
	private View.OnClickListener publishClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			collectForm();
			if(sku.getId() == null) {
				SkuService.createSku(context, sku, new Messenger(saveHandler));
			} else {
				SkuService.updateSku(context, sku, new Messenger(saveHandler));
			}
		}
		
	};

	private Handler saveHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {

		@Override
		public void onSuccess(Message msg) {
			// The service's item replaces sku, so an id assigned on create reaches SkuPubActivity.
			// Only status 200 or 201 moves on; any other status leaves the form open with nothing
			// shown.
			sku = (SkuItem) msg.obj;
			//保存成功后
			if(sku.getStatus() == 200 || sku.getStatus() == 201) {
				openPubActivity();
			}
		}

		@Override
		public void onFailure(Message msg) {
			SkuFormActivity.this.showError((ErrorBean) msg.obj);
		}
	});

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Returns true without inflating any menu items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
		// The toolbar home button behaves like the back key.
		case android.R.id.home:
			onBackPressed();
			return true;
		// Consumed without any action.
		case R.id.action_settings:
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}

	/**
	 * Each createWatcher call returns a separate watcher; only afterTextChanged acts, re-checking
	 * the publish button after every edit.
	 */
	private class TextWatcherFactory {
		
		public TextWatcher createWatcher() {
			return new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2,
						int arg3) {
					
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
					
				}

				@Override
				public void afterTextChanged(Editable arg0) {
					updateButtonState();
				}
				
			};
		}
	}


	/**
	 * Hands the saved sku to SkuPubActivity; FLAG_ACTIVITY_CLEAR_TOP together with finish removes
	 * this form, so back does not return to it.
	 */
	private void openPubActivity() {
		Intent intent = new Intent(context, SkuPubActivity.class);
		intent.putExtra("com.melmeria.nmp.sku.extra.SKU_ITEM", sku);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Writes the views back into sku. The selected CategoryItem key maps to the instrument
	 * category or to a drug with an OTC value; any key other than the instrument, OTC and non-OTC
	 * keys becomes OTC_BOTH.
	 */
	private void collectForm() {
		CategoryItem category = (CategoryItem) categorySpinner.getSelectedItem();
		Integer catId = category.getKey();
		if(AppConstants.CATEGORY_INSTRUMENT.equals(catId)) {
			sku.setCategory(AppConstants.CATEGORY_INSTRUMENT);
		} else {
			sku.setCategory(AppConstants.CATEGORY_DRUG);
			if(AppConstants.KEY_OTC.equals(catId)) {
				sku.setOtc(AppConstants.OTC_YES);
			} else if(AppConstants.KEY_NO_OTC.equals(catId)){
				sku.setOtc(AppConstants.OTC_NO);
			} else {
				sku.setOtc(AppConstants.OTC_BOTH);
			}
		}
		
		// The name is trimmed and then passed through CommonUtils.formatName; the other fields are
		// only trimmed.
		sku.setName(CommonUtils.formatName(nameEdit.getText().toString().trim()));
		sku.setSpecs(specsEdit.getText().toString().trim());
		sku.setFactory(factoryEdit.getText().toString().trim());
		// Fields of the other category are set to null, so switching an instrument to a drug, for
		// example, drops its old patent and charge code instead of sending them.
		if(AppConstants.CATEGORY_DRUG.equals(sku.getCategory())) {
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
}
