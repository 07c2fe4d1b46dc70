package com.melmeria.nmp.authorize.model;

/**
 * A row of the authorized-shops list; the same shop that the detail screen takes.
 */
public class AuthorizedShop extends AuthorizeShop {
}
