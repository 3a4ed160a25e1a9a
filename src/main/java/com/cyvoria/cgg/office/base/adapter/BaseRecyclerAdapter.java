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
     * Listeners are held weakly; once collected, clicks are ignored and long clicks return false,
     * leaving the event unconsumed.
     */
    private WeakReference<ClickListener> clickListener;
    private WeakReference<LongClickListener> longClickListener;
    protected ArrayList items = new ArrayList();

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(int i, View v) {
            super(v);
        }
    }

    protected abstract View createItemView(ViewGroup i, int v);
    protected abstract ViewHolder createViewHolder(View itemView, int i);
    protected abstract void bindItem(ViewHolder holder, int i);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View itemView = createItemView(viewGroup, i);
        // If createItemView returns null, no listeners are attached and null is returned as the
        // holder.
        ViewHolder viewHolder = null;
        if (itemView != null) {
            // Listeners are attached only when a view is created, so they must be set before
            // holders are created to take effect on those views.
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
                        LongClickListener lis = longClickListener.get();
                        if (lis != null) {
                            return lis.onLongClick(itemView);
                        }
                        return false;
                    }
                });
            }
            viewHolder = createViewHolder(itemView, i);
        }
        return viewHolder;
    }

    public void setClickListener(ClickListener listener) {
        clickListener = new WeakReference<ClickListener>(listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        bindItem(holder, i);
    }

    @Override
    public int getItemCount() {
        return getSize();
    }

    /**
     * Replaces the contents in place rather than swapping the list; the argument must not be null,
     * since addAll rejects null.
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
     * Appends to the current items, keeping the existing ones.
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
    public int getItemViewType(int i) {
        return 259;
    }

    @Override
    public long getItemId(int i) {
        return super.getItemId(i);
    }

}
