/*
 * Requests storage and phone-state permissions through PermissionX, then runs the given action
 * once the request finishes, whether or not every permission was granted.
 */
package org.cocos2dx.javascript;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;

public class PermissionUtils {
    public static void checkPermission(FragmentActivity context, Runnable runnable) {
        PermissionX.init(context).permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .request((allGranted, grantedList, deniedList) -> runnable.run());
    }
}
