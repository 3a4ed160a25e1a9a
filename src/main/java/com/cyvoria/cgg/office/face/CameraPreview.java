package com.cyvoria.cgg.office.face;

import android.app.Activity;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

/**
 * 相机预览
 */
@SuppressWarnings("deprecation")
public class CameraPreview
        extends SurfaceView
        implements SurfaceHolder.Callback {

    private static boolean DEBUGGING     = true;
    private static final String LOG_TAG                 = "CameraPreviewSample";    //日志TAG
    private static final String CAMERA_PARAM_ORIENTATION = "orientation";           //相机方向
    private static final String CAMERA_PARAM_LANDSCAPE   = "landscape";             //横向
    private static final String CAMERA_PARAM_PORTRAIT    = "portrait";              //竖直

    public enum LayoutMode {FitToParent, NoBlank}

    private int        mFrontCameraOrientation;            //前置相机方向
    protected Camera   mCamera;                         //相机实例
    protected Activity mActivity;                       //相机预览the activity to which this view belongs
    private   int      mCameraId;                       //相机ID
    private LayoutMode mLayoutMode;                     //预览View样式
    private SurfaceHolder mHolder;                      //SurfaceHolder
    private Camera.PreviewCallback mPreviewCallback;    //回调
    protected   Camera.Size       mPreviewSize;         //相机预览尺寸
    protected   Camera.Size       mPictureSize;         //照片尺寸
    protected   List<Camera.Size> mPreviewSizeList;     //相机预览尺寸列表
    protected   List<Camera.Size> mPictureSizeList;     //照片尺寸列表
    /**
     * Nesting depth of surfaceChanged. A retry from the start-failure path runs at depth 2 or
     * more, so it does not wait for a relayout.
     */
    private int mSurfaceChangedCallDepth = 0;
    /**
     * A value of -1 means no centre has been set through setCenterPosition.
     */
    private int mCenterPosX         = -1;
    private int mCenterPosY;

    PreviewReadyCallback mPreviewReadyCallback = null;      //相机预览回调
    /**
     * True between a layout resize and the surfaceChanged call that the resize triggers.
     */
    protected   boolean  mSurfaceConfiguring   = false;     //是否正在调整Surface布局

    /**
     * 相机预览回调
     */
    public interface PreviewReadyCallback {

        void onPreviewReady();
    }

    /**
     * 相机预览构造函数
     *
     * @param activity 所属Activity
     * @param cameraId 相机ID，超出相机数量时使用0
     * @param mode     预览View样式
     */
    public CameraPreview(Activity activity, int cameraId, LayoutMode mode) {
        super(activity);

        mActivity = activity;
        mLayoutMode = mode;
        //绑定Surface
        mHolder = getHolder();
        mHolder.addCallback(CameraPreview.this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        //if you are using android 3.0 or higher, SURFACE_TYPE_PUSH_BUFFERS is not required.
        //but if you are using lower version, it has to be set in order to receive camera data.

        int numCams = 1;
        //预览相机
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            numCams = Camera.getNumberOfCameras();
            // An id beyond the camera count falls back to camera 0. Before Gingerbread, mCameraId
            // stays 0 and the default camera is opened.
            if (numCams > cameraId) {
                mCameraId = cameraId;
            } else {
                mCameraId = 0;
            }
        }

        // The camera is opened here, not in surfaceCreated. The caller must end with stop(), which
        // surfaceDestroyed also calls.
        try {
            mCamera = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? Camera.open(mCameraId) : Camera.open();
        } catch (Exception ex) {
            // Any open failure surfaces as this checked Throwable, undeclared, with the same
            // message.
            throw sneakyThrow(new Throwable("No permission"));
        }
        Camera.Parameters cameraParams = mCamera.getParameters();
        //支持的预览尺寸列表
        mPreviewSizeList = cameraParams.getSupportedPreviewSizes();
        //支持的照片尺寸列表
        mPictureSizeList = cameraParams.getSupportedPictureSizes();
    }

    /**
     * 监测前置相机方向
     */
    private void detectFrontCameraOrientation() {
        // Sets the value that configureCameraParameters uses to choose the display angle, from the
        // camera that was opened.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        mFrontCameraOrientation = info.orientation;
    }

    /**
     * 监测屏幕变化
     *
     * @param width  new width of the surface
     * @param height new height of the surface
     */
    private void doSurfaceChanged(int width, int height) {
        if (mCamera == null) {
            return;
        }

        // Parameters are changed only while the preview is stopped.
        mCamera.stopPreview();
        Camera.Parameters cameraParams = mCamera.getParameters();

        boolean isPortrait = CameraPreview.this.isPortrait();

        if (!mSurfaceConfiguring) {
            Camera.Size previewSize = determinePreviewSize(isPortrait, width, height);
            Camera.Size pictureSize = determinePictureSize(previewSize);
            if (DEBUGGING) {
                String message = "Desired Preview Size - w: " + width + ", h: " + height;
            }
            mPreviewSize = previewSize;
            mPictureSize = pictureSize;
            // First pass: choose the sizes and resize the view. If the view changed size, return
            // and let the resulting surfaceChanged finish the job. mSurfaceConfiguring makes that
            // second pass skip size selection.
            mSurfaceConfiguring = adjustSurfaceLayoutSize(previewSize, isPortrait, width, height);
            // Continue executing this method if this method is called recursively.
            // Otherwise wait for the next call caused by the layout change.
            if (mSurfaceConfiguring && (mSurfaceChangedCallDepth <= 1)) {
                return;
            }
        }

        configureCameraParameters(cameraParams, isPortrait);
        mSurfaceConfiguring = false;

        try {
            mCamera.startPreview();
            //开始预览时，回传预览信息
            if (mPreviewCallback != null) {
                mCamera.setPreviewCallback(mPreviewCallback);
            }
        } catch (Exception ex) {
            // The failing size is dropped, and surfaceChanged is called again to try the remaining
            // sizes. Each failure shrinks the list, so the retries end with the Toast.
            String message = "Failed to start preview: " + ex.getMessage();

            // Remove failed size
            mPreviewSizeList.remove(mPreviewSize);
            mPreviewSize = null;

            // Try to find an alternative size
            if (mPreviewSizeList.size() > 0) {
                surfaceChanged(null, 0, width, height);
            } else {
                Toast.makeText(mActivity, "Can't start preview", Toast.LENGTH_LONG).show();
            }
        }

        // This runs on both the success and the failure path.
        if (mPreviewReadyCallback != null) {
            mPreviewReadyCallback.onPreviewReady();
        }
    }

    /**
     * 调整surface尺寸，调整尺寸后，更新布局
     *
     * @param previewSize     preview size to apply for the surface view
     * @param portrait        whether the screen is set to portrait orientation
     * @param widthThreshold  width of the threshold frame (the frame of the parent layout?)
     * @param heightThreshold height of the threshold frame
     * @return whether the size of the surface has been adjusted
     */
    protected boolean adjustSurfaceLayoutSize(Camera.Size previewSize, boolean portrait,
                                              int widthThreshold, int heightThreshold) {
        // Preview size as laid out on the screen
        float previewHeight;
        float previewWidth;
        if (portrait) {
            // Camera sizes are landscape, so in portrait the camera width lies along the screen
            // height.
            previewHeight = previewSize.width;
            previewWidth = previewSize.height;
        } else {
            previewHeight = previewSize.height;
            previewWidth = previewSize.width;
        }

        // For example, preview 640x480 in portrait on a 1080x1920 parent lays out as 480x640. That
        // gives heightScale 3.0 and widthScale 2.25.
        float heightScale = heightThreshold / previewHeight;
        float widthScale = widthThreshold / previewWidth;
        float scaleFactor;
        // FitToParent takes 2.25, giving 1080x1440 with top margin 240. NoBlank takes 3.0, giving
        // 1440x1920 with left margin -180.
        if (mLayoutMode == LayoutMode.FitToParent) {
            // Scale to the smaller one to be included in parent view
            scaleFactor = heightScale < widthScale ? heightScale : widthScale;
        } else {
            // Scale to the bigger one to cover the entire parent view
            scaleFactor = heightScale < widthScale ? widthScale : heightScale;
        }

        boolean isScaled = false;
        // The parent must be a RelativeLayout, or this cast throws.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();

        // Calculate the new preview size
        int scaledHeight = (int) (previewHeight * scaleFactor);
        int scaledWidth = (int) (previewWidth * scaleFactor);

        if (DEBUGGING) {
            String layoutSizeMessage = "Preview Layout Size - w: " + scaledWidth + ", h: " + scaledHeight;
            String scaleMessage = "Scale factor: " + scaleFactor;
        }

        // Returns true only when the size really changes. setLayoutParams then triggers a relayout
        // and another surfaceChanged.
        if (scaledWidth != getWidth() || scaledHeight != getHeight()) {
            layoutParams.height = scaledHeight;
            layoutParams.width = scaledWidth;
            // Centres the view. A negative margin splits the overflow evenly on both sides.
            int topMargin = (heightThreshold - scaledHeight) / 2;
            int leftMargin = (widthThreshold - scaledWidth) / 2;
            layoutParams.topMargin = topMargin;
            layoutParams.leftMargin = leftMargin;
            if (mCenterPosX >= 0) {
                layoutParams.topMargin = mCenterPosY - (scaledHeight / 2);
                layoutParams.leftMargin = mCenterPosX - (scaledWidth / 2);
            }
            setLayoutParams(layoutParams);

            isScaled = true;
        }
        return isScaled;
    }

    /**
     * 设置相机参数
     *
     * @param cameraParams 相机参数
     * @param portrait     是否为竖直方向
     */
    protected void configureCameraParameters(Camera.Parameters cameraParams, boolean portrait) {
        //检测前置相机方向
        detectFrontCameraOrientation();
        // Before API 8 the orientation is passed as a string parameter instead of a display angle.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) { // for android 2.1 and earlier
            cameraParams.set(CAMERA_PARAM_ORIENTATION, portrait ? CAMERA_PARAM_PORTRAIT : CAMERA_PARAM_LANDSCAPE);
        } else { // for android 2.2 and later
            // you need to adjust the display according to rotation
            int displayRotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
            int displayAngle = 90;
            switch (displayRotation) {
                case Surface.ROTATION_0:
                    // Every front-camera orientation other than 90 takes the second value in each
                    // case.
                    displayAngle = mFrontCameraOrientation == 90 ? 270 : 90;
                    break;
                case Surface.ROTATION_90:
                    displayAngle = mFrontCameraOrientation == 90 ? 180 : 0;
                    break;
                case Surface.ROTATION_180:
                    displayAngle = mFrontCameraOrientation == 90 ? 90 : 270;
                    break;
                case Surface.ROTATION_270:
                    displayAngle = mFrontCameraOrientation == 90 ? 0 : 180;
                    break;
            }
            String angleMessage = "angle: " + displayAngle;
            mCamera.setDisplayOrientation(displayAngle);
        }

        // Set preview and picture size
        cameraParams.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
        // mPreviewSize and mPictureSize must both be non-null here. doSurfaceChanged assigns them
        // first.
        cameraParams.setPictureSize(mPictureSize.width, mPictureSize.height);

        if (DEBUGGING) {
            String previewMessage = "Preview Actual Size - w: " + mPreviewSize.width + ", h: " + mPreviewSize.height;
            String pictureMessage = "Picture Actual Size - w: " + mPictureSize.width + ", h: " + mPictureSize.height;
        }

        mCamera.setParameters(cameraParams);
    }

    /**
     * Determine the most suitable camera picture size with the given preview size.
     *
     * @param previewSize the preview size; the same length of the camera preview size were once set
     * @return the camera size to be set as 'desired' into the camera parameters
     */
    protected Camera.Size determinePictureSize(Camera.Size previewSize) {
        Camera.Size retSize;
        // Camera.Size equality compares width and height.
        for (Camera.Size size : mPictureSizeList) {
            if (size.equals(previewSize)) {
                return size;
            }
        }

        // Same picture size not found, find the one with the closest ratio
        float previewRatio = (float) previewSize.width / previewSize.height;
        // Closest aspect ratio wins, and the earlier size wins on a tie. For a 1280x720 preview
        // (1.778), 1920x1080 beats 1600x1200 (1.333). Returns null for an empty list.
        float ratioDiff = Float.MAX_VALUE;
        retSize = null;
        for (Camera.Size size : mPictureSizeList) {
            float newRatio = (float) size.width / size.height;
            float newRatioDiff = Math.abs(previewRatio - newRatio);
            if (newRatioDiff < ratioDiff) {
                ratioDiff = newRatioDiff;
                retSize = size;
            }
        }

        return retSize;
    }

    /**
     * 决定相机预览尺寸
     *
     * @param portrait             current screen orientation
     * @param deviceScreenWidth    screen width in pixel
     * @param deviceScreenHeight   screen height in pixel
     * @return the preview size with the closest ratio, else the widest; null only for no sizes
     */
    protected Camera.Size determinePreviewSize(boolean portrait, int deviceScreenWidth, int deviceScreenHeight) {
        // Consider the difference between landscape and portrait mode
        int tempValue;
        // Swapped in portrait to match the landscape camera sizes.
        int targetWidth = deviceScreenWidth;
        int targetHeight = deviceScreenHeight;
        if (portrait) {
            tempValue = targetWidth;
            targetWidth = targetHeight;
            targetHeight = tempValue;
        }

        Camera.Size retSize = null;

        if (DEBUGGING) {
            for (Camera.Size size : mPreviewSizeList) {
                String message = "  w: " + size.width + ", h: " + size.height;
            }
            for (Camera.Size size : mPictureSizeList) {
                String message = "  w: " + size.width + ", h: " + size.height;
            }
        }

        float targetRatio = (float) targetWidth / targetHeight;

        double minDiff = Float.MAX_VALUE;

        // Try to find the best matching size in supported preview sizes
        for (Camera.Size size : mPreviewSizeList) {
            float ratio = (float) size.width / size.height;
            // The width must be at least half the target width. For a 1080x1920 portrait screen
            // the target is 1920x1080, so 640x480 is rejected (640 < 960) and 1280x720 is kept.
            // When nothing qualifies, the widest size is taken instead.
            if (Math.abs(ratio - targetRatio) < minDiff
                    && (size.width >= targetWidth / 2)) {
                retSize = size;
                minDiff = Math.abs(ratio - targetRatio);
            }
        }
        if (retSize == null) {
            for (Camera.Size size : mPreviewSizeList) {
                if (retSize == null || size.width > retSize.width) {
                    retSize = size;
                }
            }
        }

        return retSize;
    }


    public int getFrontCameraOrientation() {
        return mFrontCameraOrientation;
    }

    public void setFrontCameraOrientation(int mFrontCameraOrientation) {
        this.mFrontCameraOrientation = mFrontCameraOrientation;
    }

    //获取当前预览尺寸
    public Camera.Size getPreviewSize() {
        return mPreviewSize;
    }

    // isPortrait() 是否为竖直方向
    public boolean isPortrait() {
        return (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    //设置预览中心位置
    public void setCenterPosition(int x, int y) {
        mCenterPosX = x;
        mCenterPosY = y;
    }
    //设置预览就绪时回调
    public void setOnPreviewReady(PreviewReadyCallback cb) {
        mPreviewReadyCallback = cb;
    }

    //设置单帧预览回调函数
    public void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
        if (mCamera == null) {
            return;
        }
        mCamera.setOneShotPreviewCallback(callback);
    }

    //设置连续预览回调函数
    public void setPreviewCallback(Camera.PreviewCallback callback) {
        if (mCamera == null) {
            return;
        }
        // Stored so that doSurfaceChanged can re-attach it after each restart. One-shot callbacks
        // are not stored.
        mPreviewCallback = callback;
        mCamera.setPreviewCallback(callback);
    }

    //停止预览
    public void stop() {
        if (mCamera == null) {
            return;
        }
        // The callback is detached before release. mCamera is then nulled, so later calls return
        // early.
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
        mPreviewCallback = null;
    }

    /**
     * 预览尺寸变化后回调（方向变化）
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The depth must stay balanced around the call. doSurfaceChanged reads it to decide
        // whether to wait for a relayout.
        mSurfaceChangedCallDepth++;
        doSurfaceChanged(width, height);
        mSurfaceChangedCallDepth--;
    }

    /**
     * 界面创建后回调
     * @param holder The SurfaceHolder whose surface is being created.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, tell the camera where to draw.
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(mHolder);
            } catch (IOException e) {
                // Nulling the camera makes every later method return early.
                mCamera.release();
                mCamera = null;
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Surface will be destroyed when we return, so stop the preview.
        // Because the CameraDevice object is not a shared resource,
        // it's very important to release it when the activity is paused.
        stop();
    }

    // 抛出受检异常而无需声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so any Throwable escapes undeclared. The RuntimeException
        // return type lets callers write "throw".
        throw (T) thrown;
    }

}
