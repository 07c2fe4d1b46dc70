/*
 * Pairs an ActiveInfo with a label string, both fixed at construction. Nested IdHolder carries a
 * possibly null Integer id and CodeHolder a primitive int code. EmptyMarker carries nothing, so it
 * conveys meaning only through its type.
 */
package com.melmeria.nmp.event;

import com.melmeria.nmp.active.model.ActiveInfo;

public class ActiveLabel {

    public static class IdHolder {

        private Integer id;

        public IdHolder(Integer id) {
            this.id = id;
        }

        public Integer getId() {
            return id;
        }
    }

    public static class CodeHolder {
        private int code;

        public CodeHolder(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public static class EmptyMarker {
    }

    private ActiveInfo activeInfo;
    private String label;

    public ActiveLabel(ActiveInfo activeInfo, String label) {
        this.activeInfo = activeInfo;
        this.label = label;
    }

    public ActiveInfo getActiveInfo() {
        return activeInfo;
    }

    public String getLabel() {
        return label;
    }
}
