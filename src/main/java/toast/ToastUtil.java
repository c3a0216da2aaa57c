/*
 * Shows a short toast on the current activity. MessageEvent wraps a message as a Runnable, so
 * showing it can be handed to anything that runs Runnables.
 */
package toast;

import android.widget.Toast;

import activitybase.BaseRalbetecActivity;

public class ToastUtil {
    public static void show(String message) {
        Toast.makeText(BaseRalbetecActivity.getCurrentActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public static class MessageEvent implements Runnable {
        public final String message;

        public MessageEvent(String message) {
            this.message = message;
        }

        @Override
        public void run() {
            show(message);
        }
    }
}
