package com.belrivel.childcloudfamily.MPermission;

import android.hardware.Camera;

/**
 * Some systems refuse the camera even with the permission granted; this checks that it opens.
 */
public class PermissionHelper {
    public static boolean isCameraEnable() {
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera != null;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
