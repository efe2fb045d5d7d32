/*
 * Robolectric tests for the NFC branch of setup. chooseNfc declares the NFC feature, sets the
 * adapter on or off, and picks NFC on the technology chooser. A BeamOn shadow makes Android Beam
 * report as enabled for every test. One test sends NFC to its settings and back. The other feeds
 * APDUs straight to NfcService, using the AID that the manifest declares, and checks that the
 * service answers only while the connection screen is resumed and that reading the payload ends
 * setup.
 */
package com.gl.internal.presentation.ui.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.nfc.NfcAdapter;
import android.nfc.cardemulation.HostApduService;
import android.provider.Settings;

import com.gl.internal.App;
import com.gl.internal.AppTest;
import com.gl.internal.glandroidapp.R;
import com.gl.internal.presentation.login.AuthType;
import com.gl.internal.presentation.ui.MainActivity;
import com.gl.internal.presentation.ui.screens.ChooseTechFragment;
import com.gl.internal.presentation.ui.screens.WelcomeFragment;
import com.gl.internal.services.nfc.NfcService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.xmlpull.v1.XmlPullParser;

import java.util.HexFormat;

/**
 * Applies the BeamOn shadow to every NfcAdapter in this class's tests.
 */
@Config(shadows = NfcConnectionFragmentTest.BeamOn.class)
public class NfcConnectionFragmentTest extends AppTest {

    /**
     * A device whose Android Beam is on.
     */
    @Implements(NfcAdapter.class)
    public static class BeamOn extends ShadowNfcAdapter {
        @Implementation
        protected boolean isNdefPushEnabled() {
            // Always reports Android Beam as enabled, which the setup checks need to pass.
            return true;
        }
    }

    private MainActivity chooseNfc(boolean nfcOn) {
        Context context = RuntimeEnvironment.getApplication();
        // The device must declare the NFC feature, or getDefaultAdapter has no adapter to shadow
        // and setup skips the chooser.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // setEnabled controls what the adapter reports as its on or off state.
        shadowOf(NfcAdapter.getDefaultAdapter(context)).setEnabled(nfcOn);
        MainActivity activity = startSetup(AuthType.GOOGLE);
        assertTrue(shownFragment() instanceof ChooseTechFragment);
        activity.findViewById(R.id.nfc_item).performClick();
        idle();
        return activity;
    }

    @Test
    public void withNfcOffSettingsOpensTheNfcSettingsAndNfcOnLeadsToTheConnection() {
        MainActivity activity = chooseNfc(false);
        assertTrue(shownFragment() instanceof NfcDisableFragment);

        activity.findViewById(R.id.settings).performClick();
        // The settings button only starts the system NFC settings activity and leaves the screen
        // unchanged.
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(true);
        // The fragment checks the NFC state again on resume, so pause then resume is what moves it
        // to the connection screen.
        controller.pause().resume();
        idle();
        assertTrue(shownFragment() instanceof NfcConnectionFragment);
    }

    @Test
    public void theReaderSelectingTheDeclaredAidReadsThePayloadAndDoneEndsTheFlow() throws Exception {
        MainActivity activity = chooseNfc(true);
        assertTrue(shownFragment() instanceof NfcConnectionFragment);
        NfcService service = Robolectric.setupService(NfcService.class);

        String aid = declaredAid();
        // Builds a SELECT-by-name APDU as 00 A4 04 00, then Lc, then the AID. Lc is the AID's byte
        // count, or half its hex length; for example, 14 hex digits give Lc 07.
        byte[] select = HexFormat.of().parseHex(String.format("00A40400%02X%s", aid.length() / 2, aid));
        controller.pause();
        // While the activity is paused, the service returns null even to a valid SELECT.
        assertNull(service.processCommandApdu(select, null));
        controller.resume();
        // After resume, the same SELECT is answered with "OK", and that opens the session for the
        // read command.
        assertEquals("OK", new String(service.processCommandApdu(select, null)));
        // The two-byte command returns the payload as comma-separated text that includes the
        // device's Android id and the provider name. idle then lets the screen move to the success
        // step.
        String read = new String(service.processCommandApdu(new byte[]{0x30, 0x04}, null));
        idle();

        assertEquals("21," + App.getAndroidId() + ",u1,Google,Ann,Lee,7", read);
        assertTrue(shownFragment() instanceof NfcSuccessFragment);
        activity.findViewById(R.id.done).performClick();
        idle();
        assertTrue(shownFragment() instanceof WelcomeFragment);
    }

    /**
     * The AID of the NfcService that the manifest declares for card emulation.
     */
    private static String declaredAid() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager manager = context.getPackageManager();
        // The intent is limited to this app's package, so only its own card-emulation service can
        // resolve.
        Intent intent = new Intent(HostApduService.SERVICE_INTERFACE).setPackage(context.getPackageName());
        // GET_META_DATA is needed so that serviceInfo carries the meta-data from which
        // loadXmlMetaData reads the AID XML. If no service resolves, this line throws.
        XmlResourceParser xml = manager.resolveService(intent, PackageManager.GET_META_DATA)
                .serviceInfo.loadXmlMetaData(manager, HostApduService.SERVICE_META_DATA);
        // Walks the XML events and returns the android:name of the first aid-filter. Any later
        // filters are ignored, and null is returned if there are none.
        while (xml.next() != XmlPullParser.END_DOCUMENT) {
            if ("aid-filter".equals(xml.getName())) {
                return xml.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
            }
        }
        return null;
    }
}
