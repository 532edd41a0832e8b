package com.rennedor.config;

import android.content.Context;
import android.media.SoundPool;

import com.rennedor.john.hdwifi.R;

/**
 * Plays the shutter sound (raw/shutter) when a photo is taken. The sound is loaded once, when the
 * live view creates its stream.
 */
public class Media {
    private SoundPool mSoundPool;
    private int mShutterId;

    public Media(Context context) {
        mSoundPool = new SoundPool.Builder().setMaxStreams(1).build();
        mShutterId = mSoundPool.load(context, R.raw.shutter, 1);
    }

    public void playShutter() {
        mSoundPool.play(mShutterId, 1.0f, 1.0f, 1, 0, 1.0f);
    }
}
