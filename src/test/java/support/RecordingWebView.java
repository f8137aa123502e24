/*
 * A Robolectric shadow of WebView that adds every url passed to loadUrl to a synchronized list, so
 * tests can count the loads containing a given text.
 */
package support;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Plays the page's side of the WebView: keeps every address and script the app loads. */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    public final List<String> loaded = Collections.synchronizedList(new ArrayList<>());

    @Implementation
    @Override
    protected void loadUrl(String url) {
        loaded.add(url);
        super.loadUrl(url);
    }

    public long count(String part) {
        // A synchronized list does not lock while it is streamed, so count holds its lock while
        // filtering.
        synchronized (loaded) {
            return loaded.stream().filter(url -> url.contains(part)).count();
        }
    }
}
