/*
 * Tests XmlVcParseFactory's two parsers. One turns a VAST XML string into a SeatAdmVast, and the
 * other turns interstitial ad markup into a SeatAdmInter. The assertions fix how repeated elements
 * are assigned: by position, so the first Impression or img goes to impressionOtherUrl and each
 * later one overwrites impressionOwnUrl. The edge cases show that element text is trimmed and that
 * the parser keeps whatever it read before a failure, without throwing to the caller.
 */
package mobi.melvono.dsp.vast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class XmlVcParseFactoryTest {

    @Test
    public void readsAVast() {
        SeatAdmVast vast = XmlVcParseFactory.getVastDataFromString("<VAST><Ad><InLine><AdSystem>dsp</AdSystem>"
                + "<AdTitle>Title</AdTitle><Description>Desc</Description>"
                + "<Impression>http://t/i1</Impression><Impression>http://t/i2</Impression><Impression>http://t/i3</Impression>"
                + "<Creatives><Creative><Linear><Duration>00:00:15</Duration><TrackingEvents>"
                + "<Tracking event=\"firstQuartile\">http://t/q1</Tracking><Tracking event=\"start\">http://t/s</Tracking>"
                + "<Tracking event=\"midpoint\">http://t/q2</Tracking>"
                + "<Tracking event=\"complete\">http://t/c</Tracking></TrackingEvents>"
                + "<VideoClicks><ClickThrough>http://t/click</ClickThrough></VideoClicks>"
                + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\" bitrate=\"500\">"
                + "http://t/v.mp4</MediaFile></MediaFiles></Linear></Creative>"
                + "<Creative><CompanionAds><Companion width=\"300\" height=\"250\"><StaticResource creativeType=\"image/png\">"
                + "http://t/end.png</StaticResource><CompanionClickThrough>http://t/end</CompanionClickThrough></Companion>"
                + "</CompanionAds></Creative></Creatives></InLine></Ad></VAST>");
        // version is filled from the AdSystem element's text, "dsp" here.
        assertEquals("dsp", vast.version);
        assertEquals("Title", vast.adTitle);
        assertEquals("Desc", vast.description);
        // The first of three Impression elements goes to impressionOtherUrl. The second and third
        // each overwrite impressionOwnUrl, which is why only i3 is left.
        assertEquals("http://t/i1", vast.impressionOtherUrl);
        assertEquals("later impressions overwrite each other", "http://t/i3", vast.impressionOwnUrl);
        // Tracking URLs are matched by their event attribute: firstQuartile, midpoint and complete
        // each fill their own field.
        assertEquals("http://t/q1", vast.videoAd.firstQuartileUrl);
        assertEquals("http://t/c", vast.videoAd.completeUrl);
        assertEquals("http://t/q2", vast.videoAd.midQuartileUrl);
        assertEquals("00:00:15", vast.videoAd.duration);
        assertEquals("http://t/click", vast.videoAd.videoClickUrl);
        assertEquals("http://t/v.mp4", vast.videoAd.videoUrl);
        // MediaFile's width and height are parsed to ints, while bitrate is kept as the string
        // "500".
        assertEquals(640, vast.videoAd.width);
        assertEquals(360, vast.videoAd.hight);
        assertEquals("video/mp4", vast.videoAd.type);
        assertEquals("progressive", vast.videoAd.delivery);
        assertEquals("500", vast.videoAd.bitrate);
        // The companion comes from the second Creative. Its StaticResource text fills compainUrl,
        // and creativeType and width come from attributes.
        assertEquals(300, vast.companionAd.width);
        assertEquals("image/png", vast.companionAd.creativeType);
        assertEquals("http://t/end.png", vast.companionAd.compainUrl);
        assertEquals("http://t/end", vast.companionAd.clickUrl);
    }

    @Test
    public void vastEdgeCases() {
        // Input with no XML at all gives null rather than an empty result.
        assertNull(XmlVcParseFactory.getVastDataFromString(""));
        // Attributes are read in order. width is 640; "tall" fails as a number, which stops the
        // remaining attributes, so type stays null. The element's text is still read as videoUrl.
        SeatAdmVast badNumber = XmlVcParseFactory.getVastDataFromString(
                "<VAST><MediaFile width=\"640\" height=\"tall\" type=\"video/mp4\">http://t/v.mp4</MediaFile></VAST>");
        assertEquals(640, badNumber.videoAd.width);
        assertNull("a bad number stops the remaining attributes", badNumber.videoAd.type);
        assertEquals("http://t/v.mp4", badNumber.videoAd.videoUrl);
        // Surrounding spaces and newlines are trimmed from text, so pretty-printed XML gives the
        // same values as compact XML.
        SeatAdmVast prettyPrinted = XmlVcParseFactory.getVastDataFromString("<VAST>\n  <AdTitle>\n    Title\n  </AdTitle>\n"
                + "  <MediaFile>\n    http://t/v.mp4\n  </MediaFile>\n</VAST>");
        assertEquals("Title http://t/v.mp4", prettyPrinted.adTitle + " " + prettyPrinted.videoAd.videoUrl);
        // A raw & makes the XML malformed. The AdTitle read before it is kept, videoUrl stays
        // null, and no exception reaches the caller.
        SeatAdmVast rawAmpersand = XmlVcParseFactory.getVastDataFromString(
                "<VAST><AdTitle>t</AdTitle><MediaFile>http://t/v?a=1&b=2</MediaFile></VAST>");
        assertEquals("what came before the error is kept", "t", rawAmpersand.adTitle);
        assertNull(rawAmpersand.videoAd.videoUrl);
    }

    @Test
    public void readsAnInterstitialAdm() {
        assertNull(XmlVcParseFactory.getInterDataFromString(null));
        // This parser accepts the raw & inside the href, which the VAST parser above does not.
        SeatAdmInter inter = XmlVcParseFactory.getInterDataFromString("<div><a href=\"http://t/old\"><img src=\"http://t/old.png\"/></a>"
                + "<a href=\"http://t/land?a=1&b=2\"><img src=\"http://t/ad.png\"/><img src=\"http://t/i1\"/>"
                + "<img src=\"http://t/i2\"/><img src=\"http://t/i3\"/></a><source>v2</source></div>");
        assertEquals("http://t/land?a=1&b=2", inter.interAd.clickUrl);
        // A second link starts the image list again. Its first img becomes pathUrl, the next
        // becomes impressionOtherUrl, and the last overwrites impressionOwnUrl (i2 is overwritten
        // by i3). The first link's href and image are dropped.
        assertEquals("a second link starts the images again", "http://t/ad.png", inter.interAd.pathUrl);
        assertEquals("http://t/i1", inter.impressionOtherUrl);
        assertEquals("http://t/i3", inter.impressionOwnUrl);
        // version comes from the text of the source element.
        assertEquals("v2", inter.version);
    }
}
