/*
 * Binds each AuthorizedShop row of a paging list to a list_item_authed_shop view: shop name,
 * contact with a fixed label, and mobile.
 */
package com.melmeria.nmp.skuManager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.authorize.model.AuthorizedShop;
import com.dalvolia.core.adapter.GenericListAdapter;

/**
 * Paging list of the shops that hold an authorization: shop name, contact and mobile.
 */
public class AuthedShopAdapter extends GenericListAdapter {

    public AuthedShopAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled row is reused as is; only a missing one is inflated.
        if (view == null) {
            view = mInflater.inflate(R.layout.list_item_authed_shop, null);
        }
        // Every item must be an AuthorizedShop, or the cast throws ClassCastException.
        AuthorizedShop shop = (AuthorizedShop) items.get(position);
        ((TextView) view.findViewById(R.id.tv_shop_name)).setText(shop.getName());
        ((TextView) view.findViewById(R.id.tv_contact)).setText("联系人：" + shop.getContact());
        ((TextView) view.findViewById(R.id.tv_mobile)).setText(shop.getMobile());
        return view;
    }
}
