/*
 * Stand-in for the sudoku module's puzzle class com.newsudo.Sudo (the module is not in this tree):
 * a puzzle made from a shuffled valid grid with cells taken out, and a check of a filled grid.
 */
package com.newsudo;

import java.util.Random;

public class Sudo {
    final int[][] solution = new int[9][9];
    final int[][] puzzle = new int[9][9];

    public Sudo(Random random, int holes) {
        int[] digits = shuffled(random, 9);
        int[] rows = lines(random);
        int[] cols = lines(random);
        // (3 * (r % 3) + r / 3 + c) % 9 is a valid grid; rows, columns and digits are shuffled
        // in ways that keep it valid.
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 9; c++) {
                solution[r][c] = digits[(rows[r] % 3 * 3 + rows[r] / 3 + cols[c]) % 9] + 1;
                puzzle[r][c] = solution[r][c];
            }
        }
        while (holes > 0) {
            int k = random.nextInt(81);
            if (puzzle[k / 9][k % 9] != 0) {
                puzzle[k / 9][k % 9] = 0;
                holes--;
            }
        }
    }

    /**
     * True when every row, column and box holds 1 to 9 once each (0 is an empty cell).
     */
    public boolean isSolved(int[][] grid) {
        for (int i = 0; i < 9; i++) {
            boolean[] row = new boolean[10], col = new boolean[10], box = new boolean[10];
            for (int j = 0; j < 9; j++) {
                if (!mark(row, grid[i][j]) || !mark(col, grid[j][i])
                        || !mark(box, grid[i / 3 * 3 + j / 3][i % 3 * 3 + j % 3])) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean mark(boolean[] seen, int v) {
        if (v < 1 || v > 9 || seen[v]) {
            return false;
        }
        seen[v] = true;
        return true;
    }

    //三个行带的顺序打乱，每个行带里的三行也打乱
    private static int[] lines(Random random) {
        int[] bands = shuffled(random, 3);
        int[] out = new int[9];
        for (int b = 0; b < 3; b++) {
            int[] in = shuffled(random, 3);
            for (int i = 0; i < 3; i++) {
                out[b * 3 + i] = bands[b] * 3 + in[i];
            }
        }
        return out;
    }

    private static int[] shuffled(Random random, int n) {
        int[] a = new int[n];
        for (int i = 0; i < n; i++) {
            a[i] = i;
        }
        for (int i = n - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int t = a[i];
            a[i] = a[j];
            a[j] = t;
        }
        return a;
    }
}
