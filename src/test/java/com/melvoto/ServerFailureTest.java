/*
 * Checks the alert a screen shows when the server fails, both with no answer and with an error
 * message in the reply. The reply cases include a message whose enclosing tag closes first and one
 * that is never closed. Pressing OK must close only a screen opened with the fromNotification
 * extra.
 */
package com.melvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ServerFailureTest extends AppTest {

	/** Waits for the screen's alert, answers OK and tells whether that closed the screen. */
	static boolean alertClosesScreen(Activity screen, String message) throws InterruptedException {
		// A ProgressDialog is itself an AlertDialog, so the wait ignores the loading dialog until
		// the real alert appears.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The looper is drained so the click's work is done before isFinishing is read.
		idle();
		return screen.isFinishing();
	}

	@Test
	public void noAnswerClosesOnlyAScreenOpenedFromANotification() throws Exception {
		// With the server stopped, the request gets no answer.
		server.stop();
		Intent fromNotification = new Intent(app, FreeBetsOffers.class).putExtra("fromNotification", "fromNotification");
		FreeBetsOffers notified = Robolectric.buildActivity(FreeBetsOffers.class, fromNotification).setup().get();
		assertTrue(alertClosesScreen(notified, "Server communication failed."));

		// The reset keeps the second wait from picking up the first screen's alert.
		ShadowAlertDialog.reset();
		assertFalse(alertClosesScreen(open(FreeBetsOffers.class), "Server communication failed."));
	}

	@Test
	public void anErrorMessageIsShownInAnAlert() throws Exception {
		serve("error\tpath=/getfreeoffers.php\tmessage=Offers are being updated");
		// The alert must show the server's own message, and OK must leave a screen not opened from
		// a notification open.
		assertFalse(alertClosesScreen(open(Extras.class), "Offers are being updated"));

		// a closing tag before the message's own, or none at all
		for (String body : new String[] { "<Reply><Status>Error</Status><ErrorMessage>Try later</ErrorMessage></Reply>",
				"<ErrorMessage>Try later" }) {
			ShadowAlertDialog.reset();
			serve("error\tpath=/getfreeoffers.php\tbody=" + body);
			assertFalse(alertClosesScreen(open(Extras.class), "Try later"));
		}
	}
}
