package com.gl.internal.utils;

import com.gl.internal.App;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ResourceReader {

    public static String readRawResource(int resourceId) {
        String result = null;

        BufferedReader reader = new BufferedReader(new InputStreamReader(
                App.getInstance().getApplicationContext().getResources().openRawResource(resourceId)));
        StringBuilder builder = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null)
                builder.append(line).append('\n');
            result = builder.toString();
        } catch (IOException e) {
            return result;
        }

        return result;
    }
}
