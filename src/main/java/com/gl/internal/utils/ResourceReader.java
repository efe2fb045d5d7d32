/*
 * Reads a raw resource as text, line by line, through the App singleton's context.
 */
package com.gl.internal.utils;

import com.gl.internal.App;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ResourceReader {

    public static String readRawResource(int resourceId) {
        String result = null;

        StringBuilder builder = new StringBuilder();
        String line;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                App.getInstance().getApplicationContext().getResources().openRawResource(resourceId)))) {
            while ((line = reader.readLine()) != null)
                builder.append(line).append('\n');
            result = builder.toString();
        } catch (IOException e) {
            // result is set only after the whole loop, so a read error returns null. A missing
            // resource id throws Resources.NotFoundException, which is not caught.
            return result;
        }

        return result;
    }
}
