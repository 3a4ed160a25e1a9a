/*
 * Runs face recognition through the app's own screens. Four tests log in the company and employee
 * E001 and open today's first slot to bring up the recognizer fragment with its front camera; some
 * then feed it a photo as a preview frame. They read back the punch cards or offline records the
 * server collected, the dialogs shown, and whether the recognizer is still there, reading private
 * fields through field. The remaining tests build the camera preview, the face helper and
 * PredictResult directly. device() runs before each test: it loads OpenCV, adds the cameras and
 * grants the camera permission.
 */
package com.cyvoria.cgg.office;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cyvoria.cgg.office.activity.navigation.NavigationActivity;
import com.cyvoria.cgg.office.db.OfficeDB;
import com.cyvoria.cgg.office.face.CameraPreview;
import com.cyvoria.cgg.office.face.FaceUtil;
import com.cyvoria.cgg.office.face.PredictResult;
import com.cyvoria.cgg.office.face.facelib.FaceDetector;
import com.cyvoria.cgg.office.face.facelib.FaceHelper;
import com.cyvoria.cgg.office.model.Staff;
import com.cyvoria.cgg.office.model.StaffFace;
import com.cyvoria.cgg.office.util.ImageUtils;
import com.cyvoria.cgg.office.util.JsonUtils;
import com.cyvoria.cgg.office.util.PreferenceUtils;
import com.cyvoria.cgg.share.free.R;
import com.google.gson.JsonObject;
import com.instacart.library.truetime.TrueTime;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Face recognition on the front camera, and the face rules it rests on. */
public class FaceRecognitionTest extends AppTestCase {

    /**
     * OpenCV's sample images; every test that reads a photo needs them installed at this path.
     */
    private static final String DATA = "/usr/share/doc/opencv-doc/examples/data/";
    private final Context app = RuntimeEnvironment.getApplication();
    private NavigationActivity nav;

    @Before
    public void device() {
        // The native OpenCV library must be loaded before any Mat or Imgcodecs call, or those
        // native methods fail with UnsatisfiedLinkError.
        System.loadLibrary("opencv_java3");
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera 0 keeps the default facing, back; camera 1 is the front camera.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, front);
        shadowOf((android.app.Application) app).grantPermissions(android.Manifest.permission.CAMERA);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
    }

    @Test
    public void enrolledFaceIsRecognizedAndHandedToTheMap() throws Exception {
        signIn();
        tapFirstSlot();
        showFrame(DATA + "messi5.jpg");
        List<JsonObject> cards = field(server, "cards");
        waitFor("the punch card at the server", () -> !cards.isEmpty());
        JsonObject card = cards.get(0);
        assertEquals(101, card.get("frPhotoId").getAsLong());
        // Below 71, the same distance bound PredictResult applies when no rule is on (see
        // predictResultRules).
        assertTrue(card.get("frIndex").getAsLong() < 71);
        assertTrue(card.get("workDetail").getAsString().startsWith("faceId : 101, confidence: "));
        Bitmap image = ImageUtils.decodeBase64Bitmap(card.get("encodedImage").getAsString());
        // 4 × height = 3 × width holds only for a 4:3 image, so the card carries the whole frame,
        // not a face crop; 640×480 scaled to 320×240 gives 960 = 960.
        assertEquals(4 * image.getHeight(), 3 * image.getWidth());   // the whole 640x480 frame, scaled
        // The recognizer fragment is gone once the match has been sent.
        assertNull(recognizer());
    }

    @Test
    public void anotherFaceKeepsScanningUntilTheTimeout() throws Exception {
        signIn();
        tapFirstSlot();
        showFrame(DATA + "baboon.jpg");
        Thread.sleep(3000);   // the frame is taken and searched on the app's Rx threads
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(recognizer());
        // Thirty seconds of looper time run out the recognizer's timeout, which shows the failure
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        MaterialDialog fail = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(nav.getString(R.string.face_recognition_fail), fail.getContentView().getText().toString());
        fail.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(recognizer());
        assertTrue(((List<?>) field(server, "cards")).isEmpty());
    }

    @Test
    public void untrustedTimeSendsTheTimeData() throws Exception {
        // The second argument is the device clock plus 600000 ms, ten minutes ahead.
        TrueTime.initialize(app, System.currentTimeMillis() + 600000);
        try {
            signIn();
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            tapFirstSlot();
            MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals(nav.getString(R.string.send_time_data_message), ask.getContentView().getText().toString());
            ask.getActionButton(DialogAction.POSITIVE).performClick();
            List<JsonObject> records = field(server, "offlineRecords");
            waitFor("the time data at the server", () -> !records.isEmpty() && recognizer() == null);
            // 5001 and 1 are the employee and company ids the seed's logins give (see
            // EmployeeLoginTest and CompanyLoginTest).
            assertEquals(5001, records.get(0).get("employmentId").getAsLong());
            assertEquals(1, records.get(0).get("companyId").getAsLong());
        } finally {
            // Runs even when an assertion fails, so later tests in the same JVM do not inherit
            // this TrueTime state.
            Field known = TrueTime.class.getDeclaredField("initialized");   // back to no true time known
            known.setAccessible(true);
            known.set(null, false);
        }
    }

    /**
     * With its screen paused the recognizer keeps its kept frame and holds no camera, even when
     * resumed and paused again at once; stopped and back, it opens the camera and times out again.
     */
    @Test
    public void pauseAndStopKeepTheRecognizerWorking() throws Exception {
        signIn();
        tapFirstSlot();
        showFrame(DATA + "baboon.jpg");
        // Looked up before pausing so the same container can be checked after each lifecycle step.
        ViewGroup frame = recognizer().getView().findViewById(R.id.rl_camera);
        navigation.pause();
        Thread.sleep(1000);   // the app's Rx threads go over the kept frame
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(recognizer());
        // Resumed and paused again with no looper time between, then 600 ms of looper time for any
        // delayed camera work to run.
        navigation.resume().pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // No CameraPreview as the container's first child means the camera is not held.
        assertFalse(frame.getChildAt(0) instanceof CameraPreview);

        // After stop and restart the preview is rebuilt, and 30 s more looper time reaches the
        // timeout dialog again.
        navigation.stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(frame.getChildAt(0) instanceof CameraPreview);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(nav.getString(R.string.face_recognition_fail), ((MaterialDialog) ShadowDialog.getLatestDialog())
                .getContentView().getText().toString());
    }

    /** A phone with one camera, the front one, whose preview sizes are all small: the preview still starts. */
    @Test
    public void previewOnTheOnlyCameraWithSmallSizes() {
        // Removes the two cameras device() added, leaving only a front camera at id 0.
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, front);
        Activity activity = Robolectric.setupActivity(Activity.class);
        RelativeLayout parent = new RelativeLayout(activity);
        CameraPreview preview = new CameraPreview(activity, Camera.CameraInfo.CAMERA_FACING_FRONT, CameraPreview.LayoutMode.FitToParent);
        parent.addView(preview, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Two surface sizes in a row, 1080×1920 then 1080×1440; neither call may throw, and a
        // preview size must still be chosen.
        preview.surfaceChanged(preview.getHolder(), 0, 1080, 1920);
        preview.surfaceChanged(preview.getHolder(), 0, 1080, 1440);
        assertEquals(270, preview.getFrontCameraOrientation());
        assertNotNull(preview.getPreviewSize());
    }

    /** The helper FaceUtil builds from the stored photos finds the face in a frame and names its person. */
    @Test
    public void faceHelperFromStoredPhotosPredictsThePerson() throws Exception {
        // Staff 5001 is stored and set as current, then two faces with photo indexes 1 and 2;
        // initFaceHelper builds the helper from this stored state.
        OfficeDB.saveStaff(JsonUtils.fromJson("{employmentId: 5001}", Staff.class));
        PreferenceUtils.setPreference(app, "currentStaffId", 5001L);
        OfficeDB.saveFace(storedFace(101, 1, "messi5.jpg"));
        OfficeDB.saveFace(storedFace(201, 2, "baboon.jpg"));
        FaceHelper helper = FaceUtil.initFaceHelper(app);

        Mat photo = Imgcodecs.imread(DATA + "messi5.jpg");
        // A 640-wide, 480-high grey frame (128 on each channel) with the photo copied into its
        // centre; a photo larger than 640×480 would put the Rect outside the frame.
        Mat frame = new Mat(480, 640, photo.type(), new Scalar(128, 128, 128));
        photo.copyTo(frame.submat(new Rect((640 - photo.cols()) / 2, (480 - photo.rows()) / 2, photo.cols(), photo.rows())));
        ArrayMap<String, Object> found = helper.detectBiggestFace(frame);
        // Distances from the detected face to each stored face, keyed by faceId; a smaller
        // distance is a closer match.
        ArrayMap<Integer, Double> distances = helper.predictMatchEvery((Mat) found.get(FaceDetector.FACE_MAT));
        assertEquals(Collections.singleton(101), distances.keySet());   // no face in the baboon photo
        assertTrue(distances.get(101) > 0 && distances.get(101) < 71);
    }

    /** PredictResult: one = smallest, all = largest, average = mean distance, each below its level. */
    @Test
    public void predictResultRules() {
        ArrayMap<Integer, Double> d = new ArrayMap<>();
        d.put(101, 40.0);
        d.put(102, 55.0);
        d.put(103, 90.0);   // min 40 (101), max 90, average 61.67
        // Arguments: the distances, then the on-flag and level for the one, all and average rules,
        // then how many rules must pass. With one at 41, the smallest distance, 40 for face 101,
        // is below 41 and passes; at 40 it is not below, so levels are strict.
        PredictResult one = new PredictResult(d, true, 41, false, 0, false, 0, 1);
        assertEquals(101, one.getRecognizeFaceId());
        assertEquals(40.0, one.getRecognizeConfidence(), 0);
        assertTrue(one.isRecognizeSuccess() && !passes(d, true, 40, false, 0, false, 0, 1));
        // The all rule takes the largest distance: 90 < 91 passes, 90 < 90 does not.
        assertTrue(passes(d, false, 0, true, 91, false, 0, 1) && !passes(d, false, 0, true, 90, false, 0, 1));
        // Average (40 + 55 + 90) / 3 = 61.67: below 62, not below 61. With all three on at 50, 80
        // and 70, one passes (40 < 50), all fails (90 ≥ 80) and average passes (61.67 < 70), so
        // two rules pass.
        assertTrue(passes(d, false, 0, false, 0, true, 62, 1) && !passes(d, false, 0, false, 0, true, 61, 1));
        // all three on, one and average pass: the match cases say how many must
        assertTrue(passes(d, true, 50, true, 80, true, 70, 2) && !passes(d, true, 50, true, 80, true, 70, 3));
        // no rule on: the smallest distance must be at most 71; nothing measured never passes
        assertTrue(passes(d, false, 0, false, 0, false, 0, 1));
        // Now the smallest distance is 71.5, above 71, so the no-rule case fails; an empty map
        // fails as well.
        d.put(101, 72.0);
        d.put(102, 71.5);
        assertFalse(passes(d, false, 0, false, 0, false, 0, 1) || passes(new ArrayMap<>(), false, 0, false, 0, false, 0, 1));
    }

    private static boolean passes(ArrayMap<Integer, Double> d, boolean one, int oneLevel, boolean all, int allLevel,
                                  boolean average, int averageLevel, int cases) {
        return new PredictResult(d, one, oneLevel, all, allLevel, average, averageLevel, cases).isRecognizeSuccess();
    }

    /** Company login, the navigation screen, and the employee login (E001) it asks for. */
    private void signIn() {
        nav = openNavigation(signInCompany("demo@cyvoria.com", "demo1234"), "E001", "91234567");
    }

    /** Today's first slot (work in), on to the recognizer with its camera open. */
    private void tapFirstSlot() throws Exception {
        // Measured and laid out by hand at 480×800 so the recycler creates its item views;
        // findViewByPosition finds only laid-out items.
        RecyclerView today = field(nav.getFragmentManager().findFragmentByTag("MenuFragment"), "todayList");
        today.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        today.layout(0, 0, 480, 800);
        today.getLayoutManager().findViewByPosition(0).performClick();
        // Waits until the fragment is resumed, then 600 ms of looper time lets the camera preview
        // open before a frame is fed.
        waitFor("the recognizer", () -> recognizer() != null && recognizer().isResumed());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The photo, centred on a grey preview frame, given to the app's preview callback as NV21. */
    private void showFrame(String photo) throws Exception {
        ViewGroup frame = recognizer().getView().findViewById(R.id.rl_camera);
        // The CameraPreview is the container's first child; its camera comes from its mCamera
        // field, so the frame is built at the preview's own size.
        Camera camera = field(frame.getChildAt(0), "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        Bitmap picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.GRAY);
        Bitmap face = BitmapFactory.decodeFile(photo);
        canvas.drawBitmap(face, (w - face.getWidth()) / 2f, (h - face.getHeight()) / 2f, null);
        int[] argb = new int[w * h];
        picture.getPixels(argb, 0, w, 0, 0, w, h);
        // NV21 is a full Y plane of w*h bytes followed by interleaved V and U bytes, one pair per
        // 2×2 block; for 640×480 that is 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x], r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                // Luma by the usual integer BT.601 formula, from 16 for black up to 235 for white:
                // 220 * 255 + 128 = 56228, >> 8 = 219, + 16 = 235.
                nv21[y * w + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((y & 1) == 0 && (x & 1) == 0) {
                    // Only even rows and columns write chroma; in a 640×480 frame, pixel (2, 4)
                    // writes at 307200 + 2 * 640 + 2 = 308482.
                    int uv = w * h + (y >> 1) * w + x;
                    // V first, then U, the NV21 order; any grey (r = g = b) gives 128 for both.
                    nv21[uv] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    nv21[uv + 1] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        // Hands the bytes to the preview callback the app set on the shadowed camera, as if the
        // camera had delivered the frame.
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    private static StaffFace storedFace(long faceId, int index, String photo) throws Exception {
        String encoded = Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get(DATA + photo)));
        return JsonUtils.fromJson("{faceId: " + faceId + ", frPhotoIndex: " + index + ", encodedPhoto: '" + encoded + "'}",
                StaffFace.class);
    }

    private Fragment recognizer() {
        // Null when no recognizer is showing; several tests take that as the sign it has closed.
        return nav.getFragmentManager().findFragmentByTag("RecognizerFragment");
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField sees only the fields of that exact class, so the loop climbs the
        // superclasses to reach inherited fields.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                // Unchecked: a wrong target type fails with ClassCastException at the caller's
                // assignment.
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
