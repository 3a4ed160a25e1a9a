/*
 * Application subclass that exposes itself as a process-wide singleton and carries the face
 * recognition helper and its ready flag for other screens. On start it sets up the local database,
 * event tracking, the Baidu map SDK and the API client, then loads the OpenCV native library on a
 * background thread.
 */
package com.cyvoria.cgg.office.base;

import android.app.Application;

import com.cyvoria.cgg.office.util.DeviceUtils;
import com.cyvoria.cgg.office.util.EventTracker;
import com.cyvoria.cgg.office.util.PreferenceUtils;
import com.cyvoria.cgg.office.db.OfficeDB;
import com.cyvoria.cgg.office.face.facelib.FaceHelper;
import com.cyvoria.cgg.office.net.ApiClient;
import com.baidu.mapapi.SDKInitializer;

import rx.Subscriber;

import org.litepal.LitePalApplication;

public class BaseApplication extends Application {

    /**
     * Set in onCreate, so once the app has started, getInstance returns the running application.
     */
    private static BaseApplication instance;

    private FaceHelper faceHelper;
    // Variable(s) for the face
    private boolean faceReady=false;

    //单例模式获取唯一的BaseApplication实例
    public static BaseApplication getInstance(){
        // Returns the running application once it is created; before that, an instance made under
        // the class lock that only holds the face state.
        if(instance == null){
            synchronized (BaseApplication.class) {
                if(instance == null)
                    instance = new BaseApplication();
            }
        }
        return instance;
    }

    public FaceHelper getFaceHelper() {
        return faceHelper;
    }

    public  boolean isFaceReady(){
        return faceReady;
    }

    // Variable(s) for the face
    public void setFaceHelper(FaceHelper faceHelper) {
        this.faceHelper = faceHelper;
    }
    // Variable(s) for the face
    public void setFaceReady(boolean faceReady) {
        this.faceReady = faceReady;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so any initializer below that calls getInstance gets this object rather
        // than a new one.
        instance = this;
        LitePalApplication.initialize(this);
        OfficeDB.init(this);
        EventTracker.trackScreen("CGG_OFFICE");
        SDKInitializer.initialize(getApplicationContext());

        // The API client is set up with the host from DeviceUtils and the token stored under
        // macAuthToken, or an empty string when none is saved.
        final String authToken = (String) PreferenceUtils.getPreference(getApplicationContext(), "macAuthToken", "");
        final String host = DeviceUtils.getHost(this);
        ApiClient.init(host, authToken);
        // The native library is loaded on an io-scheduler thread, which keeps that work off the
        // main thread; the subscriber's callbacks are empty, so nothing runs after the load ends.
        rx.Observable.create(new rx.Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // Load OpenCV
                System.loadLibrary("opencv_java3");
            }
        })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {

                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }
}
