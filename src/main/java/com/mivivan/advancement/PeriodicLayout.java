package com.mivivan.advancement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Positions of the 118 elements in the standard 18-column periodic table. Rows 0-6 are periods
 * 1-7; the lanthanides and actinides sit below in rows 8 and 9, columns 3-17.
 */
public final class PeriodicLayout {
    /** An element's cell: column 1-18 and row 0-9. */
    public record Cell(int atomicNumber, int x, int y) {}

    private static final List<Cell> CELLS;

    static {
        List<Cell> cells = new ArrayList<>();
        cells.add(new Cell(1, 1, 0));
        cells.add(new Cell(2, 18, 0));
        // Periods 2 and 3: two s-block columns, then the p-block in columns 13-18.
        for (int period = 1; period <= 2; period++) {
            // Row 1 starts at atomic number 3 and row 2 at 11. Each row has two s-block cells,
            // then six p-block cells (first + 2 to first + 7) in columns 13-18.
            int first = period == 1 ? 3 : 11;
            cells.add(new Cell(first, 1, period));
            cells.add(new Cell(first + 1, 2, period));
            for (int i = 0; i < 6; i++) cells.add(new Cell(first + 2 + i, 13 + i, period));
        }
        // Periods 4 and 5 fill all 18 columns.
        for (int i = 0; i < 18; i++) {
            cells.add(new Cell(19 + i, 1 + i, 3));
            cells.add(new Cell(37 + i, 1 + i, 4));
        }
        // Periods 6 and 7: s-block, the f-block row below, then columns 4-18.
        for (int period = 5; period <= 6; period++) {
            int first = period == 5 ? 55 : 87;
            cells.add(new Cell(first, 1, period));
            cells.add(new Cell(first + 1, 2, period));
            // The fifteen cells first + 2 to first + 16 (57-71 or 89-103) drop to row 8 or 9 in
            // columns 3-17. Row 7 stays empty as the gap.
            for (int i = 0; i < 15; i++) cells.add(new Cell(first + 2 + i, 3 + i, period + 3));
            // The row resumes at first + 17 in column 4. For example, 72-86 fill columns 4-18 of
            // row 5.
            for (int i = 0; i < 15; i++) cells.add(new Cell(first + 17 + i, 4 + i, period));
        }
        // The loops add periods 4 and 5 interleaved and the f-block before its row, so the list
        // needs this sort. Afterwards, index i holds element i + 1.
        cells.sort((a, b) -> Integer.compare(a.atomicNumber(), b.atomicNumber()));
        CELLS = Collections.unmodifiableList(cells);
    }

    private PeriodicLayout() {}

    /** One cell per element 1-118, in atomic-number order. */
    public static List<Cell> cells() {
        return CELLS;
    }
}
