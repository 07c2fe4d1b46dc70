package com.dalvolia.core.bean;

/**
 * A page of a paged list answer (count, next, previous); the subclass holds the results.
 */
public class BasePage extends BaseResponse {
}
