package com.melmeria.nmp.startup.api;

import com.melmeria.nmp.startup.model.StartupAdResult;

import f.a.g_2;

import j.s.f_2;

/**
 * The only call here takes no arguments, so it needs no auth header or account.
 */
public interface StartupApi {
    /**
     * 启动广告
     */
    @f_2("startup/ad/detail/")
    g_2<StartupAdResult> getAdDetail();
}
