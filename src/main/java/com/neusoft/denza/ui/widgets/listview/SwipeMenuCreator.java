/*
 * Callback contract that fills a SwipeMenu, optionally given the row position.
 */
package com.neusoft.denza.ui.widgets.listview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

    void create(SwipeMenu menu, int position);

}
