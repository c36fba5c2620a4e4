/*
 * Static helpers for Android runtime permissions: checking grants, asking through a fragment after
 * an explanation dialog, and turning the outcome into PermissionCallback calls. requestPermissions
 * drops permissions that are already granted and only asks after the user confirms the message.
 * The grant result is then handled by handlePermissionResult, which acts only on request codes
 * 2001 to 2003. When a denial can no longer be asked again, it offers the app's system settings
 * page instead.
 */
package com.jalralor.feedback.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TPermissionUtil {

    /**
     * Only camera and microphone have their own text; any other permission gets the generic
     * message from getPermissionMessage.
     */
    private static final Map<String, String> PERMISSION_MESSAGES = new HashMap<String, String>() {{
        put(Manifest.permission.CAMERA, "需要相机权限来拍摄照片或录制视频");
        put(Manifest.permission.RECORD_AUDIO, "需要录音权限来进行语音录制");
    }};

    public static final String[] CAMERA_PERMISSIONS = { Manifest.permission.CAMERA };

    public static String getPermissionMessage(String permission) {
        return PERMISSION_MESSAGES.getOrDefault(permission, "需要相关权限才能继续操作");
    }

    /**
     * Uses only the first permission's text, so the order of the array decides the message.
     */
    public static String getPermissionGroupMessage(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return "需要相关权限才能继续操作";
        }
        return getPermissionMessage(permissions[0]);
    }

    /**
     * Returns true only if every entry is granted, so an empty array returns true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true as soon as any one permission should show a rationale.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public interface PermissionCallback {
        void onPermissionGranted();
        void onPermissionDenied();
        /**
         * In handlePermissionResult this is called as soon as the settings dialog is shown, before
         * the user picks a button.
         */
        void onPermissionEnterSetting();
    }

    public static void requestPermissions(Fragment fragment, String[] permissions, String message, int requestCode, PermissionCallback callback) {
        // 检查Fragment状态
        if (!fragment.isAdded() || !fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)
                || fragment.getParentFragmentManager().isStateSaved()) {
            // A detached fragment, one not yet CREATED, or one whose state is already saved
            // returns here with no dialog and no callback.
            return;
        }
        
        FragmentActivity activity = fragment.requireActivity();
        
        List<String> permissionsToRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
        }
        
        // When everything is already granted, the callback fires at once and no dialog is shown.
        if (!permissionsToRequest.isEmpty()) {
            String[] permissionsArray = permissionsToRequest.toArray(new String[0]);
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
                        // 在检查通过的情况下执行权限请求
                        if (fragment.isAdded() && 
                            fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED) &&
                            !fragment.getParentFragmentManager().isStateSaved()) {
                            // The fragment is checked again when OK is pressed, this time needing
                            // RESUMED; if the check fails, no request is made and no callback
                            // fires. The answer comes back through the fragment's permission
                            // result, not through callback.
                            fragment.requestPermissions(permissionsArray, requestCode);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> {
                        if (callback != null) {
                            callback.onPermissionDenied();
                        }
                    })
                    .setCancelable(false)
                    .show();
        } else {
            if (callback != null) {
                callback.onPermissionGranted();
            }
        }
    }
    
    public static void handlePermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, PermissionCallback callback) {
        // 只处理 2001、2002、2003 这几个权限请求码
        if (!(requestCode == 2001 ||
                requestCode == 2002 ||
                requestCode == 2003)) {
            return;
        }
        // Starts false for an empty result array, which the system gives when a request is
        // interrupted, so that case counts as a denial.
        boolean isPermissionGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                isPermissionGranted = false;
                break;
            }
        }
        if (!isPermissionGranted) {
            // 用户拒绝权限
            if (shouldShowRequestPermissionRationale(activity, permissions)) {
                // 用户拒绝但没有选择"不再提示"
                if (callback != null) {
                    callback.onPermissionDenied();
                }
            } else {
                // 用户选择了"不再提示"
                showSettingsDialog(activity, requestCode, callback);
                // Fires right after the dialog appears; pressing the dialog's cancel button later
                // also calls onPermissionDenied.
                if (callback != null) {
                    callback.onPermissionEnterSetting();
                }
            }
        } else {
            // 权限被授予
            if (callback != null) {
                callback.onPermissionGranted();
            }
        }
    }
    
    private static void showSettingsDialog(Activity activity, int requestCode, PermissionCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("权限设置")
                .setMessage("您已拒绝权限，请在设置中手动开启权限")
                .setPositiveButton("去设置", (dialogInterface, i) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    // Opens this app's details page, and the result returns to the activity's
                    // onActivityResult with the same requestCode.
                    activity.startActivityForResult(intent, requestCode);
                })
                .setNegativeButton("取消", (dialogInterface, i) -> {
                    if (callback != null) {
                        callback.onPermissionDenied();
                    }
                })
                .setCancelable(false)
                .show();
    }
    
}
