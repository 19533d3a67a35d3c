package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.reactivex.Observable;

/**
 * Local broadcasts as a stream: each intent sent through LocalBroadcastManager that matches the
 * filter is emitted; the receiver is registered on subscribe and unregistered on dispose.
 */
public final class BroadcastStreams {

    private BroadcastStreams() {
    }

    public static Observable<Intent> register(Context context, IntentFilter filter) {
        return Observable.create(emitter -> {
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    emitter.onNext(intent);
                }
            };
            manager.registerReceiver(receiver, filter);
            emitter.setCancellable(() -> manager.unregisterReceiver(receiver));
        });
    }
}
