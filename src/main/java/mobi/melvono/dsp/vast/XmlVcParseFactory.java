/*
 * Turns ad markup strings into beans with an XML pull parser: an HTML-like interstitial snippet
 * becomes a SeatAdmInter and a VAST video document becomes a SeatAdmVast. Each entry method
 * creates its bean on the START_DOCUMENT event and remembers the name of the latest start tag. It
 * sends each TEXT event, with that tag name, to a handler that fills fields by tag. For VAST,
 * start tags also go to getVastSeatTag, which copies attributes such as media size and type. The
 * helpers return the bean they were given, so callers reassign it.
 */
package mobi.melvono.dsp.vast;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import mobi.melvono.dsp.utils.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlVcParseFactory {
    /**
     * Returns null for null or empty input without creating a parser.
     */
    public static SeatAdmInter getInterDataFromString(String dataXml) {
        if (TextUtils.isEmpty(dataXml)) {
            return null;
        }
        // Every '&' is escaped so raw query strings in ad URLs parse. Input that already holds
        // "&amp;" becomes "&amp;amp;" and reads back as "&amp;".
        dataXml = dataXml.replace("&", "&amp;");
        // 参数初始化
        SeatAdmInter seatTagBean = null;
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance()
                    .newPullParser();
            Log.d("VC--interString-->", dataXml);
            // getBytes() encodes with the platform default charset, which is UTF-8 on Android, so
            // it matches the encoding named here.
            parser.setInput(new ByteArrayInputStream(dataXml.getBytes()),
                    "utf-8");
            // 获取第一个事件（开始解析）
            int event = parser.getEventType();
            // Holds the latest start tag name. It is not cleared at end tags, so text after a
            // closing tag is still matched to it unless getInterSeatText drops that text.
            String startTag = "";
            // 一直解析到文档结束
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    // 开始解析document
                    case XmlPullParser.START_DOCUMENT:
                        // A fresh parser's first event is START_DOCUMENT, so the bean exists
                        // before any tag or text case uses it.
                        seatTagBean = new SeatAdmInter();
                        Logger.i("START_DOCUMENT-->Parser:" + parser.getName() + "  TEXT:" + parser.getText());
                        break;

                    case XmlPullParser.START_TAG:
                        Logger.i("Start_TAG-->Parser:" + parser.getName() + "  TEXT:" + parser.getText());
                        startTag = parser.getName();
                        // Only an a tag whose first attribute is href counts. A second such link
                        // clears the image and impression URLs gathered for the first, so the last
                        // link's values win: a link to A holding image P1, followed by a link to B
                        // holding image P2, ends with clickUrl B and pathUrl P2.
                        if ("a".equals(startTag) && parser.getAttributeName(0).equals("href")) {
                            if (!TextUtils.isEmpty(seatTagBean.interAd.clickUrl)) {
                                seatTagBean.impressionOwnUrl = "";
                                seatTagBean.impressionOtherUrl = "";
                                seatTagBean.interAd.pathUrl = "";
                            }
                            seatTagBean.interAd.clickUrl = parser.getAttributeValue(0);
                        }
                        if ("img".equals(startTag)) {
                            int count = parser.getAttributeCount();
                            for (int i = 0; i < count; i++) {
                                Logger.i("Attribute-->Name:  " + parser.getAttributeName(i) + "Value:  " + parser.getAttributeValue(i));
                                if ("src".equals(parser.getAttributeName(i))) {
                                    Logger.i("Attribute-->src-Value:  " + parser.getAttributeValue(i));
                                    // src values fill slots in document order: the first becomes
                                    // pathUrl, the second impressionOtherUrl, and every later one
                                    // overwrites impressionOwnUrl. For images S1, S2, S3, S4 this
                                    // gives pathUrl S1, impressionOtherUrl S2 and impressionOwnUrl
                                    // S4.
                                    if (TextUtils.isEmpty(seatTagBean.interAd.pathUrl)) {
                                        Logger.i("Attribute-->src-pathUrl:  " + parser.getAttributeValue(i));
                                        seatTagBean.interAd.pathUrl = parser.getAttributeValue(i);
                                    } else if (TextUtils.isEmpty(seatTagBean.impressionOtherUrl)) {
                                        Logger.i("Attribute-->src-impressionOtherUrl 1:  " + parser.getAttributeValue(i));
                                        seatTagBean.impressionOtherUrl = parser.getAttributeValue(i);
                                    } else {
                                        Logger.i("Attribute-->src-impressionOwnUrl 2:  " + parser.getAttributeValue(i));
                                        seatTagBean.impressionOwnUrl = parser.getAttributeValue(i);
                                    }

                                }
                            }
                        }
                        break;

                    case XmlPullParser.TEXT:
                        seatTagBean = getInterSeatText(startTag, seatTagBean, parser);
                        Logger.i("TEXT-->Parser:" + parser.getName() + "  TEXT:" + parser.getText());
                        break;
                }
                // 如果xml没有解析完毕 解析下一个元素
                event = parser.next();
            }
            Logger.i("end-->" + event);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            Logger.i("Exception-->" + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Logger.i("Exception-->" + e.getMessage());
        }
        // After a parse or IO error the loop stops early and the partly filled bean is returned.
        // Null comes back only if the failure happens before START_DOCUMENT is handled.
        return seatTagBean;
    }

    /**
     * Fills fields from text according to the latest start tag name. Text that is blank or holds a
     * newline is ignored, so indentation between tags never overwrites a value; a value placed on
     * its own line is skipped too.
     */
    public static SeatAdmInter getInterSeatText(String startTag, SeatAdmInter seatTagBean, XmlPullParser parser) {
        if (TextUtils.isEmpty(parser.getText().trim()) || parser.getText().contains("\n")) {
            return seatTagBean;
        }
        switch (startTag) {
            // Text of either click or source goes to version; when both appear, the later one is
            // kept.
            case "click":
            case "source":
                seatTagBean.version = parser.getText();
                break;
            // The first Impression text fills impressionOtherUrl unless an img src already did;
            // later ones overwrite impressionOwnUrl, so the last is kept.
            case "Impression":
                if (TextUtils.isEmpty(seatTagBean.impressionOtherUrl)) {
                    seatTagBean.impressionOtherUrl = parser.getText();
                    Logger.i("impressionOtherUrl:" + seatTagBean.impressionOtherUrl);
                } else {
                    seatTagBean.impressionOwnUrl = parser.getText();
                    Logger.i("VALUE-->impressionOwnUrl:" + seatTagBean.impressionOwnUrl);
                }
                break;
        }

        return seatTagBean;
    }

    /**
     * Uses the same event loop as the interstitial parser but without the & escaping. A null
     * encoding lets the parser take the charset from the XML declaration.
     */
    public static SeatAdmVast getVastDataFromString(String dataXml) {
        if (TextUtils.isEmpty(dataXml)) {
            return null;
        }
        // 参数初始化
        SeatAdmVast seatTagBean = null;
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance()
                    .newPullParser();
            parser.setInput(new ByteArrayInputStream(dataXml.getBytes()),
                    null);
            // 获取第一个事件（开始解析）
            int event = parser.getEventType();
            String startTag = "";
            // Holds the first attribute value of the latest Tracking tag. It is only read while
            // startTag is Tracking, so a stale value from an earlier Tracking tag never applies to
            // other tags.
            String attributeName = "";
            // 一直解析到文档结束
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    // 开始解析document
                    case XmlPullParser.START_DOCUMENT:
                        seatTagBean = new SeatAdmVast();
                        Logger.i("Parser START_DOCUMENT:" + parser.getName() + "  TEXT:" + parser.getText());
                        break;

                    case XmlPullParser.START_TAG:
                        Logger.i("Parser START_TAG:" + parser.getName() + "  TEXT:" + parser.getText());
                        // Attributes are read before startTag changes. startTag outlives END_TAG,
                        // but getVastSeatText drops the whitespace-only gaps between tags, so that
                        // text is not misattributed.
                        seatTagBean = getVastSeatTag(seatTagBean, parser);
                        startTag = parser.getName();
                        if ("Tracking".equals(startTag)) {
                            // The event name is taken from the first attribute, so Tracking
                            // event="midpoint" works only when event comes before any other
                            // attribute.
                            attributeName = parser.getAttributeValue(0);
                            Logger.i("Tracking attributeName " + attributeName + "");
                        }

                        break;

                    // 解析标签完成
                    case XmlPullParser.END_TAG:
                        Logger.i("Parser END_TAG:" + parser.getName());
                        break;

                    case XmlPullParser.TEXT:
                        seatTagBean = getVastSeatText(startTag, attributeName, seatTagBean, parser);
                        Logger.i("Parser TEXT:" + parser.getName() + "  TEXT:" + parser.getText());
                        break;
                }
                // 如果xml没有解析完毕 解析下一个元素
                event = parser.next();
            }
            Logger.e("Parser end-->" + event);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            Logger.e("Parser error %s", e.getLocalizedMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e("Parser error %s", e.getLocalizedMessage());
        }
        // A parse or IO error stops the loop, and the partly filled bean is returned.
        return seatTagBean;
    }

    /**
     * Copies attributes of the current start tag into the bean according to tag name; tags not
     * listed, VAST included, leave the bean unchanged.
     */
    public static SeatAdmVast getVastSeatTag(SeatAdmVast seatTagBean, XmlPullParser parser) {
        switch (parser.getName()) {
            case "VAST":
                break;
            case "MediaFile":
                try {
                    // One non-numeric height or width throws inside the loop and the catch ends
                    // it, so the attributes after it are not read. A MediaFile with
                    // type="video/mp4" width="x" height="360" sets type only.
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        String attrName = parser.getAttributeName(i);
                        if ("height".equals(attrName)) {
                            seatTagBean.videoAd.hight = Integer.valueOf(parser.getAttributeValue(i));
                        } else if ("width".equals(attrName)) {
                            seatTagBean.videoAd.width = Integer.valueOf(parser.getAttributeValue(i));
                        } else if ("type".equals(attrName)) {
                            seatTagBean.videoAd.type = parser.getAttributeValue(i);
                        } else if ("bitrate".equals(attrName)) {
                            seatTagBean.videoAd.bitrate = parser.getAttributeValue(i);
                        } else if ("delivery".equals(attrName)) {
                            seatTagBean.videoAd.delivery = parser.getAttributeValue(i);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "StaticResource":
                // Only the first attribute is checked, so creativeType is read only when it comes
                // first.
                if ("creativeType".equals(parser.getAttributeName(0))) {
                    seatTagBean.companionAd.creativeType = parser.getAttributeValue(0);
                }
                break;
            case "Companion":
                try {
                    // The MediaFile rule applies here too: a non-numeric size stops reading the
                    // remaining Companion attributes.
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        String attrName = parser.getAttributeName(i);
                        if ("height".equals(attrName)) {
                            seatTagBean.companionAd.hight = Integer.valueOf(parser.getAttributeValue(i));
                        } else if ("width".equals(attrName)) {
                            seatTagBean.companionAd.width = Integer.valueOf(parser.getAttributeValue(i));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        return seatTagBean;
    }

    public static SeatAdmVast getVastSeatText(String startTag, String attributeName, SeatAdmVast seatTagBean, XmlPullParser parser) {
        // Whitespace-only text changes nothing. Other text is taken without the whitespace around
        // it, so values on their own indented lines are read.
        String text = parser.getText().trim();
        if (TextUtils.isEmpty(text)) {
            return seatTagBean;
        }
        // Text goes to a field chosen by the latest start tag name. Pull parser next() reports
        // CDATA sections as TEXT, so CDATA-wrapped URLs land here too. A repeated tag overwrites
        // the earlier value.
        switch (startTag) {
            case "AdSystem":
                seatTagBean.version = text;
                break;
            case "AdTitle":
                seatTagBean.adTitle = text;
                break;
            case "Description":
                seatTagBean.description = text;
                break;
            case "ClickThrough":

                seatTagBean.videoAd.videoClickUrl = text;
                Logger.i("VALUE-->videoClickUrl:" + seatTagBean.videoAd.videoClickUrl);

                break;
            case "CompanionClickThrough":
                seatTagBean.companionAd.clickUrl = text;
                break;
            // Duration stays as the raw text, for example 00:00:15, with no conversion to seconds.
            case "Duration":
                seatTagBean.videoAd.duration = text;
                Logger.i("VALUE-->duration:" + seatTagBean.videoAd.duration);
                break;
            // With several MediaFile elements the last URL wins. getVastSeatTag has also
            // overwritten the size and type with the last element's attributes, though any
            // attribute the last one lacks keeps its earlier value.
            case "MediaFile":
                seatTagBean.videoAd.videoUrl = text;
                Logger.i("VALUE-->videoUrl:" + seatTagBean.videoAd.videoUrl);
                break;
            case "StaticResource":
                seatTagBean.companionAd.compainUrl = text;
                break;
            case "HTMLResource":
                seatTagBean.iconUrl = text;
                break;
            // The first Impression URL goes to impressionOtherUrl and every later one overwrites
            // impressionOwnUrl, so three impressions X, Y, Z leave X and Z.
            case "Impression":
                if (TextUtils.isEmpty(seatTagBean.impressionOtherUrl)) {
                    seatTagBean.impressionOtherUrl = text;
                    Logger.i("VALUE-->impressionOtherUrl:" + seatTagBean.impressionOtherUrl);
                } else {
                    seatTagBean.impressionOwnUrl = text;
                    Logger.i("VALUE-->impressionOwnUrl:" + seatTagBean.impressionOwnUrl);
                }

                break;
            case "Tracking":
                // Only the four quartile events are kept; others such as start are dropped, and a
                // repeated event keeps its last URL.
                if ("firstQuartile".equals(attributeName)) { // 第1 / 4播放追踪
                    seatTagBean.videoAd.firstQuartileUrl = text;
                } else if ("midpoint".equals(attributeName)) {//第2 / 4播放追踪
                    seatTagBean.videoAd.midQuartileUrl = text;
                } else if ("thirdQuartile".equals(attributeName)) {// 第3 / 4播放追踪
                    seatTagBean.videoAd.thirdQuartileUrl = text;
                } else if ("complete".equals(attributeName)) {// 第4 / 4播放追踪
                    seatTagBean.videoAd.completeUrl = text;
                }
                break;

        }

        return seatTagBean;
    }
}
