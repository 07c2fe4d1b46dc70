package com.dalvolia.core.bean;

/**
 * Another name the models use for BaseBean, the server's paged answer {count, next, previous, results}.
 */
public class BaseResponse extends BaseBean {
}
