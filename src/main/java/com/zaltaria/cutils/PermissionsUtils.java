/*
 * Checks camera and storage runtime permissions on API 23 and above, and treats them as granted on
 * older versions, where permissions are granted at install. A check returns true only when the
 * permission is already held; otherwise it starts an asynchronous request and returns false, so
 * the caller handles the answer in onRequestPermissionsResult by request code. openSetting sends
 * the user to this app's system details page to grant a permission by hand.
 */
package com.zaltaria.cutils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class PermissionsUtils {

    /**
     * Request codes passed to requestPermissions; the result comes back with the same code, so
     * each must stay distinct.
     */
    public static final int PERMISSION_CAMERA = 111;
    public static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 222;

    /**
     * 摄像头权限
     */
    public static boolean permissionCamera(Context mContext) {
        boolean have = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ((Activity) mContext).requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA);
            } else {
                have = true;
            }
        } else {
            have = true;
        }
        return have;
    }
    public static boolean permissionCamera(Context mContext, Fragment fragment) {
        boolean have = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Requesting through the Fragment sends the result to the fragment's own
                // onRequestPermissionsResult.
                fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA);
            } else {
                have = true;
            }
        } else {
            have = true;
        }
        return have;
    }

    /**
     * 写外部存储卡权限
     */
    public static boolean permissionStorage(Context mContext) {
        boolean have = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ((Activity) mContext).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL_STORAGE);
            } else {
                have = true;
            }
        } else {
            have = true;
        }
        return have;
    }
    /**
     * 提示后跳转到应用详情设置页
     */
    public static void openSetting(Context mContext) {
        android.widget.Toast.makeText(mContext, "如果您需要打开该权限，请进入“权限”勾选", android.widget.Toast.LENGTH_LONG).show();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
        intent.setData(uri);
        ((Activity) mContext).startActivityForResult(intent, 44);
    }
}
