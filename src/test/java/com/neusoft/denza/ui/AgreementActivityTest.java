/*
 * Builds AgreementActivity through its full lifecycle with setup() and checks that its title is
 * the privacy-policy string. It then takes the last URL the WebView was asked to load, which must
 * be the privacy page under the denza.baseUrl system property. Finally it fetches that URL over
 * HTTP and expects an HTML page back.
 */
package com.neusoft.denza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {
    static {
        StandIn.start();
    }

    @Before
    public void setUp() {
        StandIn.installProviders();
    }

    @Test
    public void loadsTheStandInsPrivacyPage() throws Exception {
        AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        assertEquals(activity.getString(R.string.privacy_policy),
                ((TextView) activity.findViewById(R.id.title_middle_txt)).getText().toString());

        String url = shadowOf((WebView) activity.findViewById(R.id.wb)).getLastLoadedUrl();
        // The expected URL is the denza.baseUrl system property plus the fixed privacy page path.
        assertEquals(System.getProperty("denza.baseUrl") + "/denza/static/privacy.html", url);
        // the URL is a page the stand-in serves
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            // With the "\A" delimiter, Scanner returns the whole stream as one token; the page
            // only has to contain "<html".
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("<html"));
        }
    }
}
