/*
 * Fixed integer codes for four camera rotations; the codes do not rise with the angle.
 */
package com.huawei.hwmfoundation.constant;

public class TupCameraOrientation {
    public static final int ROTATION_0 = 0;
    public static final int ROTATION_90 = 3;
    public static final int ROTATION_180 = 2;
    public static final int ROTATION_270 = 1;

}
