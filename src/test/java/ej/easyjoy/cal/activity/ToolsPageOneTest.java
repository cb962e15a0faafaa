/*
 * Robolectric tests that drive several tool screens through clicks, touches and dialogs: a ruler,
 * a protractor opened from MainActivity, formula lists and their details, picture pages and a date
 * difference. drawn records the strings a view draws by overriding Canvas.drawText. drag sends a
 * down event and then one move 50 ms later. pickDate fills a DatePickerDialog and confirms it. The
 * ToolViews helpers lay out lists and run the queued looper work after each step.
 */
package ej.easyjoy.cal.activity;

import static ej.easyjoy.cal.activity.ToolViews.idle;
import static ej.easyjoy.cal.activity.ToolViews.rows;
import static ej.easyjoy.cal.activity.ToolViews.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ej.fghtfg.rtgth.ujtyiyty.R;

@RunWith(RobolectricTestRunner.class)
public class ToolsPageOneTest {

    /**
     * Only the four-argument drawText overload is captured. Text drawn through other overloads, or
     * through a TextView's own layout, would not appear in the list.
     */
    private static List<String> drawn(View v) {
        final List<String> out = new ArrayList<>();
        v.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                out.add(text);
            }
        });
        return out;
    }

    /**
     * No ACTION_UP is sent, so each gesture ends on the move.
     */
    private static void drag(View v, float x0, float y0, float x1, float y1) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
    }

    @Test
    public void rulerDragChangesDistancesAndExitLeaves() {
        Activity a = Robolectric.buildActivity(RulerActivity.class).setup().get();
        idle();
        View ruler = a.findViewById(R.id.ruler_view);
        // At 160 dpi one inch is 160 px, so 200 px is 1.25 inches, or 3.175 cm; the expected text
        // shows 3.17.
        assertTrue(drawn(ruler).containsAll(Arrays.asList("3.17厘米", "1.25英寸"))); // lines 200 px apart, 160 dpi
        // The touches land 20 px and 10 px beside the lines, so the view has to take a line near
        // the finger. Afterwards each pair must be 160 px apart, since 2.54 cm and 1.00 inch are
        // both 160 px at 160 dpi.
        drag(ruler, 0, 480, 0, 100);  // cm line 500 -> 100
        drag(ruler, 0, 690, 0, 260);  // inch line 700 -> 260
        assertTrue(drawn(ruler).containsAll(Arrays.asList("2.54厘米", "1.00英寸")));
        a.findViewById(R.id.ruler_exit).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void protractorDragCameraSupportBack() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get(); // loads the ads
        idle();
        main.findViewById(R.id.layout_1_3).performClick();
        // Robolectric does not launch the started activity itself, so the test reads the intent
        // and builds ProtractorActivity from it.
        Intent it = shadowOf(main).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(ProtractorActivity.class, it).setup().get();
        idle();
        View p = a.findViewById(R.id.protractor_view);
        int w = p.getWidth(), h = p.getHeight();
        drag(p, w / 2f, h / 2f - w / 4f, w / 2f, h / 2f - w / 2f); // ray two (slope -1/2) up to 45°
        assertTrue(drawn(p).contains("45.0°"));
        // Ray two now stands at 45° and ray one is moved to -45°, so the angle between them reads
        // 90.0°.
        drag(p, w / 2f, h / 2f, w / 2f, h / 2f + w / 2f); // ray one (flat) down to -45°
        assertTrue(drawn(p).contains("90.0°"));

        ViewGroup camera = a.findViewById(R.id.camera);
        // The first click (open = 1) must add one camera child and the second (open = 0) must
        // remove it, so the button toggles.
        for (int open = 1; open >= 0; open--) {
            a.findViewById(R.id.camera_open).performClick();
            assertEquals(open, camera.getChildCount());
        }

        a.findViewById(R.id.support).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.support_us_rotate_anim));
        // Moving the looper clock forward 11 seconds runs every task delayed up to that point.
        // With no ad loaded, the support dialog must be closed by then.
        shadowOf(Looper.getMainLooper()).idleFor(11, TimeUnit.SECONDS); // no ad: the popup goes
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        View back = a.findViewById(R.id.back);
        // Both a cancelled press and a released press must leave the button back at scale 1 after
        // one second. After the loop the activity must be finishing.
        for (int end : new int[]{MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP}) { // within the 200 ms shrink
            back.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            back.dispatchTouchEvent(MotionEvent.obtain(0, 50, end, 1, 1, 0));
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            assertEquals(1f, back.getScaleX(), 0);
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void formulaTabsListAndDetailsShowPictures() {
        Activity a = Robolectric.buildActivity(FormulaActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.listview);
        assertEquals("勾股定理", rows(list).get(0));
        a.findViewById(R.id.layout_2).performClick();
        assertEquals("牛顿第二定律", rows(list).get(0));
        a.findViewById(R.id.layout_3).performClick();
        assertEquals("物质的量计算公式", rows(list).get(0));
        a.findViewById(R.id.layout_1).performClick();
        // The return value is dropped. The call only lays out the first tab's rows again so that
        // getChildAt(4), the fifth row, exists.
        rows(list);
        list.getChildAt(4).findViewById(R.id.root).performClick();

        Intent it = shadowOf(a).getNextStartedActivity();
        Activity d = Robolectric.buildActivity(FormulaDetailsActivity.class, it).setup().get();
        assertEquals("三角函数和角公式", text(d, R.id.clientName));
        ViewGroup content = d.findViewById(R.id.content_layout);
        // The details screen must hold exactly two children, the second an ImageView with a
        // drawable.
        assertEquals(2, content.getChildCount());
        assertNotNull(((ImageView) content.getChildAt(1)).getDrawable());
    }

    @Test
    public void pictureTilesShowTheirPictureAndTitle() {
        String[] titles = {"元素周期表", "乘法口诀"};
        int[] shown = {R.id.yszq, R.id.cfkj}, pics = {R.id.pic, R.id.pic1};
        // The "type" extra (0 or 1) chooses the title, the view that must be VISIBLE and the
        // picture view that must have a background. The other type's view must be GONE.
        for (int type = 0; type < 2; type++) {
            Activity a = Robolectric.buildActivity(PicActivity.class, new Intent().putExtra("type", type)).setup().get();
            assertEquals(titles[type], text(a, R.id.clientName));
            assertEquals(View.VISIBLE, a.findViewById(shown[type]).getVisibility());
            assertEquals(View.GONE, a.findViewById(shown[1 - type]).getVisibility());
            assertNotNull(a.findViewById(pics[type]).getBackground());
        }
    }

    /**
     * The month is zero-based, as in DatePicker. For example, (2024, 2, 1) shows as "2024-03-01".
     */
    private static void pickDate(Activity a, int id, int y, int m, int d) {
        a.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(y, m, d);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void datesCountDaysEitherWay() {
        Activity a = Robolectric.buildActivity(DateActivity.class).setup().get();
        pickDate(a, R.id.start_date, 2024, 0, 1);
        pickDate(a, R.id.end_date, 2024, 2, 1);
        assertEquals("2024-03-01", text(a, R.id.end_date));
        a.findViewById(R.id.cal).performClick();
        // From 2024-01-01 to 2024-03-01 is 31 + 29 days (2024 is a leap year) = 60.
        assertEquals("相差 60 天", text(a, R.id.result));
        pickDate(a, R.id.end_date, 2023, 11, 25);
        a.findViewById(R.id.cal).performClick();
        // An end date before the start gives a negative count: from 2024-01-01 back to 2023-12-25
        // is -7 days.
        assertEquals("相差 -7 天", text(a, R.id.result));
    }
}
