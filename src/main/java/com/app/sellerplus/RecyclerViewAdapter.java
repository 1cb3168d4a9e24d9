/*
 * Shows a list of strings in a RecyclerView, where a null entry is drawn as a loading row instead
 * of a text row. getItemViewType picks the row type from whether the entry is null,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder picks the binding by
 * holder class. Callers change mItemList directly and must notify the adapter themselves.
 */
package com.app.sellerplus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The view-type codes used by getItemViewType and onCreateViewHolder; they must be different.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    /**
     * Shared with the caller, not copied; adding a null at the end shows a loading row.
     */
    public List<String> mItemList;

    public RecyclerViewAdapter(List<String> mItemList) {
        this.mItemList = mItemList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any view type other than the item type gets the loading layout.
        if (viewType == VIEW_TYPE_ITEM) {
            View v1 = inflater.inflate(R.layout.cv_product_grid, parent, false);
            viewHolder = new ItemViewHolder(v1);
        } else {
            View v2 = inflater.inflate(R.layout.item_loading, parent, false);
            viewHolder = new LoadingViewHolder(v2);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            populateItemRows((ItemViewHolder) holder, position);
        } else if (holder instanceof LoadingViewHolder) {
            showLoadingView((LoadingViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so getItemViewType is never called while the list is null.
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only null becomes a loading row; an empty string is still a text row.
        return mItemList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /*
        View Holders
        ___________________________________________________________________________________________
     */

    /**
     * The ViewHolder for data rows.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvItem;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvItem = (TextView) itemView.findViewById(R.id.txtItem);
        }
    }

    /**
     * The ViewHolder for null items, shown as a loading row.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }

    /*
        Methods that control which type of view need to be shown
        ___________________________________________________________________________________________
     */

    private void populateItemRows(ItemViewHolder viewHolder, int position) {
        // The entry is not null here, since only non-null entries get an ItemViewHolder.
        String item = mItemList.get(position);
        viewHolder.tvItem.setText(item);
    }

    private void showLoadingView(LoadingViewHolder viewHolder, int position) {
        // ProgressBar would be displayed

    }
}
