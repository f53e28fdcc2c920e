/*
 * Exercises the two offer lists and the bet tools list against the test web server's data. It
 * covers what the lists show, what claiming an offer starts and logs, and reloading from the cache
 * when offline. It also covers the toast each screen shows when the server has nothing of its
 * kind, and a fresh fetch when a push broadcast reaches an open screen. Lists fill in after a
 * worker thread replies, so every check first waits through loaded or untilToast, which keep
 * running the main looper until the result is there.
 */
package com.melvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.melvoto.list.Parent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OffersTest extends AppTest {

	/**
	 * Returns only once the screen has set an adapter, which happens after the reply reaches the
	 * main looper; until gives up after 500 tries spaced 20 ms apart, roughly ten seconds.
	 */
	static ExpandableListAdapter loaded(ExpandableListView list) throws InterruptedException {
		until(() -> list.getExpandableListAdapter() != null);
		return list.getExpandableListAdapter();
	}

	/**
	 * Collects group names in adapter order, so the assertions check order as well as content.
	 */
	static List<String> names(ExpandableListAdapter adapter) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter.getGroupCount(); i++)
			names.add(((Parent) adapter.getGroup(i)).getName());
		return names;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void signupBonusesAreCachedListedAndClaimed() throws Exception {
		FreeBetsOffers screen = open(FreeBetsOffers.class);
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.expandable_freebet);
		ExpandableListAdapter adapter = loaded(list);
		assertEquals(List.of("$25 Signup Bonus", "$30 Free Bet"), names(adapter));
		assertEquals("$25 Signup Bonus", text(adapter.getGroupView(0, false, null, list), R.id.name));

		View child = adapter.getChildView(0, 0, true, null, list);
		assertEquals("Bet Arena matches your first stake up to $25.", text(child, R.id.bet_desc));
		child.findViewById(R.id.claim).performClick();
		// The claim button must open the child's url with ACTION_VIEW and report the claim to the
		// analytics tracker, seen here through its log tag.
		Intent claim = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, claim.getAction());
		assertEquals("https://www.betarena.example/join", claim.getDataString());
		assertTrue(ShadowLog.getLogsForTag("EasyTracker").stream()
				.anyMatch(log -> log.msg.contains("Attempt to claim : $25 Signup Bonus")));

		// With no network the second screen cannot reach the server, so the same two names can
		// only come from what the first screen stored.
		offline();
		FreeBetsOffers cached = open(FreeBetsOffers.class);
		assertEquals(List.of("$25 Signup Bonus", "$30 Free Bet"),
				names(loaded((ExpandableListView) cached.findViewById(R.id.expandable_freebet))));
	}

	@Test
	public void anOfferWithoutUrlCannotBeClaimed() throws Exception {
		// The data line gives one offer with an empty baturl, so its claim button has no url to
		// open and must show the website_unavailable toast.
		serve("offer\tisfree=1\tid=1\tname=Soon\tdescription=Coming soon\tbaturl=");
		FreeBetsOffers screen = open(FreeBetsOffers.class);
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.expandable_freebet);
		loaded(list).getChildView(0, 0, true, null, list).findViewById(R.id.claim).performClick();
		assertEquals(app.getString(R.string.website_unavailable), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void specialOffersShowCustomerAndBookieClearTheBadgeAndTheServersNotifications() throws Exception {
		// The device id is set before the screen is built, so it is already readable when the
		// screen starts.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
		SpecialBetsOffers screen = open(SpecialBetsOffers.class);
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.expandable_specialbet);
		ExpandableListAdapter adapter = loaded(list);
		assertEquals(List.of("Double Odds Saturday"), names(adapter));
		View row = adapter.getGroupView(0, false, null, list);
		assertEquals("Existing", text(row, R.id.txt_cust_name));
		assertEquals("Customers", text(row, R.id.txt_bookie_name));
		assertEquals("Punter Place", text(row, R.id.txt_cust_type));

		// cleared on resume, on the offers' reply, and by delete_notification.php's reply
		until(() -> badges().size() == 3);
		assertEquals(List.of(0, 0, 0), badges());

		offline();
		SpecialBetsOffers cached = open(SpecialBetsOffers.class);
		assertEquals(List.of("Double Odds Saturday"),
				names(loaded((ExpandableListView) cached.findViewById(R.id.expandable_specialbet))));
	}

	@Test
	public void eachListSaysWhenTheServerHasNothingOfItsKind() throws Exception {
		// A data line holding only a version leaves no offers and no tools, so each screen must
		// fall back to its own empty-list toast.
		serve("latest\tversion=1.0");
		open(FreeBetsOffers.class);
		untilToast(app.getString(R.string.no_free_bets));
		open(SpecialBetsOffers.class);
		untilToast(app.getString(R.string.no_special_bets));
		open(Extras.class);
		untilToast(app.getString(R.string.no_extras));
		// The reset keeps the DialogActivity check from passing on the no_free_bets toast that
		// FreeBetsOffers already showed.
		ShadowToast.reset();
		open(DialogActivity.class);
		untilToast(app.getString(R.string.no_free_bets));
	}

	@Test
	public void anOpenScreenRefetchesWhenAPushAnnouncesItsKind() throws Exception {
		FreeBetsOffers screen = open(FreeBetsOffers.class);
		ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.expandable_freebet);
		loaded(list);
		// The data changes only after the first load, so a single New Bonus group can only appear
		// through a second fetch.
		serve("offer\tisfree=1\tid=9\tname=New Bonus\tbaturl=https://www.betarena.example/new");

		// delivered as Android delivers it: to the receiver the screen registered, with the screen as context
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
			if (w.getIntentFilter().hasAction("unique_free"))
				w.getBroadcastReceiver().onReceive(screen, new Intent("unique_free"));
		until(() -> names(list.getExpandableListAdapter()).equals(List.of("New Bonus")));
	}
}
