/*
 * Runs a face-recognition punch screen. A camera preview callback stores one frame bitmap each
 * time FrameTickThread sets captureFrameNeeded, which happens every 500 ms. An endlessly repeated
 * RxJava chain on an io thread turns that latest frame into gray and color mats, detects the
 * biggest face and scores it against stored staff faces. On success it passes the face id,
 * confidence, encoded picture and workDetail to the map fragment. onResume starts the chain and
 * the tick thread, then opens the camera 500 ms later, which arms a 30 s timeout (60 s with a
 * debugger attached); onStop sets finished and cancels that timeout. When device time is not
 * trusted, a dialog offers to submit an offline record instead.
 */
package com.cyvoria.cgg.office.activity.navigation.content.punchcard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvoria.cgg.office.net.ApiClient;
import com.cyvoria.cgg.office.base.CpuAbiUtils;
import com.cyvoria.cgg.office.base.BaseApplication;
import com.cyvoria.cgg.office.base.fragment.BaseFragment;
import com.cyvoria.cgg.office.util.DeviceInfo;
import com.cyvoria.cgg.office.util.CustomToast;
import com.cyvoria.cgg.office.util.DialogUtils;
import com.cyvoria.cgg.office.util.ImageUtils;
import com.cyvoria.cgg.office.util.PreferenceUtils;
import com.cyvoria.cgg.office.db.OfficeDB;
import com.cyvoria.cgg.office.face.CameraPreview;
import com.cyvoria.cgg.office.face.FaceUtil;
import com.cyvoria.cgg.office.face.MatFace;
import com.cyvoria.cgg.office.face.PredictResult;
import com.cyvoria.cgg.office.face.facelib.FaceHelper;
import com.cyvoria.cgg.office.face.facelib.OpenCVUtils;
import com.cyvoria.cgg.office.model.AppFrSetting;
import com.cyvoria.cgg.office.model.StaffFace;
import com.cyvoria.cgg.office.net.model.HttpResponse;
import com.cyvoria.cgg.share.free.R;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Rect;

import retrofit2.Response;

public class RecognizerFragment3 extends BaseFragment {

    /**
     * Null until openCamera succeeds, and null again after releaseCamera; the chain copies it into
     * a local so one pass sees a single value.
     */
    private CameraPreview cameraPreview;
    /**
     * The threshold and match-case fields are filled by loadFaceSettings on the first chain pass
     * and passed unchanged into every PredictResult.
     */
    private boolean frOneThresholdUsed;
    private boolean frAllThresholdUsed;
    private boolean frAverageThresholdUsed;
    private int frOneThreshold;
    private int frAllThreshold;
    private int frAverageThreshold;
    private int frMatchCases;
    private FaceHelper faceHelper;
    /**
     * Volatile because the main thread writes it and FrameTickThread reads it; true ends the tick
     * loop and makes a pending timeoutRunnable do nothing.
     */
    private volatile boolean finished;
    private FrameTickThread tickThread;
    /**
     * Set after the first successful recognition so that later onNext calls return at once; each
     * subscription resets it in onStart.
     */
    private boolean recognitionDone = false;
    /**
     * Written by the preview callback and read by the io-thread chain, which replaces it with a
     * rotated copy when needed.
     */
    private Bitmap previewBitmap;
    /**
     * Reused across frames: bitmapToMat fills colorMat in place, while grayMat is replaced by a
     * fresh clone on each converted frame.
     */
    private Mat colorMat = new Mat();
    private Mat grayMat = new Mat();
    /**
     * oldFaceBitmap holds the stored photo of the best-matching staff face and newFaceBitmap the
     * crop of the detected face; the chain writes both and onNext shows them.
     */
    private Bitmap oldFaceBitmap;
    private Bitmap newFaceBitmap;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.rl_camera)
    RelativeLayout cameraFrame;
    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @BindView(R.id.ivFaceRec)
    ImageView ivFaceRec;
    @BindView(R.id.tv_currentTime)
    TextView tvCurrentTime;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_wifi)
    TextView tvWifi;
    @BindView(R.id.tv_cardType)
    TextView tvCardType;

    @BindView(R.id.ivOld)
    ImageView ivOld;
    @BindView(R.id.ivNew)
    ImageView ivNew;
    private MaterialDialog sendTimeDialog;
    private boolean settingsLoaded;
    /**
     * Handshake flag: the tick thread sets it and the preview callback takes one frame and clears
     * it, so at most one frame is converted per 500 ms tick.
     */
    private volatile boolean captureFrameNeeded = true;
    /**
     * Only odd counts refresh the clock, so the clock updates on every second tick, i.e. every
     * 1000 ms.
     */
    private int tickCount = 0;
    /**
     * workDetail of the last successful PredictResult, put into the bundle for the map fragment.
     */
    private String workDetail = "";

    private String address;
    private String ssid;
    private String encodedFace;
    private String cardTypeName;
    /**
     * These strings come from the fragment arguments in initViews and are shown by initData.
     */
    private String dateStaticName;

    // Set once the recognition timeout has fired; later frames are no longer processed
    private boolean timedOut = false;
    /**
     * Skipped when finished is true, which happens after onStop or once the send-time dialog is
     * shown; otherwise it sets timedOut and shows a failure dialog whose confirm button opens the
     * map.
     */
    private Runnable timeoutRunnable = new Runnable() {
        public void run() {
            if (!finished) {
                timedOut = true;
                DialogUtils.showDialogWithCallback(getContext(), getString(R.string.note),
                        getString(R.string.face_recognition_fail), getString(R.string.confirm),
                        new DialogUtils.ButtonCallback() {
                            @Override
                            public void onButtonClick(Dialog dialog, DialogUtils.ButtonType which) {
                                dialog.dismiss();
                                navigateToMap();
                            }
                        });
            }
        }
    };

    /**
     * Message code 8 is sent by FrameTickThread and rewrites the clock as HH:mm; the getActivity
     * check drops messages that arrive after the fragment is detached.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) {
                return;
            }

            if (msg.what == 8) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                Date date = new Date(System.currentTimeMillis());
                String formatTime = sdf.format(date);
                tvCurrentTime.setText(formatTime);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_face;
    }

    @Override
    protected void initListeners() {
        // onResume also calls startRecognition, and each call subscribes its own chain, registered
        // through addSubscription.
        startRecognition();
    }

    private void startRecognition() {
        // The source re-emits the value previewBitmap had at subscription time, forever. The steps
        // ignore that item and read the fields instead, so each repetition works on whatever frame
        // the camera callback last stored.
        Observable.just(previewBitmap)
                .repeat()
                .map(new Func1<Bitmap, Mat>() {
                    @Override
                    public Mat call(Bitmap bitmap) {
                        // Loaded once per fragment instance, on the io thread, before the first
                        // prediction needs the thresholds.
                        if (!settingsLoaded) {
                            loadFaceSettings();
                            settingsLoaded = true;
                        }

                        // After the timeout fires, before any preview frame exists, or while the
                        // camera is released (paused), colorMat is passed on unchanged and the gray
                        // frame is not rebuilt.
                        CameraPreview preview = cameraPreview;
                        if (previewBitmap == null || timedOut || preview == null) {
                            return colorMat;
                        }

                        if (preview.getFrontCameraOrientation() == 90) {
                            previewBitmap = ImageUtils.rotateBitmap(previewBitmap, 1);
                        }

                        // Gray conversion works on a clone so that colorMat keeps the color pixels
                        // the later crop and encoding need.
                        Utils.bitmapToMat(previewBitmap, colorMat);
                        Mat gray = OpenCVUtils.getGrayMat(colorMat.clone());

                        // grayMat keeps its own copy and the temporary mat's native memory is
                        // released right away.
                        grayMat = gray.clone();
                        gray.release();

                        return colorMat;
                    }
                })
                .filter(new Func1<Mat, Boolean>() {
                    @Override
                    public Boolean call(Mat mat) {
                        // Drops passes until a gray frame exists and the face helper is present
                        // and enabled. grayMat keeps the last built frame, so it still passes when
                        // the previous step skipped conversion.
                        return grayMat != null
                                && !grayMat.empty()
                                && faceHelper != null
                                && faceHelper.isEnable();
                    }
                })
                .map(new Func1<Mat, MatFace>() {
                    @Override
                    public MatFace call(Mat mat) {
                        if (grayMat == null || colorMat == null) {
                            return null;
                        }

                        // Clones give the downstream steps their own mats while the next pass
                        // overwrites colorMat and grayMat.
                        return new MatFace(grayMat.clone(), colorMat.clone(), null);
                    }
                })
                .filter(new Func1<MatFace, Boolean>() {
                    @Override
                    public Boolean call(MatFace e) {
                        return e != null;
                    }
                })
                .map(new Func1<MatFace, MatFace>() {
                    @Override
                    public MatFace call(MatFace e) {
                        // A null map from detectBiggestFace means no face was found, and the next
                        // filter drops that pass.
                        e.setFaceInfoMap(faceHelper.detectBiggestFace(e.getGray()));
                        return e;
                    }
                })
                .filter(new Func1<MatFace, Boolean>() {
                    @Override
                    public Boolean call(MatFace e) {
                        return e.getFaceInfoMap() != null;
                    }
                })
                .map(new Func1<MatFace, MatFace>() {
                    @Override
                    public MatFace call(MatFace e) {
                        // Reads the face mat under the key face_mat; its per-id scores feed
                        // PredictResult, which applies the enabled thresholds and match cases to
                        // decide success.
                        Mat faceMat = (Mat) e.getFaceInfoMap().get("face_mat");
                        androidx.collection.ArrayMap<Integer, Double> predictEvery = faceHelper.predictMatchEvery(faceMat);
                        PredictResult result = new PredictResult(predictEvery, frOneThresholdUsed,
                                frOneThreshold, frAllThresholdUsed, frAllThreshold, frAverageThresholdUsed,
                                frAverageThreshold, frMatchCases);

                        // The photo for the minimum-score face id is shown beside the new crop
                        // even when recognition fails; a missing StaffFace gives a null encoded
                        // string.
                        StaffFace staffFace = OfficeDB.getStaffFace(result.getMinFaceId());
                        String encodedFace = staffFace == null ? null : staffFace.getEncodedPhoto();
                        oldFaceBitmap = ImageUtils.decodeBase64Bitmap(encodedFace);

                        // Build face image
                        Rect rect = (Rect) e.getFaceInfoMap().get("face_rect_original");

                        // The face_rect_original rectangle is applied to the color frame after it
                        // is resized with 480.
                        Mat rgbaFace = OpenCVUtils.subMat(OpenCVUtils.resize(e.getRgba(), 480), rect);
                        e.setRgbaFace(rgbaFace);
                        newFaceBitmap = Bitmap.createBitmap(rgbaFace.cols(), rgbaFace.rows(),
                                Bitmap.Config.ARGB_8888);
                        Utils.matToBitmap(rgbaFace, newFaceBitmap);

                        e.setFaceId(result.getRecognizeFaceId());
                        // The confidence is truncated to a long before it is stored.
                        e.setConfidence((long) result.getRecognizeConfidence());
                        e.setRecognizeSuccess(result.isRecognizeSuccess());

                        // Only a successful match encodes the whole color frame, which is the
                        // costly step, for the bundle.
                        if (result.isRecognizeSuccess()) {
                            workDetail = result.getWorkDetail();
                            String encodedImage;

                            Bitmap picture = Bitmap.createBitmap(e.getRgba().cols(), e.getRgba().rows(),
                                    Bitmap.Config.ARGB_8888);
                            Utils.matToBitmap(e.getRgba(), picture);
                            encodedImage = ImageUtils.encodeBitmap(picture);
                            e.setEncodedImage(encodedImage);
                        }
                        return e;
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MatFace>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception in the chain ends the subscription and leaves for the map.
                        navigateToMap();
                    }

                    @Override
                    public void onNext(MatFace e) {
                        if (recognitionDone) {
                            return;
                        }

                        // Both face images are refreshed on every pass that reaches this point,
                        // until a match is done.
                        ivNew.setImageBitmap(newFaceBitmap);
                        ivOld.setImageBitmap(oldFaceBitmap);

                        if (e.isRecognizeSuccess()) {
                            // With trusted time the result goes straight to the map fragment.
                            // Otherwise the send-time dialog appears and finished stops the tick
                            // loop and the timeout.
                            if (DeviceInfo.isTimeTrusted(getContext())) {
                                long frPhotoId = e.getFaceId();
                                long frIndex = e.getConfidence();
                                String encodedImage = e.getEncodedImage();
                                Bundle bundle = new Bundle();
                                bundle.putLong("frPhotoId", frPhotoId);
                                bundle.putLong("frIndex", frIndex);
                                bundle.putString("encodedImage", encodedImage);
                                bundle.putString("workDetail", workDetail);
                                switchFragmentWithArgs("RecognizerFragment", "MapFragment", true, bundle);
                            } else {
                                showSendTimeDialog(getContext());
                                finished = true;
                            }
                            // Set in both branches, so a single success ends the handling of later
                            // frames.
                            recognitionDone = true;
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        recognitionDone = false;
                        // Registered with the base fragment, which manages the subscription's
                        // lifetime.
                        addSubscription(this);
                    }
                });
    }

    private void navigateToMap() {
        switchFragment("RecognizerFragment", "MapFragment");
    }

    /**
     * With no stored settings, all three thresholds are disabled at 71 and match cases is 1. With
     * stored settings and a 64-bit ABI, each threshold drops by 15, so a stored 80 becomes 65; the
     * defaults are never reduced.
     */
    private void loadFaceSettings() {
        AppFrSetting appFrSetting = OfficeDB.getAppFrSetting();
        if (appFrSetting == null) {
            frOneThresholdUsed = false;
            frOneThreshold = 71;
            frAllThresholdUsed = false;
            frAllThreshold = 71;
            frAverageThresholdUsed = false;
            frAverageThreshold = 71;
            frMatchCases = 1;
        } else {
            frOneThresholdUsed = appFrSetting.isFrOneAndroidThresholdUsed();
            frOneThreshold = appFrSetting.getFrOneAndroidThreshold();
            frAllThresholdUsed = appFrSetting.isFrAllAndroidThresholdUsed();
            frAllThreshold = appFrSetting.getFrAllAndroidThreshold();
            frAverageThresholdUsed = appFrSetting.isFrAverageAndroidThresholdUsed();
            frAverageThreshold = appFrSetting.getFrAverageAndroidThreshold();
            frMatchCases = appFrSetting.getFrAndroidMatchCases();

            if (CpuAbiUtils.is64BitAbi()) {
                frOneThreshold -= 15;
                frAllThreshold -= 15;
                frAverageThreshold -= 15;
            }
        }
    }

    @Override
    protected void initViews() {
        // Requires fragment arguments; a missing key yields null, which initData shows or checks
        // as it is.
        address = getArguments().getString("address");
        ssid = getArguments().getString("ssid");
        cardTypeName = getArguments().getString("cardTypeName");
        dateStaticName = getArguments().getString("dateStaticName");
        encodedFace = getArguments().getString("encodedFace");

        // The face helper lives in the application object; the first fragment that finds none
        // creates it and stores it, so later instances reuse it.
        faceHelper = BaseApplication.getInstance().getFaceHelper();
        if (null == faceHelper) {
            faceHelper = FaceUtil.initFaceHelper(getContext());
            BaseApplication.getInstance().setFaceHelper(faceHelper);
        }
    }

    /**
     * Positive action of the send-time dialog: it submits an offline record stamped with the
     * current time, passing the same ISO string twice, along with the time zone name and device
     * info JSON.
     */
    private void sendPunchTime(MaterialDialog dialog, DialogAction which) {
        // The tip dialog stays up while the request runs and both result callbacks dismiss it.
        DialogUtils.showTipDialog(getContext(), getContext().getString(R.string.sending));
        long timestampLong = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
        String timestampIso = sdf.format(timestampLong);

        String timeZoneName = DeviceInfo.getTimeZoneName();
        String deviceInfoJson = DeviceInfo.getDeviceInfoJson(getContext());

        // Company and staff ids come from preferences and default to 0 when unset.
        ApiClient.submitOfflineRecord((Long) PreferenceUtils.getPreference(getContext(), "currentCompanyId", 0L),
                (Long) PreferenceUtils.getPreference(getContext(), "currentStaffId", 0L),
                timestampIso, timeZoneName, timestampIso, deviceInfoJson)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<HttpResponse<Boolean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Success and failure both close the tip dialog and open the map; a failure
                    // says the server was not reached. The response body is not inspected.
                    @Override
                    public void onError(Throwable e) {
                        DialogUtils.dismissTipDialog();
                        CustomToast.showShort(getContext(), getString(R.string.fail_to_connect));
                        navigateToMap();
                    }

                    @Override
                    public void onNext(Response<HttpResponse<Boolean>> httpResponseResponse) {
                        DialogUtils.dismissTipDialog();
                        navigateToMap();
                    }
                });
    }

    /**
     * Negative action of the send-time dialog: it leaves for the map without sending anything.
     */
    private void dismissSendDialog(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        navigateToMap();
    }

    /**
     * Shown when the camera preview cannot be built; confirming leaves for the map.
     */
    private void showNoCameraPermission() {
        DialogUtils.showDialogWithCallback(getActivity(),
                null, getString(R.string.no_camera_permission), getString(R.string.confirm),
                new DialogUtils.ButtonCallback() {
                    @Override
                    public void onButtonClick(Dialog dialog, DialogUtils.ButtonType which) {
                        dialog.dismiss();
                        navigateToMap();

                    }
                });
    }

    private void openCamera() {
        // Any Throwable from the constructor is treated as a missing camera permission, and
        // cameraPreview stays null, so onResume does not arm the timeout.
        try {
            cameraPreview = new CameraPreview((Activity) getContext(), android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT, CameraPreview.LayoutMode.FitToParent);
        } catch (Throwable t) {
            t.printStackTrace();
            progressBar.setVisibility(View.GONE);
            showNoCameraPermission();
            return;
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Index 0 places the preview beneath the other children of the camera frame.
        cameraFrame.addView(cameraPreview, 0, layoutParams);
        // Hide the progressbar when the Camera is drawn into the view
        cameraFrame.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        });

        cameraPreview.setPreviewCallback(new Camera.PreviewCallback() {
            // Called when a camera frame is taken
            public void onPreviewFrame(byte[] data, Camera cam) {
                // Frames that arrive between ticks are ignored, which keeps the conversion rate at
                // one per tick.
                if (!captureFrameNeeded)
                    return;

                // previewBitmap changes only when conversion succeeds, but the flag is cleared
                // either way, so a failed frame waits for the next tick.
                if (cam != null) {
                    try {
                        previewBitmap = ImageUtils.getBitmapFromPreview(getActivity(), data, cam);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                captureFrameNeeded = false;
            }
        });
    }

    /**
     * Nulling the field makes the chain skip frame conversion until openCamera runs again.
     */
    private void releaseCamera() {
        cameraFrame.removeView(cameraPreview);
        cameraPreview = null;
    }

    /**
     * Not cancelable, so the user must pick send or exit, and both lead to the map. It is kept in
     * a field so onStop can dismiss it.
     */
    public void showSendTimeDialog(Context context) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.note);
        builder.content(R.string.send_time_data_message);
        builder.positiveText(R.string.send_time_data);
        builder.negativeText(R.string.exit);
        builder.onPositive((dialog, which) -> sendPunchTime(dialog, which));
        builder.onNegative((dialog, which) -> dismissSendDialog(dialog, which));
        builder.cancelable(false);
        sendTimeDialog = builder.build();
        sendTimeDialog.show();
    }

    @Override
    protected void initData() {
        // Cleared here so the tick loop started by onResume keeps running.
        finished = false;

        // Mirrors the live face crop horizontally.
        ivNew.setScaleX(-1f);

        if (encodedFace != null) {
            ivFaceRec.setVisibility(View.VISIBLE);
            Bitmap bitmap = ImageUtils.decodeBase64Bitmap(encodedFace);
            ivFaceRec.setImageBitmap(bitmap);
        } else {
            ivFaceRec.setVisibility(View.GONE);
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        tvCurrentTime.setText(simpleDateFormat.format(new Date(System.currentTimeMillis())));
        tvCardType.setVisibility(View.VISIBLE);
        tvCardType.setText(dateStaticName + " " + cardTypeName);
        tvWifi.setText(ssid);
        tvLocation.setText(address);

        // For an unknown employee, a warning comes first and the trusted-time check runs after it
        // is confirmed; otherwise the check runs at once. Either way, an untrusted time shows the
        // send-time dialog and sets finished.
        AppFrSetting appFrSetting = OfficeDB.getAppFrSetting();
        if (appFrSetting != null && appFrSetting.isUnknownEmployee()) {
            DialogUtils.showDialogWithCallback(getContext(),
                    getContext().getString(R.string.warning),
                    getContext().getString(R.string.add_company_case4_tip),
                    getContext().getString(R.string.confirm),
                    new DialogUtils.ButtonCallback() {
                        @Override
                        public void onButtonClick(Dialog dialog, DialogUtils.ButtonType which) {
                            if (!DeviceInfo.isTimeTrusted(getContext())) {
                                showSendTimeDialog(getContext());
                                finished = true;
                            }

                        }
                    });

        } else {
            if (!DeviceInfo.isTimeTrusted(getContext())) {
                showSendTimeDialog(getContext());
                finished = true;
            }
        }

    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                navigateToMap();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        releaseCamera();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume subscribes another chain and starts another tick thread.
        startRecognition();

        // Start a thread that requests a new preview frame every 500 ms and refreshes the clock
        tickThread = new FrameTickThread();
        tickThread.start();

        // The camera opens 500 ms after resume, unless paused by then, and the timeout starts only
        // after that.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips opening the camera if the fragment was paused during the 500 ms delay.
                if (!isResumed()) {
                    return;
                }
                openCamera();
                if (cameraPreview != null) {
                    // Only start the timeout if the Camera opened.
                    timeHandler.postDelayed(timeoutRunnable, Debug.isDebuggerConnected() ? 60000 : 30000);
                }
            }
        }, 500);
    }

    @Override
    public void onStart() {
        super.onStart();
        // After a stop, the tick loop and the timeout that onStop ended run again.
        finished = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The tick loop exits after its current sleep, and removeCallbacks cancels the pending
        // timeout.
        finished = true;
        timeHandler.removeCallbacks(timeoutRunnable);
        if (sendTimeDialog != null) {
            sendTimeDialog.dismiss();
        }

    }

    /**
     * Loops until finished is set. Each iteration sleeps 500 ms, requests a frame and counts a
     * tick; ticks 1, 3, 5 and so on send message 8. An interrupt ends the thread.
     */
    private class FrameTickThread extends Thread {

        @Override
        public void run() {
            super.run();

            try {
                while (!finished) {
                    // Ask the preview callback for a new frame every 500 ms
                    Thread.sleep(500);
                    captureFrameNeeded = true;
                    tickCount++;

                    // Refresh the time every second
                    if (tickCount % 2 == 1)
                        timeHandler.sendEmptyMessage(8);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
    }
}
