// A small replacement for NetworkConnectivityListener written from the app's calls: while
// listening, each CONNECTIVITY_ACTION broadcast updates the state from the ConnectivityManager and
// posts the registered message to the registered handler.
package br.com.cybereagle.androidlibrary.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;

import br.com.cybereagle.androidlibrary.util.ConnectivityUtils;

public class NetworkConnectivityListener {

    public enum State {
        UNKNOWN, CONNECTED, NOT_CONNECTED
    }

    private Context context;
    private Handler handler;
    private int what;
    private State state = State.UNKNOWN;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            state = new ConnectivityUtils(context).isConnected() ? State.CONNECTED : State.NOT_CONNECTED;
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(what));
            }
        }
    };

    public void registerHandler(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    public synchronized void startListening(Context context) {
        if (this.context == null) {
            this.context = context;
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public synchronized void stopListening() {
        if (context != null) {
            context.unregisterReceiver(receiver);
            context = null;
        }
    }

    public State getState() {
        return state;
    }
}
