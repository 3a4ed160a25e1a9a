/*
 * Base activity that runs a fixed setup sequence and handles shared lifecycle chores for its
 * subclasses. onCreate first registers the activity in ActivityStack under its simple class name.
 * It then runs preInit, sets the layout, binds ButterKnife views and points the shared message
 * handler at this activity. Last it calls initExtras, initViews, initData and initListeners in
 * that order, so views exist before data and listeners touch them. Network state is observed only
 * between onResume and onPause, and subscriptions added through addSubscription are cancelled in
 * onDestroy.
 */
package com.cyvoria.cgg.office.base.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.cyvoria.cgg.office.base.callback.MessageHandlerListener;
import com.cyvoria.cgg.office.base.fragment.BaseFragment;
import com.cyvoria.cgg.office.base.handler.MessageHandler;
import com.cyvoria.cgg.office.net.NetworkMonitor;
import com.cyvoria.cgg.office.net.NetworkState;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Static, so one handler on the main looper serves every subclass; each onCreate replaces its
     * listener, so messages reach the most recently created activity.
     */
    protected static MessageHandler messageHandler = new MessageHandler(Looper.getMainLooper());
    /**
     * Created on the first addSubscription call, so it stays null for activities that never add
     * one.
     */
    private CompositeSubscription subscriptions;
    /**
     * True only for WIFI_CONNECTED or MOBILE_CONNECTED; updated on the main thread while the
     * activity is resumed.
     */
    private boolean isNetworkConnected;
    private NetworkState networkState;
    private Subscription networkSubscription;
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

    private void initMessageHandler() {
        messageHandler.setListener(new MessageHandlerListener() {
            @Override
            public void handleMessage(Message msg) {
                onHandleMessage(msg);
            }
        });
    }

    protected void preInit(){

    }

    protected void onHandleMessage(Message msg) {
    }

    /**
     * Removes the fragment under hideTag and shows the one under fragmentTag in a single
     * transaction; if either tag finds nothing the method returns before committing, so neither
     * change happens.
     */
    protected void switchFragment(String hideTag, String fragmentTag) {
        FragmentManager iFragmentManager = getFragmentManager();
        FragmentTransaction mFragmentTransaction = iFragmentManager
                .beginTransaction();
        // 转场动画
        mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        BaseFragment hideFragment = (BaseFragment) iFragmentManager.findFragmentByTag(hideTag);
        if (hideFragment == null) {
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
        // If a fragment already has this tag, the given one is not added and the commit applies
        // only the hide.
        if (iFragmentManager.findFragmentByTag(fragmentTag) == null) {
            mFragmentTransaction.add(containViewId, fragment, fragmentTag)
                    .commitAllowingStateLoss();
        } else {
            mFragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Two instances of the same class share this key, so the newer replaces the older in
        // ActivityStack and destroying either removes the shared entry.
        String currentTag = this.getClass().getSimpleName();
        ActivityStack.getInstance().addActivity(currentTag,this);

        preInit();

        // activity'container
        int layoutId = getLayoutId();
        // A layout id of zero or less skips setContentView.
        if (layoutId > 0)
            setContentView(layoutId);

        ButterKnife.bind(this);

        initMessageHandler();

        initExtras(savedInstanceState);

        initViews();

        initData();

        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        String currentTag = this.getClass().getSimpleName();
        ActivityStack.getInstance().removeActivity(currentTag);
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unsubscribeNetworkState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        subscribeNetworkState();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void subscribeNetworkState() {

     // Each resume builds a new subscription that reads state on an IO thread and delivers it on
     // the main thread; onPause cancels it, so state is not updated while paused.
     networkSubscription = new NetworkMonitor().observeNetworkState(this)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<NetworkState>() {
                    @Override
                    public void call(NetworkState state) {
                        isNetworkConnected = state == NetworkState.WIFI_CONNECTED ||
                                state == NetworkState.MOBILE_CONNECTED;
                        networkState = state;
                    }
                });
    }

    private void unsubscribeNetworkState(){
        if(networkSubscription != null && !networkSubscription.isUnsubscribed()) {
            networkSubscription.unsubscribe();
        }
    }
}
