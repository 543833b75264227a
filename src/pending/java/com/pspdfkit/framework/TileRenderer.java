/*
 * Contract for getting tiles and drawing them with a transform matrix and zoom level, where
 * drawTileWithFlag takes an explicit fast flag.
 */
package com.pspdfkit.framework;

import android.graphics.Matrix;

import o.removeAndRecycleView;

public interface TileRenderer extends AnnotationStateChange {

  removeAndRecycleView obtainTile(int numLevels, Matrix matrix, float zoomLevel);

  boolean drawTile(removeAndRecycleView tile, Matrix matrix, float zoomLevel);

  boolean drawTileWithFlag(removeAndRecycleView tile, Matrix matrix, float zoomLevel, boolean fast);

  boolean drawTileFast(removeAndRecycleView tile, Matrix matrix, float zoomLevel);
}
