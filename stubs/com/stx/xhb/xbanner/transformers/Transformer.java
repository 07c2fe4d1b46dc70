/*
 * STAND-IN for XBanner's page transformer choice (com.xhb:xbanner is not served). Not part of the app.
 */
package com.stx.xhb.xbanner.transformers;

public enum Transformer {
    Default
}
