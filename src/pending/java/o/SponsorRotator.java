/*
 * Each run shows the next sponsor image from the node's "sponsors"/"images" array in the splash
 * helper's sponsors view, cycling through the entries. Size and position come from the current
 * screen: the shorter side sets the width, a 10:16 ratio sets the height and the top margin pushes
 * the image down to the screen height. Decoded images are cached by slot, and view changes are
 * posted to the main looper, so run may be called from another thread.
 */
package o;

import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.helpers.CouchTyper;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.NotImplementedException;

public final class SponsorRotator implements Runnable {

    private SplashHelper builder;
    private JsonNode node;
    /**
     * Cache keyed by image slot (index modulo the image count); each asset is decoded once.
     */
    private Map<Integer, BitmapDrawable> drawables;
    private int index;

    public SponsorRotator(SplashHelper builder, JsonNode node) {
        this.builder = builder;
        this.node = node;
        this.drawables = new HashMap<>();
        // Starts at -1 so the first run, which increments first, shows slot 0.
        this.index = -1;
    }

    @Override
    public final void run() {
        DeviceType device = DeviceType.INSTANCE;

        index += 1;

        // Needs the fragment attached to an activity; the display is read on each run, so the
        // current orientation is used.
        Display display = builder.getFragment().getActivity().getWindowManager().getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);

        int screenWidth = size.x;
        int screenHeight = size.y;

        String marginTopTemplate = node.path("sponsors").path("margin_top").asText();
        // path never yields null, so a missing entry gives empty text and this step is skipped.
        if (marginTopTemplate != null && !marginTopTemplate.isEmpty()) {
            CouchTyper.apply(marginTopTemplate);
        }

        // Use the shorter side as the width, whatever the orientation.
        if (screenWidth > screenHeight) {
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }

        // Calculate 60%-80% of the screen width, and use a 10x16 ratio to set height.
        final int width = (int) (device.isTablet() ? Math.round(screenWidth * 0.6) : Math.round(screenWidth * 0.8));
        // For a 1080x1920 phone: width = round(1080*0.8) = 864, height = round(864*10/16) = 540; a
        // 1200-wide tablet gets 720 by 450.
        final int height = Math.round(width * 10f / 16f);

        final int leftMargin = 0;
        // With the 540-high image on a 1920 screen this is 1380, putting the image's bottom edge
        // at the screen height.
        final int topMargin = Math.round(screenHeight - height);
        final int rightMargin = 0;
        final int bottomMargin = 0;

        final JsonNode sponsors = node.path("sponsors").path("images");
        // With no images nothing is shown, though the index still advances; the modulo below keeps
        // slots in range, e.g. index 4 with three images uses slot 1.
        if (sponsors != null && sponsors.size() != 0) {
            final JsonNode sponsor = sponsors.path(index % sponsors.size());


            final BitmapDrawable drawable;
            try {
                // get returns null if "images" is not an array; that case is thrown and handled by
                // the catch below.
                final JsonNode sponsorEntry = sponsors.get(index % sponsors.size());
                if (sponsorEntry != null) {
                    // Each image is read from the assets on its first run and kept for later runs.
                    if (!drawables.containsKey(index % sponsors.size())) {
                        drawables.put(index % sponsors.size(), new BitmapDrawable(builder.getFragment().getResources(), builder.getFragment().getActivity().getAssets().open(sponsorEntry.asText())));
                    }
                    drawable = drawables.get(index % sponsors.size());
                } else {
                    // something went wrong and we should handle it
                    throw new NotImplementedException("We need to understand and fix this logic.");
                }
            } catch (Exception e) {
                // Any failure, such as a missing asset, is reported and leaves the current image
                // in place; the next run tries the next slot.
                ErrorReporter.report(e);
                return;
            }

                    drawable.setDither(true);


                    // Layout and image changes run on the main thread, using the sizes and
                    // drawable computed above.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.width = width;
                        params.height = height;
                        params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

                        builder.views.sponsorsImage.setLayoutParams(params);
                        builder.views.sponsorsImage.setImageDrawable(drawable);
                        builder.views.sponsorsImage.setVisibility(View.VISIBLE);
                    });

        }

    }

}
