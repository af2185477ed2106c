package kr.dradavan.ruler;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.agi.uq.nja.R;

/**
 * Sound effect playback class using SoundPool.
 *
 * This handles:
 * - Loading and playing sound effects (5 slots)
 * - Tick sound playback with variable interval
 * - Stream volume management while enabled
 */
public class BeepSoundPlayer {

    /** Minimum tick interval in ms */
    private static final int MIN_INTERVAL_MILLIS = 50;
    /** Maximum tick interval in ms */
    private static final int MAX_INTERVAL_MILLIS = 2400;

    /** SoundPool instance for loading and playing audio */
    private static SoundPool soundPool;

    /** Array of loaded sound IDs in SoundPool */
    private static int[] soundIds = new int[5];

    /** Playback volume (half of max + 1) */
    private static int beepVolume = 8;

    /** AudioManager for volume control */
    private static AudioManager audioManager = null;

    /** Whether the stream volume is managed during playback */
    private static boolean soundEnabled = false;

    /** Timestamp of last tick (for interval tracking) */
    private static long lastTickTimeMillis = System.currentTimeMillis();

    /** Calculated tick interval */
    private static long tickIntervalMillis;

    /** Accumulated time since last tick played */
    private static long accumulatedMillis = 0;

    /** Time elapsed since last tick check */
    private static long tickElapsedMillis;

    /** Saved volume to restore on release */
    private int savedVolume = 8;

    /** Context for sound loading */
    private Context context;

    /** Resource IDs for 4 beep sound variants */
    private int[] beepResIds = new int[]{
        R.raw.beep1,
        R.raw.beep2,
        R.raw.beep3,
        R.raw.beep4
    };

    /**
     * Simple constructor with context only.
     */
    public BeepSoundPlayer(Context context) {
        // This constructor leaves the shared sound flag as it is.
        this.context = context;
    }

    /**
     * Constructor with context and sound enabled flag.
     */
    public BeepSoundPlayer(Context context, boolean soundEnabled) {
        this.context = context;
        // The flag is static, so this sets volume handling for every player, not just this
        // instance.
        BeepSoundPlayer.soundEnabled = soundEnabled;
    }

    /**
     * Plays a sound from the loaded sound array.
     * 0 = tick
     * 1 = reset
     * 2 = camera click (volume raised if too low)
     * 3 = capture sound (volume raised if too low)
     * 4 = selected beep variant (use playTick() instead)
     */
    public static void playBeep(int index) {
        // The caught null covers a call made before loadSounds ran or after it failed. It also
        // covers audioManager, which is only set when sound is enabled. Index must be 0-4; other
        // values throw uncaught.
        try {
            if (soundEnabled) {
                // For camera click and capture (index 2, 3) ensure audible volume
                if ((index == 2 || index == 3)
                        && audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) < beepVolume) {
                    // Only raises the volume to beepVolume and never lowers it.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, beepVolume, 0);
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                }
            }

            int loopCount = 0;
            // Priority 1, so it outranks the tick stream when the three stream slots are full.
            soundPool.play(soundIds[index], 1.0F, 1.0F, 1, loopCount, 1.0F);
        } catch (NullPointerException err) {
            err.printStackTrace();
        }
    }

    /**
     * Plays the beep variant with a variable interval.
     * Larger values give shorter intervals; -1 uses the minimum interval.
     */
    public static void playTick(int measuredDistance) {
        // Track elapsed time since last interval check
        tickElapsedMillis = System.currentTimeMillis() - lastTickTimeMillis;
        // lastTickTimeMillis starts at class load, so the first call adds all time since then.
        lastTickTimeMillis += tickElapsedMillis;
        accumulatedMillis += tickElapsedMillis;

        if (measuredDistance == -1) {
            tickIntervalMillis = MIN_INTERVAL_MILLIS;
        } else {
            // Square-root scaling: larger value = shorter interval
            int adjustedDistance = measuredDistance < 50 ? 0 : measuredDistance - 50;
            // Example: 86 gives adjusted 36, sqrt 6, 2400 - 1500 = 900 ms. From about 139 upward
            // the result falls below 50 and is clamped.
            tickIntervalMillis = (long) (MAX_INTERVAL_MILLIS
                    - Math.sqrt(adjustedDistance) * 250.0);

            // Clamp to minimum
            if (tickIntervalMillis < MIN_INTERVAL_MILLIS) {
                tickIntervalMillis = MIN_INTERVAL_MILLIS;
            }
        }

        // Only play tick when accumulated time reaches interval
        if (accumulatedMillis >= tickIntervalMillis) {
            int loopCount = 0;
            soundPool.play(soundIds[4], 1.0F, 1.0F, 0, loopCount, 1.0F);
            accumulatedMillis = 0;
        }
    }

    /**
     * Loads all sounds using the default beep variant (beep1).
     */
    public void loadDefaultSounds() {
        loadSounds(0);
    }

    /**
     * Loads all sounds using the specified beep variant.
     * When enabled, also saves the current volume and raises it.
     *
     * @param soundIndex Index into beepResIds array (0-3)
     */
    public void loadSounds(int soundIndex) {
        // An index outside 0-3 throws ArrayIndexOutOfBoundsException, which is caught here. The
        // first four sounds stay loaded but slot 4 is not.
        try {
            if (soundEnabled) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // The saved volume is per instance and is restored by this same instance's
                // release().
                this.savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Example: a max of 15 gives 8, the same as the field's initial value.
                beepVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2 + 1;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, beepVolume, 0);
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            }

            // Create SoundPool and load all sounds
            soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
            soundIds[0] = soundPool.load(context, R.raw.tick1, 1);       // Tick sound
            soundIds[1] = soundPool.load(context, R.raw.reset, 1);       // Reset sound
            soundIds[2] = soundPool.load(context, R.raw.camera_click, 1); // Camera click
            soundIds[3] = soundPool.load(context, R.raw.capture, 1);     // Capture sound
            soundIds[4] = soundPool.load(context, beepResIds[soundIndex], 1); // Selected beep variant
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Releases all audio resources and restores original volume.
     */
    public void release() {
        if (soundEnabled) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        }
        // Must follow loadSounds; a null pool throws here.
        soundPool.release();
    }
}
