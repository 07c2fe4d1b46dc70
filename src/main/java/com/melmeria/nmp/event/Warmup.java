/*
 * Initializing this class builds one Token, which only Warmup code can construct.
 */
package com.melmeria.nmp.event;

public class Warmup {
    static {
        new Token();
    }

    public static class Token{
        private Token(){
        }
    }
}
