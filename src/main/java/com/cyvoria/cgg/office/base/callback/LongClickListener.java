package com.cyvoria.cgg.office.base.callback;

import android.view.View;

/**
 * Receives long presses on the item views of a BaseRecyclerAdapter.
 */
public interface LongClickListener {
    /**
     * @return true when the long press was consumed
     */
    boolean onLongClick(View v);
}
