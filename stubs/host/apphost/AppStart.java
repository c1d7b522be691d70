/*
 * Stand-in for the device that hosts the app: Robolectric plays the Android host. It starts the
 * content server stand-in with its data, points the app's "base_url" setting at it, launches the
 * manifest's launcher, waits for the start's sync, prints what the home screen shows and writes a
 * PNG of the screen to target/home.png. An example run, not a test:
 *     mvn test -Dtest=AppStart
 */
package apphost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import contentserver.ContentServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.solrevia.eksaath.ContentSync;
import org.solrevia.eksaath.R;
import org.solrevia.eksaath.model.NavItem;
import org.solrevia.eksaath.pages.PageHomePage;
import org.solrevia.eksaath.views.AksViewPager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContentServer server = ContentSync.start(context);
        System.out.println("Content server stand-in at " + server.baseUrl());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<Activity> launcher = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
        Activity start = Robolectric.buildActivity(launcher, launch).setup().get();
        ContentSync.waitFor(start::isFinishing);
        // On a device the system starts the activity that the launch activity asks for.
        // Robolectric only records that intent and starts nothing, so the home page is built here
        // from the recorded intent.
        PageHomePage home = Robolectric.buildActivity(PageHomePage.class, shadowOf(start).getNextStartedActivity()).setup().get();

        if (home.findViewById(R.id.rlSliderContainer).getVisibility() == View.VISIBLE) {
            System.out.println("Header: slider with " + ((AksViewPager) home.findViewById(R.id.homePageSlider)).getAdapter().getCount() + " slides");
        } else {
            System.out.println("Header: popular icons: " + text(home, R.id.tvIconFirst) + ", " + text(home, R.id.tvIconSecond)
                    + ", " + text(home, R.id.tvIconThird) + ", " + text(home, R.id.tvIconFourth));
        }
        System.out.println("Flash icons: " + text(home, R.id.tvFlashIconFirst) + ", " + text(home, R.id.tvFlashIconSecond)
                + ", " + text(home, R.id.tvFlashIconThird));
        StringBuilder menu = new StringBuilder("Menu:");
        for (NavItem item : home.getHomeMenuItems())
            menu.append(' ').append(item.getTitle()).append(';');
        System.out.println(menu);

        // Images come through Glide on its own threads: give them a moment to arrive.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            // On a device the main thread runs posted work by itself. Under Robolectric the main
            // looper holds posted tasks until it is idled, so Glide's results, which it hands back
            // on the main thread, reach the views only through these idle calls.
            shadowOf(home.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View screen = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/home.png");
        server.stop();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
