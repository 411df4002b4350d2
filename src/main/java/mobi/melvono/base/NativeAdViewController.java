/*
 * Inflates the binder's layout and fills whichever views it finds by id with the ad's data. Each
 * view is type-checked as well, so a view of the wrong class is skipped instead of failing.
 */
package mobi.melvono.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorveno.mediation.UrlImageView;

/**
 * Draws a NativeAdData into the binder's layout: its texts, its icon and AdChoices images, its
 * rating, and its media in the media slot. An id missing from the layout is skipped.
 */
public class NativeAdViewController {
    private final Context context;
    private final NativeAdViewBinder binder;

    public NativeAdViewController(Context context, NativeAdViewBinder binder) {
        this.context = context;
        this.binder = binder;
    }

    public View renderAdView(NativeAdData data, ViewGroup parent) {
        // Passing false for attachToRoot means the parent only supplies layout params, and the
        // caller adds the returned view itself.
        View view = LayoutInflater.from(context).inflate(binder.getLayoutId(), parent, false);
        setText(view.findViewById(binder.getTitleTextId()), data.getTitle());
        setText(view.findViewById(binder.getSubtitleTextId()), data.getSubTitle());
        setText(view.findViewById(binder.getCallToActionTextId()), data.getCallToAction());
        loadImage(view.findViewById(binder.getIconImageId()), data.getIconUrl());
        loadImage(view.findViewById(binder.getAdChoicesImageId()), data.getAdChoiceUrl());
        View rating = view.findViewById(binder.getStarRatingBarId());
        if (rating instanceof RatingBar) {
            ((RatingBar) rating).setRating(data.getRatingBar());
        }
        View media = view.findViewById(binder.getMediaId());
        // The media slot must be a ViewGroup, since the ad renders its own content into it.
        if (media instanceof ViewGroup) {
            data.render((ViewGroup) media);
        }
        return view;
    }

    private static void setText(View view, String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    private static void loadImage(View view, String url) {
        // A null or empty URL leaves the image view untouched, so it keeps whatever the layout
        // set.
        if (view instanceof UrlImageView && url != null && !url.isEmpty()) {
            ((UrlImageView) view).loadUrl(url);
        }
    }
}
