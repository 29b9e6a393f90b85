/*
 * Exercises MediaPlayerHelper on Robolectric's shadow MediaPlayer. Each test builds a player and
 * passes it through prepare, which drains the main looper before the assertions run. The tests
 * cover a successful prepare with and without a listener, and a failed one.
 */
package com.anythink.expressad.foundation.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerHelperTest {
    private final MediaPlayerHelper helper = new MediaPlayerHelper();
    /**
     * Holds each listener call in order; a second slot lets a repeat call be counted and fail the
     * single-call check instead of throwing.
     */
    private final MediaPlayer[] called = new MediaPlayer[2];
    private int calls;

    private MediaPlayer playable() throws Exception {
        // Registers a 1000 ms duration with zero preparation delay for this source, so the shadow
        // player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("a.mp4"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("a.mp4");
        return player;
    }

    private void prepare(MediaPlayer player) {
        helper.prepare(player, "a.mp4");
        // Runs tasks queued on the main looper so the prepared callback arrives before the test
        // checks state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void preloadsAndTellsTheListenerOnce() throws Exception {
        MediaPlayer player = playable();
        helper.setPreparedListener(mp -> called[calls++] = mp);
        prepare(player);
        assertTrue(helper.isPrepared());
        assertSame(player, helper.getPlayer());
        assertEquals(1, calls);
        assertSame(player, called[0]);
    }

    @Test
    public void preparesWithNoListener() throws Exception {
        prepare(playable());
        assertTrue(helper.isPrepared());
    }

    @Test
    public void failedPrepareLeavesItUnprepared() {
        helper.setPreparedListener(mp -> calls++);
        // This player has no data source and no registered media info, so preparing it fails.
        prepare(new MediaPlayer());
        assertFalse(helper.isPrepared());
        assertEquals(0, calls);
    }
}
