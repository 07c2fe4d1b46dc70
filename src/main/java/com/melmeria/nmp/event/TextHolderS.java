/*
 * Holds one String text. It nests NameLabelPair, an immutable pair of two Strings returned as
 * first and second in the order of the constructor arguments.
 */
package com.melmeria.nmp.event;

public class TextHolderS {

    public static class NameLabelPair {

        private String first;
        private String second;

        public NameLabelPair(String first, String second) {
            this.first = first;
            this.second = second;
        }

        public String getFirst() {
            return first;
        }

        public String getSecond() {
            return second;
        }
    }

    private String text;

    public TextHolderS(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

}
