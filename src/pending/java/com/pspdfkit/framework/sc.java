package com.pspdfkit.framework;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.RecyclerView;

import com.pspdfkit.framework.views.utils.recyclerview.AutoSpanGridLayoutManager;
import com.pspdfkit.ui.actionmenu.ActionMenuItem;
import com.roche.mytrialconnect.R;

import java.util.ArrayList;
import java.util.List;

import shared.ColorResolver;
import shared.LibraryResources;

/**
 * This class renders the action menu presented by {@link rc}.
 */
class sc extends FrameLayout {

    /**
     * Style attributes of the action menu that are resolved from the theme.
     */
    public static final int[] k = LibraryResources.Styleable.actionMenu;

    /**
     * The default style attribute for the action menu.
     */
    public static final int l = 2130969427;

    /**
     * The default style resource for the action menu.
     */
    public static final @StyleRes
    int m = R.style.PSPDFKit_ActionMenu;

    /** Background color of the menu. */
    public int b;
    /** Item color handed to both adapters. */
    public int c_2;

    /** Background color of the fixed items grid. */
    public int d;
    /** Color handed to the fixed items adapter. */
    public int e;

    /** Grid of the fixed items. */
    @NonNull
    private RecyclerView g;
    /** Grid of the standard items. */
    @NonNull
    private RecyclerView i;
    @NonNull
    private qc h;
    @NonNull
    private qc j;
    /** Title bar of the menu. */
    @NonNull
    private fd f;
    @NonNull
    final rc a;

    public sc(@NonNull rc owner) {
        // The theme wrapper uses the style resolved from l with m as fallback, so inflation and
        // attribute reads below see the action menu style.
        super(new ContextThemeWrapper(owner.getContext(), c.b(owner.getContext(), l, m)));
        this.a = owner;

        ViewGroup rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(2131624246, this, false);
        addView(rootView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TypedArray themeIntStyle = rc.a(getContext());

        this.b = themeIntStyle.getColor(LibraryResources.Styleable.actionMenuBackgroundColor, Color.WHITE);
        this.c_2 = themeIntStyle.getColor(LibraryResources.Styleable.actionMenuIconColor,
                ColorResolver.getColor(getContext(), 2131099916));
        this.d = themeIntStyle.getColor(3,
                ColorResolver.getColor(getContext(), 2131099915));
        this.e = themeIntStyle.getColor(1,
                c.a(getContext(), 2130968815, 2131099923));
        // Recycled only after the last color has been read; the array must not be used after this.
        themeIntStyle.recycle();

        gd drawable = new gd(getContext());
        f = new fd(getContext(), drawable);
        // Inserted at index 0 so the title bar is the first child of the root, ahead of both
        // grids.
        rootView.addView(f, 0);
        f.setTitle(2132017720);

        int radius = drawable.getCornerRadius();
        // Two pixels larger than the drawable's radius, e.g. a radius of 8 gives 10. Only the
        // first four of the eight values are non-zero.
        float cornerSize = radius + 2;
        uf.a(rootView, b, new float[] {cornerSize, cornerSize, cornerSize, cornerSize, 0, 0, 0, 0});

        // The fixed adapter receives e as its extra color, while the standard adapter receives 0.
        h = new qc(b(), e, c_2);
        g = a(rootView, R.id.pspdf__fixed_menu_recycler_view, h);
        // Only the fixed grid gets its own background color.
        g.setBackgroundColor(d);

        j = new qc(b(), 0, c_2);
        i = a(rootView, R.id.pspdf__standard_menu_recycler_view, j);

        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Translucent bars should be taken into account.
        setFitsSystemWindows(true);
    }

    @NonNull
    private qc.a b() {
        return new qc.a() {
        };
    }

    @NonNull
    private RecyclerView a(@NonNull View container, int viewId, @NonNull qc adapter) {
        RecyclerView recyclerView = container.findViewById(viewId);
        recyclerView.setNestedScrollingEnabled(false);

        // Both grids share this setup: span count 3 and the value uf.a returns for 120.
        AutoSpanGridLayoutManager itemLayoutManager = new AutoSpanGridLayoutManager(getContext(), 3,
                uf.a(getContext(), 120));

        recyclerView.setLayoutManager(itemLayoutManager);
        recyclerView.setAdapter(adapter);

        return recyclerView;
    }

    /**
     * Forwards the given list of {@link ActionMenuItem} instances to the fixed and standard menu adapters.
     *
     * @param menuItems The list of items to assign.
     */
    public void a(@NonNull List<ActionMenuItem> menuItems) {
        List<ActionMenuItem> fixedMenuItems = new ArrayList<>();
        List<ActionMenuItem> standardMenuItems = new ArrayList<>();

        for (ActionMenuItem menuItem : menuItems) {
            // Every type other than FIXED goes to the standard list, and order is preserved within
            // each list.
            if (menuItem.RemoteActionCompatParcelizer == ActionMenuItem.MenuItemType.FIXED) {
                fixedMenuItems.add(menuItem);
            } else {
                standardMenuItems.add(menuItem);
            }
        }

        h.a(fixedMenuItems);
        // A grid is hidden when its list is empty, so an empty input hides both.
        g.setVisibility(fixedMenuItems.isEmpty() ? GONE : VISIBLE);
        j.a(standardMenuItems);
        i.setVisibility(standardMenuItems.isEmpty() ? GONE : VISIBLE);
    }

    /**
     * Sets the title displayed at the top of the main menu, showing or hiding the title bar.
     *
     * @param title The title to display in the main menu. When passing {@code null}, the entire title bar will be hidden and no title will be displayed at all.
     */
    public void a(@Nullable String title) {
        if (title == null) {
            f.setVisibility(View.GONE);
        } else {
            f.setVisibility(View.VISIBLE);
            f.setTitle(title);
        }
    }

    /**
     * Returns the height of the main menu's title bar, or {@code 0}, if the title bar is not visible at the moment.
     */
    public int a() {
        // Returns 0 whenever the title bar is hidden, including after a(null).
        return f.getVisibility() == View.VISIBLE ? f.getTitleHeight() : 0;
    }

}
