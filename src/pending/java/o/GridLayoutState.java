/*
 * Holds the style, bias, gap, alignment, wrap and orientation settings for a group of widgets and,
 * in wrap mode 2, links those widgets into a grid. IconCompatParcelizer runs the superclass copy
 * and then takes every one of these settings from another GridLayoutState, but it does not copy
 * the widget arrays or the chain list. RemoteActionCompatParcelizer runs the superclass step
 * first. When alignedDimensions, columnWidgets and rowWidgets are all set, it chains the column
 * widgets, mirroring them under RTL, then chains the row widgets, and then ties each cell in
 * widgets to its column widget and its row widget. It ends by clearing the inherited
 * RemoteActionCompatParcelizer flag.
 */
package o;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class GridLayoutState extends LayoutStateBase {
   /**
    * Cells of the grid. They are read row-major, or column-major when orientation is 1. Slots may
    * be null, and cells whose index falls past the end of the array are skipped.
    */
   private ConstraintWidget[] widgets;
   /**
    * A style value of -1 is the default. A style is written unchanged onto the first widget of a
    * chain.
    */
   private int horizontalStyle = -1;
   private int verticalStyle = -1;
   private int firstHorizontalStyle = -1;
   private int firstVerticalStyle = -1;
   private int lastHorizontalStyle = -1;
   private int lastVerticalStyle = -1;
   /**
    * A bias of 0.5 is the default. Under RTL the horizontal bias is flipped to 1 minus its value.
    */
   private float horizontalBias = 0.5F;
   private float verticalBias = 0.5F;
   private float firstHorizontalBias = 0.5F;
   private float firstVerticalBias = 0.5F;
   private float lastHorizontalBias = 0.5F;
   private float lastVerticalBias = 0.5F;
   private int horizontalGap = 0;
   private int verticalGap = 0;
   private int horizontalAlign = 2;
   private int verticalAlign = 2;
   private int wrapMode = 0;
   private int maxElementsWrap = -1;
   private int orientation = 0;
   private ArrayList<Chain> chainList = new ArrayList<>();
   private ConstraintWidget[] rowWidgets = null;
   private ConstraintWidget[] columnWidgets = null;
   /**
    * Index 0 holds the column count and index 1 holds the row count. columnWidgets and rowWidgets
    * must have at least that many entries.
    */
   private int[] alignedDimensions = null;

   @Override
   public final void IconCompatParcelizer(ConstraintWidget source, HashMap<ConstraintWidget, ConstraintWidget> widgetMap) {
      super.IconCompatParcelizer(source, widgetMap);
      // The cast throws ClassCastException if the source is any other LayoutStateBase subtype.
      GridLayoutState other = (GridLayoutState) source;
      this.horizontalStyle = other.horizontalStyle;
      this.verticalStyle = other.verticalStyle;
      this.firstHorizontalStyle = other.firstHorizontalStyle;
      this.firstVerticalStyle = other.firstVerticalStyle;
      this.lastHorizontalStyle = other.lastHorizontalStyle;
      this.lastVerticalStyle = other.lastVerticalStyle;
      this.horizontalBias = other.horizontalBias;
      this.verticalBias = other.verticalBias;
      this.firstHorizontalBias = other.firstHorizontalBias;
      this.firstVerticalBias = other.firstVerticalBias;
      this.lastHorizontalBias = other.lastHorizontalBias;
      this.lastVerticalBias = other.lastVerticalBias;
      this.horizontalGap = other.horizontalGap;
      this.verticalGap = other.verticalGap;
      this.horizontalAlign = other.horizontalAlign;
      this.verticalAlign = other.verticalAlign;
      this.wrapMode = other.wrapMode;
      this.maxElementsWrap = other.maxElementsWrap;
      this.orientation = other.orientation;
   }

   @Override
   public final void RemoteActionCompatParcelizer(LayoutPass system, boolean optimize) {
      super.RemoteActionCompatParcelizer(system, optimize);
      // RTL is false when there is no parent. When a parent is set, it is cast to WidgetContainer.
      boolean isInRtl = onRetainCustomNonConfigurationInstance != null
            && ((WidgetContainer) onRetainCustomNonConfigurationInstance).isRtl;
      int wrapMode = this.wrapMode;
      if (wrapMode == 0) {
         // chains are only looked up, nothing is done with them
         if (chainList.size() > 0) {
            chainList.get(0);
         }
      } else if (wrapMode == 1) {
         int size = chainList.size();
         for (int i = 0; i < size; i++) {
            chainList.get(i);
         }
      } else if (wrapMode == 2) {
         int[] dimensions = this.alignedDimensions;
         if (dimensions != null && columnWidgets != null && rowWidgets != null) {
            int columnCount = dimensions[0];
            int rowCount = dimensions[1];
            ConstraintWidget previous = null;
            // For example, a horizontalBias of 0.3 becomes 0.7 under RTL, so the chain leans
            // toward the mirrored side.
            float bias = this.horizontalBias;

            // chain the column widgets horizontally (mirrored in RTL)
            for (int column = 0; column < columnCount; column++) {
               int index;
               if (isInRtl) {
                  // With columnCount 3 under RTL, loop positions 0, 1 and 2 visit
                  // columnWidgets[2], [1] and [0].
                  index = columnCount - column - 1;
                  bias = 1.0F - this.horizontalBias;
               } else {
                  index = column;
               }
               ConstraintWidget widget = columnWidgets[index];
               // 8 means the widget is gone
               if (widget != null && widget.ComponentActivity$4 != 8) {
                  // The first and last checks use the loop position, not the first visible widget.
                  // If the slot at position 0 is null or gone, no widget receives the start link,
                  // the style or the bias.
                  if (column == 0) {
                     widget.AudioAttributesCompatParcelizer(widget.addOnContextAvailableListener,
                           addOnContextAvailableListener, 0);
                     // The chain style is stored in initViewTreeOwners and the bias in
                     // MediaSessionCompat$Token on the head widget only.
                     widget.initViewTreeOwners = horizontalStyle;
                     widget.MediaSessionCompat$Token = bias;
                  }
                  if (column == columnCount - 1) {
                     widget.AudioAttributesCompatParcelizer(widget.setContentView, setContentView, 0);
                  }
                  // Here previous is the last visible widget, so null or gone slots are skipped
                  // and their neighbours link directly. The gap is applied on the later widget's
                  // side, and the back link uses margin 0.
                  if (column > 0 && previous != null) {
                     widget.AudioAttributesCompatParcelizer(widget.addOnContextAvailableListener,
                           previous.setContentView, horizontalGap);
                     previous.AudioAttributesCompatParcelizer(previous.setContentView,
                           widget.addOnContextAvailableListener, 0);
                  }
                  previous = widget;
               }
            }

            // chain the row widgets vertically
            previous = null;
            // Rows are never mirrored. RTL affects only the column pass.
            for (int row = 0; row < rowCount; row++) {
               ConstraintWidget widget = rowWidgets[row];
               if (widget != null && widget.ComponentActivity$4 != 8) {
                  if (row == 0) {
                     widget.AudioAttributesCompatParcelizer(widget.registerForActivityResult,
                           registerForActivityResult, 0);
                     widget.startActivityForResult = verticalStyle;
                     widget.reportFullyDrawn = verticalBias;
                  }
                  if (row == rowCount - 1) {
                     widget.AudioAttributesCompatParcelizer(widget.MediaBrowserCompat$MediaItem,
                           MediaBrowserCompat$MediaItem, 0);
                  }
                  if (row > 0 && previous != null) {
                     widget.AudioAttributesCompatParcelizer(widget.registerForActivityResult,
                           previous.MediaBrowserCompat$MediaItem, verticalGap);
                     previous.AudioAttributesCompatParcelizer(previous.MediaBrowserCompat$MediaItem,
                           widget.registerForActivityResult, 0);
                  }
                  previous = widget;
               }
            }

            // align every cell with its column and row widget
            for (int column = 0; column < columnCount; column++) {
               for (int row = 0; row < rowCount; row++) {
                  // With 3 columns, row 1 and column 2 give index 5. With orientation 1 and 2
                  // rows, column 2 and row 1 give 2*2+1 = 5, while column 1 and row 0 give 2.
                  int index = row * columnCount + column;
                  if (orientation == 1) {
                     index = column * rowCount + row;
                  }
                  // This lets widgets hold fewer entries than columns times rows. The missing
                  // trailing cells are left alone.
                  if (index < widgets.length) {
                     ConstraintWidget widget = widgets[index];
                     if (widget != null && widget.ComponentActivity$4 != 8) {
                        ConstraintWidget columnWidget = columnWidgets[column];
                        ConstraintWidget rowWidget = rowWidgets[row];
                        // A cell that is itself the column widget is not linked to itself. Each
                        // other cell gets both of its edges tied to the column widget with margin
                        // 0.
                        if (widget != columnWidget) {
                           widget.AudioAttributesCompatParcelizer(widget.addOnContextAvailableListener,
                                 columnWidget.addOnContextAvailableListener, 0);
                           widget.AudioAttributesCompatParcelizer(widget.setContentView,
                                 columnWidget.setContentView, 0);
                        }
                        // The same rule applies to rows: a cell that is its own row widget keeps
                        // the links from the row chain.
                        if (widget != rowWidget) {
                           widget.AudioAttributesCompatParcelizer(widget.registerForActivityResult,
                                 rowWidget.registerForActivityResult, 0);
                           widget.AudioAttributesCompatParcelizer(widget.MediaBrowserCompat$MediaItem,
                                 rowWidget.MediaBrowserCompat$MediaItem, 0);
                        }
                     }
                  }
               }
            }
         }
      }
      // The flag is cleared after every pass, whatever the wrap mode is.
      RemoteActionCompatParcelizer = false;
   }

   /**
    * Record type for the elements of chainList. It holds three Applier.Entry lists and a numeric
    * id, and this class only reads the elements and never writes these fields.
    */
   public class Chain {
      public List<Applier.Entry> entries;
      public List<Applier.Entry> extraEntries;
      public long id;
      public List<Applier.Entry> otherEntries;
   }
}
