// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): a pull-up footer view.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();
}
