/* Stand-in for the NetEase IM UI kit (a customised source module, not in the tree): plain working versions of what the app calls. */
package com.netease.nim.uikit.business.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactsCustomization;
import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactIdFilter;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.item.ItemTypes;
import com.netease.nim.uikit.business.contact.core.model.ContactDataAdapter;
import com.netease.nim.uikit.business.contact.core.provider.ContactDataProvider;
import com.netease.nim.uikit.business.contact.core.viewholder.ContactHolder;
import com.netease.nim.uikit.common.fragment.TFragment;

import java.util.List;

/* The friend list (the accounts of the app's filter) under the customization's function rows. */
public class ContactsFragment extends TFragment {
    private final ContactIdFilter filter;
    private ContactsCustomization customization;
    private ContactDataAdapter adapter;

    public ContactsFragment() {
        this(null);
    }

    public ContactsFragment(ContactIdFilter filter) {
        this.filter = filter;
    }

    public void setContactsCustomization(ContactsCustomization customization) {
        this.customization = customization;
        if (adapter != null) reload(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        ContactDataProvider provider = new ContactDataProvider(ItemTypes.FRIEND);
        // The friend rows here come only from a filter that includes ids, so with no filter or an
        // exclude filter the list is empty, unlike the kit's contacts fragment, which lists the
        // user's friends.
        if (filter != null && !filter.isExclude()) provider.setFriends(filter.getIds());
        adapter = new ContactDataAdapter(getActivity(), null, provider) {
            @Override
            protected List<AbsContactItem> onNonDataItems() {
                return customization == null ? null : customization.onGetFuncItems();
            }
        };
        adapter.addViewHolder(ItemTypes.FRIEND, ContactHolder.class);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AbsContactItem item = (AbsContactItem) adapter.getItem(position);
                if (item.getItemType() == ItemTypes.FRIEND) {
                    if (NimUIKit.getContactEventListener() != null) {
                        NimUIKit.getContactEventListener().onItemClick(getActivity(), ((ContactItem) item).getContact().getContactId());
                    }
                } else if (customization != null) {
                    customization.onFuncItemClick(item);
                }
            }
        });
        reload(true);
        return listView;
    }

    public void reload(boolean reloadFriends) {
        if (adapter == null) return;
        if (customization != null) adapter.addViewHolder(ItemTypes.FUNC, customization.onGetFuncViewHolderClass());
        adapter.load(reloadFriends);
    }
}
