package com.gl.internal.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import b.b.m;

import com.gl.internal.App;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class NetworkUtils {

    public static b.b.k<Boolean> checkInternetAsync() {
        return b.b.k.a((m<Boolean>) emitter -> {
            emitter.a(pingHost());
        })
                .b(b.b.h.a_2.a())
                .a(b.b.a.b.a_2.a());
    }

    private static boolean pingHost() {
        try {
            Socket socket = new Socket();
            SocketAddress socketAddress = new InetSocketAddress("8.8.8.8", 53);
            socket.connect(socketAddress, 1500);
            socket.close();
            return true;
        } catch (IOException e) {
            return hasActiveNetwork();
        }
    }

    private static boolean hasActiveNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) App.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                    || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
        }
    }
}
