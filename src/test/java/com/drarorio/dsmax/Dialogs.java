/*
 * Test helpers that act on the app's dialogs as a user would. They find the top showing dialog
 * from Robolectric's record of shown dialogs, tap views and then idle the main looper so each
 * tap's effects land, and read rows, titles and texts by walking view trees. Menu rows are
 * DSMenuLayout views whose text-area child is a ViewGroup with the title as its first child.
 * Further helpers read a WebView's last URL, compare a dialog image with an asset, count an
 * asset's open streams in Robolectric's native registry and read values from plist assets.
 */
package com.drarorio.dsmax;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.drarorio.dsmax.ui.*;
import com.drarorio.dsmax.utils.*;

import org.robolectric.res.android.Asset;
import org.robolectric.res.android.Registries;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.zip.ZipEntry;

import java.util.*;

/** What a user sees and taps in the app's dialogs. */
final class Dialogs {
    static Dialog top() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Scanning from the most recently shown dialog returns the newest one still showing, or
        // null when none is.
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
        return null;
    }

    /** Closes every dialog, taps a toolbar tool, then the text area of each named row in turn. */
    static Dialog open(dsmax activity, int tool, String... rows) {
        // Each dismissal makes top() yield the next showing dialog, until none is left.
        for (Dialog d = top(); d != null; d = top()) d.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        tap(activity.findViewById(tool));
        // Each name is looked up in whatever dialog the previous tap left on top, so the names
        // follow a path down through the menus.
        for (String row : rows) tap(top(), row, DSMenuDialog.CLICK_TEXT_AREA);
        return top();
    }

    /** Taps the text area or an icon (click id) of the row whose title starts with the name. */
    static Dialog tap(Dialog dialog, String row, int clickId) {
        // Matches by prefix, so the first row whose title starts with the name wins; no match
        // throws an AssertionError carrying the name.
        return tap(row(dialog, row).findViewById(clickId));
    }

    static Dialog tapText(Dialog dialog, String label) {
        // Unlike row lookup, the label must match exactly after trimming; the first match in tree
        // order is tapped.
        for (TextView t : finds(dialog.getWindow().getDecorView(), TextView.class)) if (t.getText().toString().trim().equals(label)) return tap(t);
        throw new AssertionError(label);
    }

    private static Dialog tap(View v) {
        // performClick skips touch hit testing, so the view is clicked even where something else
        // covers it.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return top();
    }

    static List<DSMenuLayout> rows(Dialog dialog) {
        List<DSMenuLayout> rows = new ArrayList<>();
        for (DSMenuLayout r : finds(dialog.findViewById(R.id.ds_dlg_dynamic_content), DSMenuLayout.class)) {
            // Only rows whose text area is a ViewGroup count, and title() relies on that group's
            // first child being a TextView.
            if (r.findViewById(DSMenuDialog.CLICK_TEXT_AREA) instanceof ViewGroup) rows.add(r);
        }
        return rows;
    }

    static DSMenuLayout row(Dialog dialog, String title) {
        for (DSMenuLayout r : rows(dialog)) if (title(r).startsWith(title)) return r;
        throw new AssertionError(title);
    }

    static String title(DSMenuLayout row) {
        return ((TextView) ((ViewGroup) row.findViewById(DSMenuDialog.CLICK_TEXT_AREA)).getChildAt(0)).getText().toString().trim();
    }

    static List<String> titles(Dialog dialog) {
        List<String> titles = new ArrayList<>();
        for (DSMenuLayout row : rows(dialog)) titles.add(title(row));
        return titles;
    }

    static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.ds_dlg_title)).getText().toString();
    }

    static String text(Dialog dialog) {
        StringBuilder sb = new StringBuilder();
        // Each text in the dynamic content is followed by one space, so the result always ends
        // with a space.
        for (TextView t : finds(dialog.findViewById(R.id.ds_dlg_dynamic_content), TextView.class)) sb.append(t.getText()).append(' ');
        return sb.toString();
    }

    static <T extends View> List<T> finds(View v, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Walks depth first with parents before children, and includes the starting view itself.
        if (type.isInstance(v)) found.add(type.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) found.addAll(finds(((ViewGroup) v).getChildAt(i), type));
        return found;
    }

    static String url(Dialog dialog) {
        return shadowOf(finds(dialog.getWindow().getDecorView(), WebView.class).get(0)).getLastLoadedUrl();
    }

    static boolean showsImage(Dialog dialog, String asset) throws Exception {
        ImageView image = dialog.findViewById(R.id.ds_dlg_anim_image);
        try (InputStream in = dialog.getContext().getAssets().open(asset)) {
            // sameAs compares size, configuration and every pixel; the try block closes the
            // stream.
            return ((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeStream(in));
        }
    }

    /** Streams of an app asset not yet closed, as the resource runtime registers them (a stored one, such as an image,
     *  by its zip entry). */
    static int openStreams(String asset) {
        int open = 0;
        // Reads the private id map of open native assets by reflection.
        for (Asset a : ReflectionHelpers.<Map<?, Asset>>getField(Registries.NATIVE_ASSET_REGISTRY, "nativeObjToIdMap").values()) {
            // A _FileAsset backed by a zip map is identified by its entry name; other assets are
            // matched by file name.
            Object map = a.getClass().getSimpleName().equals("_FileAsset") ? ReflectionHelpers.getField(a, "mMap") : null;
            ZipEntry entry = map == null ? null : ReflectionHelpers.getField(map, "zipEntry");
            // Registered names carry the APK's assets/ prefix.
            if (("assets/" + asset).equals(entry == null ? a.getFileName() : entry.getName())) open++;
        }
        return open;
    }

    /** The values of one key in a plist asset, in order. */
    static List<String> names(String asset, String key) throws Exception {
        List<String> names = new ArrayList<>();
        for (Map<String, DictionaryEntry> d : new DictionaryPlistParser().parsePlist(DSDelegate.getMainContext().getAssets().open(asset))) {
            // Dictionaries without the key are skipped, and values are trimmed.
            if (d.get(key) != null) names.add(d.get(key).getValueAsString().trim());
        }
        return names;
    }

    static String status() {
        return DSDelegate.getObject().getStatusText();
    }
}
