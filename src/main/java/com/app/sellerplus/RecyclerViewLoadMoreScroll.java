package com.app.sellerplus;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page once the list is scrolled down to its end. It stays quiet until the
 * screen calls setLoaded() or the list's row count changes (a page or a new list arrived), so a
 * request the screen declined does not silence it for good.
 */
public class RecyclerViewLoadMoreScroll extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loading;
    private int itemCount;

    public RecyclerViewLoadMoreScroll(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public RecyclerViewLoadMoreScroll(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoaded() {
        loading = false;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (layoutManager.getItemCount() != itemCount) {
            itemCount = layoutManager.getItemCount();
            loading = false;
        }
        if (dy <= 0 || loading) {
            return;
        }
        if (!recyclerView.canScrollVertically(1)) {
            loading = true;
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore();
            }
        }
    }
}
