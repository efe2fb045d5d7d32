/*
 * Checks connectivity by opening a TCP connection to the host and port taken from app resources.
 * If the connect fails, it falls back to the type of the active network. checkInternetAsync runs
 * the check on the io scheduler and delivers one Boolean on the main thread.
 */
package com.gl.internal.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.gl.internal.App;
import com.gl.internal.glandroidapp.R;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class NetworkUtils {

    public static Observable<Boolean> checkInternetAsync() {
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            // Emits exactly one value with no completion event, so subscribers get the result only
            // through onNext.
            emitter.onNext(pingHost());
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static boolean pingHost() {
        try {
            Socket socket = new Socket();
            SocketAddress socketAddress = new InetSocketAddress(App.getInstance().getString(R.string.ping_host),
                    App.getInstance().getResources().getInteger(R.integer.ping_port));
            // The connect timeout is 1500 ms. A timeout, a refusal or an unresolvable host all
            // raise IOException and go to the fallback.
            socket.connect(socketAddress, 1500);
            socket.close();
            return true;
        } catch (IOException e) {
            // A failed connection still returns true on Wi-Fi or mobile data. The result therefore
            // means "a usable link type exists", not "the host was reached".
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
            // Other active network types, such as Ethernet, count as offline here.
            return networkInfo != null && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                    || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
        }
    }
}
