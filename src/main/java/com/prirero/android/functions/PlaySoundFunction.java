/*
 * Plays the default notification sound for about two seconds. A handler created on the calling
 * thread stops the ringtone when its delayed message arrives. Any failure while starting the sound
 * is logged instead of thrown.
 */
package com.prirero.android.functions;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;

import o.App;
import o.Logger;

class PlaySoundFunction extends PrireRoFunction {

    protected Ringtone mRingtone;
    protected Uri mNotification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    protected Handler mHandler;

    @Override
    public void execute (Fragment sourceFragment) {
        try {
            // new Handler() binds to the calling thread's Looper, so on a thread without one the
            // constructor throws and the catch logs it.
            mHandler = new Handler() {
                @Override
                public void handleMessage (final Message msg) {
                    if (mRingtone != null && mRingtone.isPlaying()) {
                        mRingtone.stop();
                    }
                }
            };

            // getRingtone can return null, in which case play() throws NullPointerException and
            // the catch logs it.
            mRingtone = RingtoneManager.getRingtone(App.getContext(), mNotification);
            mRingtone.play();

            // Stops the sound 2000 ms later only if it is still playing; a shorter sound ends on
            // its own.
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } catch (Exception e) {
            Logger.log("PlaySoundFunction", "Unable to play sound notification!");
        }
    }
}
