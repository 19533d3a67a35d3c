package unnamed;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

/**
 * Rings and vibrates while the emergency service's video call waits for the responder to answer:
 * start plays the phone's ringtone and a repeating vibration, stop ends both.
 */
public class CallHandler {

    static final long[] PATTERN = {0, 800, 800};

    public final Context context;
    public Ringtone ringtone;
    public Vibrator vibrator;

    public CallHandler(Context context) {
        this.context = context;
    }

    public void start() {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        ringtone = uri != null ? RingtoneManager.getRingtone(context, uri) : null;
        if (ringtone != null) {
            ringtone.play();
        }
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(PATTERN, 0);
        }
    }

    public void stop() {
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
