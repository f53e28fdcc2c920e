/*
 * Checks MyBookie: server bookies are merged with rows stored through DatabaseAdapter, favourites
 * come first, stored urls are kept, the reply's latest version reaches LatestAppPref, and the
 * cached list shows when offline. It also covers replies that are not success or don't parse, the
 * favourite checkbox with its confirm dialog, and row taps that open the browser.
 */
package com.melvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melvoto.database.DatabaseAdapter;
import com.melvoto.latestApp.LatestAppPref;
import com.melvoto.list.BookieItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyBookieTest extends AppTest {

	/**
	 * Must match the app's offline toast text word for word.
	 */
	static final String OFFLINE = "Network unavailable. Please connect to the Internet.";

	static ListAdapter loaded(MyBookie screen) throws InterruptedException {
		ListView list = (ListView) screen.findViewById(R.id.list_mybookie);
		until(() -> list.getAdapter() != null);
		return list.getAdapter();
	}

	static List<String> names(ListAdapter adapter) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++)
			names.add(((BookieItem) adapter.getItem(i)).getName());
		return names;
	}

	/**
	 * Writes straight into the database that MyBookie reads as its cache, before any screen opens.
	 */
	void store(int id, String name, String url, String favourite) {
		DatabaseAdapter db = new DatabaseAdapter(app).open();
		db.insertMyBookiesInfo(id, name, "", url, "9", "2026-01-01", favourite);
		db.close();
	}

	@Test
	public void bookiesAreMergedIntoTheCacheWithFavouritesFirstAndKeptAsStored() throws Exception {
		store(7, "Punter Place", "https://old.example/", "1");
		// Clearing the version first means the later "1.1" can only have come from the server
		// reply.
		LatestAppPref.getInstance(app).putString(LatestAppPref.LATEST_VER, "");

		MyBookie screen = open(MyBookie.class);
		ListAdapter adapter = loaded(screen);
		// Punter Place is stored with favourite "1", so it leads, and the two server bookies
		// follow.
		assertEquals(List.of("Punter Place", "Bet Arena", "Odds House"), names(adapter));
		// drawing a row doesn't tell the list that its data changed, which would draw it again
		int[] changes = { 0 };
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		adapter.getView(0, null, (ListView) screen.findViewById(R.id.list_mybookie));
		assertEquals(0, changes[0]);
		// The merged row keeps the stored url rather than taking a new one.
		assertEquals("https://old.example/", ((BookieItem) adapter.getItem(0)).getDesc());
		assertEquals("https://www.betarena.example/", ((BookieItem) adapter.getItem(1)).getDesc());
		assertEquals("1.1", LatestAppPref.getInstance(app).getString(LatestAppPref.LATEST_VER));

		offline();
		// With no network, the same three names come from the cache.
		assertEquals(List.of("Punter Place", "Bet Arena", "Odds House"), names(loaded(open(MyBookie.class))));
	}

	@Test
	public void aReplyThatIsNotSuccessOrDoesNotParseIsToasted() throws Exception {
		// The server now answers from this single line, so the bookie reply carries no bookies and
		// gives the no_bookie toast, while version 2.0 still reaches the preferences.
		serve("latest\tapk=a.apk\tversion=2.0");
		MyBookie screen = open(MyBookie.class);
		untilToast(app.getString(R.string.no_bookie));
		assertEquals("2.0", LatestAppPref.getInstance(app).getString(LatestAppPref.LATEST_VER));

		// Calls the handler path directly with a body that does not parse, under request id 2.
		screen.serverResponse("<html>busy</html>", 2);
		untilToast(app.getString(R.string.no_response));
	}

	@Test
	public void checkingAsksThenMovesTheBookieUpAndUncheckingClearsIt() throws Exception {
		MyBookie screen = open(MyBookie.class);
		ListAdapter adapter = loaded(screen);
		ListView list = (ListView) screen.findViewById(R.id.list_mybookie);
		((CheckBox) adapter.getView(2, null, list).findViewById(R.id.favourate)).setChecked(true);

		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Moved up to Favourites.", shadowOf(ask).getTitle().toString());
		// Before OK the order is unchanged, with the checked bookie still last.
		assertEquals(List.of("Bet Arena", "Odds House", "Punter Place"), names(adapter));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the work posted by the OK click run before the order is read.
		idle();
		assertEquals(List.of("Punter Place", "Bet Arena", "Odds House"), names(adapter));

		((CheckBox) adapter.getView(0, null, list).findViewById(R.id.favourate)).setChecked(false);
		// Unchecking asks nothing, puts the bookie back at the end and clears its flag to "".
		assertEquals(List.of("Bet Arena", "Odds House", "Punter Place"), names(adapter));
		assertEquals("", ((BookieItem) adapter.getItem(2)).getFavourite());
	}

	@Test
	public void aTapOpensTheBookieInTheBrowserUnlessItHasNoUrlOrThereIsNoNetwork() throws Exception {
		// Stored with an empty url and no favourite flag.
		store(9, "No Site", "", "");
		MyBookie screen = open(MyBookie.class);
		ListAdapter adapter = loaded(screen);
		ListView list = (ListView) screen.findViewById(R.id.list_mybookie);
		assertEquals(List.of("No Site", "Bet Arena", "Odds House", "Punter Place"), names(adapter));

		adapter.getView(0, null, list).findViewById(R.id.itemrow).performClick();
		// An empty url toasts website_unavailable instead of starting an activity.
		assertEquals(app.getString(R.string.website_unavailable), ShadowToast.getTextOfLatestToast());
		View row = adapter.getView(1, null, list);
		row.findViewById(R.id.itemrow).performClick();
		row.findViewById(R.id.externalbrowser).performClick();
		// The row tap and the externalbrowser button each start an ACTION_VIEW on the same url, so
		// two intents are drained in order.
		for (int i = 0; i < 2; i++) {
			Intent browser = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertEquals("https://www.betarena.example/", browser.getDataString());
		}

		offline();
		row.findViewById(R.id.externalbrowser).performClick();
		assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
		// Offline, the button toasts and starts nothing.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
