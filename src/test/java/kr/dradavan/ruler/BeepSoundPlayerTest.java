/*
 * Tests of BeepSoundPlayer against Robolectric's audio shadows: the music stream volume it sets
 * and restores, and which sounds its pool plays and when. setUp puts the stream at 3, so the
 * restore on release can be checked against a known value.
 */
package kr.dradavan.ruler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.agi.uq.nja.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class BeepSoundPlayerTest {

    private AudioManager audio;

    @Before
    public void setUp() {
        Screens.freshProcess();
        audio = (AudioManager) Screens.context().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
    }

    /**
     * Reads the private static soundPool field of the class, so no player instance is needed to
     * inspect what was played.
     */
    private static ShadowSoundPool pool() throws ReflectiveOperationException {
        Field field = BeepSoundPlayer.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        return shadowOf((SoundPool) field.get(null));
    }

    @Test
    public void loadRaisesVolumeCaptureKeepsItAudibleAndReleaseRestores() throws Exception {
        BeepSoundPlayer player = new BeepSoundPlayer(Screens.context(), true);
        // The level the player is expected to use: half the maximum plus one, for example 8 for a
        // maximum of 15.
        int beepVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2 + 1;

        player.loadDefaultSounds();
        assertEquals(beepVolume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The volume is lowered to 1 after loading; playBeep(3) plays the capture sound and brings
        // the stream back up to beepVolume.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        BeepSoundPlayer.playBeep(3);
        assertTrue(pool().wasResourcePlayed(R.raw.capture));
        assertEquals(beepVolume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        player.release();
        // release returns the stream to the 3 that was set in setUp.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void ticksWaitForTheirInterval() throws Exception {
        new BeepSoundPlayer(Screens.context()).loadSounds(1);

        Thread.sleep(60);
        // Sixty ms after loading, a tick with -1 plays: one playback of beep2.
        BeepSoundPlayer.playTick(-1);
        assertEquals(1, pool().getResourcePlaybacks(R.raw.beep2).size());
        // 86 gives 900 ms, which has not passed yet.
        BeepSoundPlayer.playTick(86);
        // The tick at 86 adds no playback.
        assertEquals(1, pool().getResourcePlaybacks(R.raw.beep2).size());
        Thread.sleep(60);
        BeepSoundPlayer.playTick(-1);
        // Another 60 ms later, a tick with -1 plays again, for two playbacks in all.
        assertEquals(2, pool().getResourcePlaybacks(R.raw.beep2).size());
    }
}
