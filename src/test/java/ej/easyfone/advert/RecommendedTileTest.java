/*
 * Tests the recommended tile (layout_4_2) on MainActivity's tools page under a Chinese locale.
 * Before each test, the advert manager is reset, Wi-Fi is turned on, and a local HTTP server on a
 * free port is started; it serves a fixed byte array, so a download can be compared byte for byte.
 * The tests follow three paths. For an app that is not installed, the tile asks for storage
 * permission, downloads once it is granted and starts an install view. For an installed app, the
 * tile launches it. Without Wi-Fi it shows a toast, and in other locales the tile opens the sudoku
 * screen.
 */
package ej.easyfone.advert;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import ej.easyjoy.cal.activity.MainActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The recommended tile of the tools page (layout_4_2). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class RecommendedTileTest {
    /**
     * The permission the tile requests before it starts a download.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * The body the server sends for every request; the saved file must contain exactly these
     * bytes.
     */
    private final byte[] apk = "a downloaded package".getBytes();
    private HttpServer server;

    /**
     * Replaces the shadow's Wi-Fi network info, passing on both as the state and as the connected
     * flag, so isConnected follows the argument.
     */
    static void setWifi(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on));
    }

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so the advert manager, which getInstance keeps statically, does
        // not carry an app or state over from an earlier test.
        AdvertManager.onDestory();
        setWifi(true);
        // Port 0 lets the system pick a free port, which is read back later through getAddress; a
        // backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path answers 200 with the fixed bytes and their exact length, so any URL on this
        // server downloads the same package.
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, apk.length);
            ex.getResponseBody().write(apk);
            ex.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private MainActivity start() {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", 1);
        // visible() lays out the views so clicks reach them, and the idle runs the work the screen
        // posted while starting.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, it).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void tileShowsAppAndDownloadsItAfterPermission() throws Exception {
        MainActivity activity = start();
        // The app the manager picked is the one the tile's name and icon must show.
        AdvertManager.PackageInfo info = activity.getAdvertAppInfo();
        assertEquals(info.name, ((TextView) activity.findViewById(R.id.advert_name)).getText().toString());
        ImageView icon = activity.findViewById(R.id.advert_icon);
        assertEquals(info.drawable, shadowOf(icon.getDrawable()).getCreatedFromResId());
        String line = null;
        BufferedReader br = new BufferedReader(new InputStreamReader(activity.getAssets().open("advert.txt")));
        // The package is matched as a whole comma-separated field, and if several lines match, the
        // last one wins.
        for (String l; (l = br.readLine()) != null; ) if (l.contains("," + info.packageName + ",")) line = l;
        assertEquals("base_" + line.split(",")[5], activity.getResources().getResourceEntryName(info.drawable));

        // Points the chosen app's download at the local server, so the test never touches the
        // network.
        info.downloadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
        activity.findViewById(R.id.layout_4_2).performClick();
        // The first tap only requests the storage permission, under the request code the activity
        // uses.
        assertEquals(2166785, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Removes the permission screen's intent, so the polling below sees only the install
        // intent.
        shadowOf(activity).getNextStartedActivity(); // the permission screen
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        // Robolectric does not deliver the permission result by itself, so it is passed in by hand
        // with the same request code.
        activity.onRequestPermissionsResult(2166785, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent install = null;
        // The download finishes off the main thread, so this polls every 100 ms, up to 100 times
        // or about 10 s, until a started activity appears; if none appears, install stays null and
        // the next line fails.
        for (int i = 0; i < 100 && install == null; i++) {
            Thread.sleep(100);
            install = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(install.getData().getPath());
        // The package is saved in a folder under external storage named after the app's package
        // name.
        assertEquals(new File(Environment.getExternalStorageDirectory(), activity.getPackageName()), file.getParentFile());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void installedAppIsLaunchedAndNoWifiAsksForWifi() {
        MainActivity activity = start();
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        AdvertManager.PackageInfo info = activity.getAdvertAppInfo();
        android.content.pm.PackageInfo installed = new android.content.pm.PackageInfo();
        installed.packageName = info.packageName;
        // Marks the offered package as installed, so the tap launches it instead of downloading
        // it.
        shadowOf(activity.getPackageManager()).installPackage(installed);

        activity.findViewById(R.id.layout_4_2).performClick();
        // The launch uses an explicit component built from the package and its lauchActivity
        // field.
        assertEquals(new ComponentName(info.packageName, info.lauchActivity),
                shadowOf(activity).getNextStartedActivity().getComponent());

        // the tile moved on to another app, not installed; Wi-Fi is now off
        setWifi(false);
        activity.findViewById(R.id.layout_4_2).performClick();
        assertEquals("请打开WIFI网络", ShadowToast.getTextOfLatestToast());
        // No activity is started when the Wi-Fi check fails.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withNoAppToOfferTheTileIsSudoku() {
        setWifi(false);
        // Runs the same checks with Wi-Fi off, keeping the class's zh-rCN locale, and expects the
        // same sudoku fallback as in English.
        elsewhereTheTileIsSudoku();
    }

    @Test
    @Config(qualifiers = "en")
    public void elsewhereTheTileIsSudoku() {
        MainActivity activity = start();
        assertEquals(activity.getString(R.string.item_shudu),
                ((TextView) activity.findViewById(R.id.advert_name)).getText().toString());
        activity.findViewById(R.id.layout_4_2).performClick();
        // The sudoku screen lives in another package, so it is compared by full class name.
        assertEquals(com.newsudo.MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
