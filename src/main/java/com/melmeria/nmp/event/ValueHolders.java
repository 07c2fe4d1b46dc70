/*
 * Container of small nested value types. PairHolder and TripleHolder keep boxed Integers that may
 * be null, TitleHolder keeps one String, and MarkerC0 is empty.
 */
package com.melmeria.nmp.event;

public class ValueHolders {
    public static class PairHolder {

        private Integer first;
        private Integer second;

        /**
         * Assigns second before first; the order has no effect, and getFirst returns the first
         * argument.
         */
        public PairHolder(Integer first, Integer second) {
            this.second = second;
            this.first = first;
        }

        public Integer getFirst() {
            return first;
        }

        public Integer getSecond() {
            return second;
        }

    }

    public static class TitleHolder {

        private String title;

        public TitleHolder(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class TripleHolder {

        private Integer second;
        private Integer third;
        private Integer first;

        /**
         * The fields are declared in another order, but the constructor maps argument positions
         * straight onto first, second and third, so getThird returns the third argument.
         */
        public TripleHolder(Integer first, Integer second, Integer third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }

        public Integer getFirst() {
            return first;
        }

        public Integer getThird() {
            return third;
        }

        public Integer getSecond() {
            return second;
        }
    }

    public static class MarkerC0 {
    }

    /**
     * Posted when the authorized shops or their products changed (agreed, rejected, revoked).
     */
    public static class AuthedListChanged {
    }
}
