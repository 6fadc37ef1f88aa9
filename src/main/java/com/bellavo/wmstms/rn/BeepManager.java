/*
 * Gives scan feedback by playing a short beep tone and vibrating. The constructor sends the
 * activity's volume keys to the music stream and creates one ToneGenerator on that stream.
 * playBeepSoundAndVibrate uses the generator; after close releases it, only vibration remains.
 */
package com.bellavo.wmstms.rn;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;
import android.util.Log;

import java.io.Closeable;

/**
 * 扫码成功的提示：短促的蜂鸣声 + 振动（蜂鸣由 ToneGenerator 生成，不需要声音文件）
 */
public final class BeepManager implements Closeable {
    private static final String TAG = "BeepManager";
    private static final int BEEP_DURATION = 150;
    private static final long VIBRATE_DURATION = 200L;

    private final Activity activity;
    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        this.activity = activity;
        // Makes the hardware volume keys adjust the stream the beep plays on.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        try {
            // The constructor throws RuntimeException when the audio system cannot create a
            // generator; the field then stays null.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        } catch (RuntimeException e) {
            // 没有可用的音频输出时只振动
            Log.w(TAG, e);
        }
    }

    /**
     * Synchronized with close(), so the generator cannot be released while a beep is starting.
     */
    public synchronized void playBeepSoundAndVibrate() {
        if (toneGenerator != null) {
            // startTone returns at once, and the tone stops by itself after 150 ms.
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_DURATION);
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Vibrates for 200 ms; the VIBRATE permission is required.
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    @Override
    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
