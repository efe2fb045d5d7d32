/*
 * Static holder for the single handler that NfcService calls with each incoming command in hex,
 * plus a payload formatter. Setting a handler replaces any earlier one; after clearHandler,
 * NfcService returns null for every command.
 */
package com.gl.internal.services.nfc;

import com.gl.internal.presentation.payload.NfcPayload;

import java.util.Locale;

public class NfcCommandRegistry {

    public interface CommandHandler {
        String handle(String command, NfcService service);
    }

    private static CommandHandler handler;

    public static String formatPayload(NfcPayload payload) {
        // A null payload gives the text "null". Otherwise the result is "21," followed by the
        // payload's toString, so a payload printing as X gives "21,X".
        return payload == null
                ? "null"
                : String.format(Locale.ENGLISH, "%s,%s", "21", payload);
    }

    public static void clearHandler() {
        handler = null;
    }

    public static void setHandler(CommandHandler commandHandler) {
        handler = commandHandler;
    }

    public static CommandHandler getHandler() {
        return handler;
    }

}
