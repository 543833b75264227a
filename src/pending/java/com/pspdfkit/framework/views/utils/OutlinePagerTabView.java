/*
 * Shows a bottom navigation bar whose tabs mirror the pages of an outline view pager and keeps the
 * two in step. The constructor inflates the bar, sets its inflated menu items aside in menuItems
 * and empties the menu. After bindViewPager2 supplies the pager and its adapter, updateTabs
 * rebuilds the menu from those items in the adapter's tab order with localized titles. Tapping a
 * tab moves the pager, and a page change selects the matching tab; each path detaches the other
 * listener while it acts, so the two don't trigger each other. applyTheme colors the bar and swaps
 * the stored items' icons.
 */
package com.pspdfkit.framework.views.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pspdfkit.framework.OutlineViewStyle;
import com.pspdfkit.framework.TabItem;
import com.pspdfkit.framework.UiUtils;
import com.roche.mytrialconnect.R;

import java.util.ArrayList;
import java.util.List;

import o.InsetsListener;
import o.LayoutDirectionHelper;
import common.OutlineView;

public class OutlinePagerTabView extends FrameLayout implements BottomNavigationView.OnNavigationItemSelectedListener, ViewPager.OnPageChangeListener {
    /**
     * Holds the original items from the inflated menu. They stay out of the bar's menu and serve
     * as templates for group, ID, order and icon whenever updateTabs rebuilds it.
     */
    @NonNull
    private final List<MenuItem> menuItems = new ArrayList<>();
    @NonNull
    private BottomNavigationView tabButtonsBar;
    /**
     * Both stay null until bindViewPager2 runs. Each use checks pagerAdapter first, and also
     * checks viewPager wherever the pager is read.
     */
    private OutlineView.OutlinePagerAdapter pagerAdapter;
    private ViewPager viewPager;

    public OutlinePagerTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflates the tab layout into this frame; the bar can only be looked up after this, once
        // inflation has added it.
        inflater.inflate(2131624331, this);
        tabButtonsBar = findViewById(R.id.pspdf__view_pager_tab_buttons_bar);
        tabButtonsBar.AudioAttributesCompatParcelizer(2131689488);
        tabButtonsBar.setOnNavigationItemSelectedListener(this);
        LayoutDirectionHelper.setInsetsListener(tabButtonsBar, (InsetsListener) null);
        // Copy menu items, so they can be added again later
        for(int i = 0; i < tabButtonsBar.write_5.size(); i++) {
            // Items are read before the clear below, and the stored MenuItem objects remain usable
            // after removal. Until updateTabs runs, the bar shows no tabs.
            menuItems.add(tabButtonsBar.write_5.getItem(i));
        }
        // Remove copied items from the menu
        tabButtonsBar.write_5.clear();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning false rejects the selection, so the bar's highlighted tab stays unchanged
        // while no pager is bound.
        if (viewPager == null || pagerAdapter == null) {
            return false;
        }
        // The page listener is detached while the pager moves; otherwise onPageSelected would set
        // the bar's selection again in response to this very tap.
        viewPager.removeOnPageChangeListener(this);
        // Find the page whose tab button matches the selected item.
        int position = -1;
        // The first tab whose button ID matches wins. Its index in the adapter's tab list is the
        // pager position, the same mapping onPageSelected uses in reverse.
        for (TabItem tab : pagerAdapter.tabs) {
            if (tab.getTabButtonId() == item.getItemId()) {
                position = pagerAdapter.tabs.indexOf(tab);
                break;
            }
        }
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(this);
        return true;
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        // Do nothing.
    }

    @Override
    public void onPageSelected(final int position) {
        if (pagerAdapter != null) {
            // The item listener is removed during selection, so setSelectedItemId doesn't call
            // back into onNavigationItemSelected and move the pager again.
            tabButtonsBar.setOnNavigationItemSelectedListener(null);
            tabButtonsBar.setSelectedItemId(pagerAdapter.tabs.get(position).getTabButtonId());
            tabButtonsBar.setOnNavigationItemSelectedListener(this);
        }
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
        // Do nothing.
    }

    /**
     * Must run before updateTabs can build any tab. It throws IllegalArgumentException when the
     * pager's adapter isn't an OutlinePagerAdapter, and then leaves any earlier binding in place.
     */
    public void bindViewPager2(@NonNull ViewPager viewPager) {
        final androidx.viewpager.widget.PagerAdapter adapter = viewPager.getAdapter();
        if (!(adapter instanceof OutlineView.OutlinePagerAdapter)) {
            throw new IllegalArgumentException("bindViewPager() was called with ViewPager that does not have an OutlinePagerAdapter set.");
        }
        pagerAdapter = (OutlineView.OutlinePagerAdapter) adapter;
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
        // Clearing the menu on every data change empties the bar. An empty menu is the signal
        // updateTabs uses to rebuild it with fresh titles.
        pagerAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Trigger menu recreation so strings are reloaded.
                tabButtonsBar.write_5.clear();
            }
        });
    }

    public void updateTabs() {
        // Recreate all menu items with the correct labels.
        if (tabButtonsBar.write_5.size() == 0 && pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                for (MenuItem menuItem : menuItems) {
                    if (menuItem.getItemId() == pagerAdapter.tabs.get(i).getTabButtonId()) {
                        // The stored item's group, ID, order and icon are copied, but the title
                        // comes from getTitleResourceFromItemId, so labels are reloaded from the
                        // current localized strings.
                        tabButtonsBar.write_5.add(menuItem.getGroupId(),
                                menuItem.getItemId(),
                                menuItem.getOrder(),
                                getTitleResourceFromItemId(getContext(), menuItem.getItemId()))
                                .setIcon(menuItem.getIcon());
                    }
                }
            }
        }
        // Set the currently selected item.
        if (pagerAdapter != null && pagerAdapter.getCount() > 0 && viewPager != null) {
            // The count check keeps tabs.get from running on an empty adapter. Selection is
            // restored from the pager's current position with the item listener removed, so
            // rebuilding never moves the pager.
            tabButtonsBar.setOnNavigationItemSelectedListener(null);
            tabButtonsBar.setSelectedItemId(pagerAdapter.tabs.get(viewPager.getCurrentItem()).getTabButtonId());
            tabButtonsBar.setOnNavigationItemSelectedListener(this);
        }
    }

    public void applyTheme(@NonNull OutlineViewStyle style) {
        tabButtonsBar.setBackgroundColor(style.highlightColor);
        // Highlight the selected menu item.
        final int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };
        final int[] colors = new int[]{
                style.linkColor,
                style.textPrimaryColor,
        };
        ColorStateList navigationColorStateList = new ColorStateList(states, colors);
        tabButtonsBar.setItemIconTintList(navigationColorStateList);
        tabButtonsBar.setItemTextColor(navigationColorStateList);
        // Icons are set on the stored items, not on the ones in the bar, so they reach the bar
        // only when updateTabs next rebuilds the menu and copies getIcon from them.
        for (MenuItem menuItem : menuItems) {
            if (menuItem.getItemId() == R.id.pspdf__menu_pdf_outline_view_outline) {
                menuItem.setIcon(style.outlineIconResId);
            } else if (menuItem.getItemId() == R.id.pspdf__menu_pdf_outline_view_bookmarks) {
                menuItem.setIcon(style.bookmarksIconResId);
            } else if (menuItem.getItemId() == R.id.pspdf__menu_pdf_outline_view_annotations) {
                menuItem.setIcon(style.annotationsIconResId);
            } else if (menuItem.getItemId() == R.id.pspdf__menu_pdf_outline_view_document_info) {
                menuItem.setIcon(style.informationIconResId);
            }
        }
    }

    /**
     * Get the localized tab title for the given menu item ID, or an empty string.
     */
    private String getTitleResourceFromItemId(Context context, @IdRes int menuItemResourceId) {
        if (menuItemResourceId == R.id.pspdf__menu_pdf_outline_view_outline) {
            return UiUtils.getLocalizedString(context, 2132017419);
        } else if (menuItemResourceId == R.id.pspdf__menu_pdf_outline_view_bookmarks) {
            return UiUtils.getLocalizedString(context, 2132017471);
        } else if (menuItemResourceId == R.id.pspdf__menu_pdf_outline_view_document_info) {
            return UiUtils.getLocalizedString(context, 2132017545);
        } else if (menuItemResourceId == R.id.pspdf__menu_pdf_outline_view_annotations) {
            return UiUtils.getLocalizedString(context, 2132017463);
        }
        return "";
    }
}
