/*
 * Stand-in for the sudoku module's screen com.newsudo.MainActivity (the module is not in this
 * tree): shows a generated puzzle, takes digits in the empty cells and checks the grid.
 */
package com.newsudo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.jobs.newsudo.R;

import java.util.Random;

public class MainActivity extends Activity implements View.OnClickListener {
    Sudo mSudo;
    final EditText[][] mCells = new EditText[9][9];
    private TextView mState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sudo_activity);
        mSudo = new Sudo(new Random(), 40);
        LinearLayout grid = findViewById(R.id.sudo_grid);
        for (int r = 0; r < 9; r++) {
            LinearLayout row = new LinearLayout(this);
            for (int c = 0; c < 9; c++) {
                EditText cell = new EditText(this);
                cell.setGravity(Gravity.CENTER);
                cell.setKeyListener(DigitsKeyListener.getInstance("123456789"));
                cell.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
                cell.setBackgroundColor((r / 3 + c / 3) % 2 == 0 ? Color.WHITE : 0xFFE3F2FD);
                cell.setTextColor(0xFF1E88E5);
                if (mSudo.puzzle[r][c] != 0) {
                    cell.setText(String.valueOf(mSudo.puzzle[r][c]));
                    cell.setTextColor(Color.BLACK);
                    cell.setEnabled(false);
                }
                row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                mCells[r][c] = cell;
            }
            grid.addView(row);
        }
        mState = findViewById(R.id.sudo_state);
        findViewById(R.id.sudo_check).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int[][] grid = new int[9][9];
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 9; c++) {
                String t = mCells[r][c].getText().toString();
                grid[r][c] = t.isEmpty() ? 0 : Integer.parseInt(t);
            }
        }
        mState.setText(mSudo.isSolved(grid) ? R.string.sudo_solved : R.string.sudo_wrong);
    }
}
