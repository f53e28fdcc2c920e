/*
 * Opens DialogActivity on the shipped data and waits for its list adapter, which is set after the
 * server reply. It then checks that three bookies arrive, that the first keeps id "1", and that a
 * row binds both the name and the description.
 */
package com.melvoto;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melvoto.list.BookieItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest extends AppTest {

	@Test
	public void bookiesAreListedWithTheirDescriptions() throws Exception {
		DialogActivity screen = open(DialogActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.list_mybookie);
		until(() -> list.getAdapter() != null);
		ListAdapter adapter = list.getAdapter();
		assertEquals(3, adapter.getCount());
		BookieItem first = (BookieItem) adapter.getItem(0);
		assertEquals("1", first.getId());
		// A null convertView makes the adapter inflate and bind a new row for position 1.
		View row = adapter.getView(1, null, list);
		assertEquals("Odds House", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("Best odds on racing", ((TextView) row.findViewById(R.id.desc)).getText().toString());
	}
}
