/*
 * Holds the layout resource id and the child view ids that map a native ad's parts onto an app
 * layout. Instances are made only through Builder, whose setters chain and return the same
 * builder, and they cannot change once built. Any id left unset reads as -1, and the interactive
 * view id falls back to the call-to-action id when it is negative.
 */
package mobi.melvono.base;

import android.content.Context;

public class NativeAdViewBinder {
    private final int layoutId;
    private final int titleTextId;
    private final int subtitleTextId;
    private final int callToActionTextId;
    private final int mediaId;
    private final int iconImageId;
    private final int adChoicesImageId;
    private final int starRatingBarId;
    private final int interactiveViewId;


    /**
     * Private, so Builder.build is the only way to create one; each value is copied once into a
     * final field.
     */
    private NativeAdViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        titleTextId = builder.titleTextId;
        subtitleTextId = builder.subtitleTextId;
        callToActionTextId = builder.callToActionTextId;
        mediaId = builder.mediaId;
        iconImageId = builder.iconImageId;
        adChoicesImageId = builder.adChoicesImageId;
        starRatingBarId = builder.starRatingBarId;
        interactiveViewId = builder.interactiveViewId;
    }
    /**
     * The layout id is fixed by the constructor, while every other id is optional and may be set
     * in any order before build.
     */
    public static final class Builder {
        private final int layoutId;
        private int titleTextId;
        private int subtitleTextId;
        private int callToActionTextId;
        private int mediaId;
        private int iconImageId;
        private int adChoicesImageId;
        private int starRatingBarId;
        private int interactiveViewId;

        /**
         * Each optional id starts at -1, and its getter returns -1 when the matching setter is
         * never called.
         */
        public Builder(Context context, int layoutId) {
            this.titleTextId = -1;
            this.subtitleTextId = -1;
            this.callToActionTextId = -1;
            this.mediaId = -1;
            this.iconImageId = -1;
            this.adChoicesImageId = -1;
            this.starRatingBarId = -1;
            this.interactiveViewId = -1;
            this.layoutId = layoutId;
        }

        /**
         * Setters return the builder so calls chain, as in new Builder(ctx,
         * layout).titleTextId(t).build().
         */
        public final Builder titleTextId(int titleTextId) {
            this.titleTextId = titleTextId;
            return this;
        }

        public final Builder subtitleTextId(int subtitleTextId) {
            this.subtitleTextId = subtitleTextId;
            return this;

        }

        public final Builder callToActionTextId(int callToActionTextId) {
            this.callToActionTextId = callToActionTextId;
            return this;
        }

        public final Builder mediaId(int mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public final Builder iconImageId(int iconImageId) {
            this.iconImageId = iconImageId;
            return this;
        }

        public final Builder adChoicesImageId(int adChoicesImageId) {
            this.adChoicesImageId = adChoicesImageId;
            return this;
        }

        public final Builder starRatingBarId(int starRatingBarId) {
            this.starRatingBarId = starRatingBarId;

            return this;
        }

        public final Builder interactiveViewId(int interactiveViewId) {
            this.interactiveViewId = interactiveViewId;
            return this;
        }

        /**
         * May be called more than once; each call copies the builder's current values into a new
         * binder.
         */
        public final NativeAdViewBinder build() {
            return new NativeAdViewBinder(this);
        }
    }

    public int getAdChoicesImageId() {
        return adChoicesImageId;
    }

    public int getCallToActionTextId() {
        return callToActionTextId;
    }

    public int getIconImageId() {
        return iconImageId;
    }

    /**
     * Any negative id counts as unset: with interactiveViewId -1 and callToActionTextId 7 this
     * returns 7, and with both unset it returns -1.
     */
    public int getInteractiveViewId() {

        if (interactiveViewId < 0)
            return callToActionTextId;

        return interactiveViewId;
    }


    public int getLayoutId() {
        return layoutId;
    }

    public int getMediaId() {
        return mediaId;
    }

    public int getStarRatingBarId() {
        return starRatingBarId;
    }

    public int getSubtitleTextId() {
        return subtitleTextId;
    }

    public int getTitleTextId() {
        return titleTextId;
    }
}
