/*
 * Launches on the 800x480 landscape device, then turns it to portrait by adding the port qualifier
 * and passing the new configuration to the running activity's controller. After idling, it checks
 * that the decor view is 480x800 and that the title bar wrapper and toolbar span the new width. It
 * also checks that DSState's screen dimensions and the engine stub's GL size were updated to the
 * same size.
 */
package com.drarorio.dsmax;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.drarorio.dsmax.stubs.Engine;
import com.drarorio.dsmax.ui.UIView;
import com.drarorio.dsmax.utils.DSState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.DEVICE)
public class OrientationTest {
    @Test
    public void turningToPortraitRelaysBarsRecordsScreenSizeAndResizesRenderer() {
        dsmax activity = StartApp.launch();
        View decor = activity.getWindow().getDecorView();
        assertEquals(800, decor.getWidth());
        // Before the turn, the GL size held by the engine stub already matches the landscape
        // decor, so the later assert shows a change and not a leftover.
        assertArrayEquals(new int[] {800, 480}, new int[] {Engine.glW, Engine.glH});

        // The device turns: the activity handles the change itself (configChanges in the manifest).
        RuntimeEnvironment.setQualifiers("+port");
        // configurationChange is called on the controller kept by StartApp.launch, so the same
        // activity and decor view are measured afterwards.
        StartApp.controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        // Idling lets the relayout and any posted renderer resize finish before the sizes are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        int w = decor.getWidth(), h = decor.getHeight();
        assertArrayEquals(new int[] {480, 800}, new int[] {w, h});
        assertEquals(w, UIView.getTitlebarWrapper().getWidth());
        assertEquals(w, UIView.getToolbar().getWidth());
        assertArrayEquals(new int[] {w, h}, DSState.getScreenDimensions());
        assertArrayEquals(new int[] {w, h}, new int[] {Engine.glW, Engine.glH});
    }
}
