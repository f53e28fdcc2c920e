/*
 * Subclasses call setContentView with their own layout as usual, and the override wraps it: the
 * shared drawer layout is inflated, their layout goes into content_frame, the left list is filled
 * from R.array.drawer_items, and a tapped position picks the class at the same index in SCREENS.
 * drawerToggle reads drawerLayout, so it works only after setContentView has run.
 */
package com.melvoto.drawer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvoto.Extras;
import com.melvoto.FreeBetsOffers;
import com.melvoto.GCMMainActivity;
import com.melvoto.MyBookie;
import com.melvoto.R;
import com.melvoto.SpecialBetsOffers;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Puts each screen's layout into a navigation drawer that lists the app's screens, and initialises
 * ImageLoader for the adapters of whichever screen opens first.
 */
public class BaseDrawerActivity extends AppCompatActivity {

	/** The screens in the order of R.array.drawer_items. */
	private static final Class<?>[] SCREENS = { GCMMainActivity.class, MyBookie.class, FreeBetsOffers.class,
			SpecialBetsOffers.class, Extras.class };

	private DrawerLayout drawerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ImageLoader is a process-wide singleton, so only the first activity created gets past
		// this check and runs init.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated with no parent, because it becomes the window root below.
		drawerLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.drawer, null);
		// Passing content_frame as the root attaches the screen's layout inside the drawer's
		// content area.
		getLayoutInflater().inflate(layoutResID, (ViewGroup) drawerLayout.findViewById(R.id.content_frame));
		super.setContentView(drawerLayout);

		ListView drawerList = (ListView) drawerLayout.findViewById(R.id.left_drawer);
		drawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.drawer_items)));
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				drawerLayout.closeDrawer(GravityCompat.START);
				// SCREENS and R.array.drawer_items must keep the same order and length, because a
				// sixth item would index past the array and throw ArrayIndexOutOfBoundsException.
				startActivity(new Intent(BaseDrawerActivity.this, SCREENS[position]));
			}
		});
	}

	public void drawerToggle() {
		// A closed drawer opens and an open one closes, both on the start edge.
		if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawer(GravityCompat.START);
		} else {
			drawerLayout.openDrawer(GravityCompat.START);
		}
	}
}
