package com.melmeria.nmp.region.model;

/**
 * Answer of BannerService.getSkuDetail: the product's agent applications.
 */
public class SkuDetail extends ApplyListResponse {
}
