/*
 * Builds and drives the toolbar shown in annotation creation mode. It turns each available
 * annotation creation menu item into a button, records which tool and variant each button id
 * stands for, and forwards clicks to a bound controller. bindController must run before clicks are
 * handled: it registers the toolbar with the controller's annotation manager and, when the
 * configuration allows, with the fragment's undo manager, then builds the menu and syncs the
 * selection. The controller, the default id-to-tool map and an optional mapper that overrides it
 * are shared by the lookup, selection and styling methods that the listener callbacks re-run.
 */
package o;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.framework.b;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.lj;
import com.pspdfkit.framework.tj;
import com.pspdfkit.framework.uf;
import com.pspdfkit.framework.vf;
import com.pspdfkit.framework.wf;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;
import com.pspdfkit.ui.toolbar.AnnotationCreationToolMenuItem;
import com.pspdfkit.ui.toolbar.ContextualToolbarMenuItem;
import com.pspdfkit.ui.toolbar.ToolbarCoordinatorLayout;
import com.roche.mytrialconnect.R;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The listener interfaces let the annotation manager and the undo history call back into this
 * toolbar, and isControllerBound reports whether a controller is attached.
 */
public class AnnotationCreationToolbar extends BaseContextualToolbar<AnnotationCreationController> implements AnnotationModeListeners.ToolbarMenuListener, AnnotationModeListeners.AnnotationCreationListener, FeatureMask {

    /**
     * Filled by buildMenuItems with item id to tool and variant pairs. findToolPair and
     * findItemIdForPair consult it only after the mapper, so mapper entries win. Entries are only
     * added or overwritten for the same id, never removed.
     */
    private SparseArray<Pair<AnnotationTool, AnnotationToolVariant>> defaultToolMap = new SparseArray();
    private AnnotationCreationController controller;
    private int iconColor;
    private int backgroundColor;
    private int undoIconRes;
    private int redoIconRes;
    /**
     * Optional override set through setItemToAnnotationToolMapper; it stays null until set, and
     * every lookup tolerates null.
     */
    private ItemToolMapper itemToolMapper;
    private UndoHistory undoHistory;
    /**
     * Created in buildMenuItems only when the undo block is built; updateUndoRedo pushes the
     * current undo and redo availability into it.
     */
    private tj undoRedoMenuItem;
    /**
     * Ids of items whose MediaBrowserCompat$ItemReceiver flag was set while building. isToolItem
     * falls back to this set when the mapper reports no overrides, deciding whether an item is
     * styled with its tool's color and thickness.
     */
    private Set<Integer> itemsAffectedByTool = new HashSet();
    private static final int[] toolbarStyleable = ToolbarResources.ToolbarStyleables.AnnotationCreationToolbar;
    /**
     * Passed to obtainStyledAttributes in both init and buildMenuItems, so both read their themed
     * values through the same default style attribute.
     */
    private static final int defaultStyleAttr = 2130969432;

    /**
     * Each constructor runs init after the superclass constructor, so the id, colors, icons and
     * layout params are set however the view is inflated or created.
     */
    public AnnotationCreationToolbar(Context context) {
        super(context);
        init(context);
    }

    public AnnotationCreationToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnnotationCreationToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Reads the themed icon color, background color and undo and redo icons, each with a fallback
     * default, then applies the color, makes the toolbar draggable and installs layout params and
     * a grouping rule.
     */
    private void init(Context context) {
        setId(R.id.pspdf__annotation_creation_toolbar);
        // A null AttributeSet means only the theme and the default style attribute supply values;
        // attributes written on the view in XML are not read here.
        TypedArray theme = context.getTheme().obtainStyledAttributes((AttributeSet) null, toolbarStyleable, defaultStyleAttr, 0);
        iconColor = theme.getColor(ToolbarResources.ToolbarStyleables.AnnotationCreationToolbar_iconColor, defaultIconColor());
        backgroundColor = theme.getColor(ToolbarResources.ToolbarStyleables.AnnotationCreationToolbar_backgroundColor, backgroundColorDefault());
        undoIconRes = theme.getResourceId(ToolbarResources.ToolbarStyleables.AnnotationCreationToolbar_undoIcon, R.drawable.pspdf__ic_undo);
        redoIconRes = theme.getResourceId(ToolbarResources.ToolbarStyleables.AnnotationCreationToolbar_redoIcon, R.drawable.pspdf__ic_redo);
        // The TypedArray must be recycled once all four values are read; reading from it
        // afterwards is not allowed.
        theme.recycle();
        // buildMenuItems repeats this call, so icons created later also use this toolbar's color.
        ToolbarIcons.setIconColor(iconColor);
        applyToolbarColor(iconColor);
        setDraggable(true);
        // The starting position is LEFT when vf.e returns true and TOP otherwise; the config
        // provider may replace it on the next lines.
        ToolbarCoordinatorLayout.LayoutParams.Position defaultPosition = vf.e(this.getContext()) ? ToolbarCoordinatorLayout.LayoutParams.Position.LEFT : ToolbarCoordinatorLayout.LayoutParams.Position.TOP;
        ToolbarConfigProvider configProvider = ToolbarConfigProvider.get(this.getContext());
        defaultPosition = configProvider.resolvePosition(this, defaultPosition);
        // Allowing every Position value lets the draggable toolbar be dropped on any edge.
        ToolbarCoordinatorLayout.LayoutParams params = new ToolbarCoordinatorLayout.LayoutParams(defaultPosition, EnumSet.allOf(ToolbarCoordinatorLayout.LayoutParams.Position.class));
        this.setLayoutParams(params);
        this.setMenuItemGroupingRule(new ToolbarGroupingRule(this.getContext()));
        this.setUseBackButtonForCloseWhenHorizontal(false);
    }

    /**
     * Returns the mapper's pair when it has one for this id, otherwise the default pair, otherwise
     * null. For example, if both maps hold id X, the mapper's pair is returned and the default is
     * never read.
     */
    private Pair<AnnotationTool, AnnotationToolVariant> findToolPair(int menuItemId) {
        Pair<AnnotationTool, AnnotationToolVariant> toolPair = null;
        if (itemToolMapper != null) {
            toolPair = (Pair) itemToolMapper.getToolMap().get(menuItemId);
        }

        if (toolPair == null) {
            toolPair = (Pair) defaultToolMap.get(menuItemId);
        }

        return toolPair;
    }

    /**
     * Creates one button per AnnotationCreationToolMenuItem value that passes the feature check,
     * then the undo, redo and combined undo/redo buttons when configured, and finally the picker.
     * With no controller or configuration, every item passes. As a side effect it fills
     * defaultToolMap and itemsAffectedByTool, which later lookups depend on.
     */
    private List<ContextualToolbarMenuItem> buildMenuItems() {
        Context context = this.getContext();
        ToolbarIcons.setIconColor(iconColor);
        wf featureAvailabilityCache = b.j();
        AnnotationCreationController controller = this.controller;
        PdfConfiguration conf = controller != null ? controller.getConfiguration() : null;
        List<ContextualToolbarMenuItem> items = new ArrayList<>(20);
        // Opened once for the whole loop to resolve per-item icon overrides and recycled right
        // after it.
        TypedArray theme = context.getTheme().obtainStyledAttributes((AttributeSet) null, toolbarStyleable, defaultStyleAttr, 0);
        AnnotationCreationToolMenuItem[] allMenuItems = AnnotationCreationToolMenuItem.values();
        int menuItemCount = allMenuItems.length;

        for (int i = 0; i < menuItemCount; ++i) {
            AnnotationCreationToolMenuItem menuItem = allMenuItems[i];
            boolean shouldAdd;
            // The eraser needs two checks to pass: the ink annotation type and the eraser tool.
            // Every other item is checked only against its own tool.
            if (menuItem == AnnotationCreationToolMenuItem.ERASER_ITEM) {
                shouldAdd = conf == null || featureAvailabilityCache.a(conf, com.pspdfkit.annotations.AnnotationType.INK) && featureAvailabilityCache.a(conf, AnnotationTool.ERASER);
            } else {
                shouldAdd = conf == null || featureAvailabilityCache.a(conf, menuItem.RemoteActionCompatParcelizer);
            }

            if (shouldAdd) {
                // Per getResourceId, the first field is the styleable index and the second the
                // fallback drawable resource used when the theme sets nothing.
                Drawable icon = DrawableResources.getDrawable(context, theme.getResourceId(menuItem.AudioAttributesImplApi21Parcelizer, menuItem.AudioAttributesCompatParcelizer));
                // Items whose icon resolves to null are skipped entirely: no button, and no entry
                // in defaultToolMap or itemsAffectedByTool, so their id later maps to no tool.
                if (icon != null) {
                    int itemId = menuItem.write;
                    String title = uf.d(context, menuItem.MediaBrowserCompat$CustomActionResultReceiver);
                    Number titleArgRes = menuItem.AudioAttributesImplApi26Parcelizer;
                    if (titleArgRes != null) {
                        String titleArg = uf.d(context, titleArgRes.intValue());
                        // With a title "A" and an argument "B", the button title becomes "A: B".
                        title = String.format("%s: %s", title, titleArg);
                    }

                    items.add(ContextualToolbarMenuItem.IconCompatParcelizer(context, itemId, icon, title, iconColor, backgroundColor, ContextualToolbarMenuItem.Position.START, true));
                    defaultToolMap.put(menuItem.write, new Pair(menuItem.RemoteActionCompatParcelizer, menuItem.IconCompatParcelizer));
                    if (menuItem.MediaBrowserCompat$ItemReceiver) {
                        itemsAffectedByTool.add(menuItem.write);
                    }
                }
            }
        }

        theme.recycle();
        // Redo is nested inside the undo check, so a redo button never appears unless undo is
        // enabled as well.
        if (conf == null || conf.startIntentSenderForResult()) {
            items.add(ContextualToolbarMenuItem.IconCompatParcelizer(context, R.id.pspdf__annotation_creation_toolbar_item_undo, DrawableResources.getDrawable(context, undoIconRes), uf.d(context, 2132017755), iconColor, backgroundColor, ContextualToolbarMenuItem.Position.END, false));
            if (conf == null || conf.setContentView()) {
                items.add(ContextualToolbarMenuItem.IconCompatParcelizer(context, R.id.pspdf__annotation_creation_toolbar_item_redo, DrawableResources.getDrawable(context, redoIconRes), uf.d(context, 2132017682), iconColor, backgroundColor, ContextualToolbarMenuItem.Position.END, false));
            }

            boolean undoAvailable = conf == null || conf.startIntentSenderForResult();
            boolean redoAvailable = conf == null || conf.setContentView();
            // The combined item receives both configured flags, so it can still show an action the
            // history cannot currently perform; updateUndoRedo later feeds it the live
            // availability.
            this.undoRedoMenuItem = new tj(context, undoAvailable, redoAvailable, undoIconRes, redoIconRes);
            ContextualToolbarMenuItem undoItem = ContextualToolbarMenuItem.IconCompatParcelizer(context, R.id.pspdf__annotation_creation_toolbar_item_undo, this.undoRedoMenuItem, uf.d(context, 2132017755), iconColor, backgroundColor, ContextualToolbarMenuItem.Position.END, false);
            ContextualToolbarMenuItem undoMenuItem = ContextualToolbarMenuItem.IconCompatParcelizer(R.id.pspdf__annotation_creation_toolbar_item_undo_redo, ContextualToolbarMenuItem.Position.END, false, new ArrayList<>(), undoItem);
            // With both flags off, a click on the combined item does not open or close a submenu;
            // onMenuItemClicked treats its id exactly like undo.
            undoMenuItem.setOpenSubmenuOnClick(false);
            undoMenuItem.setCloseSubmenuOnItemClick(false);
            items.add(undoMenuItem);
            // bindController calls observeUndoHistory before this method, so undoHistory is
            // already set here when the fragment enables undo; otherwise the call returns at once.
            this.updateUndoRedo();
        }

        ContextualToolbarMenuItem pickerItem = ContextualToolbarMenuItem.IconCompatParcelizer(context, R.id.pspdf__annotation_creation_toolbar_item_picker, lj.a(context, iconColor, backgroundColor), uf.d(context, 2132017564), iconColor, backgroundColor, ContextualToolbarMenuItem.Position.END, false);
        pickerItem.setTintingEnabled(false);
        // 4 is View.INVISIBLE, so the picker keeps its slot without showing; updatePicker switches
        // it between 0, View.VISIBLE, and 4.
        pickerItem.setVisibility(4);
        items.add(pickerItem);
        return items;
    }

    /**
     * Registers for history changes only when the fragment's configuration flag is set; otherwise
     * undoHistory stays null, and undo and redo clicks and state updates do nothing.
     */
    private void observeUndoHistory(AnnotationCreationController controller) {
        PdfFragment fragment = controller.getFragment();
        if (fragment.getConfiguration().startIntentSenderForResult()) {
            this.undoHistory = fragment.getUndoManager();
            this.undoHistory.addOnUndoHistoryChangeListener(this);
        }

    }

    /**
     * When the mapper reports overrides, every id counts as a tool item; otherwise only ids
     * recorded in itemsAffectedByTool do.
     */
    private boolean isToolItem(int itemId) {
        boolean hasOverrides = false;
        if (itemToolMapper != null) {
            hasOverrides = itemToolMapper.hasOverrides();
        }

        if (!hasOverrides) {
            hasOverrides = itemsAffectedByTool.contains(itemId);
        }

        return hasOverrides;
    }

    /**
     * Rebuilds the picker icon from the controller's current color only while the picker should be
     * displayed, then shows or hides it.
     */
    private void updatePicker() {
        if (controller == null) {
            return;
        }
        boolean shouldDisplay = controller.shouldDisplayPicker();
        ContextualToolbarMenuItem pickerItem = this.findMenuItem(R.id.pspdf__annotation_creation_toolbar_item_picker);
        if (pickerItem != null && shouldDisplay) {
            pickerItem.setIcon(lj.a(this.getContext(), iconColor, controller.getColor()));
        }

        this.setItemVisibility(R.id.pspdf__annotation_creation_toolbar_item_picker, shouldDisplay ? 0 : 4);
    }

    /**
     * The combined item is enabled when at least one configured action is possible. For example,
     * undo configured and available with redo not configured gives enabled; nothing available
     * gives disabled. The single undo and redo items follow the history alone, ignoring
     * configuration.
     */
    private void updateUndoRedo() {
        if (undoHistory == null) {
            return;
        }
        AnnotationCreationController controller = this.controller;
        PdfConfiguration conf = controller != null ? controller.getConfiguration() : null;
        boolean undoConfigured = conf == null || conf.startIntentSenderForResult();
        boolean redoConfigured = conf == null || conf.setContentView();
        boolean undoAvailable = undoHistory.canUndo();
        boolean redoAvailable = undoHistory.canRedo();
        this.setItemEnabled(R.id.pspdf__annotation_creation_toolbar_item_undo_redo, undoConfigured && undoAvailable || redoConfigured && redoAvailable);
        this.setItemEnabled(R.id.pspdf__annotation_creation_toolbar_item_undo, undoAvailable);
        this.setItemEnabled(R.id.pspdf__annotation_creation_toolbar_item_redo, redoAvailable);
        this.undoRedoMenuItem.b(undoAvailable);
        this.undoRedoMenuItem.a(redoAvailable);
    }

    /**
     * True when the id maps to a tool. Otherwise it looks the item up in the given list and
     * searches its nested item list recursively, so a container counts when any nested item maps
     * to a tool. A missing item or an empty or null nested list gives false.
     */
    private boolean containsToolItem(int itemId, List<ContextualToolbarMenuItem> items) {
        Pair<AnnotationTool, AnnotationToolVariant> toolPair = this.findToolPair(itemId);
        if (toolPair != null) {
            return true;
        } else {
            ContextualToolbarMenuItem item = findMenuItemIn(itemId, items);
            boolean contains = false;
            if (item != null && (item.AudioAttributesImplApi21Parcelizer != null && !item.AudioAttributesImplApi21Parcelizer.isEmpty())) {
                for (ContextualToolbarMenuItem subItem : item.AudioAttributesImplApi21Parcelizer) {
                    // Any sub item that contains a tool makes the result true.
                    contains = contains || containsToolItem(subItem.getId(), item.AudioAttributesImplApi21Parcelizer);
                }
            }

            return contains;
        }
    }

    /**
     * Scans the mapper's map and then the default map for an entry equal to the pair; Pair.equals
     * compares both members. The loops do not stop early, so the last matching key wins within a
     * map, and the default map is read only when the mapper matched nothing.
     */
    private Integer findItemIdForPair(Pair<AnnotationTool, AnnotationToolVariant> toolPair) {
        Integer itemId = null;
        int i;
        Pair pair;
        if (itemToolMapper != null) {
            SparseArray<Pair<AnnotationTool, AnnotationToolVariant>> map = itemToolMapper.getToolMap();

            for (i = 0; i < map.size(); ++i) {
                int key = map.keyAt(i);
                pair = (Pair) map.get(key);
                if (pair.equals(toolPair)) {
                    itemId = key;
                }
            }
        }

        if (itemId == null) {
            for (i = 0; i < defaultToolMap.size(); ++i) {
                int key = defaultToolMap.keyAt(i);
                pair = (Pair) defaultToolMap.get(key);
                if (pair.equals(toolPair)) {
                    itemId = key;
                }
            }
        }

        return itemId;
    }

    /**
     * Updates undo and redo, then the picker, then the selection, and finally the tool styles. The
     * active tool NONE clears the selection; an active pair with no matching displayed item leaves
     * the current selection unchanged.
     */
    private void refreshSelection() {
        if (controller == null) {
            return;
        }
        this.updateUndoRedo();
        this.updatePicker();
        AnnotationTool activeTool = null;
        AnnotationToolVariant activeVariant = null;
        if (this.controller != null) {
            activeTool = controller.getActiveAnnotationTool();
            activeVariant = controller.getActiveAnnotationToolVariant();
        }

        if (activeTool != null && activeVariant != null) {
            if (activeTool == AnnotationTool.NONE) {
                clearSelection();
            } else {
                Pair<AnnotationTool, AnnotationToolVariant> toolPair = new Pair(activeTool, activeVariant);
                Integer itemId = this.findItemIdForPair(toolPair);
                if (itemId != null) {
                    ContextualToolbarMenuItem item = this.findMenuItem(itemId);
                    if (item != null) {
                        selectItem(item);
                    }
                }
            }
        }

        this.applyToolStyles(this.getDisplayedMenuItems());
    }

    /**
     * Recurses into each item's nested list first, then styles the item itself. An item with
     * nested items takes its tool from the item in its AudioAttributesCompatParcelizer field; any
     * other item uses its own id. A found pair gets its color and thickness from the annotation
     * preferences; with no pair, both MediaBrowserCompat$ItemReceiver fields are cleared and
     * RemoteActionCompatParcelizer() is called.
     */
    private void applyToolStyles(List<ContextualToolbarMenuItem> items) {
        if (controller == null) {
            return;
        }

        for (ContextualToolbarMenuItem item : items) {
            Pair toolPair = null;
            boolean hasSubItems = item.AudioAttributesImplApi21Parcelizer != null && !item.AudioAttributesImplApi21Parcelizer.isEmpty();
            if (hasSubItems) {
                this.applyToolStyles(item.AudioAttributesImplApi21Parcelizer);
            }

            hasSubItems = item.AudioAttributesImplApi21Parcelizer != null && !item.AudioAttributesImplApi21Parcelizer.isEmpty();
            if (hasSubItems) {
                if (item.AudioAttributesCompatParcelizer != null && isToolItem(item.AudioAttributesCompatParcelizer.getId())) {
                    toolPair = this.findToolPair(item.AudioAttributesCompatParcelizer.getId());
                }
            } else if (this.isToolItem(item.getId())) {
                toolPair = this.findToolPair(item.getId());
            }

            if (toolPair != null) {
                AnnotationPreferences annotationPreferences = this.controller.getAnnotationPreferences();
                item.read(annotationPreferences.getColor((AnnotationTool) toolPair.first, (AnnotationToolVariant) toolPair.second), annotationPreferences.getThickness((AnnotationTool) toolPair.first, (AnnotationToolVariant) toolPair.second));
            } else {
                item.MediaBrowserCompat$ItemReceiver.write = null;
                item.MediaBrowserCompat$ItemReceiver.read = null;
                item.AudioAttributesImplBaseParcelizer = false;
                item.RemoteActionCompatParcelizer();
            }
        }
    }

    @Override
    public final void onUndoHistoryChanged() {
        updateUndoRedo();
    }

    /**
     * For each top-level item that holds a tool, makes the nested item whose pair comes earliest
     * in the configured tool order the default. For example, nested pairs at order positions 3 and
     * 1 choose the one at 1. Pairs missing from the order are ignored; when none match and no item
     * is set in AudioAttributesCompatParcelizer, the first nested item is chosen. The list itself
     * is returned unchanged in order.
     */
    @Override
    public final List<ContextualToolbarMenuItem> filterMenuItems(List<ContextualToolbarMenuItem> items) {
        List<Pair<AnnotationTool, AnnotationToolVariant>> toolOrder = ToolbarConfigProvider.get(this.getContext()).getToolOrder();

        for (ContextualToolbarMenuItem item : items) {
            if (this.containsToolItem(item.getId(), items)) {
                List<ContextualToolbarMenuItem> allSubItems = item.AudioAttributesImplApi21Parcelizer;
                if (allSubItems != null && !allSubItems.isEmpty()) {
                    ContextualToolbarMenuItem currentTool = null;
                    int currentIndex = Integer.MAX_VALUE;

                    for (ContextualToolbarMenuItem subItem : allSubItems) {
                        // A null pair yields -1 from indexOf unless the order list holds null, so
                        // nested items without a tool are skipped.
                        int newIndex = toolOrder.indexOf(this.findToolPair(subItem.getId()));
                        if (newIndex != -1 && newIndex < currentIndex) {
                            currentTool = subItem;
                            currentIndex = newIndex;
                        }
                    }

                    if (currentTool != null) {
                        item.setDefaultSelectedMenuItem(currentTool);
                    } else if (item.AudioAttributesCompatParcelizer == null) {
                        item.setDefaultSelectedMenuItem(allSubItems.get(0));
                    }
                }
            }
        }

        // Styling runs on a later animation frame, after this method has returned the list, and it
        // reads whatever getDisplayedMenuItems reports then.
        this.postOnAnimation(new Runnable() {
            @Override
            public void run() {
                AnnotationCreationToolbar.this.applyToolStyles(AnnotationCreationToolbar.this.getDisplayedMenuItems());
            }
        });
        return items;
    }

    @Override
    public final boolean isControllerBound() {
        return this.controller != null;
    }

    /**
     * Uses the bound controller, not the parameter. It finds the active tool's item and the last
     * displayed top-level item whose AudioAttributesCompatParcelizer is that item. It then gives
     * both the controller's current color and thickness when the active id is a tool item, or
     * clears their style when it is not.
     */
    @Override
    public void onAnnotationCreationModeSettingsChange(AnnotationCreationController controller) {
        this.updatePicker();
        AnnotationTool activeTool = null;
        AnnotationToolVariant activeVariant = null;
        if (this.controller != null) {
            activeTool = this.controller.getActiveAnnotationTool();
            activeVariant = this.controller.getActiveAnnotationToolVariant();
        }

        if (activeTool != null && activeVariant != null) {
            Pair<AnnotationTool, AnnotationToolVariant> toolPair = new Pair(activeTool, activeVariant);
            Integer activeId = this.findItemIdForPair(toolPair);
            if (activeId != null) {
                Integer selectedSubItemId = null;
                List<ContextualToolbarMenuItem> menuItems = this.getDisplayedMenuItems();

                for (ContextualToolbarMenuItem menuItem : menuItems) {
                    if (menuItem.AudioAttributesCompatParcelizer != null && menuItem.AudioAttributesCompatParcelizer.getId() == activeId.intValue()) {
                        selectedSubItemId = menuItem.getId();
                    }
                }

                ContextualToolbarMenuItem selectedItem = this.findMenuItem(activeId.intValue());
                ContextualToolbarMenuItem selectedSubItem = null;
                if (selectedSubItemId != null) {
                    selectedSubItem = this.findMenuItem(selectedSubItemId.intValue());
                }

                if (isToolItem(activeId.intValue())) {
                    int color = this.controller.getColor();
                    float thickness = this.controller.getThickness();
                    if (selectedItem != null) {
                        selectedItem.read(color, thickness);
                    }

                    if (selectedSubItem != null) {
                        selectedSubItem.read(color, thickness);
                    }
                } else {
                    if (selectedItem != null) {
                        selectedItem.MediaBrowserCompat$ItemReceiver.write = null;
                        selectedItem.MediaBrowserCompat$ItemReceiver.read = null;
                        selectedItem.AudioAttributesImplBaseParcelizer = false;
                        selectedItem.RemoteActionCompatParcelizer();
                    }

                    if (selectedSubItem != null) {
                        selectedSubItem.MediaBrowserCompat$ItemReceiver.write = null;
                        selectedSubItem.MediaBrowserCompat$ItemReceiver.read = null;
                        selectedSubItem.AudioAttributesImplBaseParcelizer = false;
                        selectedSubItem.RemoteActionCompatParcelizer();
                    }
                }

            }
        }
    }

    @Override
    public void onEnterAnnotationCreationMode(AnnotationCreationController controller) {
    }

    @Override
    public void onExitAnnotationCreationMode(AnnotationCreationController controller) {
    }

    /**
     * A mode change re-runs the full refresh: undo and redo, picker, selection and styles.
     */
    @Override
    public void onChangeAnnotationCreationMode(AnnotationCreationController controller) {
        this.refreshSelection();
    }

    /**
     * Removes both manager listeners and the undo listener, then drops the references. It does
     * nothing when no controller is bound, and the undo listener is only removed inside that
     * branch.
     */
    public final void unbindController() {
        if (this.controller != null) {
            this.controller.getAnnotationManager().removeOnAnnotationCreationModeSettingsChangeListener(this);
            this.controller.getAnnotationManager().removeOnAnnotationCreationModeChangeListener(this);
            this.controller = null;
            if (this.undoHistory != null) {
                this.undoHistory.removeOnUndoHistoryChangeListener(this);
                this.undoHistory = null;
            }

        }
    }

    @Override
    protected final void onMenuItemClicked(ContextualToolbarMenuItem item) {
        c.a(this.controller != null, "Controller must be bind to the AnnotationCreationToolbar before menu clicks can be handled.");
        // Read from the item as clicked, before it is swapped for the item in its
        // AudioAttributesCompatParcelizer field, which then decides the action.
        boolean wasChecked = item.read;
        if (item.AudioAttributesCompatParcelizer != null) {
            item = item.AudioAttributesCompatParcelizer;
        }

        // Disabled items are ignored. The checks run in order: picker toggles the inspector, close
        // exits the mode, undo or the combined undo/redo id undoes, redo redoes, and any other id
        // is looked up as a tool.
        if (item.isEnabled()) {
            if (item.getId() == R.id.pspdf__annotation_creation_toolbar_item_picker) {
                this.controller.toggleAnnotationInspector();
            } else if (item == this.closeItem) {
                this.controller.exitActiveMode();
            } else if (item.getId() == R.id.pspdf__annotation_creation_toolbar_item_undo || item.getId() == R.id.pspdf__annotation_creation_toolbar_item_undo_redo) {
                if (this.undoHistory != null && this.undoHistory.canUndo()) {
                    this.undoHistory.undo();
                }
            } else if (item.getId() == R.id.pspdf__annotation_creation_toolbar_item_redo) {
                if (this.undoHistory != null && this.undoHistory.canRedo()) {
                    this.undoHistory.redo();
                }
            } else {
                Pair<AnnotationTool, AnnotationToolVariant> toolPair = this.findToolPair(item.getId());
                if (toolPair != null) {
                    AnnotationTool tool = toolPair.first;
                    AnnotationToolVariant variant = toolPair.second;
                    // Skips the call only when both the active tool and the clicked tool are NONE,
                    // since nothing would change.
                    boolean shouldChangeCreationMode = this.controller.getActiveAnnotationTool() != AnnotationTool.NONE || tool != AnnotationTool.NONE;
                    if (shouldChangeCreationMode) {
                        // Clicking the already active tool again turns creation mode off.
                        boolean deselectMode = tool == this.controller.getActiveAnnotationTool() && variant.equals(this.controller.getActiveAnnotationToolVariant());
                        // Both conditions must hold. Clicking the active pair on an unchecked item
                        // re-applies the same mode rather than turning it off.
                        if (deselectMode && wasChecked) {
                            tool = AnnotationTool.NONE;
                        }

                        if (tool == AnnotationTool.NONE) {
                            // NONE is always paired with the variant returned by
                            // AnnotationToolVariant.AudioAttributesCompatParcelizer(), whatever
                            // variant the clicked item carried.
                            variant = AnnotationToolVariant.AudioAttributesCompatParcelizer();
                        }

                        this.controller.changeAnnotationCreationMode(tool, variant);
                    }
                }
            }
        }
    }

    /**
     * Takes effect on the next lookup; the menu is neither rebuilt nor restyled here. Passing null
     * returns every lookup to the default map.
     */
    public void setItemToAnnotationToolMapper(ItemToolMapper mapper) {
        itemToolMapper = mapper;
    }

    /**
     * The order matters. Unbinding first detaches any previous controller's listeners. Observing
     * the undo history before building lets buildMenuItems set the undo state. refreshSelection
     * runs last, so the items it selects and styles already exist.
     */
    public final void bindController(AnnotationCreationController controller) {
        this.unbindController();
        this.controller = controller;
        controller.getAnnotationManager().addOnAnnotationCreationModeSettingsChangeListener(this);
        controller.getAnnotationManager().addOnAnnotationCreationModeChangeListener(this);
        this.observeUndoHistory(controller);
        this.setMenuItems(this.buildMenuItems());
        this.refreshSelection();
    }

    /**
     * getToolMap entries take precedence over the defaults in every lookup, and hasOverrides
     * returning true makes isToolItem treat every item id as a tool item.
     */
    public interface ItemToolMapper {
        boolean hasOverrides();

        SparseArray<Pair<AnnotationTool, AnnotationToolVariant>> getToolMap();
    }
}
