package com.cyvoria.cgg.office.base.callback;

import android.view.View;

/**
 * Receives taps on the item views of a BaseRecyclerAdapter.
 */
public interface ClickListener {
    void onItemClick(View v);
}
