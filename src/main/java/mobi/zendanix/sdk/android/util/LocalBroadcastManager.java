/*
 * In-process broadcast hub. Receivers are kept with their filters in one process-wide instance,
 * and sendBroadcast posts delivery to the main thread, where each filter is matched against the
 * action. Register, unregister and matching share the instance lock, so calls from any thread see
 * a consistent map.
 */
package mobi.zendanix.sdk.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 进程内广播：在主线程中发送给过滤器匹配该action的接收器。接收器可以在onReceive中注销自己。
 */
public class LocalBroadcastManager {

    private static LocalBroadcastManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by receiver, so registering the same receiver again replaces its filter instead of
     * adding a second entry; delivery follows registration order.
     */
    private final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<BroadcastReceiver, IntentFilter>();

    private LocalBroadcastManager(Context context) {
        this.context = context;
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalBroadcastManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.put(receiver, filter);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }

    /**
     * Returns at once. Matching uses the receivers registered when the posted task runs, not when
     * send is called.
     */
    public void sendBroadcast(final Intent intent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 先取出匹配的接收器，再逐个调用
                List<BroadcastReceiver> matched = new ArrayList<BroadcastReceiver>();
                // onReceive runs outside the lock and over a copy, so a receiver that unregisters
                // during delivery does not break the iteration. A receiver removed by an earlier
                // one in the same delivery still gets this broadcast.
                synchronized (LocalBroadcastManager.this) {
                    for (Map.Entry<BroadcastReceiver, IntentFilter> entry : receivers.entrySet()) {
                        if (entry.getValue().matchAction(intent.getAction())) {
                            matched.add(entry.getKey());
                        }
                    }
                }
                for (BroadcastReceiver receiver : matched) {
                    receiver.onReceive(context, intent);
                }
            }
        });
    }
}
