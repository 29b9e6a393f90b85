/*
 * Starts asynchronous preparation of a MediaPlayer and records when it finishes, so callers can
 * poll isPrepared or register a listener that the completion callback forwards to. prepare must
 * run first; the prepared flag and listener are read and written under one shared lock, so a
 * listener set after completion is not called back.
 */
package com.anythink.expressad.foundation.player;

import android.media.MediaPlayer;

/**
 * 用来保存MediaPlayer预先加载中的状态信息
 *
 */
public final class MediaPlayerHelper {

    private volatile boolean prepared = false;
    private          String  dataSource;
    private MediaPlayer player;
    Object             lock = new Object();
    private volatile MediaPlayer.OnPreparedListener preparedListener;
    private volatile boolean                        initialized;

    public final void prepare(MediaPlayer mediaPlayer, String dataSource) {
        this.player = mediaPlayer;
        this.dataSource = dataSource;
        // Set before preparation starts, so it stays true even if prepareAsync throws.
        this.initialized = true;
        this.player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(MediaPlayer mp) {
                // Locking makes setting the flag and reading the listener one step relative to
                // setPreparedListener.
                synchronized (lock) {
                    prepared = true;
                    if (preparedListener != null) {
                        preparedListener.onPrepared(mp);
                    }
                }
            }
        });
        // Any exception from prepareAsync is swallowed, leaving prepared false.
        try {
            this.player.prepareAsync();
        } catch (Throwable e) {

        }
    }

    private boolean isInitialized() {
        synchronized (lock) {
            return initialized;
        }
    }

    public final boolean isPrepared() {
        synchronized (lock) {
            return prepared;
        }
    }

    public final void setPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        synchronized (lock) {
            this.preparedListener = onPreparedListener;
        }
    }

    private String getDataSource() {
        return this.dataSource;
    }

    public final MediaPlayer getPlayer() {
        return this.player;
    }
}
