/*
 * Base fragment that inflates its layout once, runs the subclass init callbacks and switches
 * between fragments by tag within its fragment manager. The instance is retained across
 * configuration changes, so fields and subscriptions survive while the view is rebuilt.
 * switchFragmentWithArgs stores a refresh flag and arguments on the target fragment before showing
 * it. When the target becomes visible, onHiddenChanged passes them to onVisible once and resets
 * them. Subscriptions added through addSubscription are cancelled only in onDestroy.
 */
package com.cyvoria.cgg.office.base.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment extends Fragment {
    /**
     * Set by either onAttach overload and returned by getContext; before attachment, getContext
     * falls back to getActivity.
     */
    private Context attachedContext;
    private View rootView;
    private CompositeSubscription subscriptions;
    /**
     * Pending values handed over by switchFragmentWithArgs and consumed on the next show.
     */
    private boolean pendingRefresh = false;
    private Bundle pendingArguments;

    protected void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void initData();

    protected void initExtras(Bundle icicle) {
    }

    protected void setAttachedContext(Context context) {
        attachedContext = context;
    }

    @Override
    public Context getContext() {
        return attachedContext != null ? attachedContext : super.getActivity();
    }

    /**
     * Hook called with the pending refresh flag and arguments each time this fragment is shown
     * after being hidden; empty by default.
     */
    public void onVisible(boolean refresh, Bundle args) {
    }

    public void onHidden(){

    }

    /**
     * Platforms before API 23 call only this overload, so both overloads record the context and
     * getContext works on every level.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        setAttachedContext(activity);
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setAttachedContext(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes and keeps its state; its view is inflated
        // again for the new activity.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The init callbacks run only when the view is inflated; later calls return the cached
        // view without running them again, until onDestroyView drops it.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, rootView);
            initExtras(savedInstanceState);
            initViews();
            initData();
            initListeners();
        }
        return rootView;
    }

    /**
     * Removes the fragment under hideFragmentTag and shows the one under fragmentTag in one
     * transaction; if either tag finds nothing, it returns before committing and nothing changes.
     */
    protected void switchFragment(String hideFragmentTag,
                                  String fragmentTag) {
        FragmentManager iFragmentManager = getFragmentManager();
        FragmentTransaction mFragmentTransaction = iFragmentManager
                .beginTransaction();
        // 转场动画
        mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        BaseFragment hideFragment = (BaseFragment) iFragmentManager.findFragmentByTag(hideFragmentTag);
        if (hideFragment == null){
            return;
        }
        mFragmentTransaction.remove(hideFragment);
        BaseFragment fragment = (BaseFragment) iFragmentManager
                .findFragmentByTag(fragmentTag);
        if (fragment == null) {
            return;
        } else {
            mFragmentTransaction.show(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view belongs to the activity that is going (for example on rotation).
        rootView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled here rather than in onDestroyView, so with a retained instance subscriptions
        // keep running across view rebuilds.
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This runs only when a hide or show changes the hidden state, so a first add does not
        // call onVisible. Resetting after the call means a later plain show passes false and null.
        if (!hidden) {
            onVisible(pendingRefresh, pendingArguments);
            pendingArguments = null;
            pendingRefresh = false;
        }else {
            onHidden();
        }
    }

    /**
     * Pending values are set only when both tags are found; otherwise the method returns without
     * committing. Example: refresh true and a bundle reach the target's onVisible(true, bundle)
     * when it is shown, and both are then reset.
     */
    protected void switchFragmentWithArgs(String hideFragmentTag,
            String fragmentTag, boolean refresh, Bundle args) {
        FragmentManager iFragmentManager = getFragmentManager();
        FragmentTransaction mFragmentTransaction = iFragmentManager
                .beginTransaction();
        // 转场动画
        mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        BaseFragment hideFragment = (BaseFragment) iFragmentManager.findFragmentByTag(hideFragmentTag);
        if (hideFragment == null){
            return;
        }
        mFragmentTransaction.remove(hideFragment);
        BaseFragment fragment = (BaseFragment) iFragmentManager
                .findFragmentByTag(fragmentTag);
        if (fragment == null) {
            return;
        } else {
            fragment.setPendingRefresh(refresh);
            fragment.setPendingArguments(args);
            mFragmentTransaction.show(fragment).commitAllowingStateLoss();
        }
    }

    public void setPendingArguments(Bundle pendingArguments) {
        this.pendingArguments = pendingArguments;
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    protected void addFragment(String hideFragmentTag, int containViewId,
                               BaseFragment fragment, String fragmentTag, Bundle args) {
        FragmentManager iFragmentManager = getFragmentManager();
        FragmentTransaction mFragmentTransaction = iFragmentManager
                .beginTransaction();
        mFragmentTransaction
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        Fragment hideFragment = iFragmentManager
                .findFragmentByTag(hideFragmentTag);
        // With no fragment under the hide tag, nothing is hidden.
        if (hideFragment != null) {
            mFragmentTransaction.hide(hideFragment);
        }
        if (args != null) {
            fragment.setArguments(args);
        }
        // If the tag is already taken, only the hide is committed and the given fragment is not
        // added, though its arguments were still set.
        if (iFragmentManager.findFragmentByTag(fragmentTag) == null) {
            mFragmentTransaction.add(containViewId, fragment, fragmentTag)
                    .commitAllowingStateLoss();
        } else {
            mFragmentTransaction.commitAllowingStateLoss();
        }
    }
}
