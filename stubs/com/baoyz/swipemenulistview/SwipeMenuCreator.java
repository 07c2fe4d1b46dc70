/* Stand-in for baoyz SwipeMenuListView (not served): the row menu opens on a long press instead of a swipe. */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
