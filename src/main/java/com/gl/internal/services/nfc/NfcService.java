/*
 * Host card emulation service plus static NFC checks used by activities. processCommandApdu
 * hex-encodes each command, passes it with this service to the handler registered in
 * NfcCommandRegistry, and returns the handler's string as bytes. The static helpers report whether
 * NFC and NDEF push are on, and can open the matching settings screen.
 */
package com.gl.internal.services.nfc;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;
import android.util.Log;

import com.gl.internal.utils.AppUtils;

public class NfcService extends HostApduService {

    public static final String TAG = NfcService.class.getSimpleName();

    /**
     * Returns true when nothing needs to change, including when the device has no adapter at all.
     * Returns false after launching settings: NFC settings if NFC is off, otherwise sharing
     * settings if NDEF push is off.
     */
    public static boolean openNfcSettingsIfNeeded(Activity activity) {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        if (nfcAdapter != null) {
            Intent settingsIntent = null;
            if (!nfcAdapter.isEnabled()) {
                settingsIntent = new Intent(android.provider.Settings.ACTION_NFC_SETTINGS);
            } else if (!nfcAdapter.isNdefPushEnabled()) {
                settingsIntent = new Intent(android.provider.Settings.ACTION_NFCSHARING_SETTINGS);
            }
            if (settingsIntent != null) {
                activity.startActivity(settingsIntent);
                return false;
            }
        }
        return true;
    }

    public static NfcAvailability getNfcAvailability(Activity activity) {
        // The package-manager feature is checked first, so a device without NFC hardware reports
        // NotSupported before any adapter lookup.
        if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC)) {
            return NfcAvailability.NotSupported;
        } else {
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
            // A null adapter on a device that declares the feature falls through to Disable, as
            // does NFC on with NDEF push off.
            if (nfcAdapter != null && nfcAdapter.isEnabled()) {
                if (nfcAdapter.isNdefPushEnabled()) {
                    return NfcAvailability.Enable;
                }
            }
            return NfcAvailability.Disable;
        }
    }

    @Override
    public byte[] processCommandApdu(byte[] bytes, Bundle extras) {
        String hexCommand = AppUtils.bytesToHex(bytes);
        NfcCommandRegistry.CommandHandler handler = NfcCommandRegistry.getHandler();
        if (handler != null) {
            String response = handler.handle(hexCommand, this);
            // getBytes uses the platform default charset, UTF-8 on Android, so the reply is the
            // handler's string in UTF-8.
            return response.getBytes();
        }
        // With no handler registered, null is returned, which the platform treats as no response
        // being ready yet.
        return null;
    }

    @Override
    public void onDeactivated(int reason) {
        // reason is the platform's deactivation code, such as link loss or another AID being
        // selected; it is only logged.
        Log.w(TAG, "deactivated: " + reason);
    }
}
