/*
 * Gets the XML from VASTSource, which may fetch it over the network, walks it once with a pull
 * parser into a new VASTAd, then lets VASTModelValidator with a MediaPicker decide whether it
 * passes. Only a parse returning 0 replaces ad, so after a failure getAd still gives the previous
 * ad, or null if there was none.
 */
package com.valdetor.video.vast;

import android.util.Xml;

import com.valdetor.base.utils.SLog;
import com.valdetor.video.model.VASTAd;
import com.valdetor.video.model.VASTMediaFile;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses an inline VAST into a VASTAd. parse returns 0 when the ad has a media file to play, else
 * one of the error codes below.
 */
public class VASTParser {
    public static final int ERROR_SOURCE = 1;
    public static final int ERROR_XML = 2;
    public static final int ERROR_NO_MEDIA = 3;

    private final VASTSource source;
    private VASTAd ad;

    public VASTParser(VASTSource source) {
        this.source = source;
    }

    public VASTAd getAd() {
        return ad;
    }

    public int parse(String xmlOrUrl) {
        String xml;
        try {
            // For a URL this does network I/O on the calling thread.
            xml = source.read(xmlOrUrl);
        } catch (IOException e) {
            SLog.e("VASTParser", "VAST not read: " + e);
            return ERROR_SOURCE;
        }
        VASTAd parsed = new VASTAd();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            // StaticResource counts as the icon only between an Icon start tag and its end tag;
            // StaticResources elsewhere are skipped.
            boolean inIcon = false;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Checked before the START_TAG filter below, which would otherwise skip every end
                // tag.
                if (event == XmlPullParser.END_TAG && "Icon".equals(parser.getName())) {
                    inIcon = false;
                }
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                switch (parser.getName()) {
                    case "AdTitle":
                        // nextText leaves the parser on the element's end tag, so the loop's
                        // next() continues after it; an element holding child elements makes
                        // nextText throw, giving ERROR_XML. A later AdTitle or Description
                        // overwrites an earlier one.
                        parsed.setTitle(parser.nextText().trim());
                        break;
                    case "Description":
                        parsed.setDescription(parser.nextText().trim());
                        break;
                    case "Impression":
                        String impression = parser.nextText().trim();
                        // Only the first Impression is kept; later ones are read past and dropped.
                        if (parsed.getImpressionUrl() == null) {
                            parsed.setImpressionUrl(impression);
                        }
                        break;
                    case "Icon":
                        inIcon = true;
                        break;
                    case "StaticResource":
                        // Only the first icon resource is kept.
                        if (inIcon && parsed.getIconUrl() == null) {
                            parsed.setIconUrl(parser.nextText().trim());
                        }
                        break;
                    case "Tracking":
                        // A missing event attribute gives null, which becomes a key of its own.
                        String name = parser.getAttributeValue(null, "event");
                        List<String> urls = parsed.getTrackingEvents().get(name);
                        if (urls == null) {
                            urls = new ArrayList<>();
                            parsed.getTrackingEvents().put(name, urls);
                        }
                        urls.add(parser.nextText().trim());
                        break;
                    case "ClickThrough":
                        parsed.getVideoClicks().setClickThrough(parser.nextText().trim());
                        break;
                    case "ClickTracking":
                        parsed.getVideoClicks().setClickTracking(parser.nextText().trim());
                        break;
                    case "MediaFile":
                        // Read before nextText, because attributes are available only while the
                        // parser is on the start tag.
                        String type = parser.getAttributeValue(null, "type");
                        parsed.getMediaFiles().add(new VASTMediaFile(parser.nextText().trim(), type));
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception, runtime ones included, ends parsing with ERROR_XML and drops the
            // partly filled ad.
            SLog.e("VASTParser", "VAST not parsed: " + e);
            return ERROR_XML;
        }
        // A document that parses but fails the validator gives ERROR_NO_MEDIA, and parsed is
        // dropped then too.
        if (!VASTModelValidator.validate(parsed, new MediaPicker())) {
            return ERROR_NO_MEDIA;
        }
        ad = parsed;
        return 0;
    }
}
