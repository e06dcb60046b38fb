/*
 * Defines a rectangular hit area that, when a click lands inside and a listener is set, plays an
 * optional click sound and reports its action id to that listener. Coordinates are given either in
 * pixels or as percentages of a supplied screen size, converted once in the constructor. The same
 * class also holds a static image scaler that works on ARGB int arrays in 4-bit fixed point, where
 * 16 units make one source pixel. It uses area averaging when the width stays the same or grows,
 * and a bilinear blend of four pixels when it shrinks. Both methods weight colours by alpha.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class TouchRegion implements Clickable {

    /**
     * Bounds in pixels after any percentage conversion; contains treats all four as inclusive.
     */
    private int left;
    private int top;
    private int bottom;
    private int right;

    /**
     * Screen size, used only to turn percentage coordinates into pixels in the full constructor.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Stays null unless the full constructor sets it; while it is null, handleClick never fires.
     */
    private ResponseHandler listener = null;
    /**
     * Passed unchanged to the listener on each hit.
     */
    private int actionId = 0;
    private AudioPlayer sound = AudioPlayer.getInstance(this);


    /**
     * Takes the coordinates as pixels whatever relativeCoordinates says and sets no listener, so a
     * region built here answers contains but handleClick only returns false.
     */
    public TouchRegion(int left, int top, int right, int bottom, boolean relativeCoordinates) {
        this.screenWidth = AppHelper.getScreenWidth();
        this.screenHeight = AppHelper.getScreenHeight();
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * With relativeCoordinates each value is a percentage of the given screen size, truncated by
     * integer division: on a 240x320 screen, left 25 and bottom 50 become x 60 and y 160.
     */
    public TouchRegion(int left, int top, int right, int bottom, boolean relativeCoordinates, int screenWidth, int screenHeight, ResponseHandler listener, int actionId) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.listener = listener;
        this.actionId = actionId;
        if (relativeCoordinates) {
            this.left = this.screenWidth * left / 100;
            this.top = this.screenHeight * top / 100;
            this.right = this.screenWidth * right / 100;
            this.bottom = this.screenHeight * bottom / 100;
        }
        else {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    /**
     * Returns true only when the point is inside and a listener is set; the click sound, if
     * enabled, is started before the listener receives the action id.
     */
    public final boolean handleClick(int x, int y) {
        boolean fired = false;
        if (this.contains(x, y) && this.listener != null) {
            if (SoftKeyButton.soundEnabled) {
                AudioPlayer.stopAndRelease();
                sound.play("click.amr", false, 1000);
            }
            listener.onResult(actionId);
            fired = true;
        }
        return fired;
    }

    /**
     * Both edges count as inside: for left 10 and right 20, x 10 and x 20 hit while x 21 misses.
     */
    public final boolean contains(int x, int y) {
        return (x >= this.left && x <= this.right && y >= this.top && y <= this.bottom);
    }

    /**
     * Leaves every bound and the screen size at zero and sets no listener.
     */
    public TouchRegion() {
    }


    /**
     * Chooses the method from the widths alone, and the height is scaled by whichever method was
     * chosen. The result is a newly built RGB image with alpha processing on.
     */
    public static Image scaleImage(Image source, int targetWidth, int targetHeight) {
        Image target = source;
        int sourceWidth = source.getWidth();
        if (sourceWidth <= targetWidth)//Zoom in target image
        {
            /*
             * Pixel averaging: each destination pixel gets the weighted average of the colour
             * components of the source pixels it overlaps, weighted by the overlapping area
             * (4 bit fixed point).
             */
            int h = targetHeight;
            int w = targetWidth;
            // Source pixels as ARGB ints, read row by row with the scan length equal to the width.
            int[] rgbstmp = new int[source.getHeight() * source.getWidth()];
            source.getRGB(rgbstmp, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());

            int[] rgbs = new int[w * h];

            int sw = source.getWidth();
            int[] xEdges = new int[w + 1];
            for (int x = 0; x <= w; x++) {
                // Destination column edges in source pixels times 16; with sw 3 and w 4 they are
                // 0, 12, 24, 36, 48, so each destination column spans 12/16 of a source column.
                xEdges[x] = (x * sw << 4) / w;
            }
            int[] firstColWeights = new int[w];
            int[] lastColWeights = new int[w];
            for (int x = 0; x < w; x++) {
                // Partial cover of the first and last source column; destination column 1 (12 to
                // 24) takes 4 of column 0 and 8 of column 1, matching its span of 12.
                firstColWeights[x] = 16 - xEdges[x] % 16;
                lastColWeights[x] = xEdges[x + 1] % 16;
            }

            int sh = source.getHeight();
            int[] yEdges = new int[h + 1];
            for (int y = 0; y <= h; y++) {
                // Row edges in the same fixed point as the column edges.
                yEdges[y] = (y * sh << 4) / h;
            }

            // calculate the weighted color values
            for (int y = 0; y < h; y++) {
                int startY = yEdges[y];
                int endY = yEdges[y + 1];
                int firstRow = startY >>> 4;
                int lastRow = endY >>> 4;
                int firstRowWeight = 16 - startY % 16;
                int lastRowWeight = endY % 16;
                for (int x = 0; x < w; x++) {
                    int startX = xEdges[x];
                    int endX = xEdges[x + 1];
                    int firstCol = startX >>> 4;
                    int lastCol = endX >>> 4;
                    int c = 0;
                    int pa = 0;
                    int a = 0;
                    int pr = 0;
                    int pg = 0;
                    int pb = 0;
                    for (int row = firstRow; row <= lastRow; row++) {
                        // Assign a weight values
                        int yy = 16;
                        // A span that stays inside one source row takes its whole length as
                        // weight; otherwise the first and last rows take their partial cover and
                        // rows between take a full 16.
                        if (firstRow == lastRow) {
                            yy = endY - startY;
                        }
                        else if (row == firstRow) {
                            yy = firstRowWeight;
                        }
                        else if (row == lastRow) {
                            yy = lastRowWeight;
                        }
                        // A zero weight skips the row, which also keeps the read in range when an
                        // edge lands exactly on the far side of the source.
                        if (yy != 0) {
                            for (int col = firstCol; col <= lastCol; col++) {
                                int xx = 16;
                                if (firstCol == lastCol) {
                                    xx = endX - startX;
                                }
                                else if (col == firstCol) {
                                    xx = firstColWeights[x];
                                }
                                else if (col == lastCol) {
                                    xx = lastColWeights[x];
                                }
                                // A zero column weight is skipped: in the width-3 example the last
                                // edge 48 gives column 3, past the image, but its weight is 0.
                                if (xx != 0) {
                                    int weight = xx * yy;
                                    // c sums coverage of every pixel, transparent ones included,
                                    // so they lower the output alpha; colours are summed weighted
                                    // by alpha times coverage.
                                    c += weight;
                                    int pixel;
                                    int alpha;
                                    if ((alpha = (pixel = rgbstmp[col + row * source.getWidth()]) >>> 24) != 0) {
                                        int ac = alpha * weight;
                                        pa += ac;
                                        int red = pixel >>> 16 & 0xFF;
                                        int green = pixel >>> 8 & 0xFF;
                                        int blue = pixel & 0xFF;
                                        pr += ac * red;
                                        pg += ac * green;
                                        pb += ac * blue;
                                    }
                                }
                            }
                        }
                    }

                    // Assign the color value to the pixel color components of the new image
                    if (pa > 0) {
                        // Alpha is the coverage-weighted mean and each colour the alpha-weighted
                        // mean; if every covered pixel is transparent, the pixel stays 0, fully
                        // transparent black.
                        a = pa / c;
                        pr /= pa;
                        pg /= pa;
                        pb /= pa;
                    }

                    rgbs[x + y * w] = a << 24 | pr << 16 | pg << 8 | pb;
                }
            }
            target = Image.createRGBImage(rgbs, w, h, true);
        }
        else if (sourceWidth > targetWidth)//else Zoom out target image
        {
            //4 pixel blending
            int h = targetHeight;
            int w = targetWidth;
            int[] rgbs = new int[source.getHeight() * source.getWidth()];
            source.getRGB(rgbs, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());

            int[] ret = new int[w * h];

            // Sample positions in 4 bit fixed point, clamped to the source bounds
            int dw = source.getWidth();
            int[] xSamples = new int[w];
            int xLimit = dw - 1 << 4;
            for (int x = 0; x < w; x++) {
                // Centre of destination pixel x in source pixels times 16, moved back half a pixel
                // so it counts from source pixel centres; with dw 8 and w 4, x 0 gives 8 and x 3
                // gives 104, each halfway between two columns.
                xSamples[x] = (((x << 1) + 1) * dw << 3) / w - 8;
                // Clamping to 0 and (dw-1)*16 keeps both sampled columns inside the image.
                if (xSamples[x] < 0) {
                    xSamples[x] = 0;
                }
                else if (xSamples[x] > xLimit) {
                    xSamples[x] = xLimit;
                }
            }

            int dh = source.getHeight();
            int[] ySamples = new int[h];
            int yLimit = dh - 1 << 4;
            for (int y = 0; y < h; y++) {
                // Rows are sampled the same way as columns.
                ySamples[y] = (((y << 1) + 1) * dh << 3) / h - 8;
                if (ySamples[y] < 0) {
                    ySamples[y] = 0;
                }
                else if (ySamples[y] > yLimit) {
                    ySamples[y] = yLimit;
                }
            }

            int[] cols = new int[2];
            int[] rows = new int[2];
            int[] xWeights = new int[2];
            int[] yWeights = new int[2];
            for (int y = 0; y < h; y++) {
                // The integer part picks the first row and the low four bits weight the row after
                // it.
                rows[0] = ySamples[y] >>> 4;
                yWeights[1] = ySamples[y] & 0xF;
                yWeights[0] = 16 - yWeights[1];
                // With no fraction the second row repeats the first rather than stepping past the
                // last row.
                rows[1] = yWeights[1] == 0 ? rows[0] : rows[0] + 1;
                for (int x = 0; x < w; x++) {
                    cols[0] = xSamples[x] >>> 4;
                    xWeights[1] = xSamples[x] & 0xF;
                    xWeights[0] = 16 - xWeights[1];
                    cols[1] = xWeights[1] == 0 ? cols[0] : cols[0] + 1;
                    int c = 0;
                    int pa = 0;
                    int a = 0;
                    int r = 0;
                    int g = 0;
                    int b = 0;
                    for (int j = 0; j < 2; j++) {
                        for (int i = 0; i < 2; i++) {
                            // Zero weights are skipped, so a sample exactly on a pixel centre
                            // reads just that pixel with weight 256.
                            if (yWeights[j] != 0 && xWeights[i] != 0) {
                                int weight = xWeights[i] * yWeights[j];
                                c += weight;
                                int pixel;
                                int alpha;
                                if ((alpha = (pixel = rgbs[cols[i] + rows[j] * source.getWidth()]) >>> 24) != 0) {
                                    int ac = alpha * weight;
                                    pa += ac;
                                    int red = pixel >>> 16 & 0xFF;
                                    int green = pixel >>> 8 & 0xFF;
                                    int blue = pixel & 0xFF;
                                    r += ac * red;
                                    g += ac * green;
                                    b += ac * blue;
                                }
                            }
                        }
                    }
                    if (pa > 0) {
                        // Alpha and colour are averaged as in the enlarging branch.
                        a = pa / c;
                        r /= pa;
                        g /= pa;
                        b /= pa;
                    }
                    ret[x + y * w] = a << 24 | r << 16 | g << 8 | b;
                }
            }

            target = Image.createRGBImage(ret, w, h, true);
        }
        return target;
    }


}
