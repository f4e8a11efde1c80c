/*
 * Loads one warning sound into a SoundPool of up to 10 streams and plays it once at full volume
 * and normal rate; release frees the pool.
 */
package com.security.master.anti.virus.prod.applocker.service;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.security.master.anti.virus.prod.R;

public class SoundPlayer {

    private SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);

    public SoundPlayer(Context ctx) {
        soundPool.load(ctx, R.raw.warring01, 1);//查询R.java，加载第一个音频到Pool
    }

    public void playSound() {

        soundPool.play(1, 1, 1, 0, 0, 1);//播放音频
    }

    public void release() {
        soundPool.release();
    }
}
