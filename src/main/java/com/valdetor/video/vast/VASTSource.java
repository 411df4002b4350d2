/*
 * Tells inline XML from a URL by a leading '<' after trimming whitespace; XML is returned
 * untrimmed, while a URL is trimmed and fetched with Utils.httpGet, whose errors surface as
 * IOException.
 */
package com.valdetor.video.vast;

import android.content.Context;

import com.valdetor.base.utils.Utils;

import java.io.IOException;

/**
 * Where a VAST document comes from: the XML itself, or a URL that it is fetched from.
 */
public class VASTSource {
    private final Context context;

    public VASTSource(Context context) {
        this.context = context;
    }

    public String read(String xmlOrUrl) throws IOException {
        if (xmlOrUrl.trim().startsWith("<")) {
            return xmlOrUrl;
        }
        return Utils.httpGet(xmlOrUrl.trim());
    }
}
