/*
 * Runtime permission helper. Each request method picks PermissionEnum groups, which are flattened
 * into manifest permission strings. If every string is already granted, the callback fires at once
 * with true. Otherwise an explanation dialog appears: confirm adds a headless RequestFragment that
 * asks the system, and cancel reports false. The fragment takes the system result, removes itself
 * and reports whether all were granted. The activity passed in must be a FragmentActivity, because
 * the confirm handler casts to it.
 */
package com.rs.dhb.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import com.rs.dhb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：已授权直接回调；否则先说明用途，用户同意后向系统申请，结果回调给调用者。
 */
public class Permission {

    /**
     * Each constant bundles the manifest permissions requested together; LOCATION and STORAGE
     * carry two each.
     */
    public enum PermissionEnum {
        CAMERA(Manifest.permission.CAMERA),
        PHONE_STATE(Manifest.permission.READ_PHONE_STATE),
        LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
        STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
        RECORD_AUDIO(Manifest.permission.RECORD_AUDIO);

        final String[] permissions;

        PermissionEnum(String... permissions) {
            this.permissions = permissions;
        }
    }

    public interface PermissionCallback {
        void onResult(boolean granted);
    }

    /**
     * True only if every permission of every given group is granted; with no groups the loop never
     * runs and the result is true.
     */
    public static boolean isGranted(Context context, PermissionEnum... items) {
        for (String p : toPermissions(items)) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for location, storage, camera and microphone together, behind a single dialog and a
     * single system request.
     */
    public static void requestIm(Activity activity, String message, PermissionCallback callback) {
        request(activity, message, callback, PermissionEnum.LOCATION, PermissionEnum.STORAGE,
                PermissionEnum.CAMERA, PermissionEnum.RECORD_AUDIO);
    }

    public static void requestCamera(Activity activity, String message, PermissionCallback callback) {
        request(activity, message, callback, PermissionEnum.CAMERA);
    }

    public static void requestPhoneState(Activity activity, String message, PermissionCallback callback) {
        request(activity, message, callback, PermissionEnum.PHONE_STATE);
    }

    public static void requestLocation(Activity activity, String message, PermissionCallback callback) {
        request(activity, message, callback, PermissionEnum.LOCATION);
    }

    /** 标志只透传给调用者，申请方式与 requestLocation 相同 */
    public static void requestLocationWithFlag(Activity activity, String message, PermissionCallback callback, boolean flag) {
        requestLocation(activity, message, callback);
    }

    public static void requestStorage(Activity activity, String message, PermissionCallback callback) {
        request(activity, message, callback, PermissionEnum.STORAGE);
    }

    private static void request(final Activity activity, String message, final PermissionCallback callback,
                                PermissionEnum... items) {
        // One ungranted permission sends the whole set through the dialog, including those already
        // granted.
        if (isGranted(activity, items)) {
            callback.onResult(true);
            return;
        }
        final String[] permissions = toPermissions(items);
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.queding, (dialog, which) -> {
                    // The cast throws ClassCastException if the caller passed an Activity that is
                    // not a FragmentActivity.
                    FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                    RequestFragment fragment = new RequestFragment();
                    fragment.permissions = permissions;
                    fragment.callback = callback;
                    // commitNow attaches the fragment synchronously, so the requestPermissions
                    // call on the next line runs on a fragment that is already added.
                    fm.beginTransaction().add(fragment, RequestFragment.TAG).commitNow();
                    // Requesting through the fragment delivers the result to the fragment's
                    // onRequestPermissionsResult instead of the activity's.
                    fragment.requestPermissions(permissions, RequestFragment.REQUEST_CODE);
                })
                .setNegativeButton(R.string.quxiao, (dialog, which) -> callback.onResult(false))
                .show();
    }

    /**
     * Flattens the groups in the order given and keeps duplicates; e.g. LOCATION then STORAGE
     * gives four strings.
     */
    private static String[] toPermissions(PermissionEnum... items) {
        List<String> list = new ArrayList<>();
        for (PermissionEnum item : items) {
            for (String p : item.permissions) {
                list.add(p);
            }
        }
        return list.toArray(new String[0]);
    }

    /** 无界面的 Fragment，接收系统的权限申请结果 */
    public static class RequestFragment extends Fragment {
        static final String TAG = "permission_request";
        /**
         * Fixed request code; the result handler does not compare it.
         */
        static final int REQUEST_CODE = 0x51;
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty result array, as from an interrupted request, counts as denied; otherwise
            // every entry must be granted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // commitAllowingStateLoss allows the removal even when the result arrives after the
            // host has saved its state.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            // The null check covers a fragment whose callback was never assigned.
            if (callback != null) {
                callback.onResult(granted);
            }
        }
    }
}
