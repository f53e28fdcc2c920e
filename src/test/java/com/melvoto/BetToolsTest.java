/*
 * Checks the Extras screen against WebServerStub's shipped data: the list loads, each tap starts
 * Bettoolswebview with a url, and a second screen opened offline still opens bundled calculators
 * but refuses online pages with a toast. It also checks the web page activity and runs the
 * calculators' own script in Rhino to test their returns function.
 */
package com.melvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BetToolsTest extends AppTest {

	/**
	 * The adapter is set only after the server reply comes back through another thread, so this
	 * polls the main looper until it appears.
	 */
	static ListAdapter loaded(Extras screen) throws InterruptedException {
		ListView list = (ListView) screen.findViewById(R.id.list_extras);
		until(() -> list.getAdapter() != null);
		return list.getAdapter();
	}

	/**
	 * With no convertView, each call inflates a fresh row and shows exactly what the adapter binds
	 * for that position.
	 */
	static View row(Extras screen, ListAdapter adapter, int row) {
		return adapter.getView(row, null, (ListView) screen.findViewById(R.id.list_extras));
	}

	static String desc(Extras screen, ListAdapter adapter, int row) {
		return ((TextView) row(screen, adapter, row).findViewById(R.id.desc)).getText().toString();
	}

	/**
	 * Returns null when the tap started nothing, which the offline check relies on; otherwise the
	 * started screen must be Bettoolswebview.
	 */
	static String tap(Extras screen, ListAdapter adapter, int row) {
		row(screen, adapter, row).findViewById(R.id.itemrow_extra).performClick();
		Intent tool = shadowOf(screen).getNextStartedActivity();
		if (tool == null)
			return null;
		assertEquals(Bettoolswebview.class.getName(), tool.getComponent().getClassName());
		return tool.getStringExtra("url");
	}

	@Test
	public void betToolsOpenTheBundledCalculatorsOrTheirOwnPage() throws Exception {
		Extras screen = open(Extras.class);
		ListAdapter adapter = loaded(screen);
		// Three tools arrive. Row 0 opens a bundled calculator page, row 1 keeps its #!/football
		// fragment on the bundled page, and row 2's online page is passed through unchanged.
		assertEquals(3, adapter.getCount());
		assertEquals("Returns of a single bet", desc(screen, adapter, 0));
		assertEquals("file:///android_asset/calculator/bet.html", tap(screen, adapter, 0));
		assertEquals("file:///android_asset/calculator/bet1.html#!/football", tap(screen, adapter, 1));
		assertEquals("https://www.oddshouse.example/guide", tap(screen, adapter, 2));

		// The network goes away only after the first load, so the second screen can fill only from
		// what the first one stored.
		offline();
		Extras cached = open(Extras.class);
		ListAdapter cachedAdapter = loaded(cached);
		assertEquals(3, cachedAdapter.getCount());
		assertEquals("How odds work", desc(cached, cachedAdapter, 2));
		assertEquals("file:///android_asset/calculator/bet.html", tap(cached, cachedAdapter, 0));
		// An online page asked for offline starts nothing and leaves the offline toast instead.
		assertNull(tap(cached, cachedAdapter, 2));
		assertEquals("Network unavailable. Please connect to the Internet.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theToolPageIsShownInAWebViewWithScript() {
		String url = "file:///android_asset/calculator/bet1.html#!/football";
		Bettoolswebview page = Robolectric.buildActivity(Bettoolswebview.class,
				new Intent(app, Bettoolswebview.class).putExtra("url", url)).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webview);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		// The client answers true and loads the link itself, which the last loaded url then
		// confirms.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.oddshouse.example/a"));
		assertEquals("https://www.oddshouse.example/a", shadowOf(web).getLastLoadedUrl());
	}

	/** The calculator's returns function, from the page's own script. */
	Object returns(String page, Object stake, Object odds) throws Exception {
		String html;
		try (InputStream in = app.getAssets().open("calculator/" + page)) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// Takes the text between the first <script> and </script>; the +8 skips the opening tag,
		// and a page missing either tag makes substring throw.
		String script = html.substring(html.indexOf("<script>") + 8, html.indexOf("</script>"));
		// Context.enter binds a Rhino context to this thread, and the exit in finally must pair
		// with it.
		org.mozilla.javascript.Context js = org.mozilla.javascript.Context.enter();
		try {
			Scriptable scope = js.initStandardObjects();
			js.evaluateString(scope, script, page, 1, null);
			Object result = ((Function) scope.get("returns", scope)).call(js, scope, scope, new Object[] { stake, odds });
			// Rhino may hand back different Number types, so the result is turned into a Double to
			// match the boxed doubles that assertEquals compares, and a script null stays null.
			return result == null ? null : ((Number) result).doubleValue();
		} finally {
			org.mozilla.javascript.Context.exit();
		}
	}

	@Test
	public void theCalculatorsComputeReturns() throws Exception {
		// For example, a stake of 10 at odds 2.5 returns 25.0, and 3.333 at 10 returns 33.33, so
		// results are rounded to two places. Odds below 1 or a zero stake give null.
		assertEquals(25.0, returns("bet.html", 10, 2.5));
		assertEquals(33.33, returns("bet.html", 3.333, 10));
		assertNull(returns("bet.html", 10, 0.5));
		assertNull(returns("bet.html", 0, 2));

		// The legs multiply, 10 × 2 × 3 = 60, with the NaN leg skipped; a leg under 1 or only NaN
		// legs give null.
		assertEquals(60.0, returns("bet1.html", 10, new NativeArray(new Object[] { 2, 3, Double.NaN })));
		assertNull(returns("bet1.html", 10, new NativeArray(new Object[] { 2, 0.9 })));
		assertNull(returns("bet1.html", 10, new NativeArray(new Object[] { Double.NaN })));
	}
}
