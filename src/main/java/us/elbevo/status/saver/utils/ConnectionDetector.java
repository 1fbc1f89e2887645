package us.elbevo.status.saver.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online; the context is given again to each check.
 */
public class ConnectionDetector {

    public ConnectionDetector(Context context) {
    }

    /**
     * True when the ConnectivityManager has an active network that is connected.
     */
    public boolean checkInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
