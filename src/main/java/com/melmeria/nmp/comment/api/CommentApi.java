package com.melmeria.nmp.comment.api;

import com.melmeria.nmp.comment.model.CommentPage;
import com.melmeria.nmp.comment.model.NotifyItem;
import com.dalvolia.core.bean.StatusInfo;

import f.a.g_2;

import j.s.a_2;
import j.s.f_2;
import j.s.i_2;
import j.s.m;
import j.s.q;
import j.s.r;

import java.util.HashMap;
import java.util.List;

/**
 * 评论-接口
 */
public interface CommentApi {

    // post comment
    @m("comment/api/{commentModel}/v2")
    g_2<StatusInfo> postComment(@i_2("Authorization") String token,
                                       @q("commentModel") String commentModel,
                                       @a_2 HashMap<String, Object> body,
                                       @r("mobile") String mobile);

    // 评论列表
    @f_2("comment/api/{commentModel}/{objectId}")
    g_2<CommentPage> getFirstCommentPage(@q("commentModel") String commentModel,
                                                @q("objectId") Integer objectId,
                                                @r("first") Integer firstId,
                                                @r("page") Integer page,
                                                @r("mobile") String mobile);

    /**
     * This uses the same path as getFirstCommentPage but has no first parameter. Neither call
     * sends an Authorization header, unlike postComment and getNotifies.
     */
    @f_2("comment/api/{commentModel}/{objectId}")
    g_2<CommentPage> getCommentPage(@q("commentModel") String commentModel,
                                           @q("objectId") Integer objectId,
                                           @r("page") Integer page,
                                           @r("mobile") String mobile);

    // 获取新的通知
    @f_2("comment/api/notify/new")
    g_2<List<NotifyItem>> getNotifies(@i_2("Authorization") String token, @r("mobile") String mobile);
}
