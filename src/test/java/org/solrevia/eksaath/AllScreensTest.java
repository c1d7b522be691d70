/*
 * Reads every activity from the merged manifest, starts each through Robolectric with the extras
 * from putExtras, and then checks that every view id the class's own source passes to an
 * unqualified findViewById exists in the started activity. lookedUpIds supplies those ids by
 * scanning the .java file with LOOKUP, so the check follows the source without a hand-kept list.
 */
package org.solrevia.eksaath;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.solrevia.eksaath.views.DrawerActivity;

/** Opens every activity of the manifest with the extras its callers pass. */
@RunWith(RobolectricTestRunner.class)
public class AllScreensTest {

    /**
     * The lookbehind skips calls preceded by a dot or a word character, e.g.
     * list.findViewById(R.id.x), so only lookups on the activity itself count; group 1 is the id
     * name.
     */
    private static final Pattern LOOKUP = Pattern.compile("(?<![\\w.])findViewById\\(R\\.id\\.(\\w+)\\)");

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    @Test
    public void everyActivityOpensWithTheViewsItLooksUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Guards against the loop passing with nothing to check, should the manifest yield few
        // activities.
        assertTrue(activities.length > 30);
        for (ActivityInfo info : activities) {
            Class<?> type = Class.forName(info.name);
            Intent intent = new Intent(context, type);
            putExtras(type.getSimpleName(), intent);
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // The drawer base class sets no layout of its own: its pages give it theirs.
            if (type == DrawerActivity.class)
                continue;
            for (String id : lookedUpIds(type)) {
                // An id missing from R.id makes getField throw, failing the test.
                int resId = R.id.class.getField(id).getInt(null);
                assertNotNull(type.getSimpleName() + " lacks view " + id, activity.findViewById(resId));
            }
        }
    }

    private static void putExtras(String page, Intent intent) {
        switch (page) {
            case "PagePostDetail":
                intent.putExtra("slug", "samanta-saathi").putExtra("type", "page");
                break;
            case "PageQuizPlayer":
            case "PageQuizResult":
            case "PageQuizScore":
            case "PageMyStory":
                intent.putExtra("id", 301);
                break;
            case "PageMerchandiseDetail":
                intent.putExtra("slug", "Ek Saath Merchandise");
                break;
            case "PageCourses":
                intent.putExtra("title", "Course").putExtra("url", "https://example.org/course");
                break;
            case "PageImageViewer":
                intent.putExtra("image_id", R.drawable.ek_saath_mug_1);
                break;
            // Other pages get no extras.
            default:
        }
    }

    /** The views an activity's own source looks up on itself. */
    private static List<String> lookedUpIds(Class<?> type) throws Exception {
        List<String> ids = new ArrayList<>();
        // The path is relative to the working directory, so the test must run from the module
        // folder; an activity with no source there makes readAllBytes throw.
        Path source = Paths.get("src/main/java", type.getName().replace('.', '/') + ".java");
        Matcher matcher = LOOKUP.matcher(new String(Files.readAllBytes(source), StandardCharsets.UTF_8));
        while (matcher.find())
            ids.add(matcher.group(1));
        return ids;
    }
}
