// Stand-in for SmartRefreshLayout 1.x (not served): pull-to-refresh on the support library's SwipeRefreshLayout.
// Loading more pages is the adapter's work here.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener listener;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(() -> {
            if (listener != null) listener.onRefresh(this);
        });
    }

    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean autoRefresh() {
        setRefreshing(true);
        post(() -> {
            if (listener != null) listener.onRefresh(this);
        });
        return true;
    }

    @Override
    public void finishRefresh() {
        setRefreshing(false);
    }

    /**
     * Does nothing in this stub, unlike SmartRefreshLayout, where it ends the load-more state and
     * its footer animation.
     */
    public void finishLoadMore() {
    }
}
