/*
 * Helpers for the Robolectric tests of the tool screens. idle runs the main looper's queued tasks.
 * text reads a TextView's string. rows lays a RecyclerView out by hand and collects the R.id.text
 * of each row. pick finds a row by its text in the latest popup's list, clicks that row's
 * R.id.root, then idles so work posted by the click runs.
 */
package ej.easyjoy.cal.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ej.fghtfg.rtgth.ujtyiyty.R;

/** Shared by the tools tests: lays a list out, reads its rows, taps a popup row. */
final class ToolViews {
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * RecyclerView only creates and binds rows during layout, so the list gets a fixed 1000x8000
     * px size. getChildCount then counts only the rows that fit in that area, not the adapter's
     * full count.
     */
    static List<String> rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 8000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        return out;
    }

    /** Taps the row with this text in the latest popup list. */
    static void pick(String text) {
        RecyclerView rv = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listview);
        // If the text is not among the laid-out rows, indexOf gives -1 and getChildAt(-1) returns
        // null, so the test fails with a NullPointerException.
        rv.getChildAt(rows(rv).indexOf(text)).findViewById(R.id.root).performClick();
        idle();
    }
}
