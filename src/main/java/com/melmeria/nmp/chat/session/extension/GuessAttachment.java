/*
 * Carries one rock-paper-scissors throw as its number 1, 2 or 3. Only parseData sets the value
 * here, mapping the number back through Guess.enumOfValue.
 */
package com.melmeria.nmp.chat.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * Rock-paper-scissors: the value thrown.
 */
public class GuessAttachment extends CustomAttachment {

    public enum Guess {
        Shitou(1, "石头"),
        Jiandao(2, "剪刀"),
        Bu(3, "布");

        private final int value;
        private final String desc;

        Guess(int value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        static Guess enumOfValue(int value) {
            for (Guess g : values()) {
                if (g.value == value) {
                    return g;
                }
            }
            // Unknown numbers fall back to the first throw: 0 or 4 both give Shitou, so a lookup
            // never yields null.
            return Shitou;
        }

        public int getValue() {
            return value;
        }

        public String getDesc() {
            return desc;
        }
    }

    private Guess value;

    GuessAttachment() {
        super(CustomAttachParser.TYPE_GUESS);
    }

    public Guess getValue() {
        return value;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        // A null value is written as null rather than failing on getValue.
        data.put("value", value == null ? null : value.getValue());
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getIntValue gives 0 for a missing value, which the fallback maps to Shitou.
        value = Guess.enumOfValue(data.getIntValue("value"));
    }
}
