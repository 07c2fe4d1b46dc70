/*
 * Class with no fields whose boolean-taking constructor has an empty body.
 */
package com.melmeria.nmp.event;

public class MarkerH2 {

    public MarkerH2(boolean flag) {

    }
}
