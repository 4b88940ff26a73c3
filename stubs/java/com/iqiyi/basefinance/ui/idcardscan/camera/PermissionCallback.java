package com.iqiyi.basefinance.ui.idcardscan.camera;

/**
 * Stand-in (the camera device is not rebuilt): what CameraView asks when it needs the CAMERA
 * permission before it can start.
 */
public interface PermissionCallback {
    /** true when the permission is already there. */
    boolean onRequestPermission();
}
