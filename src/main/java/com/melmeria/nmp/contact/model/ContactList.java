/*
 * Holds a list of Contact objects alongside the StatusInfo fields; the list is null until
 * setContactList is called.
 */
package com.melmeria.nmp.contact.model;

import com.dalvolia.core.bean.StatusInfo;

import java.util.List;

public class ContactList extends StatusInfo {
    private List<Contact> contactList;

    public List<Contact> getContactList() {
        return contactList;
    }

    public void setContactList(List<Contact> contactList) {
        this.contactList = contactList;
    }
}
