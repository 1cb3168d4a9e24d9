package com.app.sellerplus;

/**
 * Row click callback that the adapters' view holders hold and call with the row's position.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
