/*
 * Click listener bound to one reader settings view and one page scroll direction. Each click
 * passes both to the static ReaderSettingsView.onScrollDirectionClicked, and the clicked view
 * itself is not used.
 */
package app;

import android.view.View;

import com.pspdfkit.configuration.page.PageScrollDirection;

public final class ScrollDirectionClickListener implements View.OnClickListener {
    private PageScrollDirection direction;
    private ReaderSettingsView settingsView;

    public ScrollDirectionClickListener(ReaderSettingsView settingsView, PageScrollDirection direction) {
        this.settingsView = settingsView;
        this.direction = direction;
    }

    @Override
    public final void onClick(View view) {
        ReaderSettingsView.onScrollDirectionClicked(settingsView, direction);
    }
}
