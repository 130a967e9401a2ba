// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): refresh and load more together.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadmoreListener extends OnRefreshListener, OnLoadmoreListener {
}
