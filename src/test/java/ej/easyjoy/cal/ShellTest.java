/*
 * Robolectric tests of the app's shell. They cover the splash screen leading to MainActivity, the
 * launch counter and saved launch page in DataShare, the four-page pager with its titles, tool
 * tiles and back handling, the settings screen, the history list, and the ad button, banner and ad
 * panel. launch runs the splash and builds the screen it starts; open does the same for any intent
 * a screen has just started and checks its class first. Timed behaviour, such as the splash delay,
 * the two-second exit window and the ad popup's wait, runs only when idle moves the main looper's
 * clock forward. The ad test also sets ADManager's static fields by reflection and walks the
 * looper queue.
 */
package ej.easyjoy.cal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;

import ej.easyjoy.cal.activity.AboutUsActivity;
import ej.easyjoy.cal.ads.ADManager;
import ej.easyjoy.cal.activity.BankActivity;
import ej.easyjoy.cal.activity.HistoryActivity;
import ej.easyjoy.cal.activity.LogoActivity;
import ej.easyjoy.cal.activity.MainActivity;
import ej.easyjoy.cal.activity.SettingActivity;
import ej.easyjoy.cal.constant.DataShare;
import ej.easyjoy.cal.view.MainADView;
import ej.fghtfg.rtgth.ujtyiyty.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /**
     * Moves the main looper's clock forward by this many seconds and runs every task that falls
     * due in that time.
     */
    private static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** The launcher screen, then the screen it opens once the splash (no ad) is over. */
    private static MainActivity launch() {
        // The splash is built without visible(), since only the intent it starts is needed.
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // Two seconds of looper time let the splash finish without an ad and start the next
        // screen, as the next assertions check.
        idle(2);
        assertTrue(logo.isFinishing());
        // Takes the intent the splash started, so MainActivity is built with the same extras it
        // would get on a device.
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
    }

    /**
     * Removes the latest intent started by from, checks which class it targets, and builds that
     * screen with the same intent.
     */
    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().visible().get();
    }

    private static ViewPager pager(Activity main) {
        return main.findViewById(R.id.pager);
    }

    private static void back(Activity activity) {
        // A full key press is sent, down then up, so a handler on either half sees it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static String title(Activity main) {
        return ((TextView) main.findViewById(R.id.clientName)).getText().toString();
    }

    @Test
    public void launchCountsOpensAndShowsTheSavedPage() {
        // a closed main screen leaves no network receiver behind
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        // Lists the receivers still registered for the connectivity broadcast; it must be empty
        // once the main screen has been destroyed.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).isEmpty());
        MainActivity main = launch();
        // openTimes counts launches, so this test's two launches give 1 and then 2.
        assertEquals(1, DataShare.getValue("openTimes"));
        assertEquals(0, pager(main).getCurrentItem());

        // defaultLunch selects the page shown after launch; with 1 the pager opens on page 1.
        DataShare.putValue("defaultLunch", 1);
        main = launch();
        assertEquals(2, DataShare.getValue("openTimes"));
        assertEquals(1, pager(main).getCurrentItem());
    }

    @Test
    public void pagesTitlesTilesAndBack() {
        MainActivity main = launch();
        // Page 0 is the calculator, with the item_jsq title and the setting2 button hidden.
        assertEquals(4, pager(main).getAdapter().getCount());
        assertEquals(main.getString(R.string.item_jsq), title(main));
        assertEquals(View.GONE, main.findViewById(R.id.setting2).getVisibility());

        // Each row holds the page index, the tile's view id name and the end of the class name it
        // should start; endsWith lets a short name match a fully qualified one.
        String[][] tiles = {
                {"1", "layout_1_2", "RulerActivity"}, {"1", "layout_1_3", "ProtractorActivity"},
                {"1", "layout_2_1", "FormulaActivity"}, {"1", "layout_2_2", "Upper2Activity"},
                {"1", "layout_2_3", "PicActivity"}, {"1", "layout_3_1", "PicActivity"},
                {"1", "layout_3_2", "SystemActivity"}, {"1", "layout_3_3", "DateActivity"},
                {"1", "layout_4_1", "QuHaoActivity"}, {"1", "layout_4_2", "com.newsudo.MainActivity"},
                {"1", "layout_4_3", "ShiQuActivity"}, {"2", "layout_5_1", "MCCActivity"},
                {"2", "layout_5_2", "BankActivity"}, {"2", "layout_5_3", "UnitActivity"},
                {"2", "layout_7_1", "WDUnitActivity"}, {"2", "layout_8_3", "SoundTestActivity"},
                {"3", "layout_9_1", "GuanXiActivity"}};
        for (String[] tile : tiles) {
            // Passing false turns off the page animation, and idle(1) lets the page change settle
            // before the tile is looked up.
            pager(main).setCurrentItem(Integer.parseInt(tile[0]), false);
            idle(1);
            int id = main.getResources().getIdentifier(tile[1], "id", main.getPackageName());
            // performClick returns true only when a click listener ran, so a tile without one
            // fails with its id name as the message.
            assertTrue(tile[1], main.findViewById(id).performClick());
            // Taking the intent here clears it, so the next tile's check sees only its own start.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertTrue(tile[1], started.getComponent().getClassName().endsWith(tile[2]));
        }
        // The loop ends on page 3, which shows the all_g title and the setting2 button.
        assertEquals(main.getString(R.string.all_g), title(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.setting2).getVisibility());

        pager(main).setCurrentItem(1, false);
        // The layout_1_1 tile does not start a screen; it turns the pager back to page 0.
        main.findViewById(R.id.layout_1_1).performClick();
        idle(1);
        assertEquals(0, pager(main).getCurrentItem());

        // Back goes to the launch page (0), then warns, then leaves on a second press within 2 s.
        pager(main).setCurrentItem(2, false);
        back(main);
        assertEquals(0, pager(main).getCurrentItem());
        back(main);
        assertEquals(main.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // No idle passes between the second and third press, so the third falls inside the
        // two-second window and finishes the screen.
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsLaunchPageShareRateAboutSupport() {
        MainActivity main = launch();
        pager(main).setCurrentItem(1, false);
        main.findViewById(R.id.setting2).performClick();
        // Clears the settings intent and checks that it targets SettingActivity.
        SettingActivity setting = open(main, SettingActivity.class);

        setting.findViewById(R.id.shezhi_qidongye).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.item_list);
        // The dialog's list is not laid out by a window, so it is measured and laid out by hand to
        // create view holders for positions 0 and 1.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        // The img mark shows the saved choice; with nothing saved, it is on entry 0.
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img).isShown());
        assertFalse(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img).isShown());
        // Choosing entry 1 and confirming saves page 1, so the next launch opens on page 1.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.root).performClick();
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(setting.getString(R.string.szcg), ShadowToast.getTextOfLatestToast());
        assertEquals(1, pager(launch()).getCurrentItem());

        setting.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the app's store id, matching the rating link below.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=ej.easyjoy.multicalculator.cn"));

        setting.findViewById(R.id.high_opinion_layout).performClick();
        // Rating opens the market URI for the same package named in the share text.
        assertEquals("market://details?id=ej.easyjoy.multicalculator.cn",
                shadowOf(setting).getNextStartedActivity().getDataString());

        setting.findViewById(R.id.about_us_layout).performClick();
        AboutUsActivity about = open(setting, AboutUsActivity.class);
        // The about screen's version line starts with the app name.
        assertTrue(((TextView) about.findViewById(R.id.version)).getText().toString()
                .startsWith(about.getString(R.string.app_name)));

        setting.findViewById(R.id.support_us_layout).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The support dialog's rotating icon must have an animation attached.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.support_us_rotate_anim).getAnimation());
    }

    @Test
    public void historyListsNewestFirstAndDeletesAll() {
        MainActivity main = launch();
        main.findViewById(R.id.history).performClick();
        HistoryActivity empty = open(main, HistoryActivity.class);
        // With nothing saved, the history list has no rows.
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.listview)).getAdapter().getItemCount());

        // Each entry is stored as the text, an ampersand and a time in milliseconds; the two
        // entries here are 60000 ms apart.
        DataShare.setSharedPreference("history", new ArrayList<String>(Arrays.asList(
                "1+1=2&1700000000000", "2×3=6&1700000060000")));
        main.findViewById(R.id.history).performClick();
        HistoryActivity history = open(main, HistoryActivity.class);
        history.findViewById(R.id.ads).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        RecyclerView list = history.findViewById(R.id.listview);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // The entry stored second must appear first; the row's toString is the failure message.
        assertTrue(first.toString(), textOf(first).contains("2×3=6"));

        // Delete-all asks first, and only the confirm button clears both the adapter and the saved
        // list.
        history.findViewById(R.id.deletall).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(((ArrayList<?>) DataShare.getSharedPreference("history")).isEmpty());
    }

    /**
     * Joins the text of all TextViews, depth first and separated by spaces, so the check does not
     * depend on row ids.
     */
    private static String textOf(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            text.append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(textOf(((ViewGroup) view).getChildAt(i))).append(' ');
            }
        }
        return text.toString();
    }

    @Test
    public void adButtonShowsSupportPopupThenFailureToast() throws Exception {
        // a new process: ADManager's statics outlive the tests before this one
        ReflectionHelpers.setStaticField(ADManager.class, "isLoading", false);
        // restored straight into a tool screen, with no ad loaded yet in this process
        ReflectionHelpers.setStaticField(ADManager.class, "mBaiduFull", null);
        Robolectric.buildActivity(BankActivity.class).setup().get().findViewById(R.id.ads).performClick();
        MainActivity main = launch();
        pager(main).setCurrentItem(1, false);
        idle(1);
        // The tool pages asked for the banner (none comes); the calculator page hides it.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ads_contaner).getVisibility());
        // Turning to the calculator page hides the banner container that the tool pages showed.
        pager(main).setCurrentItem(0, false);
        assertEquals(View.GONE, main.findViewById(R.id.ads_contaner).getVisibility());

        pager(main).setCurrentItem(2, false);
        // the banner's refresh delivers a second ad to the same view (the stand-in sends none)
        Message load = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        while (load.getCallback() == null || load.getCallback().getClass().getEnclosingClass() != BannerView.class) {
            load = ReflectionHelpers.getField(load, "next");
        }
        AbstractBannerADListener banner = ReflectionHelpers.getField(
                ReflectionHelpers.getField(load.getCallback(), "this$0"), "listener");
        // Two ads are delivered one after the other, and the container must still hold exactly one
        // child view.
        banner.onADReceiv();
        banner.onADReceiv();
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.ads_contaner)).getChildCount());
        idle(10); // the launch's own ad load is over
        // This tap comes after the launch's own ad load has ended, as the comment above notes.
        main.findViewById(R.id.layout_5_2).performClick();
        BankActivity bank = open(main, BankActivity.class);
        bank.findViewById(R.id.ads).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        idle(1);
        // both ad services answered "no ad", which closes the popup at once
        assertFalse(popup.isShowing());
        // The no-ad answer closes the popup without showing a toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        // a second tap while that load is still counted asks for none: the popup waits 10 s
        bank.findViewById(R.id.ads).performClick();
        popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // Eleven seconds pass the popup's ten-second wait, after which it closes and shows the ad
        // error toast.
        idle(11);
        assertFalse(popup.isShowing());
        assertEquals(bank.getString(R.string.support_us_ad_ad_error), ShadowToast.getTextOfLatestToast());

        // while an ad shows, a request from a live screen is told so
        final boolean[] told = {false};
        // isShowing is forced to true just for this call and reset right after, so later code does
        // not see it.
        ReflectionHelpers.setStaticField(ADManager.class, "isShowing", true);
        ADManager.showFullScreenAD(bank, 1, new ADManager.Callback() {
            // The assignment also returns true, and the one-element array lets the anonymous
            // callback record the call.
            public boolean onFirstNoAd() { return told[0] = true; }
            public void onLoadFailed() { }
            public void onLoadSuccess(int number) { }
            public void onShow() { }
            public void onClose() { }
        }, false);
        ReflectionHelpers.setStaticField(ADManager.class, "isShowing", false);
        assertTrue(told[0]);

        // the ad panel's spinning icon stops once the panel is taken off the screen
        MainADView panel = new MainADView(bank);
        // The panel is added and then removed from the screen, so its spinning icon should stop.
        bank.addContentView(panel, new ViewGroup.LayoutParams(100, 100));
        ((ViewGroup) panel.getParent()).removeView(panel);
        idle(1);
        // The rotation is read, then 50 ms of real time and one second of looper time pass; an
        // unchanged value shows the icon no longer spins.
        float rotation = panel.findViewById(R.id.icon).getRotation();
        Thread.sleep(50);
        idle(1);
        assertEquals(rotation, panel.findViewById(R.id.icon).getRotation(), 0f);
    }
}
