/*
 * Drives the side menu: a staff header, three day pages for yesterday, today and tomorrow with
 * punch slots in a ViewPager, three date tabs, and switch-employee, about and sign-out items.
 * Tapping a slot runs sign-in, cross-day, overwrite and sequence checks, then sends the chosen
 * slot to the host through StateListener.onPunchSlotSelected. currentPage, dateStatic and
 * timeRecords index the same three days in the same order, and busy blocks every click until the
 * host calls setBusy(false). The host switches between database records and blank placeholder
 * records with onSignInChanged.
 */
package com.cyvoria.cgg.office.activity.navigation.menu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvoria.cgg.office.activity.navigation.NavigationActivity;
import com.cyvoria.cgg.office.activity.navigation.menu.adapter.PunchListAdapter;
import com.cyvoria.cgg.office.activity.navigation.menu.adapter.ViewListPagerAdapter;
import com.cyvoria.cgg.office.activity.navigation.menu.punch.PunchItem;
import com.cyvoria.cgg.office.base.BaseApplication;
import com.cyvoria.cgg.office.base.callback.ClickListener;
import com.cyvoria.cgg.office.base.callback.StateListener;
import com.cyvoria.cgg.office.base.decoration.ListDividerDecoration;
import com.cyvoria.cgg.office.base.fragment.BaseFragment;
import com.cyvoria.cgg.office.util.DeviceInfo;
import com.cyvoria.cgg.office.util.DeviceUtils;
import com.cyvoria.cgg.office.util.DialogUtils;
import com.cyvoria.cgg.office.util.ImageUtils;
import com.cyvoria.cgg.office.util.NameFormatter;
import com.cyvoria.cgg.office.util.NetworkUtils;
import com.cyvoria.cgg.office.util.StringUtils;
import com.cyvoria.cgg.office.custom.view.ImageTextMenuView;
import com.cyvoria.cgg.office.custom.view.ImageTextSlideView;
import com.cyvoria.cgg.office.db.OfficeDB;
import com.cyvoria.cgg.office.model.Staff;
import com.cyvoria.cgg.office.model.TimeRecord;
import com.cyvoria.cgg.share.free.R;

import java.util.ArrayList;

public class MenuFragment extends BaseFragment implements ClickListener {

    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @BindView(R.id.signOut) ImageTextSlideView signOut;
    @BindView(R.id.switchEmployee) ImageTextSlideView switchEmployee;
    @BindView(R.id.about) ImageTextSlideView about;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.tv_mobileNo) TextView tvMobileNo;
    @BindView(R.id.tv_version) TextView tvVersion;
    @BindView(R.id.tv_workTip) TextView tvWorkTip;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.previousMenu) ImageTextMenuView previousMenu;
    @BindView(R.id.todayMenu) ImageTextMenuView todayMenu;
    @BindView(R.id.nextMenu) ImageTextMenuView nextMenu;
    /**
     * Host cast in setAttachedContext; receives drawer, content, login, sign-out and punch
     * requests.
     */
    private StateListener callback;
    /**
     * 0 is yesterday, 1 today and 2 tomorrow; it indexes timeRecords, pageViews and getRecycler
     * alike.
     */
    private int currentPage;
    /**
     * dateStatic holds "previousDate", "todayDate" or "nextDate" as set by selectTab; cardType and
     * cardTypeName are filled per slot tap in onItemClick and read later by openPunchCard.
     */
    private String dateStatic, cardType, cardTypeName;
    private PagerAdapter pagerAdapter;
    /**
     * Filled by inflatePages in page order; refreshPunches compares its size with the number of
     * pages it builds.
     */
    private ArrayList<View> pageViews = new ArrayList<>();
    /**
     * Expected to hold three records in yesterday, today, tomorrow order; the methods that index
     * it fall back to empty lists or null when the size is not three.
     */
    private ArrayList<TimeRecord> timeRecords;
    private RecyclerView previousList, todayList, nextList;
    private View previousView, todayView, nextView;
    private PunchListAdapter previousAdapter, todayAdapter, nextAdapter;
    /**
     * Row currently highlighted in blue; updateSelection turns it gray before another row takes
     * its place.
     */
    private View selectedView;

    /**
     * Gates slot taps in onItemClick and picks the record source in loadRecords.
     */
    boolean signedIn = false;
    /**
     * While true, both onItemClick and onClick return at once.
     */
    boolean busy = false;
    /**
     * Tracks which content the host is showing, switching between "MapFragment" and
     * "AboutUsFragment" so the About item opens About only from the map.
     */
    private String currentFragment = "MapFragment";



    /**
     * Maps a slot position to the card type sent with a punch; positions past 5 give an empty
     * string. onItemClick uses the same position to index the list from PunchItem.fromRecord, so
     * both orders must agree.
     */
    private String punchTypeName(int position) {
        switch (position) {
            case 0:
                return "WORK_IN";
            case 1:
                return "LUNCH_OUT";
            case 2:
                return "LUNCH_IN";
            case 3:
                return "WORK_OUT";
            case 4:
                return "OT_IN";
            case 5:
                return "OT_OUT";
        }

        return "";
    }

    private String getItemName(PunchItem item) {
        return item.getLabel();
    }

    /**
     * Page 0 gives the previous list and page 2 the next list; any other value, including 1, gives
     * today's list.
     */
    private RecyclerView getRecycler(int page) {
        switch (page) {
            case 0:
                return previousList;
            case 2:
                return nextList;
        }

        return todayList;
    }

    /**
     * A null or unknown key falls back to today; for example "nextDate" formats tomorrow's millis
     * as a dotted date.
     */
    private String getDateLabel(String dateStatic) {
        long timeMillis = "todayDate".equals(dateStatic) ? DeviceInfo.getTodayMillis()
                : "previousDate".equals(dateStatic) ? DeviceInfo.getYesterdayMillis() : "nextDate".equals(dateStatic) ? DeviceInfo.getTomorrowMillis()
                : DeviceInfo.getTodayMillis();
        return DeviceInfo.formatDotDate(timeMillis);
    }

    /**
     * Maps previousDate to index 0, todayDate to 1 and nextDate to 2. Returns null when the list
     * is not exactly three records or the key is null or unknown, and that result goes to
     * NetworkUtils.isPunchValid.
     */
    private TimeRecord getRecordFor(String dateStatic) {
        if (timeRecords != null && timeRecords.size() == 3 && dateStatic != null) {
            switch (dateStatic) {
                case "todayDate":
                    return timeRecords.get(1);
                case "previousDate":
                    return timeRecords.get(0);
                case "nextDate":
                    return timeRecords.get(2);
                default:
                    break;
            }
        }

        return null;
    }

    /**
     * Sets up the previous and next pages, which are deferred through rootView.post. Each list
     * gets a vertical layout and divider; with three records each page is filled from its own
     * day's record, and otherwise an empty adapter is attached.
     */
    private void initRecyclers() {
        previousList = previousView.findViewById(R.id.recycleView);
        previousList.setLayoutManager(new LinearLayoutManager(getActivity()));
        previousList.addItemDecoration(new ListDividerDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        nextList = nextView.findViewById(R.id.recycleView);
        nextList.setLayoutManager(new LinearLayoutManager(getActivity()));
        nextList.addItemDecoration(new ListDividerDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        if (timeRecords != null && timeRecords.size() == 3) {
            bindAdapter(previousList, previousAdapter, PunchItem.fromRecord(timeRecords.get(0), getActivity()));
            bindAdapter(nextList, nextAdapter, PunchItem.fromRecord(timeRecords.get(2), getActivity()));
        }
        else{
            bindAdapter(previousList, previousAdapter, null);
            bindAdapter(nextList, nextAdapter, null);
        }
    }

    /**
     * Placeholder records built only from the three dates, used before sign-in and when signed
     * out, so indices 0 to 2 stay valid for updateWorkTip and onItemClick.
     */
    private ArrayList<TimeRecord> createRecords() {
        ArrayList<TimeRecord> records = new ArrayList<>();

        records.add(new TimeRecord(DeviceInfo.getYesterdayMillis()));
        records.add(new TimeRecord(DeviceInfo.getTodayMillis()));
        records.add(new TimeRecord(DeviceInfo.getTomorrowMillis()));
        return records;
    }

    /**
     * Today's page is set up straight away from initData, unlike the other two pages.
     */
    private void initTodayRecycler() {
        todayList = todayView.findViewById(R.id.recycleView);
        todayList.setLayoutManager(new LinearLayoutManager(getActivity()));
        todayList.addItemDecoration(new ListDividerDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        if (timeRecords != null && timeRecords.size() == 3) {
            bindAdapter(todayList, todayAdapter, PunchItem.fromRecord(timeRecords.get(1), getActivity()));
        }
        else{
            bindAdapter(todayList, todayAdapter, null);
        }
    }

    /**
     * Inflates the same layout three times so each page has its own recycleView; passing no parent
     * leaves attaching them to the pager adapter. The add order fixes page indices 0, 1 and 2.
     */
    private void inflatePages() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        previousView = inflater.inflate(R.layout.list_punch_card, null);
        todayView = inflater.inflate(R.layout.list_punch_card, null);
        nextView = inflater.inflate(R.layout.list_punch_card, null);

        pageViews.add(previousView);
        pageViews.add(todayView);
        pageViews.add(nextView);
    }

    /**
     * Any list whose size is not three gives false. For three records, previousDate reads record
     * 0's cross-day flag, nextDate reads record 2's, and todayDate or any other key gives true.
     */
    private boolean isCrossDayAllowed(ArrayList<TimeRecord> records, String dateStatic) {
        if (records.isEmpty() || records.size() != 3) {
            return false;
        }

        switch (dateStatic) {
            case "previousDate":
                return records.get(0).isAllowCrossDay();
            case "nextDate":
                return records.get(2).isAllowCrossDay();
        }

        return true;
    }

    /**
     * Clears the highlight first, then redraws the header and reloads records for the new state,
     * so the header and lists show the same user.
     */
    private void applySignIn(boolean signedIn) {
        this.signedIn = signedIn;
        updateSelection(null);
        updateHeader(this.signedIn);
        loadRecords(this.signedIn);
    }

    private void showSignInFirst() {
        DialogUtils.showDialogWithCallback(getActivity(), null, getString(R.string.sign_in_first), getString(R.string.confirm), new DialogUtils.ButtonCallback() {
            @Override
            public void onButtonClick(Dialog dialog, DialogUtils.ButtonType buttonType) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The confirm button opens the punch card for the tapped row v; cancel only closes the dialog.
     */
    private void confirmOutOfSequence(View v) {
        DialogUtils.showConfirmDialog(getActivity(), getString(R.string.note), getString(R.string.out_of_sequence_confirm), getString(R.string.confirm), new DialogUtils.ButtonCallback() {
            @Override
            public void onButtonClick(Dialog dialog, DialogUtils.ButtonType button) {
                openPunchCard(v);
                dialog.dismiss();
            }
        }, getString(R.string.cancel), new DialogUtils.ButtonCallback() {
            @Override
            public void onButtonClick(Dialog dialog, DialogUtils.ButtonType button) {
                dialog.dismiss();
            }
        });
    }

    /**
     * A signed-in user gets records from OfficeDB and anyone else gets fresh placeholders;
     * refreshPunches then redraws the pages and the work tip.
     */
    private void loadRecords(boolean signedIn) {
        timeRecords = signedIn ? OfficeDB.getTimeRecords() : createRecords();
        refreshPunches(timeRecords);

    }

    /**
     * Shown when the slot already has a time; the rewrite button goes on to openPunchCard with the
     * same row.
     */
    private void confirmRewrite(View v) {
        DialogUtils.showConfirmDialog(getActivity(), getString(R.string.note), getString(R.string.rewrite_tip), getString(R.string.rewrite), new DialogUtils.ButtonCallback() {
            @Override
            public void onButtonClick(Dialog dialog, DialogUtils.ButtonType button) {
                openPunchCard(v);
                dialog.dismiss();
            }
        }, getString(R.string.cancel), new DialogUtils.ButtonCallback() {
            @Override
            public void onButtonClick(Dialog dialog, DialogUtils.ButtonType button) {
                dialog.dismiss();
            }
        });
    }

    /**
     * A null view only turns the old row gray; selectedView still points at it, so the next call
     * recolors it again.
     */
    private void updateSelection(View view) {
        if (selectedView != null) {
            selectedView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray));
        }
        if (view != null) {
            selectedView = view;
            selectedView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue_background));
        }
    }

    private void resetMenuColors() {
        previousMenu.setMenuColor(ContextCompat.getColor(getActivity(), R.color.gray));
        todayMenu.setMenuColor(ContextCompat.getColor(getActivity(), R.color.gray));
        nextMenu.setMenuColor(ContextCompat.getColor(getActivity(), R.color.gray));
    }

    /**
     * A null adapter is replaced by a new one that reports taps to this fragment. The new adapter
     * is attached to parent only and the field passed in is not reassigned, so later code reads it
     * back through getAdapter. Items are appended with addItems, and null items leave the list
     * empty.
     */
    private void bindAdapter(RecyclerView parent, PunchListAdapter adapter, ArrayList<PunchItem> items) {
        if (adapter == null) {
            adapter = new PunchListAdapter(getActivity());
            adapter.setClickListener(this);
        }
        parent.setAdapter(adapter);
        if (items != null) {
            adapter.addItems(items);
        }
    }

    /**
     * Sends the card type, its name, the day key and the formatted date to the host through
     * onPunchSlotSelected. busy is set only when a host exists, so clicks stay blocked until
     * setBusy(false).
     */
    private void openPunchCard(View view) {
        updateSelection(view);
        Bundle bundle = new Bundle();
        bundle.putString("cardType", cardType);
        bundle.putString("cardTypeName", cardTypeName);
        bundle.putString("dateStatic", dateStatic);
        bundle.putString("dateStaticName", getDateLabel(dateStatic));
        if (callback != null) {
            busy = true;
            callback.onPunchSlotSelected(bundle);
        }
    }

    private void setMenuEnabled(boolean enabled) {
        if (callback != null)
            callback.setDrawerVisible(enabled);

    }

    /**
     * Replaces the page's items with setItems, unlike the append in bindAdapter; a null list
     * leaves the page unchanged. The page's RecyclerView must already carry a PunchListAdapter
     * because it is cast without a check.
     */
    private void updatePage(int page, ArrayList<PunchItem> items) {
        if (items == null) {
            return;
        }
        PunchListAdapter adapter = (PunchListAdapter) getRecycler(page).getAdapter();
        adapter.setItems(items);
    }

    /**
     * When signed in with a null staff the previous header stays. An icon that does not decode
     * shows the default face. The phone is built as plus, country code, dash, number; for example
     * country 1 and number 5550100 give "+ 1 -5550100".
     */
    private void updateHeader(boolean signedIn) {
        if (signedIn) {
            Staff staff = ((NavigationActivity) getContext()).getStaff();

            if (staff != null) {
                Bitmap bitmap = ImageUtils.decodeBitmap(staff.getEncodedIcon());
                if (bitmap == null) {
                    ivHead.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.face));
                } else {
                    ivHead.setImageBitmap(bitmap);
                }


                tvName.setText(NameFormatter.format(staff.getName()));
                String number = "+ " + staff.getMobileCountryNo() + " -" + staff.getMobileNo();
                tvMobileNo.setText(number);
            }
        } else {
            ivHead.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.face));
            tvName.setText("");
            tvMobileNo.setText("");
        }
    }

    /**
     * All three tabs go gray, then the chosen one turns orange and dateStatic follows it. A
     * position outside 0 to 2 leaves every tab gray and dateStatic unchanged.
     */
    private void selectTab(int position) {
        resetMenuColors();
        ImageTextMenuView menu = null;
        switch (position) {
            case 0:
                dateStatic = "previousDate";
                menu = previousMenu;
                break;
            case 1:
                dateStatic = "todayDate";
                menu = todayMenu;
                break;
            case 2:
                dateStatic = "nextDate";
                menu = nextMenu;
                break;
        }
        if (menu == null)
            return;
        menu.setMenuColor(ContextCompat.getColor(getActivity(), R.color.orange));
    }

    /**
     * Recomputed in onResume, so the tabs follow a date change that happened while the fragment
     * was paused.
     */
    private void updateDateLabels() {
        previousMenu.getTextView().setText(DeviceInfo.formatDotDate(DeviceInfo.getYesterdayMillis()));
        todayMenu.getTextView().setText(DeviceInfo.formatDotDate(DeviceInfo.getTodayMillis()));
        nextMenu.getTextView().setText(DeviceInfo.formatDotDate(DeviceInfo.getTomorrowMillis()));
    }

    /**
     * Pages are applied only when fromRecords returns one list per page view, which is three. The
     * work tip is updated either way.
     */
    private void refreshPunches(ArrayList<TimeRecord> records) {
        ArrayList<ArrayList<PunchItem>> pages = PunchItem.fromRecords(records, getActivity());
        if (pages != null && pages.size() == pageViews.size()) {
            for (int page = 0; page < pages.size(); page++) {
                updatePage(page, pages.get(page));
            }
        }

        updateWorkTip(records);
    }

    /**
     * Reads the record at currentPage, so records must hold at least currentPage plus one entries;
     * a null or empty shift instruction clears the tip.
     */
    private void updateWorkTip(ArrayList<TimeRecord> records) {
        TimeRecord record = records.get(currentPage);

        if (record.getShiftInstruction() != null && !record.getShiftInstruction().isEmpty()) {
            tvWorkTip.setText(record.getShiftInstruction());
        } else {
            tvWorkTip.setText("");
        }
    }

    /**
     * Closes the drawer through setDrawerVisible(false), but only when the application reports the
     * face helper ready.
     */
    private void disableMenu() {
        if (BaseApplication.getInstance().isFaceReady())
            setMenuEnabled(false);
    }

    /**
     * Clearing busy here is the only way slot and menu clicks work again after openPunchCard.
     */
    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public void onSignInChanged(boolean signedIn) {
        applySignIn(signedIn);
    }

    /**
     * Checks in order: busy, returning from About to the map, closing the drawer, then sign-in.
     * Only after these is the tapped slot resolved and tested for cross-day, overwrite and
     * sequence.
     */
    @Override
    public void onItemClick(View v) {
        if (busy) {
            return;
        }
        if (this.currentFragment.equals("AboutUsFragment")) {
            callback.showContent("MapFragment");
            this.currentFragment = "MapFragment";
        }
        disableMenu();
        if (!signedIn) {
            showSignInFirst();
            return;
        }
        // The row's position in the current page's list is also the slot index for punchTypeName.
        int position = getRecycler(currentPage).getChildAdapterPosition(v);
        // Items are rebuilt from the current day's record so that position indexes the same slot
        // order that punchTypeName uses.
        ArrayList<PunchItem> items = PunchItem.fromRecord(timeRecords.get(currentPage), getActivity());
        cardType = punchTypeName(position);
        cardTypeName = getItemName(items.get(position));
        // When cross-day punching is not allowed for this day, only a notice is shown and no punch
        // card opens.
        if (!isCrossDayAllowed(timeRecords, dateStatic)) {
            DialogUtils.showDialogWithCallback(getActivity(), null, getString(R.string.not_allow_cross_day_punch), getString(R.string.confirm), new DialogUtils.ButtonCallback() {
                @Override
                public void onButtonClick(Dialog dialog, DialogUtils.ButtonType btn) {

                }
            });
        } else if (!StringUtils.isNullOrEmpty(items.get(position).getTime())) {
            // a punch already recorded for this slot: ask before overwriting it
            confirmRewrite(v);
        } else if (NetworkUtils.isPunchValid(getRecordFor(dateStatic), cardType)) {
            openPunchCard(v);
        } else {
            confirmOutOfSequence(v);
        }
    }

    /**
     * Date tabs set the page, recolor the tabs, move the pager and reload records, which also
     * refreshes the work tip. Sign out asks the host to sign the company out, and rootView or any
     * other id does nothing beyond the busy check.
     */
    @OnClick({R.id.switchEmployee, R.id.about, R.id.signOut, R.id.previousMenu, R.id.todayMenu, R.id.nextMenu, R.id.rootView})
    public void onClick(View v) {
        if(busy)
            return;
        switch (v.getId()) {
            case R.id.previousMenu:
                // currentPage is set before loadRecords so that updateWorkTip reads the newly
                // chosen day.
                currentPage = 0;
                selectTab(currentPage);
                viewPager.setCurrentItem(currentPage);
                loadRecords(signedIn);
                break;
            case R.id.todayMenu:
                currentPage = 1;
                selectTab(currentPage);
                viewPager.setCurrentItem(currentPage);
                loadRecords(signedIn);
                break;
            case R.id.nextMenu:
                currentPage = 2;
                selectTab(currentPage);
                viewPager.setCurrentItem(currentPage);
                loadRecords(signedIn);
                break;
            case R.id.signOut:
                if (callback != null)
                    callback.requestCompanySignOut();
                break;
            case R.id.switchEmployee:
                // Hides the menu, marks the user signed out and passes false to the host's
                // onEmployeeLoginChanged. If About is showing, it switches back to the map.
                disableMenu();
                signedIn = false;
                if (callback != null) {
                    callback.onEmployeeLoginChanged(signedIn);
                    if (this.currentFragment.equals("AboutUsFragment")) {
                        callback.showContent("MapFragment");
                        this.currentFragment = "MapFragment";
                    }
                }
                break;
            // About opens only from the map, so a second tap while About is showing changes
            // nothing.
            case R.id.about:
                disableMenu();
                if (this.callback != null && this.currentFragment.equals("MapFragment")) {
                    this.callback.showContent("AboutUsFragment");
                    this.currentFragment = "AboutUsFragment";
                }
                break;
            default:

                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the three tab dates every time the fragment resumes.
        updateDateLabels();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_menu;
    }

    /**
     * Starts on today and gives timeRecords placeholders so day indexing works before any sign-in.
     */
    @Override
    protected void initViews() {
        currentPage = 1;
        dateStatic = "todayDate";
        timeRecords = createRecords();
    }

    /**
     * The pager is built over the same pageViews list that inflatePages fills. A swipe updates
     * currentPage and the tab colors but, unlike a tab click, does not reload records or the work
     * tip.
     */
    @Override
    protected void initListeners() {
        pagerAdapter = new ViewListPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPage);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                selectTab(currentPage);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }
        });

        // Posting defers the previous and next list setup until after the current pass; it needs
        // previousView and nextView from inflatePages.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                initRecyclers();
            }
        });
    }

    @Override
    public void initExtras(Bundle extras) {
        super.initExtras(extras);
    }

    /**
     * Sets the menu item images and texts and the version, and colors the today tab orange to
     * match the starting page 1. It then inflates the three pages and sets up today's list.
     */
    @Override
    protected void initData() {
        switchEmployee.setImage(R.drawable.employer_list);
        switchEmployee.setText(R.string.switch_employee);
        about.setImage(R.drawable.about_us);
        about.setText(getString(R.string.about));
        signOut.setImage(R.drawable.sign_out);
        signOut.setText(getString(R.string.sign_out));
        tvVersion.setText(DeviceUtils.getAppVersionName(getActivity()));
        todayMenu.setMenuColor(ContextCompat.getColor(getActivity(), R.color.orange));

        inflatePages();
        initTodayRecycler();
    }


    /**
     * Throws ClassCastException if the host activity does not implement StateListener.
     */
    @Override
    protected void setAttachedContext(Context context) {
        super.setAttachedContext(context);
        callback = (StateListener) getContext();
    }

}
