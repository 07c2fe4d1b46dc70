/*
 * Mutable state object whose type is fixed by the constructor while every other field has a
 * setter. enabled, flagged, total, count and page start at false or 0, and selectedIds starts at
 * null until it is set. The nested classes are separate types: most are empty, while ItemSlot and
 * SkuSlot carry per-slot values. RefreshEvent and UpdateEvent differ from the same-named classes
 * in SourceWrapper, so code keyed on type must name the outer class.
 */
package com.melmeria.nmp.event;

import com.melmeria.nmp.sku.model.Sku;

import java.util.ArrayList;

public class FilterState {

    private boolean enabled;
    private int type;
    private boolean flagged;
    private int total;
    private int count;
    private int page;
    /**
     * Held by reference: setSelectedIds stores the caller's list and getSelectedIds returns that
     * same list, so changes made through either side show in both.
     */
    private ArrayList<Integer> selectedIds;

    /**
     * type has no setter, so a different type needs a new instance.
     */
    public FilterState(int type) {
        this.type = type;
    }

    public int getPage() {
        return page;
    }

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getType() {
        return type;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public ArrayList<Integer> getSelectedIds() {
        return selectedIds;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSelectedIds(ArrayList<Integer> selectedIds) {
        this.selectedIds = selectedIds;
    }

    public static class MarkerE {
    }

    public static class MarkerC {
    }

    public static class MarkerD {
    }

    public static class ItemSlot {

        private int slot;

        /**
         * Keeps only slot from its four arguments, so getSlot is the only value this class
         * exposes.
         */
        public ItemSlot(int slot, boolean selected, Sku sku, boolean enabled) {
            this.slot = slot;
        }

        public int getSlot() {
            return slot;
        }
    }

    public static class SkuSlot {

        private boolean selected;
        private Sku sku;
        private int quantity;

        /**
         * All three values are fixed here; SkuSlot has no setters.
         */
        public SkuSlot(boolean selected, Sku sku, int quantity) {
            this.selected = selected;
            this.sku = sku;
            this.quantity = quantity;
        }

        public int getQuantity() {
            return quantity;
        }

        public Sku getSku() {
            return sku;
        }

        public boolean isSelected() {
            return selected;
        }
    }

    public static class MarkerH {
    }

    public static class MarkerF {
    }

    public static class MarkerG {
    }

    public static class SkuTopChanged {
    }

    public static class RecruitChanged {
    }

    public static class SkuUpEvent {
    }

    /** "Edit" was tapped on an enterprise product of the own list. */
    public static class EnterpriseSkuEdit extends MarkerC {
    }

    /** A product was published for a meeting. */
    public static class MeetingSkuAdded {
    }

    /** An own product was edited. */
    public static class SkuUpdated {
    }

    /** The account changed (logged in): screens showing its data reload. */
    public static class Refresh {
    }

    /** The product list screen asks itself to reload. */
    public static class RefreshEvent {
    }

    /** The product form asks its steps to close. */
    public static class CloseEvent {
    }

    /** A product of the form was saved. */
    public static class UpdateEvent {
    }
}
