/*
 * Shows one page of an image carousel. It reads an image path, a title and three captions from its
 * arguments, loads the image, and sizes the caption layout to the image once the image is laid
 * out. Directives given through setDirectives before the view is created style and align the text
 * views. showData and hideData toggle only the views whose text is non-empty, and addOnTapAction
 * wires an image tap to a nav fragment's LastPageTap events. All of these except setDirectives use
 * view fields assigned in onCreateView, so they need it to have run first.
 */
package com.prirero.android.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.roche.mytrialconnect.R;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.NavEvent;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.android.utils.RenderValues;

import o.DebugLog;
import o.ImageLoader;

public class CarouselPageFragment extends Fragment {
    protected static final String TAG = CarouselPageFragment.class.getSimpleName();

    private ImageView imageView;
    private TextView title;
    private TextView captionTop;
    private TextView captionGolden;
    private TextView captionBottom;
    private String imageTitle;
    private String imageCaptionTop;
    private String imageCaptionGolden;
    private String imageCaptionBottom;
    private String imgPath;
    private JsonNode mDirectives;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle onSavedInstanceState) {

        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_carousel_page, container, false);

        imageView = (ImageView) rootView.findViewById(R.id.image);
        title = (TextView) rootView.findViewById(R.id.title);
        captionTop = (TextView) rootView.findViewById(R.id.caption_top);
        captionGolden = (TextView) rootView.findViewById(R.id.caption_golden);
        captionBottom = (TextView) rootView.findViewById(R.id.caption_bottom);

        // The fragment must be created with an arguments Bundle. A missing key yields null, which
        // leaves that view's layout text in place.
        imageTitle = getArguments().getString("title");
        imageCaptionTop = getArguments().getString("caption_top");
        imageCaptionGolden = getArguments().getString("caption_golden");
        imageCaptionBottom = getArguments().getString("caption_bottom");
        imgPath = getArguments().getString("img");

        // The same emptiness test is repeated in showData and hideData, so a view skipped here is
        // never toggled there.
        if (!TextUtils.isEmpty(imageTitle)) {
            title.setText(imageTitle);
        }
        if (!TextUtils.isEmpty(imageCaptionTop)) {
            captionTop.setText(imageCaptionTop);
        }
        if (!TextUtils.isEmpty(imageCaptionGolden)) {
            captionGolden.setText(imageCaptionGolden);
        }
        if (!TextUtils.isEmpty(imageCaptionBottom)) {
            captionBottom.setText(imageCaptionBottom);
        }

        // Handles image loading in two steps: onLoadingComplete queues this object as a runnable
        // on the image view, and run then copies the view's size to its parent and places the
        // golden caption.
        final class ImageLoadCallback extends ImageLoader.ImageListener implements Runnable {
            private CarouselPageFragment fragment;

            ImageLoadCallback(CarouselPageFragment fragment) {
                this.fragment = fragment;
            }

            @Override
            public final void onLoadingComplete(Drawable drawable) {
                // Deferred until the image view is laid out
                fragment.imageView.post(this);
            }

            @Override
            public final void run() {
                // Match the background width/height to the image
                // width/height
                ((View) fragment.imageView.getParent()).getLayoutParams().width = fragment.imageView.getWidth();
                ((View) fragment.imageView.getParent()).getLayoutParams().height = fragment.imageView.getHeight();

                if (!android.text.TextUtils.isEmpty(fragment.imageCaptionGolden)) {
                    // The golden caption has a positioned-relative
                    // layout. We have to
                    // manually set the layout parms so that the element
                    // is positioned precisely.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.captionGolden
                        .getLayoutParams();
                    // Example: for an image view 500 px tall, the golden caption's top margin
                    // becomes 310 px, 62% of the way down. The int cast truncates fractions, and
                    // the other three margins are set to 0.
                    params.setMargins(0, (int) (fragment.imageView.getHeight() * 0.62), 0, 0);
                    fragment.captionGolden.setLayoutParams(params);
                }
            }
        }

        // The callback keeps a reference to this fragment and reads its fields when the image
        // finishes loading.
        ImageLoader.loadImage(imgPath, imageView, new ImageLoadCallback(this));

        // Directives only take effect if they were set before this point; a later setDirectives
        // call does not restyle an existing view.
        if (mDirectives != null) {
            themeViews(mDirectives);
        }

        return rootView;
    }

    public void showData() {
        if (!TextUtils.isEmpty(imageTitle)) {
            title.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(imageCaptionTop)) {
            captionTop.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(imageCaptionGolden)) {
            captionGolden.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(imageCaptionBottom)) {
            captionBottom.setVisibility(View.VISIBLE);
        }
    }

    public void hideData() {
        if (!TextUtils.isEmpty(imageTitle)) {
            title.setVisibility(View.INVISIBLE); // INVISIBLE keeps the title's space in the layout
        }
        if (!TextUtils.isEmpty(imageCaptionTop)) {
            // GONE removes the captions' space from the layout, unlike the title.
            captionTop.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(imageCaptionGolden)) {
            captionGolden.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(imageCaptionBottom)) {
            captionBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Each call replaces any earlier click listener. The events run with an empty set of render
     * values.
     */
    public void addOnTapAction(final NavFragment fragment, final NavDoc doc) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.executeEvents(doc.getNavEventSpecs(), NavEvent.NavEventType.LastPageTap, new RenderValues());
            }
        });
    }

    protected void themeViews(JsonNode nd) {
        // The title uses the root node and each caption its own section, all under the "title"
        // key. Jackson's path returns a missing node instead of null, so absent sections do not
        // throw here.
        Themer.applyTextStyle("title", title, nd, null);
        Themer.applyTextStyle("title", captionTop, nd.path("header_view"), null);
        Themer.applyTextStyle("title", captionGolden, nd.path("content_view"), null);
        Themer.applyTextStyle("title", captionBottom, nd.path("footer_view"), null);

        try {
            // get returns null for a missing key, so an absent section throws and is caught below
            // as "no alignment". Values other than "left" or "right" add no rule. Rules accumulate
            // on the existing params, so repeated calls can leave both alignments set.
            String alignment = nd.get("header_view").get("title").get("alignment").asText();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) captionTop.getLayoutParams();
            if (alignment.equals("left")) {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else if (alignment.equals("right")) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            captionTop.setLayoutParams(params);
        } catch (Exception e) {
            DebugLog.logDebug(TAG, "No alignment for top caption");
        }

        try {
            String alignment = nd.get("content_view").get("title").get("alignment").asText();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) captionGolden.getLayoutParams();
            if (alignment.equals("left")) {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else if (alignment.equals("right")) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            captionGolden.setLayoutParams(params);
        } catch (Exception e) {
            DebugLog.logDebug(TAG, "No alignment for golden caption");
        }

        try {
            String alignment = nd.get("footer_view").get("title").get("alignment").asText();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) captionBottom.getLayoutParams();
            if (alignment.equals("left")) {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else if (alignment.equals("right")) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            captionBottom.setLayoutParams(params);
        } catch (Exception e) {
            DebugLog.logDebug(TAG, "No alignment for bottom caption");
        }
    }

    public JsonNode getDirectives() {
        return mDirectives;
    }

    public void setDirectives(JsonNode mDirectives) {
        this.mDirectives = mDirectives;
    }

}
