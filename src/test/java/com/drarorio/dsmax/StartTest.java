/*
 * Launches the app on the StartApp.DEVICE configuration and checks the screen left after the start
 * sequence. It expects no LinearLayout among the root's children, a measured toolbar and title
 * bar, a QuickStartView in the title bar, and status text and app title equal to StartApp.line(2)
 * and line(1). The last check clears a title-bar label, calls UIView.releaseView, then draws
 * UIView.getView() once, so it depends on the views built at launch.
 */
package com.drarorio.dsmax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorio.dsmax.ui.QuickStartView;
import com.drarorio.dsmax.ui.UIView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartApp.DEVICE)
public class StartTest {
    @Test
    public void startSequenceHidesSplashAndShowsBarsStatusAndQuickStart() {
        dsmax activity = StartApp.launch();
        StartApp.screen(activity);

        // The first child of android.R.id.content is the activity's root layout; any LinearLayout
        // directly under it counts as the splash, so every child is checked.
        ViewGroup main = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < main.getChildCount(); i++) {
            assertFalse("splash still shown", main.getChildAt(i) instanceof LinearLayout);
        }
        View toolbar = UIView.getToolbar();
        LinearLayout titlebar = UIView.getTitlebarWrapper();
        // Width and height above zero show the bars were measured and laid out, not merely added
        // to the hierarchy.
        assertTrue(toolbar.getWidth() > 0 && toolbar.getHeight() > 0);
        assertTrue(titlebar.getWidth() > 0 && titlebar.getHeight() > 0);
        assertEquals(DSDelegate.getObject().getStatusText(), StartApp.line(2));

        boolean quickStart = false;
        for (int i = 0; i < titlebar.getChildCount(); i++) {
            // With |= the flag stays set once any child matches, so the QuickStartView may sit at
            // any index.
            quickStart |= titlebar.getChildAt(i) instanceof QuickStartView;
        }
        assertTrue("first run shows the quick-start", quickStart);

        // A view made after releaseView draws its title into the title bar already built
        ((TextView) titlebar.getChildAt(1)).setText("");
        UIView.releaseView();
        // A 1×1 ARGB_8888 bitmap is enough to give draw() a real Canvas without a window.
        UIView.getView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        assertEquals(DSDelegate.getAppTitle(), StartApp.line(1));
    }
}
