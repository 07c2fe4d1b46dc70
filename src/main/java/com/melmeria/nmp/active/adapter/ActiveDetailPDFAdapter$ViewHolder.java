/*
 * Holds an image view and a name text view that ButterKnife fills for one row.
 */
package com.melmeria.nmp.active.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.melmeria.nmp.R;

class ActiveDetailPDFAdapter$ViewHolder {

	@Bind(R.id.img)
	ImageView img;
	@Bind(2131298692)
	TextView tvName;
}
