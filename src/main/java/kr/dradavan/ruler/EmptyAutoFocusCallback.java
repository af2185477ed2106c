/*
 * Receives camera autofocus results and ignores them, whether focus succeeded or not.
 */
package kr.dradavan.ruler;

import android.hardware.Camera;

class EmptyAutoFocusCallback implements Camera.AutoFocusCallback {
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }
}
