/*
 * Holder for one permission request's outcome: its request code and the grantResults and
 * permissions arrays as passed in.
 */
package com.gl.internal.utils.permissions;

public class PermissionResult {

    public static final int CAMERA_REQUEST_CODE = 101;

    public final int requestCode;
    public final int[] grantResults;
    public final String[] permissions;

    public PermissionResult(int requestCode, int[] grantResults, String[] permissions) {
        this.requestCode = requestCode;
        // The arrays are kept as given, not copied, so changes the caller makes to them show here.
        this.grantResults = grantResults;
        this.permissions = permissions;
    }
}
