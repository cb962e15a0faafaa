package com.newsudo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ej.fghtfg.rtgth.ujtyiyty.R;

@RunWith(RobolectricTestRunner.class)
public class SudokuTest {

    @Test
    public void tilesOpenPuzzleThatChecksTheGrid() {
        ej.easyjoy.cal.activity.MainActivity home =
                Robolectric.buildActivity(ej.easyjoy.cal.activity.MainActivity.class).setup().get();
        Intent opened = null;
        ViewPager pager = home.findViewById(R.id.pager);
        int[][] pageTile = {{1, R.id.layout_4_2}, {3, R.id.layout_9_2}};
        for (int[] pt : pageTile) {
            pager.setCurrentItem(pt[0]);
            shadowOf(Looper.getMainLooper()).idle();
            home.findViewById(pt[1]).performClick();
            opened = shadowOf(home).getNextStartedActivity();
            assertNotNull(opened);
            assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        }

        MainActivity sudo = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        TextView state = sudo.findViewById(R.id.sudo_state);
        int empty = 0;
        EditText first = null;
        int fix = 0;
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 9; c++) {
                EditText cell = sudo.mCells[r][c];
                if (!cell.isEnabled()) {
                    continue;
                }
                assertEquals("", cell.getText().toString());
                empty++;
                int v = sudo.mSudo.solution[r][c];
                if (first == null) {
                    first = cell;
                    fix = v;
                    v = v % 9 + 1;
                }
                cell.setText(String.valueOf(v));
            }
        }
        assertEquals(40, empty);

        sudo.findViewById(R.id.sudo_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sudo.getString(R.string.sudo_wrong), state.getText().toString());

        first.setText(String.valueOf(fix));
        sudo.findViewById(R.id.sudo_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sudo.getString(R.string.sudo_solved), state.getText().toString());
    }
}
