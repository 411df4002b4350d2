/*
 * Loads VAST documents through VASTPlayer and records which listener callback fires. One full
 * document checks that title, description, first impression, icon, clicks and tracking lists are
 * read, that the mp4 is chosen over webm, and that surrounding whitespace is trimmed. Malformed
 * XML, a blank media file and an address that cannot be fetched each end in their own VASTParser
 * error code.
 */
package com.valdetor.video.vast;

import com.valdetor.video.model.VASTAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VASTPlayerTest {
    /**
     * Listener calls in order, as "loaded", "ready" or "error <code>".
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * The ad passed to the last onLoaded, read by the assertions.
     */
    private VASTAd loaded;

    @Test
    public void theMp4IsPickedAndEachPartOfTheAdIsRead() {
        // The webm file comes first, so picking the mp4 shows the choice goes by type and not by
        // position; the spaces around the title and mp4 URL must be trimmed.
        load("<VAST><Ad><InLine><AdTitle> Title </AdTitle><Description>Desc</Description>"
                + "<Impression>http://t/imp1</Impression><Impression>http://t/imp2</Impression>"
                + "<Creatives><Creative><Linear><TrackingEvents><Tracking event=\"closeLinear\">http://t/c1</Tracking>"
                + "<Tracking event=\"closeLinear\">http://t/c2</Tracking></TrackingEvents>"
                + "<VideoClicks><ClickThrough>http://landing</ClickThrough><ClickTracking>http://t/click</ClickTracking>"
                + "</VideoClicks><MediaFiles><MediaFile type=\"video/webm\">http://v/a.webm</MediaFile>"
                + "<MediaFile type=\"video/mp4\"> http://v/b.mp4 </MediaFile></MediaFiles>"
                + "<Icons><Icon><StaticResource>http://i/icon.png</StaticResource></Icon></Icons></Linear></Creative>"
                + "<Creative><CompanionAds><Companion><StaticResource>http://i/end.png</StaticResource></Companion>"
                + "</CompanionAds></Creative></Creatives></InLine></Ad></VAST>");
        // Loading alone ends at onLoaded; onReady does not fire here.
        assertEquals(Arrays.asList("loaded"), heard);
        assertEquals(Arrays.asList("Title", "Desc", "http://t/imp1", "http://i/icon.png", "http://landing", "http://t/click",
                        "http://v/b.mp4", "b.mp4"),
                Arrays.asList(loaded.getTitle(), loaded.getDescription(), loaded.getImpressionUrl(), loaded.getIconUrl(),
                        loaded.getVideoClicks().getClickThrough(), loaded.getVideoClicks().getClickTracking(),
                        loaded.getMediaFile().getUrl(), loaded.getMediaFile().getFileName()));
        // Every closeLinear URL is kept, in document order.
        assertEquals(Arrays.asList("http://t/c1", "http://t/c2"), loaded.getTrackingEvents().get(VastKeys.closeLinear));
    }

    @Test
    public void xmlErrorsAndAdsWithoutMediaAreReportedByCode() {
        // Each load reports separately, so the three errors must arrive in the order the loads
        // were made.
        load("<VAST><Ad></VAST>");
        load("<VAST><Ad><InLine><MediaFiles><MediaFile type=\"video/mp4\"> </MediaFile></MediaFiles></InLine></Ad></VAST>");
        // Input that is not XML is taken as an address to fetch; this one cannot be reached, which
        // gives the source error.
        load("http://127.0.0.1:1/vast.xml");
        assertEquals(Arrays.asList("error " + VASTParser.ERROR_XML, "error " + VASTParser.ERROR_NO_MEDIA,
                "error " + VASTParser.ERROR_SOURCE), heard);
    }

    /**
     * Makes a new player for each document so that listeners do not mix; all calls feed the same
     * heard list.
     */
    private void load(String vast) {
        new VASTPlayer(RuntimeEnvironment.getApplication(), new VASTPlayer.VASTPlayerListener() {
            @Override
            public void onReady() {
                heard.add("ready");
            }

            @Override
            public void onError(int errorCode) {
                heard.add("error " + errorCode);
            }

            @Override
            public void onLoaded(VASTAd vastAd) {
                heard.add("loaded");
                loaded = vastAd;
            }
        }).loadVast(vast);
    }
}
