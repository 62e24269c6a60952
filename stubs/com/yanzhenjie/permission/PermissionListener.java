package com.yanzhenjie.permission;

import java.util.List;

/**
 * Stand-in for AndPermission's PermissionListener (com.yanzhenjie.permission): the outcome of a
 * permission request, handed over by AndPermission.onRequestPermissionsResult.
 */
public interface PermissionListener {
    void onSucceed(int requestCode, List<String> grantPermissions);

    void onFailed(int requestCode, List<String> deniedPermissions);
}
