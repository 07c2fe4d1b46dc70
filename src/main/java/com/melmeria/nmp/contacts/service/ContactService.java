/*
 * Background worker that finds app users among the phone's contacts. start() puts the caller's
 * Messenger into the intent. onHandleIntent then checks the contacts permission, reads the address
 * book into a map from number to name, and posts the map's keys to the match endpoint with the
 * stored auth header and account. The result goes back through the same Messenger.
 */
package com.melmeria.nmp.contacts.service;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Messenger;
import android.provider.ContactsContract;

import com.dalvolia.core.BaseIntentService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.contact.model.Contact;
import com.melmeria.nmp.contact.model.ContactList;
import com.melmeria.nmp.net.RetrofitClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * The radar of FindFriendsActivity: reads the phone's address book, asks the server which numbers
 * belong to users, and replies with those users (named as in the address book). Without the
 * READ_CONTACTS permission the reply is an empty list with arg1 -1; a failed request replies with
 * its StatusResult.
 */
public class ContactService extends BaseIntentService<Object> {

    private static final String EXTRA_MESSENGER = "com.melmeria.nmp.contacts.service.EXTRA_MESSENGER";

    public ContactService() {
        super("ContactService");
    }

    public static void start(Context context, Messenger messenger) {
        Intent intent = new Intent(context, ContactService.class);
        intent.putExtra(EXTRA_MESSENGER, messenger);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Messenger messenger = intent.getParcelableExtra(EXTRA_MESSENGER);
        // The check comes before any query because the contacts provider throws a
        // SecurityException without the permission. Reply code -1 tells the caller why the list is
        // empty.
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            sendMessage(messenger, -1, new ArrayList<Contact>());
            return;
        }
        Map<String, String> names = readPhoneBook();
        JsonArray mobiles = new JsonArray();
        // The map keys are unique digit strings, so a number saved under several contacts is sent
        // only once.
        for (String m : names.keySet()) {
            mobiles.add(m);
        }
        JsonObject body = new JsonObject();
        body.add("mobiles", mobiles);
        AuthPrefs prefs = AuthPrefs.create(this);
        try {
            // execute() blocks until the request finishes, on the worker thread that
            // onHandleIntent runs on.
            Response<ContactList> response = RetrofitClient.getInstance().create2(ContactApi.class)
                    .matchContacts(prefs.getAuthHeader(), body, prefs.getAccount()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                // A non-2xx status or an empty body is wrapped as an HttpException. That way it
                // goes through the same error mapping as exceptions thrown by the call.
                sendMessage(messenger, dealRestException(new retrofit2.HttpException(response)));
                return;
            }
            // A null list is treated as empty, so the loop and the reply still run.
            List<Contact> found = response.body().getContactList() == null ? new ArrayList<Contact>() : response.body().getContactList();
            for (Contact c : found) {
                // Names are looked up by the server's mobiles value, so it must equal the
                // digits-only key. A number with no matching key gets a null name.
                c.setName(names.get(c.getMobiles()));
            }
            // Reply code 0 marks success, as opposed to -1 for a missing permission.
            sendMessage(messenger, 0, found);
        } catch (Exception e) {
            sendMessage(messenger, dealRestException(e));
        }
    }

    /** Phone number (digits only) to the contact's name. */
    private Map<String, String> readPhoneBook() {
        Map<String, String> names = new HashMap<String, String>();
        Cursor c = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (c == null) {
            return names;
        }
        try {
            while (c.moveToNext()) {
                // Everything but digits is removed, so "+44 20-7946" becomes "44207946". A null
                // number becomes empty and is skipped.
                String number = c.getString(1) == null ? "" : c.getString(1).replaceAll("[^0-9]", "");
                if (!number.isEmpty()) {
                    // When two rows share a number, the name from the row read last wins.
                    names.put(number, c.getString(0));
                }
            }
        } finally {
            // The finally block closes the cursor even if reading a row throws.
            c.close();
        }
        return names;
    }
}
