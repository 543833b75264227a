/*
 * Static helper that holds the shared drawTileFast logic by forwarding to drawTileWithFlag with
 * the fast flag set to true.
 */
package com.pspdfkit.framework;

import android.graphics.Matrix;

import o.removeAndRecycleView;

public final class TileRenderer_CC {

    public static boolean drawTileFast( TileRenderer downloadTile,
             removeAndRecycleView tile,
             Matrix m,
            float zoomLevel) {
        return downloadTile.drawTileWithFlag(tile, m, zoomLevel, true);
    }
}
