package com.neusoft.denza.ui.widgets.listview;

/**
 * 列表项侧滑菜单，由SwipeMenuCreator填充
 */
public class SwipeMenu {

}
