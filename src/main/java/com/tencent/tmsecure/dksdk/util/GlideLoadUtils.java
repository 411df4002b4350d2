/*
 * A stateless singleton over Glide. The load is tied to the context's lifecycle and fills the view
 * asynchronously, replacing any earlier request on that view.
 */
package com.tencent.tmsecure.dksdk.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideLoadUtils {
    private static final GlideLoadUtils instance = new GlideLoadUtils();

    public static GlideLoadUtils getInstance() {
        return instance;
    }

    public void glideLoad(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
