/*
 * Three-way result of NfcService.getNfcAvailability: NFC and NDEF push both on, hardware present
 * but not fully on, or no NFC feature.
 */
package com.gl.internal.services.nfc;

public enum  NfcAvailability {
    Enable,
    Disable,
    NotSupported
}
