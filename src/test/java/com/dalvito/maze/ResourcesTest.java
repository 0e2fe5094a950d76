/*
 * Robolectric tests that the app's strings, drawables and themes resolve, and that every generated
 * R class maps its ids back to matching names. One test covers the app's own R, one covers each
 * listed plugin package's R, and one covers what the package manager reports. All three read the
 * shared Resources, and the two R checks share assertNamed.
 */
package com.dalvito.maze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import java.lang.reflect.Field;
import java.util.UUID;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    @Test
    public void appResourcesResolve() throws Exception {
        assertEquals("Maze", resources.getString(R.string.app_name));
        String buildId = resources.getString(R.string.com_crashlytics_android_build_id);
        // Parsing and re-printing the build id must give the same text, so only the canonical
        // hyphenated form passes; uppercase hex would fail.
        assertEquals(buildId, UUID.fromString(buildId).toString());
        assertEquals(R.string.com_crashlytics_android_build_id,
                resources.getIdentifier("com_crashlytics_android_build_id", "string", context.getPackageName()));
        assertNotNull(resources.getDrawable(R.drawable.app_icon, null));
        assertNotNull(resources.getDrawable(R.drawable.app_banner, null));
        for (int style : new int[] {R.style.VrActivityTheme, R.style.UnityThemeSelector}) {
            // A fresh theme for each style keeps attributes applied by the first style from
            // satisfying the check for the second.
            Resources.Theme theme = resources.newTheme();
            theme.applyStyle(style, true);
            TypedArray window = theme.obtainStyledAttributes(
                    new int[] {android.R.attr.windowNoTitle, android.R.attr.windowFullscreen});
            // A default of false makes a missing attribute fail the check, not pass it.
            assertTrue(window.getBoolean(0, false));
            assertTrue(window.getBoolean(1, false));
        }
        assertNamed(R.class);
    }

    @Test
    public void pluginResourcesResolveAsTheApps() throws Exception {
        for (String plugin : new String[] {"com.android.vending.billing", "com.zenbevio.purchasing",
                "io.fabric.answers.android.unity", "io.fabric.beta.android.unity",
                "io.fabric.crashlytics.android.unity", "io.fabric.unity.android.fabricinit",
                "io.fabric.unity.crashlytics.android.crashlyticswrapper"}) {
            // Class.forName throws if a plugin has no R class, which fails the test.
            assertNamed(Class.forName(plugin + ".R"));
        }
    }

    @Test
    public void hostReadsLabelIconAndBanner() throws Exception {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), 0);
        assertEquals("Maze", packageManager.getApplicationLabel(info).toString());
        // ApplicationInfo holds the icon and banner as resource ids, so they must equal the app's
        // R ids.
        assertEquals(R.drawable.app_icon, info.icon);
        assertEquals(R.drawable.app_banner, info.banner);
    }

    /** Each id of the given R names, in the running app, the resource of its field's name and the app's id. */
    private void assertNamed(Class<?> r) throws Exception {
        // Counts fields over all nested type classes; the final check requires exactly six per R
        // class.
        int count = 0;
        for (Class<?> type : r.getClasses()) {
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                assertEquals(type.getSimpleName(), resources.getResourceTypeName(id));
                assertEquals(field.getName(), resources.getResourceEntryName(id));
                // Looks up the same type and field in the app's own R by nested-class name, so a
                // plugin id must equal the app's id.
                assertEquals(Class.forName(R.class.getName() + "$" + type.getSimpleName())
                        .getField(field.getName()).getInt(null), id);
                count++;
            }
        }
        assertEquals(6, count);
    }
}
