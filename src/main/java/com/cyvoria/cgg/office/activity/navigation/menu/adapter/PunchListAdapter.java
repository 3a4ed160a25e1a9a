/*
 * Shows one row per punch in a RecyclerView and decides, for each row, whether to show a
 * not-needed placeholder, an empty punch area or the punch details. The details are the time text,
 * red or green from the item's flags, two marks chosen by flag bits, and a day of month shown when
 * the punch fell on a different day from the attendance date. The constructor resolves the colours
 * once. The list that bindItem reads is taken from the base adapter whenever a row view is
 * created.
 */
package com.cyvoria.cgg.office.activity.navigation.menu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvoria.cgg.office.activity.navigation.menu.punch.PunchItem;
import com.cyvoria.cgg.office.base.adapter.BaseRecyclerAdapter;
import com.cyvoria.cgg.office.util.DeviceInfo;
import com.cyvoria.cgg.office.util.StringUtils;
import com.cyvoria.cgg.share.free.R;

import java.util.ArrayList;

/**
 * Renders PunchItem rows. bindItem casts each item to PunchItem, so the list must hold only
 * those.
 */
public class PunchListAdapter extends BaseRecyclerAdapter {

    /**
     * Raw list that starts empty and is replaced by the base adapter's items on each
     * createItemView call.
     */
    private ArrayList punchItems = new ArrayList<>();

    private int redColor;
    private int greenColor;

    /**
     * Colours are looked up once here rather than on every bind.
     */
    public PunchListAdapter(Context context) {
        this.greenColor = ContextCompat.getColor(context, R.color.green);
        this.redColor = ContextCompat.getColor(context, R.color.red);
        ContextCompat.getColor(context, R.color.orange);
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        // Re-pointing at the base list here means bindItem indexes the items held by the base
        // adapter, including items added after this adapter was built.
        punchItems = items;
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_punch_card, parent, false);
    }

    @Override
    protected ViewHolder createViewHolder(View view, int viewType) {
        return new MyViewHolder(view, viewType);
    }

    @Override
    protected void bindItem(ViewHolder holder, int position) {

        MyViewHolder punchHolder = (MyViewHolder) holder;
        // position indexes that base list, so it must be below its size, and every element must be
        // a PunchItem or the cast throws.
        PunchItem item = (PunchItem) punchItems.get(position);
        punchHolder.tvLabel.setText(item.getLabel());

        // Not-needed punches show a placeholder and are not clickable. The early return leaves the
        // time fields untouched, and a recycled row's details are hidden.
        if (!item.isNeeded()) {
            punchHolder.viewNoNeed.setVisibility(View.VISIBLE);
            punchHolder.llPunch.setVisibility(View.GONE);
            punchHolder.llDetail.setVisibility(View.GONE);
            punchHolder.rootView.setClickable(false);
            return;
        } else {
            punchHolder.viewNoNeed.setVisibility(View.GONE);
            punchHolder.llPunch.setVisibility(View.VISIBLE);
            punchHolder.rootView.setClickable(true);
        }

        // A needed punch with no time yet shows the empty punch area instead of details. The early
        // return skips the marks, the time and the date.
        if (StringUtils.isNullOrEmpty(item.getTime())) {
            punchHolder.llDetail.setVisibility(View.GONE);
            punchHolder.llPunch.setVisibility(View.VISIBLE);
            return;
        } else {
            punchHolder.llDetail.setVisibility(View.VISIBLE);
            punchHolder.llPunch.setVisibility(View.GONE);
        }

        updateIndicators(item.getFlags(), punchHolder.tvG, punchHolder.tvT);

        // 用來顯示的文字
        if (item.getTime().equals("MISSED")) {
            punchHolder.tvTime.setTextColor(redColor);
            punchHolder.tvTime.setText("MISSED");
        } else {
            punchHolder.tvTime.setTextColor(resolveTimeColor(item.getFlags()));
            // Characters 11 to 18 of dateTime are shown, which for a value laid out as yyyy-MM-dd
            // HH:mm:ss is the HH:mm:ss part. dateTime must be at least 19 characters long here, or
            // subSequence throws.
            punchHolder.tvTime.setText(item.getDateTime().subSequence(11, 19));
        }

        // 打卡日期与考勤日期不同时显示日期
        if (!StringUtils.isNullOrEmpty(item.getDateTime()) && !DeviceInfo.isSameDate(item.getDate(), item.getDateTime())) {
            punchHolder.tvDate.setVisibility(View.VISIBLE);
            // Characters 8 and 9 are the day of month in a yyyy-MM-dd HH:mm:ss value.
            punchHolder.tvDate.setText(item.getDateTime().substring(8, 10));
        } else {
            // INVISIBLE rather than GONE keeps the date's space in the row layout.
            punchHolder.tvDate.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Bit 2 shows tvT and bit 4 shows tvG. Both are hidden first, so a recycled row keeps no stale
     * mark. For flags 6 (binary 110) both show, and for flags 1 neither does.
     */
    private void updateIndicators(int flags, View tvG, View tvT) {

        tvG.setVisibility(View.INVISIBLE);
        tvT.setVisibility(View.INVISIBLE);

        if ((flags & 2) == 2) {
            tvT.setVisibility(View.VISIBLE);
        }
        if ((flags & 4) == 4) {
            tvG.setVisibility(View.VISIBLE);
        }
    }

    /*
     * 根据flag决定打卡时间的颜色
     */
    public int resolveTimeColor(int flags) {

        // Starts green and turns red only when bit 1 is set. The other tested bits write green
        // into slots that already hold green, so they do not change the result. For example, flags
        // 3 gives red and flags 6 gives green.
        int color = greenColor;
        int[] colorArray = {greenColor, greenColor, greenColor, greenColor, greenColor};

        if ((flags & 1) == 1) {
            colorArray[0] = redColor;
        }
        if ((flags & 2) == 2) {
            colorArray[1] = greenColor;
        }
        if ((flags & 4) == 4) {
            colorArray[2] = greenColor;
        }
        if ((flags & 0x10) == 0x10) {
            colorArray[4] = greenColor;
        }
        // Any slot holding red makes the whole time red.
        for (int i = 0; i < 5; i++) {
            if (colorArray[i] == redColor) {
                color = redColor;
                break;
            }
        }
        return color;
    }

    /**
     * Holds the views of one row. The base ViewHolder takes the view type first, then the view.
     */
    static class MyViewHolder extends ViewHolder {
        @BindView(R.id.tv_label)
        TextView tvLabel;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_g)
        TextView tvG;
        @BindView(R.id.tv_t)
        TextView tvT;
        @BindView(R.id.iv_forward)
        ImageView ivForward;
        @BindView(R.id.ll_detail)
        LinearLayout llDetail;
        @BindView(R.id.ll_punch)
        LinearLayout llPunch;
        @BindView(R.id.rootView)
        LinearLayout rootView;
        @BindView(R.id.viewNoNeed)
        View viewNoNeed;

        public MyViewHolder(View itemView, int viewType) {
            super(viewType, itemView);
            // Fills the annotated fields from itemView through the matching binding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
