/*
 * Callback interface whose single onLoadMore method takes no arguments.
 */
package com.app.sellerplus;

public interface OnLoadMoreListener {
    void onLoadMore();
}
