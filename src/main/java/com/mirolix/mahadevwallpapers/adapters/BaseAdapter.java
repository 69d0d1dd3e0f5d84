/*
 * Backs a RecyclerView with one list, items, in which the footer, when present, is a placeholder
 * entry at the end, so getItemCount, getItem and isLastPosition all count it. onCreateViewHolder
 * and onBindViewHolder route by view type to the abstract create and bind methods that subclasses
 * supply. Paging callers append rows with add or addAll, place the footer through the subclass's
 * addFooter, switch its look with updateFooter, and take it off again with removeFooter.
 */
package com.mirolix.mahadevwallpapers.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items with an optional header row and a footer row that shows either loading or an
 * error with a reload button. getItemViewType gives HEADER, ITEM or FOOTER; subclasses create and
 * bind each kind of row. The footer takes a placeholder item's slot at the end of the list.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes; onCreateViewHolder treats any code other than HEADER or FOOTER as an item
     * row.
     */
    public static final int HEADER = 0, ITEM = 1, FOOTER = 2;

    public enum FooterType {
        LOAD_MORE,
        ERROR
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public interface OnReloadClickListener {
        void onReloadClick();
    }

    /**
     * Holds the data rows and the footer placeholder alike; getAllItems hands out this same list,
     * not a copy.
     */
    protected ArrayList<T> items = new ArrayList<>();
    /**
     * Guards removeFooter: while false it does nothing, so a data row is not removed in the
     * footer's place.
     */
    protected boolean isFooterAdded = false;
    protected OnItemClickListener onItemClickListener;
    protected OnReloadClickListener onReloadClickListener;

    protected abstract RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent);

    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent);

    protected abstract RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent);

    protected abstract void bindHeaderViewHolder(RecyclerView.ViewHolder holder);

    protected abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    protected abstract void bindFooterViewHolder(RecyclerView.ViewHolder holder);

    protected abstract void displayLoadMoreFooter();

    protected abstract void displayErrorFooter();

    public abstract void addFooter();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER:
                return createHeaderViewHolder(parent);
            case FOOTER:
                return createFooterViewHolder(parent);
            default:
                return createItemViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case HEADER:
                bindHeaderViewHolder(holder);
                break;
            case FOOTER:
                bindFooterViewHolder(holder);
                break;
            default:
                bindItemViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public List<T> getAllItems() {
        return items;
    }

    public void add(T item) {
        items.add(item);
        // Each item is announced on its own, so addAll of a 15-item page sends 15 single inserts
        // at positions n to n+14.
        notifyItemInserted(items.size() - 1);
    }

    public void addAll(List<T> newItems) {
        for (T item : newItems) {
            add(item);
        }
    }

    /**
     * With a footer placed, this is true for the footer's slot: 15 rows plus a footer give size
     * 16, so only position 15 matches.
     */
    public boolean isLastPosition(int position) {
        return position == items.size() - 1;
    }

    public void removeFooter() {
        if (isFooterAdded) {
            isFooterAdded = false;
            // Relies on the footer being the last entry, so it has to come off before the next
            // page is appended with add or addAll.
            int position = items.size() - 1;
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Only redraws through the subclass hooks; the footer's slot in items stays, so the count does
     * not change.
     */
    public void updateFooter(FooterType footerType) {
        if (footerType == FooterType.ERROR) {
            displayErrorFooter();
        } else {
            displayLoadMoreFooter();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnReloadClickListener(OnReloadClickListener onReloadClickListener) {
        this.onReloadClickListener = onReloadClickListener;
    }
}
