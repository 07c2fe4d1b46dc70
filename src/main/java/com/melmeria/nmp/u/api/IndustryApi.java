/*
 * Declares the Retrofit GET on ind/api/list that emits its result as one list of OptionItem.
 */
package com.melmeria.nmp.u.api;

import io.reactivex.Observable;

import retrofit2.http.GET;

import com.melmeria.nmp.u.bean.OptionItem;

import java.util.List;

public interface IndustryApi {
	@GET("ind/api/list")
    Observable<List<OptionItem>> listIndustries();
}
