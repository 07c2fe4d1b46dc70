package com.melmeria.nmp.u.api;

import f.a.g_2;

import j.s.f_2;

import com.melmeria.nmp.u.bean.OptionItem;

import java.util.List;

public interface IndustryApi {
	/**
	 * Fetches the industry options from ind/api/list as a list of OptionItem.
	 */
	@f_2("ind/api/list")
    g_2<List<OptionItem>> listIndustries();
}
