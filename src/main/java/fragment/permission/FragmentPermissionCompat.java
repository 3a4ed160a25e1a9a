/*
 * Routes a fragment's runtime permission request to a requester chosen once from the SDK level
 * when the class loads. From API 23 the request goes to the platform Fragment.requestPermissions,
 * so the result comes through the fragment's normal callback. Below that, the current grant state
 * is read on the main thread and handed to the fragment, which must implement
 * PermissionResultListener. A static interceptor, when non-null, is asked first and can claim the
 * request.
 */
package fragment.permission;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;

/**
 * Requests runtime permissions for a {@link Fragment} in a backward compatible way.
 * Below API 23 the results are taken from the current grant state and delivered
 * to the fragment as a {@link PermissionResultListener}.
 */
@Deprecated
public class FragmentPermissionCompat {

    /**
     * Api24Requester and Api15Requester add nothing to their parents, so in effect API 23 and up
     * use the platform call and older versions the BaseRequester check.
     */
    static final PermissionRequester impl;
    static {
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.N) {
            impl = new Api24Requester();
        } else if (version >= Build.VERSION_CODES.M) {
            impl = new Api23Requester();
        } else if (version >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            impl = new Api15Requester();
        } else {
            impl = new BaseRequester();
        }
    }

    private static RequestInterceptor interceptor;

    /**
     * Interface for the permission result listener.
     */
    @Deprecated
    public interface PermissionResultListener {

        @Deprecated
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * Interface for the request interceptor.
     */
    @Deprecated
    public interface RequestInterceptor {

        @Deprecated
        boolean interceptRequestPermissions(Fragment fragment, String[] permissions, int requestCode);
    }

    /**
     * Requests the permissions for the given {@link Fragment}, unless an interceptor handles the request.
     */
    @Deprecated
    public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        // A true return means the interceptor handled the request, so the requester is skipped.
        if (interceptor != null && interceptor.interceptRequestPermissions(fragment, permissions, requestCode)) {
            return;
        }

        impl.requestPermissions(fragment, permissions, requestCode);
    }

    interface PermissionRequester {

        void requestPermissions(Fragment fragment, String[] permissions, int requestCode);
    }

    static class BaseRequester implements PermissionRequester {

        @Override
        public void requestPermissions(Fragment fragment, final String[] permissions, final int requestCode) {
            final Fragment targetFragment = fragment;
            // Posting to the main looper delivers the result on the UI thread after this call
            // returns, as an asynchronous platform request would.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    final int[] grantResults = new int[permissions.length];

                    // A fragment not attached to an activity gets every permission reported as
                    // denied.
                    Context context = targetFragment.getActivity();
                    if (context != null) {
                        final PackageManager packageManager = context.getPackageManager();
                        final String packageName = context.getPackageName();

                        final int permissionCount = permissions.length;
                        for (int i = 0; i < permissionCount; i++) {
                            // checkPermission reports PERMISSION_GRANTED or PERMISSION_DENIED for
                            // each permission, so the result shows what the app already holds and
                            // no prompt is shown.
                            grantResults[i] = packageManager.checkPermission(permissions[i], packageName);
                        }
                    } else {
                        Arrays.fill(grantResults, PackageManager.PERMISSION_DENIED);
                    }

                    ((PermissionResultListener) targetFragment).onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            });
        }
    }

    static class Api15Requester extends BaseRequester {

    }

    static class Api23Requester extends Api15Requester {

        @Override
        public void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
            // Platform request; results arrive through the fragment's own
            // onRequestPermissionsResult, without the PermissionResultListener cast.
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    static class Api24Requester extends Api23Requester {

    }
}
