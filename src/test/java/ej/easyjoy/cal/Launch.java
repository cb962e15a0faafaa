package ej.easyjoy.cal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import ej.fghtfg.rtgth.ujtyiyty.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (mvn -B test -Dtest=Launch): runs the manifest's launcher
 * activity, lets the splash finish, follows it to the screen it opens, prints that screen and its
 * title and saves a screenshot to target/screenshot.png. -Dtaps=id,id,... taps views by id name
 * first, following each screen a tap opens; -Dpage=N shows main page N; -Dstart=class then opens
 * that registered activity by its class name, as an intent from outside the app would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = open(intent);
        String start = System.getProperty("start", "");
        if (!start.isEmpty()) {
            activity = open(new Intent().setClassName(activity, start));
        }
        String page = System.getProperty("page", "");
        if (!page.isEmpty()) {
            ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(Integer.parseInt(page));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        for (String name : System.getProperty("taps", "").split(",")) {
            if (name.isEmpty()) {
                continue;
            }
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            View view = findShown(activity.getWindow().getDecorView(), id);
            System.out.println("tap " + name + (view == null ? ": not on screen" : ""));
            if (view != null) {
                view.performClick();
                activity = follow(activity);
            }
        }
        TextView title = activity.findViewById(R.id.clientName);
        System.out.println("Activity: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        System.out.println("Title: " + (title == null ? activity.getTitle() : title.getText()));
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /** Starts the activity of the intent and follows the screens it opens by itself. */
    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        return follow(activity);
    }

    private Activity follow(Activity activity) throws Exception {
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return activity;
        }
        return open(next);
    }

    private View findShown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
