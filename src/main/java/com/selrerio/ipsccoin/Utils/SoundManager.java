/*
 * Plays short raw sounds through one shared instance, and each call builds its own player.
 */
package com.selrerio.ipsccoin.Utils;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundManager {
    private static final SoundManager inst = new SoundManager();

    public static SoundManager getInst() {
        return inst;
    }

    /**
     * raw 소리를 한 번 재생한다.
     */
    public void play(Context context, int raw) {
        MediaPlayer player = MediaPlayer.create(context, raw);
        if (player == null)
            return;
        // Releasing the player on completion frees it without the caller keeping a reference.
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}
