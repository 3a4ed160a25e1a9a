/*
 * Base RecyclerView adapter that keeps a list of items and wires optional click and long-click
 * listeners onto each created item view. View creation, holder creation and binding are left to
 * subclasses. The item count is the list size, and setItems or addItems change the list and
 * refresh the whole view.
 */
package com.cyvoria.cgg.office.base.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvoria.cgg.office.base.callback.ClickListener;
import com.cyvoria.cgg.office.base.callback.LongClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView基础Adapter
 */

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder> {
    /**
     * Held weakly so the adapter does not keep the listener alive; once it is collected, clicks
     * are ignored.
     */
    private WeakReference<ClickListener> clickListener;
    private WeakReference<LongClickListener> longClickListener;
    protected ArrayList items = new ArrayList();

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(int viewType, View itemView) {
            super(itemView);
        }
    }

    protected abstract View createItemView(ViewGroup parent, int viewType);
    protected abstract ViewHolder createViewHolder(View itemView, int viewType);
    protected abstract void bindItem(ViewHolder holder, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View itemView = createItemView(viewGroup, viewType);
        ViewHolder viewHolder = null;
        // Listeners are attached only if they were set before the holder is created; a null item
        // view produces a null holder.
        if (itemView != null) {
            if (clickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickListener click = clickListener.get();
                        if (click != null) {
                            click.onItemClick(itemView);
                        }
                    }
                });
            }
            if (longClickListener != null) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        LongClickListener longClick = longClickListener.get();
                        if (longClick != null) {
                            // The listener's result tells the framework whether the long click was
                            // consumed; with no listener left it reports false.
                            return longClick.onLongClick(itemView);
                        }
                        return false;
                    }
                });
            }
            viewHolder = createViewHolder(itemView, viewType);
        }
        return viewHolder;
    }

    public void setClickListener(ClickListener listener) {
        clickListener = new WeakReference<ClickListener>(listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return getSize();
    }

    /**
     * Replaces all items; the given elements are copied into the adapter's own list, so later
     * additions to the caller's list are not seen.
     */
    public void setItems(List items) {
        if (this.items == null) {
            this.items = new ArrayList();
        } else {
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Appends and refreshes every row rather than notifying only the inserted range.
     */
    public void addItems(List items) {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }


    public int getSize() {
        return items.size();
    }
    
    @Override
    public int getItemViewType(int position) {
        // Every position reports the same view type, so createItemView and createViewHolder always
        // receive this value.
        return 259;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

}
