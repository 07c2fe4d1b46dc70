/*
 * Pairs an int count with a UserInfo2 target. The one-argument constructor leaves target null, and
 * no setters change either field afterwards.
 */
package com.melmeria.nmp.holder;

import com.melmeria.nmp.user.bean.UserInfo2;

public class CountedEntry {
    private int count;
    private UserInfo2 target;


    public CountedEntry(int count, UserInfo2 target) {
        this.count = count;
        this.target = target;
    }

    public CountedEntry(int count) {
        this.count = count;
    }


    public int getCount() {
        return count;
    }

    public UserInfo2 getTarget() {
        return target;
    }
}
