/*
 * Loads six raw sound clips into one shared SoundPool and plays them on request, gated by a
 * preference flag. initSounds must run first: it captures the main context, the audio manager and
 * the preferences object, and stores each clip's pool ID in a public static field. playBeep and
 * playMisc check DS_PREFS_SFX_2, then pass an SFX index to a per-clip method, which plays through
 * playSound only when its ID is nonzero. playSound scales volume by the music stream's
 * current-to-max ratio, and stopSounds frees the pool; all state is static and shared by every
 * caller.
 */
package com.drarorio.dsmax.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.drarorio.dsmax.DSDelegate;
import com.drarorio.dsmax.R;

public class DSSoundEfx {
    private static final String LOG_TAG = "DSSoundEfx.java";

    /**
     * Several names share a value, so the switches act on the number, not the name: SFX_DOUBLE_TAP
     * is 8, so playBeep plays shrtbeep for it while playMisc plays next, and SFX_STOP (6) passed
     * to playBeep plays plink.
     */
    public static final int SFX_CURSOR              = 0;
    public static final int SFX_PLINK               = 6;
    public static final int SFX_STOP                = 6;
    public static final int SFX_CENTER_OBJECT       = 6;
    public static final int SFX_TOOLBAR_BUTTON_2       = 6;
    public static final int SFX_TIMEWIDGET_TICS       = 6;
    public static final int SFX_ENTER               = 7;
    public static final int SFX_NEXT                = 8;
    public static final int SFX_SHRTBEEP            = 8;
    public static final int SFX_DOUBLE_TAP          = 8;
    public static final int SFX_TOOLBAR_BUTTON_1       = 8;

    private static AudioManager m_AudioManager = null;
    private static Context m_Context = null;
    /**
     * Null before initSounds runs and again after stopSounds; the play methods expect it to be
     * set.
     */
    private static SoundPool mSoundPool = null;
    private static DSPrefs m_Prefs = null;

    /**
     * Pool IDs from SoundPool.load; 0 is treated as not loaded, so the per-clip methods stay
     * silent until initSounds sets them.
     */
    public static int CursorSoundId = 0;
    public static int EnterSoundId = 0;
    public static int NextSoundId = 0;
    public static int PlinkSoundId = 0;
    public static int ShrtbeepSoundId = 0;
    public static int StopSoundId = 0;

    /* ******************************************************************
     * SFX Methods
     * ******************************************************************
     */
    public static void initSounds() {
        m_Context = DSDelegate.getMainContext();
        // Allows at most four clips to sound at once; the last argument is the sample-rate
        // conversion quality, passed as 0.
        mSoundPool = new SoundPool( 4, AudioManager.STREAM_SYSTEM, 0);

        m_AudioManager = (AudioManager) m_Context.getSystemService(Context.AUDIO_SERVICE);
        // SoundPool loads clips asynchronously, so a clip played right after this call may be
        // silent until its load completes.
        m_Prefs = DSPrefs.getObject();

        // use a low priority - 1
        CursorSoundId = mSoundPool.load(m_Context, R.raw.cursor, 1);
        EnterSoundId = mSoundPool.load(m_Context, R.raw.enter, 1);
        NextSoundId = mSoundPool.load(m_Context, R.raw.next, 1);
        PlinkSoundId = mSoundPool.load(m_Context, R.raw.plink, 1);
        ShrtbeepSoundId = mSoundPool.load(m_Context, R.raw.shrtbeep, 1);
        StopSoundId = mSoundPool.load(m_Context, R.raw.stop, 1);
    }

    /**
     * Pausing before release halts any clip still sounding; nulling the field makes a second call
     * do nothing, and initSounds must run again before anything can play.
     */
    public static void stopSounds() {
        if (mSoundPool != null) {
            mSoundPool.autoPause();
            mSoundPool.release();
            mSoundPool = null;
        }
    }

    // These sounds are played only if the misc sounds option (options2 bit 16) is on
    public static void playBeep(int soundIndex) {
        // Only indices 0, 6 and 8 play here; any other value, such as SFX_ENTER (7), does nothing.
        if (m_Prefs.isOn2(DSPrefs.DS_PREFS_SFX_2)) {
            switch (soundIndex) {
                case DSSoundEfx.SFX_CURSOR: cursor(); break;
                case DSSoundEfx.SFX_PLINK: plink(); break;
                case DSSoundEfx.SFX_SHRTBEEP: shrtbeep(); break;
            }
        }
    }

    // These sounds are played as the result of user actions, if the misc sounds option is on.
    public static void playMisc(int soundIndex) {
        // Only indices 6, 7 and 8 play here, so SFX_CURSOR (0) is ignored.
        if (m_Prefs.isOn2(DSPrefs.DS_PREFS_SFX_2)) {
            switch (soundIndex) {
                case DSSoundEfx.SFX_ENTER: enter(); break;
                case DSSoundEfx.SFX_NEXT: next(); break;
                case DSSoundEfx.SFX_STOP: stop(); break;
            }
        }
    }

    public static void bleeps() {
        return;
    }

    public static void blip_1() {
        return;
    }

    public static void boing() {
        return;
    }

    public static void brrreep() {
        return;
    }

    public static void brrreep2() {
        return;
    }

    public static void button1() {
        return;
    }

    public static void chirp() {
        return;
    }

    public static void chops() {
        return;
    }

    public static void clicky() {
        return;
    }

    public static void clinkbrr() {
        return;
    }

    public static void cursor() {
        if (CursorSoundId != 0)
            playSound(CursorSoundId);
        return;
    }

    public static void cursor1() {
        return;
    }

    public static void cursor2() {
        return;
    }

    public static void enter() {
        if (EnterSoundId != 0)
            playSound(EnterSoundId);
        return;
    }

    public static void glass() {
        return;
    }

    public static void hailing() {
        return;
    }

    public static void harp() {
        return;
    }

    public static void hooty() {
        return;
    }

    public static void next() {
        if (NextSoundId != 0)
            playSound(NextSoundId);
        return;
    }

    public static void next2() {
        return;
    }

    public static void planbeep() {
        return;
    }

    public static void plink() {
        if (PlinkSoundId != 0)
            playSound(PlinkSoundId);
        return;
    }

    public static void rumble1() {
        return;
    }

    public static void servo() {
        return;
    }

    public static void servo2() {
        return;
    }

    public static void shrtbeep() {
        if (ShrtbeepSoundId != 0)
            playSound(ShrtbeepSoundId);
        return;
    }

    public static void sipdot() {
        return;
    }

    public static void spacy() {
        return;
    }

    public static void sparkles() {
        return;
    }

    public static void star1() {
        return;
    }

    public static void stop() {
        if (StopSoundId != 0)
            playSound(StopSoundId);
        return;
    }

    public static void tension() {
        return;
    }

    public static void tricord() {
        return;
    }

    public static void type() {
        return;
    }

    public static void type2() {
        return;
    }

    public static void weeps() {
        return;
    }

    public static void werb() {
        return;
    }

    public static void werp() {
        return;
    }

    public static void whirbuz() {
        return;
    }

    public static void window_slide() {
        return;
    }

    public static void window_slide2() {
        return;
    }

    public static void wowo() {
        return;
    }

    public static void zoom() {
        return;
    }

    public static void zoom1() {
        return;
    }

    private static void playSound(int soundId) {
        // Both channels get the music stream's current volume over its maximum, e.g. 5 of 15 gives
        // about 0.33, so clip loudness follows that slider; the division is done in float, so it
        // is not truncated to 0.
        float float_LeftVolume;
        float float_RightVolume;

        // get current volume
        float streamVolCurrent = m_AudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // get max volume
        float streamVolMax = m_AudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // set desired volume
        float_LeftVolume = float_RightVolume = streamVolCurrent / streamVolMax;

        int int_playOnLoop = 0; // 0 = no repeat
        // Priority 1 matches the load priority; SoundPool uses it to choose which stream to stop
        // when all four slots are busy.
        int intPriority = 1;
        float float_Rate = 1.0f; // Regular playback rate (1.0 = 100% playback
                                 // rate)
        mSoundPool.play(soundId, float_LeftVolume, float_RightVolume, intPriority, int_playOnLoop, float_Rate);
    }

    /**
     * Uses the same volume rule as playSound but loops until the stream is stopped or the pool
     * released; it reads the static pool, so initSounds must have run even though this is an
     * instance method.
     */
    public void playLoopedSound(int soundId) {
        int int_playOnLoop = -1; // -1 = repeat (0=no repeat, n=numberOfRepeat)
        int intPriority = 1;
        float float_Rate = 1.0f; // Regular playback rate (1.0 = 100% playback rate)
        float float_LeftVolume;
        float float_RightVolume;

        // get current volume
        float streamVolCurrent = m_AudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // get max volume
        float streamVolMax = m_AudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // set desired volume
        float_LeftVolume = float_RightVolume = streamVolCurrent / streamVolMax;

        mSoundPool.play(soundId, float_LeftVolume, float_RightVolume, intPriority, int_playOnLoop, float_Rate);
    }

    /**
     * Volumes are taken as given, each 0.0 to 1.0 for SoundPool, with no scaling by stream volume,
     * and loopCnt goes straight to SoundPool as the repeat count, so 0 plays once and -1 loops.
     */
    public static void playSoundInThread(int soundId, int loopCnt, float leftVolume, float rightVolume) {
        float float_LeftVolume = leftVolume;
        float float_RightVolume = rightVolume;

        int int_playOnLoop = loopCnt;
        int intPriority = 1;
        float float_Rate = 1.0f; // Regular playback rate (1.0 = 100% playback
                                 // rate)
        mSoundPool.play(soundId, float_LeftVolume, float_RightVolume, intPriority, int_playOnLoop, float_Rate);

    }

}
