/*
 * Robolectric tests of the plain helpers: the score-server URL builders and URL escaping,
 * ConfigState saved and reloaded through the preferences, and both XML readers. Each test builds
 * its inputs inline and checks exact strings, so a change in a URL layout, an escape rule or an
 * XML mapping fails here.
 */
package com.pririvia.baychuot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.evrefen.server.URLServer;
import com.pririvia.baychuot.parsexml.XMLParser_rank;
import com.pririvia.baychuot.until.ConfigState;
import com.pririvia.hsexitapp.until.HSXMLParser;
import com.pririvia.punchmousepro.DapChuotActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Test
    public void urlServerBuildsTheAdsHighScoreAndSubmitUrls() {
        // The three expected URLs share this prefix and keep the parameter names and values
        // exactly as the builders write them, spelling included. The space in the submitted name
        // is expected as %20, not +.
        String base = "http://www.game-host.example/server.ashx?";
        assertEquals(base + "action=ADS&version=ADNROID&APPNAME=ZUMA2", new URLServer().getAdsOptions());
        assertEquals(base + "action=ZETOPHIGH&version=ADNROID&USERID=u1", URLServer.getUrlHighScore("u1"));
        assertEquals(base + "action=ZESUBMIT&version=ADNROID&USERID=u1&FULLNAME=Ann%20Lee&HIGHSCORE=70",
                URLServer.getUrlSubmitScore("u1", "Ann Lee", 70));
    }

    @Test
    public void encodeUrlEscapesEachCharacterOnce() {
        // Each character other than a letter or digit is expected as % and two hex digits, the
        // hyphen included. The input's % becomes %25 only once, both encoders must agree, and null
        // gives the empty string.
        String escaped = "50%25%20%3Ca%3E%2Fb%3Ac%2Dd%26e";
        assertEquals(escaped, URLServer.EncodeUrl("50% <a>/b:c-d&e"));
        assertEquals(escaped, DapChuotActivity.EncodeUrl("50% <a>/b:c-d&e"));
        assertEquals("", URLServer.EncodeUrl(null));
    }

    @Test
    public void configStateKeepsEverySettingInThePreferences() {
        Context context = RuntimeEnvironment.getApplication();
        // F_Update on one instance and F_Load on a fresh one show the values travel through the
        // stored preferences, not through the object.
        ConfigState saved = new ConfigState();
        saved.setLevel(4);
        saved.setMaxlevel(6);
        saved.setScore(120);
        saved.setSound(false);
        saved.setBGMusic(false);
        saved.setFacebookID("fb1");
        saved.setPlayerName("Ann");
        saved.F_Update(context);
        ConfigState loaded = new ConfigState();
        loaded.F_Load(context);
        assertEquals(4, loaded.getLevel());
        assertEquals(6, loaded.getMaxlevel());
        assertEquals(120, loaded.getScore());
        assertFalse(loaded.getSound());
        assertFalse(loaded.getBGMusic());
        assertEquals("fb1", loaded.getFacebookID());
        assertEquals("Ann", loaded.getPlayerName());
    }

    @Test
    public void rankXmlGivesEachResultsNameAndScore() throws Exception {
        XMLParser_rank parser = new XMLParser_rank();
        // The second RESULT has no NAME, so getValue must fall back to the empty string for it.
        NodeList results = parser.getDomElement("<RESULTS><RESULT><NAME>ann</NAME><SCORE>50</SCORE></RESULT>"
                + "<RESULT><SCORE>30</SCORE></RESULT></RESULTS>").getElementsByTagName("RESULT");
        assertEquals(2, results.getLength());
        assertEquals("ann", parser.getValue((Element) results.item(0), "NAME"));
        assertEquals("50", parser.getValue((Element) results.item(0), "SCORE"));
        assertEquals("", parser.getValue((Element) results.item(1), "NAME"));
    }

    @Test
    public void vendorXmlNestsElementsThatHoldElements() throws Exception {
        SoapObject root = new HSXMLParser().ConvertXMLToSoapObject(
                "<r><data><banner><Package>p</Package><Width>64</Width></banner></data><note>n</note></r>");
        // The root holds data and note; data holds banner, which holds Package then Width. So two
        // getProperty(0) steps reach banner, and its index 1 is Width, kept as the string 64.
        assertEquals(2, root.getPropertyCount());
        assertEquals("n", root.getPropertyAsString("note"));
        SoapObject banner = (SoapObject) ((SoapObject) root.getProperty(0)).getProperty(0);
        assertEquals("p", banner.getPropertyAsString("Package"));
        assertEquals("64", banner.getProperty(1));
    }
}
