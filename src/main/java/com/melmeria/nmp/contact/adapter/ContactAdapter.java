/*
 * Backs a list of contacts with rows that show an avatar, name, nick and a check mark. Selection
 * lives on each Contact's isChecked flag, which getView reads to show or hide the icon.
 * getCheckedContacts rebuilds a kept list from those flags. removeContacts drops the given
 * contacts from both lists and refreshes the list view. The adapter keeps the list passed to its
 * constructor by reference, so removals also change the caller's list.
 */
package com.melmeria.nmp.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.contact.model.Contact;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseAdapter {

    /**
     * The caller's own list, not a copy; removeContacts changes it in place.
     */
    private List<Contact> contacts;
    /**
     * Cache of selected contacts, kept in step with the isChecked flags only when
     * getCheckedContacts runs.
     */
    private List<Contact> checkedContacts;
    private Context context;
    private LayoutInflater inflater;

    public ContactAdapter(Context context, List<Contact> aContacts) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.contacts = aContacts;
        this.checkedContacts = new ArrayList<>();
    }

    /**
     * Walks every contact, appends newly checked ones and drops unchecked ones, then returns the
     * internal list itself, so a list a caller got earlier changes on later calls. Matching uses
     * List.contains, that is equals. Example: A and B checked gives [A, B]; then A unchecked and C
     * checked gives [B, C].
     */
    public List<Contact> getCheckedContacts() {
        for (Contact contact : contacts) {
            if (contact.isChecked()) {
                if (!checkedContacts.contains(contact)) {
                    checkedContacts.add(contact);
                }
            } else {
                if (checkedContacts.contains(contact)) {
                    checkedContacts.remove(contact);
                }
            }
        }
        return checkedContacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    /**
     * The position doubles as the id, so ids shift when contacts are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_contact, null);
            holder = new ViewHolder();
            holder.avatar = (BootstrapCircleThumbnail) convertView.findViewById(R.id.img_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.nick = (TextView) convertView.findViewById(R.id.txt_nick);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.icon_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is written on each call so a recycled row never keeps the previous contact's
        // avatar, name or check state.
        Contact contact = contacts.get(position);
        // A null or empty avatar loads the default drawable directly; a URL that fails to load
        // falls back to the same drawable.
        if (contact.getAvatar() != null && !"".equals(contact.getAvatar())) {
            Picasso.with(context).load(contact.getAvatar()).error(R.drawable.ic_account_circle_24dp).into(holder.avatar);
        } else {
            Picasso.with(context).load(R.drawable.ic_account_circle_24dp).into(holder.avatar);
        }

        if (contact.getName() != null) {
            holder.name.setText(contact.getName());
        } else {
            // A null name becomes "" so a recycled row does not show the old text.
            holder.name.setText("");
        }
        holder.nick.setText(contact.getNick());
        holder.checkIcon.setVisibility(contact.isChecked() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public void removeContacts(List<Contact> contactList) {
        // Removing from the checked cache too keeps it from holding contacts that are no longer
        // shown.
        this.contacts.removeAll(contactList);
        this.checkedContacts.removeAll(contactList);
        this.notifyDataSetChanged();
    }

    private static class ViewHolder {
        BootstrapCircleThumbnail avatar;
        TextView name;
        TextView nick;
        ImageView checkIcon;
    }
}
