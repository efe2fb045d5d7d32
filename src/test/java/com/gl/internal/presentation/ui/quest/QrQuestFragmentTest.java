/*
 * Robolectric tests of the QR quest. openQuest stores a quest whose questions hold the SHA-1 hex
 * of the codes to scan, starts it from the welcome screen and answers the camera permission
 * request. startCamera does the GL thread's part so QRCodeScanView opens its camera, and frame
 * draws a code into a preview frame that the shadow camera delivers. The scan view's private
 * fields are reached by reflection, and waitForScanThread blocks on a task sent to the view's
 * executor so camera work there is done before the checks.
 */
package com.gl.internal.presentation.ui.quest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.app.AlertDialog;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.gl.internal.AppTest;
import com.gl.internal.domain.model.Notification;
import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.camera.ScanCamera;
import com.gl.internal.presentation.rendering.TextureRenderer;
import com.gl.internal.presentation.ui.MainActivity;
import com.gl.internal.presentation.ui.screens.WelcomeFragment;
import com.gl.internal.presentation.ui.views.quest.QRCodeScanView;
import com.gl.internal.utils.AppUtils;
import com.gl.internal.utils.PreferenceStore;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;

public class QrQuestFragmentTest extends AppTest {

    @Test
    public void scanningEachQuestionsCodeAnswersItAndTheLastOpensTheSuccessScreen() throws Exception {
        // Camera 0 faces front and camera 1 keeps the default facing, which is back; the assertion
        // below shows the back camera is the one opened.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        MainActivity activity = openQuest(PackageManager.PERMISSION_GRANTED, "stand one", "stand two");
        Camera camera = startCamera(activity);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        // The preview callback gets the frame; idle then lets the main thread act on the scan
        // result.
        shadowOf(camera).invokePreviewCallback(frame("stand one"));
        idle();
        // The answer is written to the stored quest, not only kept in memory.
        assertTrue(PreferenceStore.getObject("quest", Notification.class).getQuestions().get(0).isAnswered());
        assertEquals(QRCodeScanView.ScanState.Success, ((QRCodeScanView) activity.findViewById(R.id.qr_code_scan)).getState());
        // After one of two codes the quest screen stays, showing success until next is clicked.
        assertTrue(shownFragment() instanceof QrQuestFragment);

        activity.findViewById(R.id.next).performClick();
        shadowOf(camera).invokePreviewCallback(frame("stand two"));
        idle();

        assertTrue(shownFragment() instanceof QuestSuccessFragment);
        assertEquals("2 of 2", ((TextView) activity.findViewById(R.id.quest_number)).getText().toString());
        // The camera is released on the scan thread, so the test waits for that thread before
        // checking.
        waitForScanThread();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void aWrongCodeShowsErrorForASecond() throws Exception {
        MainActivity activity = openQuest(PackageManager.PERMISSION_GRANTED, "stand one");
        Camera camera = startCamera(activity);
        QRCodeScanView scanView = activity.findViewById(R.id.qr_code_scan);

        // A valid QR code whose hash matches no question puts the view into Error.
        shadowOf(camera).invokePreviewCallback(frame("another stand"));
        idle();
        assertEquals(QRCodeScanView.ScanState.Error, scanView.getState());

        // Error lasts one second of looper time; idling for exactly that brings the view back to
        // InProgress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(QRCodeScanView.ScanState.InProgress, scanView.getState());
    }

    @Test
    public void aCameraThatCannotStartShowsTheErrorWhoseButtonLeavesTheQuest() throws Exception {
        // A camera that lists no preview sizes can't be set up.
        Camera.open(0).getParameters().remove("preview-size-values");
        // With no preview sizes listed, the camera setup in startCamera fails, which leads to the
        // error dialog.
        MainActivity activity = openQuest(PackageManager.PERMISSION_GRANTED, "stand one");
        startCamera(activity);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.quest_camera_error), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button leaves the quest and returns to the welcome screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shownFragment() instanceof WelcomeFragment);
    }

    @Test
    public void aRefusedCameraPermissionShowsTheToast() throws Exception {
        // The request is answered with a denial, so no camera starts; the app shows the toast and
        // stays on the welcome screen.
        MainActivity activity = openQuest(PackageManager.PERMISSION_DENIED, "stand one");

        assertEquals(activity.getString(R.string.camera_perm_not_granted_error_message), ShadowToast.getTextOfLatestToast());
        assertTrue(shownFragment() instanceof WelcomeFragment);
    }

    @Test
    public void afterTheProcessIsGoneTheQuestComesBackFromItsParcelAlone() throws Exception {
        MainActivity activity = openQuest(PackageManager.PERMISSION_GRANTED, "stand one", "stand two");
        Bundle state = new Bundle();
        // Writing the saved state to a Parcel and reading it back keeps only what can be
        // parcelled, as after the process is gone; the class loader is set so the app's own
        // Parcelables in the bundle can be read.
        controller.saveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        restored.setClassLoader(activity.getClassLoader());
        // The old activity is destroyed before a new one is built from the restored bundle.
        controller.pause().stop().destroy();

        controller = Robolectric.buildActivity(MainActivity.class).setup(restored);
        idle();

        assertTrue(shownFragment() instanceof QrQuestFragment);
        TextSwitcher number = controller.get().findViewById(R.id.quest_number);
        // quest_number here is a TextSwitcher, so the shown text is read from its current child.
        assertEquals("1 of 2", ((TextView) number.getCurrentView()).getText().toString());
        controller.get().onBackPressed();
        idle();
        assertTrue(shownFragment() instanceof WelcomeFragment);
        // After back, the welcome screen is the only fragment in its manager, so the restore left
        // no extra fragment on the stack.
        assertEquals(1, shownFragment().getFragmentManager().getFragments().size());
    }

    /**
     * Stores a QR quest whose questions await the given codes, starts the quest from the welcome
     * screen and answers the camera permission request as the user would.
     */
    private MainActivity openQuest(int permission, String... codes) throws Exception {
        StringBuilder questions = new StringBuilder();
        for (int i = 0; i < codes.length; i++) {
            // Each description is the bytesToHex form of the SHA-1 of the code's UTF-8 bytes; two
            // codes give positions 0 and 1, titles Code 0 and Code 1, with a comma only before the
            // second entry.
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(codes[i].getBytes(StandardCharsets.UTF_8));
            questions.append(String.format("%s{\"position\":%d,\"title\":\"Code %d\",\"description\":\"%s\"}",
                    i == 0 ? "" : ",", i, i, AppUtils.bytesToHex(sha1)));
        }
        // Target QR makes this a scan quest; the stored quest is the one the welcome screen
        // starts.
        PreferenceStore.putObject("quest", new Gson().fromJson("{\"id\":7,\"target\":\"QR\",\"startDate\":\"2020-01-01T00:00\","
                + "\"endDate\":\"2099-01-01T00:00\",\"questions\":[" + questions + "]}", Notification.class));
        PreferenceStore.putBoolean("terms_acceprted", true);
        MainActivity activity = startMain();
        idle();

        // Clicking the mode block asks for the camera permission; the shadow records the request
        // and the test answers it with the given result, as the system would.
        activity.findViewById(R.id.mode_block).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {permission});
        idle();
        return activity;
    }

    /**
     * Does the GL thread's part (the surface is made) and returns the camera the scan view opened.
     */
    private Camera startCamera(MainActivity activity) throws Exception {
        QRCodeScanView scanView = activity.findViewById(R.id.qr_code_scan);
        // Waiting first lets anything queued on the scan thread finish before the surface size is
        // given.
        waitForScanThread();
        ((TextureRenderer) field(QRCodeScanView.class, scanView, "renderer")).onSurfaceChanged(null, 640, 480);
        idle();
        // The camera is read from the scanner inside the view, two private fields deep.
        return (Camera) field(ScanCamera.class, field(QRCodeScanView.class, scanView, "scanner"), "camera");
    }

    /**
     * Waits until the scan view's camera thread has run what is queued on it.
     */
    private static void waitForScanThread() throws Exception {
        ((ExecutorService) field(QRCodeScanView.class, null, "executor")).submit(() -> { }).get();
    }

    /**
     * A null owner reads a static field, as waitForScanThread does for the executor.
     */
    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** An NV21 frame of 640x480 (the camera's closest size) showing the text's QR code. */
    private static byte[] frame(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // NV21 holds a full luma plane followed by chroma at half that size: 640 * 480 = 307200
        // luma bytes plus 153600 chroma bytes, 460800 in all.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        // Luma 255 is white, and only luma bytes are set to 0 below, so the code is drawn black on
        // white.
        Arrays.fill(nv21, (byte) 255);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // The 300x300 code is centred: x offset (640 - 300) / 2 = 170, y offset (480 -
                    // 300) / 2 = 90, and row y of the luma plane starts at byte y * 640.
                    nv21[(y + 90) * 640 + x + 170] = 0;
                }
            }
        }
        return nv21;
    }
}
