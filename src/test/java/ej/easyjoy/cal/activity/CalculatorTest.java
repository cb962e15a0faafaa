/*
 * Exercises the standard and scientific calculators through their key views, on MainActivity's
 * first page and on CalActivity. press() clicks keys, idles the looper and reads the result view.
 * Its output feeds the history checks, which either open HistoryActivity from the started intent
 * or read the "history" extra. Tab clicks and changeFragment() swap the key layout, and the test
 * checks that the shown result survives each swap.
 */
package ej.easyjoy.cal.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ej.fghtfg.rtgth.ujtyiyty.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calculators, keys pressed as a user does on MainActivity's page 0 and on CalActivity. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /**
     * Runs main-looper tasks due within the next second, so posted display updates land before the
     * text is read.
     */
    private static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static MainActivity main() {
        // Built visible, so the key views are attached and laid out and clicks reach them.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
        return main;
    }

    /** Presses the keys and returns what the display then shows. */
    private static String press(Activity activity, int... keys) {
        for (int key : keys) {
            // performClick is true only when a click listener ran, so a key with no handler fails
            // the test here.
            assertTrue(activity.findViewById(key).performClick());
        }
        // The display may update through posted work, so the looper is idled before reading it.
        idle();
        return ((TextView) activity.findViewById(R.id.result)).getText().toString();
    }

    private static String historyRow(Activity history, int row, int id) {
        RecyclerView list = (RecyclerView) history.findViewById(R.id.listview);
        // A RecyclerView creates its row views only during layout, so it is measured and laid out
        // before getChildAt can return row views.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static boolean badgeShown(Activity activity, int key) {
        ViewGroup button = (ViewGroup) activity.findViewById(key);
        // The badge is taken as the key's last child; it counts as shown only if it is a visible
        // TextView reading "-1".
        View badge = button.getChildAt(button.getChildCount() - 1);
        return badge instanceof TextView && ((TextView) badge).getText().toString().equals("-1")
                && badge.getVisibility() == View.VISIBLE;
    }

    private static String scientific(Activity a) {
        // (2+3)×4 is 20, so parentheses override the higher rank of × over +.
        String paren = press(a, R.id.key_left, R.id.key_2, R.id.key_add, R.id.key_3, R.id.key_right,
                R.id.key_mul, R.id.key_4, R.id.key_equal);
        // The expression line keeps the typed text with "=" appended after evaluation.
        assertEquals("(2+3)×4=", ((TextView) a.findViewById(R.id.expression)).getText().toString());
        return paren;
    }

    @Test
    public void standardComputesAndRecordsHistory() {
        MainActivity main = main();
        // With no keys pressed the display starts at "0".
        assertEquals("0", press(main));
        assertEquals("24", press(main, R.id.key_1, R.id.key_2, R.id.key_add, R.id.key_3, R.id.key_mul,
                R.id.key_4, R.id.key_equal));
        assertEquals("3.5", press(main, R.id.key_7, R.id.key_div, R.id.key_2, R.id.key_equal));
        // 50% becomes 0.5, so 0.5 × 8 = 4.
        assertEquals("4", press(main, R.id.key_5, R.id.key_0, R.id.key_percent, R.id.key_mul, R.id.key_8,
                R.id.key_equal));
        // Delete removes the last digit of 123.
        assertEquals("12", press(main, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_del));
        assertEquals("0", press(main, R.id.key_ac));
        // Division by zero shows the error string instead of a number.
        assertEquals(main.getString(R.string.cal_error),
                press(main, R.id.key_1, R.id.key_div, R.id.key_0, R.id.key_equal));

        main.findViewById(R.id.history).performClick();
        Intent it = shadowOf(main).getNextStartedActivity();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, it).setup().visible().get();
        // Three entries remain, 24, 3.5 and 4; the failed division, the delete and AC add none.
        assertEquals(3, ((RecyclerView) history.findViewById(R.id.listview)).getAdapter().getItemCount());
        // Row 0 is the latest calculation, so the list runs newest first and the first one sits in
        // row 2.
        assertEquals("50%×8=4", historyRow(history, 0, R.id.text));
        assertEquals("12+3×4=24", historyRow(history, 2, R.id.text));
        // The time column reads year, month, day, then hours and minutes.
        assertTrue(historyRow(history, 2, R.id.time).matches("\\d{4}年\\d\\d月\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void scientificKeys() {
        MainActivity main = main();
        // This tab switches to the scientific keys.
        main.findViewById(R.id.kx_item_layout).performClick();
        idle();
        assertEquals("20", scientific(main));
        // Trigonometry works in degrees, so sin 30 is 0.5.
        assertEquals("0.5", press(main, R.id.key_sin, R.id.key_3, R.id.key_0, R.id.key_equal));
        assertFalse(badgeShown(main, R.id.key_sin));
        // INV marks sin and tan with the "-1" badge; sin then means arcsin, so sin⁻¹0.5 is 30.
        press(main, R.id.key_inv);
        assertTrue(badgeShown(main, R.id.key_sin) && badgeShown(main, R.id.key_tan));
        assertEquals("30", press(main, R.id.key_sin, R.id.key_0, R.id.key_dot, R.id.key_5, R.id.key_equal));
        press(main, R.id.key_inv);
        assertFalse(badgeShown(main, R.id.key_sin));
        assertEquals("4", press(main, R.id.key_sqrt, R.id.key_1, R.id.key_6, R.id.key_equal));
        assertEquals("120", press(main, R.id.key_5, R.id.key_factorial, R.id.key_equal));
        assertEquals("1024", press(main, R.id.key_2, R.id.key_power, R.id.key_1, R.id.key_0, R.id.key_equal));
        assertEquals("1", press(main, R.id.key_ln, R.id.key_e, R.id.key_equal));
        // Delete after "ln log" removes the whole "log" token, not one letter.
        assertEquals("ln", press(main, R.id.key_ln, R.id.key_log, R.id.key_del));
        assertEquals(main.getString(R.string.cal_error),
                press(main, R.id.key_ac, R.id.key_left, R.id.key_2, R.id.key_add, R.id.key_equal));
    }

    @Test
    public void tabsAndChangeFragmentCarryTheResult() {
        MainActivity main = main();
        main.findViewById(R.id.kx_item_layout).performClick();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.kx_line).getVisibility());
        main.findViewById(R.id.bz_item_layout).performClick();
        idle();
        // The standard layout has no sin key, so the lookup returns null.
        assertNull(main.findViewById(R.id.key_sin));
        assertEquals("3.5", press(main, R.id.key_7, R.id.key_div, R.id.key_2, R.id.key_equal));

        // changeFragment swaps between the two layouts and moves the tab underline with it.
        main.changeFragment();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.kx_line).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.bz_line).getVisibility());
        // Pressing nothing reads the display, showing 3.5 carried into the scientific layout.
        assertEquals("3.5", press(main));
        // The carried result goes on with an operator key.
        assertEquals("7", press(main, R.id.key_mul, R.id.key_2, R.id.key_equal));
        main.changeFragment();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.bz_line).getVisibility());
        assertNull(main.findViewById(R.id.key_sin));
    }

    @Test
    public void calActivityComputesOpensHistoryAndGoesBack() {
        // CalActivity hosts the same calculators on its own screen.
        CalActivity cal = Robolectric.buildActivity(CalActivity.class).setup().visible().get();
        idle();
        assertEquals("24", press(cal, R.id.key_1, R.id.key_2, R.id.key_add, R.id.key_3, R.id.key_mul,
                R.id.key_4, R.id.key_equal));
        cal.findViewById(R.id.kx_item_layout).performClick();
        idle();
        assertEquals("20", scientific(cal));

        cal.findViewById(R.id.history).performClick();
        Intent it = shadowOf(cal).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), it.getComponent().getClassName());
        // The history intent carries both results, 24 and 20, as a string list extra.
        assertEquals(2, it.getStringArrayListExtra("history").size());
        cal.findViewById(R.id.backbtn).performClick();
        // The back button finishes the screen.
        assertTrue(cal.isFinishing());
    }
}
