package com.drarorio.dsmax;

import static com.drarorio.dsmax.Dialogs.*;
import static com.drarorio.dsmax.ui.DSMenuDialog.CLICK_TEXT_AREA;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.media.SoundPool;

import com.drarorio.dsmax.utils.DSFiles;
import com.drarorio.dsmax.utils.DSPrefs;
import com.drarorio.dsmax.utils.DSSoundEfx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.*;
import java.nio.ByteBuffer;

/** The static methods the engine calls into the app: asset images, text images and sizes, image transforms, beeps, settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.DEVICE)
public class EngineCallbacksTest {
    @Test
    public void engineReadsImagesRendersAndMeasuresTextTransformsImagesAndBeepsOnlyWithSoundEffects() throws Exception {
        dsmax activity = StartApp.launch();

        // DSFiles: an asset image's pixels and size
        String asset = "planet_data_pane_images/venus.png";
        Bitmap venus = BitmapFactory.decodeStream(activity.getAssets().open(asset));
        // Baseline taken after the decode above, whose stream stays open, so only a stream left by
        // getImageBytes would change the count.
        int open = openStreams(asset);
        byte[] bytes = DSFiles.getImageBytes(asset);
        // Four bytes per pixel.
        assertArrayEquals(new int[] {venus.getWidth(), venus.getHeight(), 4}, DSFiles.getImageDimensions());
        assertArrayEquals(pixels(venus), pixels(bitmap(bytes, venus.getWidth(), venus.getHeight())));
        // an asset that is no image gives no pixels; neither read leaves its asset open
        assertNull(DSFiles.getImageBytes("help/support.htm"));
        assertEquals(open, openStreams(asset));
        assertEquals(0, openStreams("help/support.htm"));

        // DSImage draws text at the top left, as wide as a Paint of that size measures; DSString measures in bold
        for (float size : new float[] {12f, 24f}) {
            // Bitmap sizes scale with the text size: 12 gives 96 x 24, 24 gives 192 x 48.
            int w = (int) (8 * size), h = (int) (2 * size);
            Bitmap text = bitmap((byte[]) call("graphics.DSImage", "imageFromString", "Vega", w, h, 32, null, size), w, h);
            Paint plain = paint(Typeface.NORMAL, size);
            float width = plain.measureText("Vega");
            int right = 0, bottom = 0;
            // right and bottom end up one past the last pixel that has any alpha.
            for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) {
                if (Color.alpha(text.getPixel(x, y)) > 0) { right = Math.max(right, x + 1); bottom = Math.max(bottom, y + 1); }
            }
            // The 0.7 lower bound allows for anti-aliasing and side bearings; the upper bound
            // allows one pixel of rounding.
            assertTrue(size + ": " + right + " of " + width, right > 0.7f * width && right <= Math.ceil(width) + 1);
            // Ink must reach half the text size and stay within one rounded line height.
            assertTrue(size + ": " + bottom, bottom > 0.5f * size && bottom <= Math.ceil(-plain.ascent()) + Math.ceil(plain.descent()));

            Paint bold = paint(Typeface.BOLD, size);
            int[] measured = (int[]) call("utils.DSString", "sizeWithFont", "Andromeda", null, size);
            // Width is the ceiling of the bold measure; height is ceil(-ascent) + ceil(descent).
            assertArrayEquals(new int[] {(int) Math.ceil(bold.measureText("Andromeda")),
                    (int) (Math.ceil(-bold.ascent()) + Math.ceil(bold.descent()))}, measured);
        }

        // DSImage.transformImage scales 8x4 to 16x8, then turns it a quarter clockwise: the left half ends on top
        Bitmap halves = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.BLUE);
        // The left four of eight columns are red.
        for (int x = 0; x < 4; x++) for (int y = 0; y < 4; y++) halves.setPixel(x, y, Color.RED);
        ByteBuffer raw = ByteBuffer.allocate(8 * 4 * 4);
        halves.copyPixelsToBuffer(raw);
        // Source 8 x 4, scaled to 16 x 8, then turned 90 degrees.
        byte[] turned = (byte[]) call("graphics.DSImage", "transformImage", raw.array(), 8, 4, 32, 0f, 0f, 16, 8, 90f);
        // A quarter turn swaps the sides: 8 wide by 16 tall, 4 bytes each.
        assertEquals(8 * 16 * 4, turned.length);
        Bitmap result = bitmap(turned, 8, 16);
        // Red now fills the top half (y below 8) and blue the bottom.
        assertEquals(Color.RED, result.getPixel(4, 3));
        assertEquals(Color.BLUE, result.getPixel(4, 12));
        // An 8-bit (alpha) image, left half opaque, only scaled from 4x2 to 8x4, also comes back as 32-bit pixels
        byte[] scaled = (byte[]) call("graphics.DSImage", "transformImage", new byte[] {-1, -1, 0, 0, -1, -1, 0, 0}, 4, 2, 8, 0f, 0f, 8, 4, 0f);
        assertEquals(8 * 4 * 4, scaled.length);
        // (0, 3) lies in the opaque left half, (7, 0) in the clear right half.
        assertEquals(255, Color.alpha(bitmap(scaled, 8, 4).getPixel(0, 3)));
        assertEquals(0, Color.alpha(bitmap(scaled, 8, 4).getPixel(7, 0)));

        // playBeep plays cursor, plink and short beep only while the Extras row "Sound Effects" is on
        Field field = DSSoundEfx.class.getDeclaredField("mSoundPool");
        // The pool is a private static field, read with a null receiver.
        field.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) field.get(null));
        DSPrefs prefs = DSPrefs.getObject();
        // Sound effects start on, so the first tap turns them off.
        assertTrue(prefs.isOn2(DSPrefs.DS_PREFS_SFX_2));
        tap(open(activity, R.id.PrefsTool, "Extras"), "Sound Effects", CLICK_TEXT_AREA);
        assertFalse(prefs.isOn2(DSPrefs.DS_PREFS_SFX_2));
        // Only plays after this point are checked.
        pool.clearPlayed();
        for (int beep : new int[] {0, 6, 8}) DSSoundEfx.playBeep(beep);
        assertFalse(pool.wasResourcePlayed(R.raw.cursor) || pool.wasResourcePlayed(R.raw.plink) || pool.wasResourcePlayed(R.raw.shrtbeep));
        tap(top(), "Sound Effects", CLICK_TEXT_AREA);
        pool.clearPlayed();
        // A setting is read between the tap and the beeps to show that reading alone plays no
        // sound.
        prefs.getString(DSPrefs.DS_CITY_KEY, "");
        assertFalse("reading a setting plays nothing", pool.wasResourcePlayed(R.raw.cursor));
        for (int beep : new int[] {0, 6, 8}) DSSoundEfx.playBeep(beep);
        assertTrue(pool.wasResourcePlayed(R.raw.cursor) && pool.wasResourcePlayed(R.raw.plink) && pool.wasResourcePlayed(R.raw.shrtbeep));
    }

    /** Calls a static method of a package-private class, as the native engine does. */
    private static Object call(String cls, String name, Object... args) throws Exception {
        for (Method m : Class.forName("com.drarorio.dsmax." + cls).getDeclaredMethods()) {
            // The first method with that name is called; overloads are not told apart.
            if (m.getName().equals(name)) { m.setAccessible(true); return m.invoke(null, args); }
        }
        throw new NoSuchMethodException(name);
    }

    private static Bitmap bitmap(byte[] pixels, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The buffer must hold at least w * h * 4 bytes, in the bitmap's own pixel order.
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
        return bitmap;
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static Paint paint(int style, float size) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.create("sans", style));
        paint.setTextSize(size);
        return paint;
    }
}
