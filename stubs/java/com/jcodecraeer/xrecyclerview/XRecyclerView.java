// Stand-in for com.jcodecraeer.xrecyclerview.XRecyclerView (a pull-to-refresh / load-more RecyclerView that no
// registry serves). It adds no header or footer rows, so adapter positions are the adapter's own.
// A drag down while the list is at its top calls onRefresh; a drag up while it is at its bottom calls onLoadMore.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && loadingListener != null) {
            float dy = ev.getY() - downY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (dy > slop && pullRefreshEnabled && !refreshing && !canScrollVertically(-1)) {
                refreshing = true;
                loadingListener.onRefresh();
            } else if (dy < -slop && !loadingMore && !canScrollVertically(1)) {
                loadingMore = true;
                loadingListener.onLoadMore();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
