/*
 * Plays the bundled fan sound once, as soon as the SoundPool has finished loading it from the
 * constructor. release() unloads the clip and frees the pool.
 */
package com.security.master.anti.virus.prod.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.security.master.anti.virus.prod.R;

public class FanSoundPlayer {
    private SoundPool soundPool;
    private int soundId;

    public FanSoundPlayer(Context context) {
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 2);
        soundId = soundPool.load(context, R.raw.fan_sound, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                play();
            }
        });
    }

    public void play() {
        // Full left and right volume, priority 0, loop 0 so the clip plays once, at normal rate 1.
        soundPool.play(soundId, 1f, 1f, 0, 0, 1f);
    }

    public void release() {
        if (soundPool != null) {
            soundPool.unload(soundId);
            soundPool.release();
        }
    }
}
