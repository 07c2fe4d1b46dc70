package com.melmeria.nmp.contacts.service;

import com.google.gson.JsonObject;
import com.melmeria.nmp.contact.model.ContactList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The radar: which of the phone numbers {"mobiles": [...]} belong to users of the app.
 */
public interface ContactApi {
    @POST("chat/api/contacts/match")
    Call<ContactList> matchContacts(@Header("Authorization") String token, @Body JsonObject mobiles, @Query("mobile") String mobile);
}
