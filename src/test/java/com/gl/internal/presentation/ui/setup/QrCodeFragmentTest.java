/*
 * Robolectric tests for the QR step of setup, which is shown when the device has no NFC. The first
 * test waits for the QR view's bitmap and reads it through reflection. It fills transparent pixels
 * with the circle's color and decodes the image with ZXing to check that it holds one RSA block.
 * The other tests press done and check where the flow goes, which depends on the user's provider.
 */
package com.gl.internal.presentation.ui.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;

import com.gl.internal.AppTest;
import com.gl.internal.domain.model.Notification;
import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.login.AuthType;
import com.gl.internal.presentation.ui.screens.SocialFragment;
import com.gl.internal.presentation.ui.screens.WelcomeFragment;
import com.gl.internal.presentation.ui.views.QRCodeView;
import com.gl.internal.utils.PreferenceStore;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Collections;

public class QrCodeFragmentTest extends AppTest {

    @Test
    public void withoutNfcTheQrCodeAsShownHoldsThePayloadEncryptedWithThePublicKey() throws Exception {
        // No NFC feature is declared here, so setup goes straight to the QR screen.
        QRCodeView view = startSetup(AuthType.GOOGLE).findViewById(R.id.qr_code);
        assertTrue(shownFragment() instanceof QrCodeFragment);
        // Reflection reads the private bitmap, so renaming the "qrCode" field breaks this test.
        Field field = QRCodeView.class.getDeclaredField("qrCode");
        field.setAccessible(true);
        // Polls up to 100 times, sleeping 50 ms and running main-looper work each time, for about
        // 5 s in all. If the bitmap never appears, the getWidth call below throws.
        for (int i = 0; i < 100 && field.get(view) == null; i++) {
            Thread.sleep(50);
            idle();
        }
        Bitmap bitmap = (Bitmap) field.get(view);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The view draws the code over its circle
        Field circle = QRCodeView.class.getDeclaredField("circlePaint");
        circle.setAccessible(true);
        // The bitmap is transparent outside the code. Replacing alpha-0 pixels with the circle's
        // color reproduces what the view draws, so the decoder sees the code on its background.
        int ground = ((Paint) circle.get(view)).getColor();
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = Color.alpha(pixels[i]) == 0 ? ground : pixels[i];
        }

        // White modules on the dark circle: an inverted code
        String text = new MultiFormatReader().decode(
                new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.ALSO_INVERTED, Boolean.TRUE)).getText();
        // One block of the 1024-bit public key
        assertEquals(128, Base64.decode(text, Base64.DEFAULT).length);
    }

    @Test
    public void doneMarksTheQuestActiveAndOpensTheSocialScreenForAFacebookUser() {
        // Done stores the quest marked active and, for a Facebook user, continues to the social
        // screen.
        startSetup(AuthType.FACEBOOK).findViewById(R.id.done).performClick();
        idle();

        assertTrue(PreferenceStore.getObject("quest", Notification.class).isActive());
        assertTrue(shownFragment() instanceof SocialFragment);
    }

    @Test
    public void doneLeadsAnotherUserBackToTheWelcomeScreen() {
        // A LinkedIn user skips the social screen and returns to the welcome screen.
        startSetup(AuthType.LINKED_IN).findViewById(R.id.done).performClick();
        idle();

        assertTrue(shownFragment() instanceof WelcomeFragment);
    }
}
