// Stand-in for a store's billing service (not rebuilt here): every charge answers unpaid, unless a
// test's own call to setPaying(true) makes it pay.
package billing;

import android.os.Handler;
import android.os.Looper;

public class Billing {
    public interface Listener {
        void onResult(boolean paid);
    }

    private static boolean paying = false;

    public static void setPaying(boolean paying) {
        Billing.paying = paying;
    }

    public static void charge(String props, final Listener listener) {
        final boolean paid = paying;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onResult(paid);
            }
        });
    }
}
