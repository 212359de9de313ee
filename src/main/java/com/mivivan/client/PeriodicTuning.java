package com.mivivan.client;

/** Live-tunable layout constants for {@link PeriodicTableScreen}. */
public final class PeriodicTuning {

    private PeriodicTuning() {
    }

    /** offset of the 9-slice frame relative to the panel, and its corner-slice size. */
    public static double frameOffsetX = 2, frameOffsetY = 1;
    /**
     * Must stay under half the panel size and under 128 (half of the 256 px texture), or nineSlice
     * draws nothing inside the frame.
     */
    public static double frameSliceW = 14, frameSliceH = 19;

    /** the scissored cobblestone inset from the panel edges. */
    public static double cobbleLeft = 5, cobbleTop = 17, cobbleRight = 5, cobbleBottom = 0;

    /** symbol label position inside each tile, and its scale. */
    public static double symbolX = 2.55, symbolY = 2.60, symbolScale = 0.40;

    /** grid sizing: pixels per tile and content margins inside the panel. */
    public static double gridCell = 20, gridSide = 14, gridTop = 30, gridBottom = 18;

    /** prev/next button width and height, its offset above the panel bottom, the title's y, and the page indicator y. */
    public static double buttonW = 41, buttonH = 14, buttonY = 16, titleY = 25, pageY = 13;

    /** Registers every tunable with {@link LiveTune}. */
    public static void registerTunables() {
        LiveTune.register("frame.offsetX", frameOffsetX, v -> frameOffsetX = v);
        LiveTune.register("frame.offsetY", frameOffsetY, v -> frameOffsetY = v);
        LiveTune.register("frame.sliceW", frameSliceW, v -> frameSliceW = v);
        LiveTune.register("frame.sliceH", frameSliceH, v -> frameSliceH = v);
        LiveTune.register("cobble.left", cobbleLeft, v -> cobbleLeft = v);
        LiveTune.register("cobble.top", cobbleTop, v -> cobbleTop = v);
        LiveTune.register("cobble.right", cobbleRight, v -> cobbleRight = v);
        LiveTune.register("cobble.bottom", cobbleBottom, v -> cobbleBottom = v);
        LiveTune.register("symbol.x", symbolX, v -> symbolX = v);
        LiveTune.register("symbol.y", symbolY, v -> symbolY = v);
        LiveTune.register("symbol.scale", symbolScale, v -> symbolScale = v);
        LiveTune.register("grid.cell", gridCell, v -> gridCell = v);
        LiveTune.register("grid.side", gridSide, v -> gridSide = v);
        LiveTune.register("grid.top", gridTop, v -> gridTop = v);
        LiveTune.register("grid.bottom", gridBottom, v -> gridBottom = v);
        LiveTune.register("button.w", buttonW, v -> buttonW = v);
        LiveTune.register("button.h", buttonH, v -> buttonH = v);
        LiveTune.register("button.y", buttonY, v -> buttonY = v);
        LiveTune.register("title.y", titleY, v -> titleY = v);
        LiveTune.register("page.y", pageY, v -> pageY = v);
    }
}
