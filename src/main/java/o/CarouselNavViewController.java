/*
 * Shows a paged carousel. The constructor binds a ViewPager and a circle indicator, attaches a
 * CarouselPagerAdapter and themes the view. The adapter builds one CarouselPageFragment per entry
 * in items, filling its arguments from the nav document's mustache templates rendered against that
 * entry. It tracks live fragments by position until the pager destroys them. When the indicator
 * reports a new page, selectPage records the position on the fragment, moves the pager, hides
 * every tracked page, shows the chosen one and gives the last page its tap action.
 */
package o;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.JsonNode;
import com.roche.mytrialconnect.R;
import com.prirero.android.fragments.CarouselNavFragment;
import com.prirero.android.fragments.CarouselPageFragment;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.android.utils.RenderValues;
import com.viewpagerindicator.CirclePageIndicator;
import common.ErrorReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CarouselNavViewController extends NavViewController<NavDoc, CarouselNavFragment> {
    private CarouselNavViewController.PagerHolder holder;
    public CarouselNavViewController.CarouselPagerAdapter adapter;

    public final class CarouselPagerAdapter extends BaseFragmentPagerAdapter {
        /**
         * Data for each page; getCount follows its size, so the pager shows no pages while it is
         * empty.
         */
        public List<Map<String, Object>> items = new ArrayList<>();
        /**
         * Holds only pages created by getItem and not yet destroyed, keyed by position; selectPage
         * reaches pages through it.
         */
        Map<Integer, CarouselPageFragment> fragments = new HashMap<>();
        CarouselNavViewController owner = CarouselNavViewController.this;

        public CarouselPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final Fragment getItem(int position) {
            final Bundle bundle = new Bundle();

            Map<String, Object> item = items.get(position);

            RenderValues values = new RenderValues(item);

            bundle.putString("title", MustacheHelper.render(owner.navDoc.getMustacheTemplate("title"), values));
            bundle.putString("caption_top", MustacheHelper.render(owner.navDoc.getMustacheTemplate("caption_top"), values));
            bundle.putString("caption_golden", MustacheHelper.render(owner.navDoc.getMustacheTemplate("caption_golden"), values));
            bundle.putString("caption_bottom", MustacheHelper.render(owner.navDoc.getMustacheTemplate("caption_bottom"), values));
            bundle.putString("img", MustacheHelper.render(owner.navDoc.getMustacheTemplate("img"), values));

            CarouselPageFragment fragment = new CarouselPageFragment();
            fragment.setArguments(bundle);
            JsonNode directives = ThemeHelper.getInstance().themeOrLoad().getNav(owner.navDoc);
            fragment.setDirectives(directives);

            // A position that is created again later replaces the older entry.
            fragments.put(position, fragment);

            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            // The tracking entry is dropped before the base class tears the page down, so
            // selectPage no longer hides or shows that page.
            fragments.remove(Integer.valueOf(i));
            super.destroyItem(viewGroup, i, obj);
        }

        @Override
        public final int getCount() {
            return this.items.size();
        }
    }

    public CarouselNavViewController(final CarouselNavFragment fragment, NavDoc navDoc, View view) {
        super(fragment, navDoc, view);
        this.holder = new CarouselNavViewController.PagerHolder(view);
        final FragmentManager manager = getFragmentManager();
        adapter = new CarouselPagerAdapter(manager);
        // With state saving off, the framework does not restore the pager's own state.
        this.holder.pager.setSaveEnabled(false);
        this.holder.pager.setClipToPadding(false);
        this.holder.pager.setAdapter(adapter);
        // This margin is replaced by 20 dp when applyTheme runs at the end of the constructor.
        this.holder.pager.setPageMargin(15);
        this.holder.pager.setClipChildren(false);
        this.holder.indicator.setViewPager(this.holder.pager);
        this.holder.indicator.setRadius(SystemUtils.dpToPx(5.0F));

        // Only page selection is acted on; scroll progress and scroll state changes are ignored.
        this.holder.indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public final void onPageSelected(int i) {
                CarouselNavViewController.this.selectPage(i);
            }

            @Override
            public final void onPageScrollStateChanged(int i) {
            }
        });

        // Runs after the pager and indicator are set up, because theming sizes the pager's images
        // and styles the indicator.
        applyTheme();
    }

    @Override
    public final NavViewController.ViewHolder getViewHolder() {
        return this.holder;
    }

    @Override
    public final void applyTheme() {
        super.applyTheme();
        JsonNode directives = ThemeHelper.getInstance().themeOrLoad().getNav(this.navDoc);
        prepareTheme();
        Themer.applyBackground("view", this.getView(), directives, null);
        this.holder.pager.setPageMargin((int) SystemUtils.dpToPx(20.0F));
        // The screen width in pixels is the reference width for sizing the pager's images.
        int i = SystemUtils.getScreenWidth(getHostFragment().getActivity());
        Themer.applyImageWidth("image_view", this.holder.pager, directives, i);

        Themer.applyBackground("page_control", this.holder.indicator, directives, null);
    }

    public final void selectPage(final int i) {
        ((CarouselNavFragment) getFragment()).setPosition(i);
        holder.pager.setCurrentItem(i);
        CarouselPagerAdapter adapter = (CarouselPagerAdapter) this.holder.pager.getAdapter();
        // Every tracked page is hidden first, each inside its own try, so one failing page does
        // not stop the rest from being hidden.
        for (Map.Entry<Integer, CarouselPageFragment> entry : adapter.fragments.entrySet()) {
            try {
                entry.getValue().hideData();
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }

        // A page the pager has not created yet is missing from the map, so for that position only
        // the hiding step takes place.
        if (adapter.fragments != null && adapter.fragments.get(i) != null) {
            adapter.fragments.get(i).showData();
            // Only the last page gets the tap action
            if (i + 1 == adapter.owner.adapter.getCount()) {
                adapter.fragments.get(i).addOnTapAction(adapter.owner.getHostFragment(), adapter.owner.navDoc);
            }
        }
    }

    public final class PagerHolder extends NavViewController.ViewHolder {
        protected final ViewPager pager;
        protected final CirclePageIndicator indicator;

        public PagerHolder(View view) {
            super(view);
            this.pager = (ViewPager) view.findViewById(R.id.pager);
            view.findViewById(R.id.toolbar);
            view.findViewById(R.id.button_container);
            this.indicator = (CirclePageIndicator) view.findViewById(R.id.circles_indicator);
        }
    }
}
