/*
 * Shows a heart image that alternates between the full and grey heart drawables and plays a
 * heartbeat sound on each tick while the state is PLAY. The view is its own Runnable: run reposts
 * itself on the Handler every 545 ms for as long as the state stays PLAY. stop releases the
 * SoundPool, so a later start goes through startBeating, which calls init again to rebuild the
 * pool.
 */
package com.galranix.cardiac.core.tools.view.bipper;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import org.aedmap.swissheart.R;

public class Bipper extends AppCompatImageView implements Runnable {

    public Handler handler;
    public SoundPool soundPool;
    public int soundId;

    public enum PlaybackState {PLAY, PAUSE, STOP}
    public PlaybackState state = PlaybackState.STOP;

    /**
     * Picks the drawable for the next run(); it flips on every call, including the last tick after
     * the state leaves PLAY.
     */
    public boolean beatPhase = true;

    public Bipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        // Leaves the view in PAUSE instead of the STOP default, so the first startBeating reuses
        // the pool just loaded rather than loading it again.
        pause();
    }


    @SuppressWarnings("deprecation")
    public final void init(Context context) {
        handler = new Handler();
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundId = soundPool.load(getContext(), context.getResources().getIdentifier("heartbeat", "raw", context.getPackageName()), 1);
        setImageResource(R.drawable.heart);
    }

    public boolean isPlaying() {
        return state == PlaybackState.PLAY;
    }

    public void pause() {
        state = PlaybackState.PAUSE;
    }

    public void start() {
        startBeating();
    }

    public void stop() {
        if(state != PlaybackState.STOP) {
            state = PlaybackState.STOP;
            soundPool.autoPause();
            // A released pool cannot play again, which is why STOP is the state that makes
            // startBeating rebuild it.
            soundPool.release();
            soundPool = null;
        }
    }

    public final void startBeating() {
        if(state != PlaybackState.PLAY) {
            // Drops any tick still pending from an earlier pause, so a restart never runs two beat
            // loops at once.
            handler.removeCallbacks(this);
            if(state == PlaybackState.STOP)
                init(getContext());

            state = PlaybackState.PLAY;
            run();
        }
    }

    // Toggles the heart image and, while playing, beeps and schedules the next beat.
    @Override
    public void run() {
        setImageResource(beatPhase ? R.drawable.heart : R.drawable.heart_grey);
        beatPhase = !beatPhase;

        if(state == PlaybackState.PLAY) {
            soundPool.play(soundId, 1, 1, 1, 0, 1);
            // Each tick switches the image, so a full heart-to-grey-to-heart cycle takes 2 × 545 =
            // 1090 ms.
            handler.postDelayed(this, 545);
        }
    }


    public void setMustPlay(boolean mustPlay) {
        if(mustPlay) startBeating();
        else stop();
    }
}
