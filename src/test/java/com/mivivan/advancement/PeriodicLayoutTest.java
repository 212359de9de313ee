/*
 * Checks PeriodicLayout.cells(). It expects 118 cells in atomic-number order, each on a distinct
 * x,y position inside columns 1-18 and rows 0-9 with row 7 left empty. It also checks sample
 * positions at period ends, block edges and both f-block rows.
 */
package com.mivivan.advancement;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

class PeriodicLayoutTest {
    @Test
    void placesEveryElementInItsOwnCell() {
        List<PeriodicLayout.Cell> cells = PeriodicLayout.cells();
        assertEquals(118, cells.size());
        // Uniqueness is checked by collecting "x,y" strings into a set; any two elements sharing a
        // cell would shrink it below 118.
        assertEquals(118, cells.stream().map(c -> c.x() + "," + c.y()).collect(Collectors.toSet()).size());
        for (int i = 0; i < 118; i++) assertEquals(i + 1, cells.get(i).atomicNumber());
        // Row 7 is the blank row between period 7 and the lanthanide row.
        assertEquals(0, cells.stream().filter(c -> c.x() < 1 || c.x() > 18 || c.y() < 0 || c.y() > 9 || c.y() == 7).count());
        int[][] known = {{1, 1, 0}, {2, 18, 0}, {5, 13, 1}, {13, 13, 2}, {18, 18, 2}, {26, 8, 3}, {54, 18, 4},
                {56, 2, 5}, {57, 3, 8}, {71, 17, 8}, {72, 4, 5}, {79, 11, 5}, {89, 3, 9}, {103, 17, 9}, {104, 4, 6}, {118, 18, 6}};
        // Indexing by atomic number minus one relies on the sorted order checked above.
        for (int[] k : known) assertEquals(new PeriodicLayout.Cell(k[0], k[1], k[2]), cells.get(k[0] - 1));
    }
}
