package aim;

import android.widget.Toast;

/**
 * Runnable that shows a result toast for a finished ad position and, for positions 10 and 20,
 * notifies the shared callback.
 */
public class Increase$2 implements Runnable {
        private final int position;

        public Increase$2(int paramInt) {
            this.position = paramInt;
        }

        @Override
        public void run() {
            // Only positions 8, 10 and 20 are handled; any other position does nothing.
            if (position == 8) {
                Toast.makeText(Increase.mActivity,"展示Banner成功", Toast.LENGTH_SHORT).show();
            } else if (position == 10) {
                Toast.makeText(Increase.mActivity,"展示插屏成功", Toast.LENGTH_SHORT).show();
                // The callback may be unset, so it is checked before use.
                if (Increase.callback != null) {
                    Increase.callback.onFullClose();
                }
            } else if (position == 20) {
                Toast.makeText(Increase.mActivity,"展示视频成功", Toast.LENGTH_SHORT).show();
                if (Increase.callback != null) {
                    Increase.callback.onVideoSuccess();
                }
            }
        }
    }
