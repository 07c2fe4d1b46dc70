/*
 * Wraps a Bidding reference fixed at construction. It nests CountHolder, which carries one
 * possibly null Integer, alongside several empty types. Its RefreshEvent and UpdateEvent are
 * distinct types from the same-named classes in FilterState.
 */
package com.melmeria.nmp.event;

import com.melmeria.nmp.bidding.model.Bidding;

public class SourceWrapper {

    private Bidding source;

    public SourceWrapper(Bidding source) {
        this.source = source;
    }

    public Bidding getSource() {
        return source;
    }


    public static class CountHolder {
        private Integer count;

        public CountHolder(Integer count) {
            this.count = count;
        }

        public Integer getCount() {
            return count;
        }
    }

    public static class MarkerA0 {
    }

    public static class MarkerB0 {
    }

    public static class MarkerD0 {
    }

    public static class CommentSentEvent {
    }

    public static class RefreshEvent {
    }

    /** A product of the form was saved. */
    public static class UpdateEvent {
    }
}
