/*
 * Two-level list adapter over a list of Parent groups, each holding Child entries. A group row
 * shows an id, a name and a remote image. In special-offer mode it also splits the customer-type
 * string into two labels. Arrows and background change with the expanded state. Each child row
 * shows a description and a claim button that opens the child's URL in an external viewer and
 * sends an analytics event. Both row kinds are inflated fresh on every call, and ids are positions
 * or a constant, so the adapter reports unstable ids.
 */
package com.melvoto.list;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvoto.R;
import com.melvoto.utils.NetworkAvailablity;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class MyExpandableListAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private ArrayList<Parent> parents;
	private Context context;
	private ImageLoader imageLoader = null;
	/**
	 * Fixed at construction, this flag switches every group row between the plain layout and the
	 * special-offer layout.
	 */
	private boolean isSpecialOffer = false;

	// Constructor to initialize all the variables
	public MyExpandableListAdapter(Context context, ArrayList<Parent> parents , boolean isSpecialOffer) {
		this.isSpecialOffer = isSpecialOffer;
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.parents = parents;
		imageLoader = ImageLoader.getInstance();
	}
	
	
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
    .showImageOnLoading(R.drawable.ic_launcher)
    .showImageForEmptyUri(R.drawable.ic_launcher)
    .showImageOnFail(R.drawable.ic_launcher)
    .cacheInMemory(true)
    .cacheOnDisk(true)
    .considerExifParams(true)
    .displayer(new RoundedBitmapDisplayer(20))
    .build();
	
	@Override
	// Called to get View for Group, used to display the Parent
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup viewGroup) {

		Parent parent = (Parent) getGroup(groupPosition);
		// convertView is ignored and a new group row is inflated each time.
		convertView = inflater.inflate(R.layout.grouprow, viewGroup, false);

		RelativeLayout row = (RelativeLayout) convertView
				.findViewById(R.id.grouprow);

		TextView betid = (TextView) convertView.findViewById(R.id.betid);
		// setText(CharSequence) is used here. If getId() returns null the row shows empty text
		// rather than throwing.
		betid.setText(parent.getId());
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView custName = (TextView) convertView.findViewById(R.id.txt_cust_name);
		TextView custType = (TextView) convertView.findViewById(R.id.txt_cust_type);
		TextView bookieName = (TextView) convertView.findViewById(R.id.txt_bookie_name);
		LinearLayout linSpecialOffer = (LinearLayout)convertView.findViewById(R.id.lin_special_offer);
		ImageView arrowImage = (ImageView)convertView.findViewById(R.id.arrow_image);
		ImageView arrowImageUp = (ImageView)convertView.findViewById(R.id.arrow_image_up);
		
		if (isSpecialOffer) {
			try {
				arrowImage.setVisibility(View.GONE);
				arrowImageUp.setVisibility(View.GONE);
				custName.setVisibility(View.VISIBLE);
				custType.setVisibility(View.VISIBLE);
				bookieName.setVisibility(View.VISIBLE);
				linSpecialOffer.setVisibility(View.VISIBLE);
				
				Parent p = parents.get(groupPosition);
				// customer type holds two space-separated words
				String[] words = p.getCustType().split(" ");
				String firstWord = words[0];
				String secondWord = words[1];
				
				// The custType view receives getCustName(), while the words split from
				// getCustType() go to the custName and bookieName views.
				custType.setText(p.getCustName());
				custName.setText(firstWord);
				bookieName.setText(secondWord);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The up arrow is hidden first, so it reappears only in the expanded, non-special branch
		// below.
		arrowImageUp.setVisibility(View.GONE);
		name.setText(parent.getName());
		ImageView image =  (ImageView) convertView.findViewById(R.id.image);
		imageLoader.displayImage(parent.getImage(), image, options, null);
		
		if (isExpanded) {
			if (isSpecialOffer) {
				arrowImageUp.setVisibility(View.GONE);
				arrowImage.setVisibility(View.GONE);
				// In special-offer mode both arrows stay hidden whether the group is expanded or
				// not.
				row.setBackgroundResource(R.drawable.childround);
			} else {
				row.setBackgroundResource(R.drawable.childround);
				arrowImageUp.setVisibility(View.VISIBLE);
				arrowImage.setVisibility(View.GONE);
				name.setTextColor(context.getResources().getColor(R.color.white));
			}
		} else {
			// The collapsed branch leaves the down arrow's visibility as the layout or the
			// special-offer block set it.
			row.setBackgroundResource(R.drawable.groupround);
			name.setTextColor(context.getResources().getColor(R.color.white));
		}	
		return convertView;
	}

	@Override
	// Called to get a View for child item within a Group(Parent)
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup viewGroup) {

		final Parent parent = (Parent) getGroup(groupPosition);
		// getChildren() is assumed non-null here. getChildrenCount reports 0 for a null list, so
		// the list never asks for a child of such a group.
		final Child child = parent.getChildren().get(childPosition);

		// Child rows are also inflated anew on every call and never recycled.
		convertView = inflater.inflate(R.layout.childrow, viewGroup, false);
		
		TextView bet_desc = (TextView) convertView.findViewById(R.id.bet_desc);
		bet_desc.setText(child.getDesc());
		Button button = (Button) convertView.findViewById(R.id.claim);
		button.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				try {
					String url = child.getUrl();
					if (url != null && url.length() > 0) {
						if (NetworkAvailablity.chkStatus(context)) {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							context.startActivity(browserIntent);
							// The analytics event is sent only after startActivity returns. If no
							// app can open the URL, the exception skips the event and is only
							// printed.
							EasyTracker.getInstance(context).send(MapBuilder
								    .createEvent("Ui_Action",     // Event category (required)
								                 "Attempt to claim : " + parent.getName(),  // Event action (required)
								                 "claim now button clicked",   // Event label
								                 null)            // Event value
								    .build());
						} else {
							Toast.makeText(context, "Network unavailable. Please connect to the Internet.", Toast.LENGTH_LONG).show();
						}
					}else {
						Toast.makeText(context, R.string.website_unavailable, Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return convertView;
	}

	@Override
	// Call to get the count of specific group(Parent)
	public int getChildrenCount(int groupPosition) {
		// A group with a null children list counts as having no children.
		return parents.get(groupPosition).getChildren() != null ? parents.get(
				groupPosition).getChildren().size() : 0;
	}

	@Override
	// Call to get the Group
	public Object getGroup(int groupPosition) {
		return parents.get(groupPosition);
	}

	@Override
	// Call to get Group count
	public int getGroupCount() {
		return parents.size();
	}

	@Override
	// Call to get a Child of a Group
	public Object getChild(int groupPosition, int childPosition) {
		return parents.get(groupPosition).getChildren().get(childPosition);
	}

	@Override
	// Every child shares the same id
	public long getChildId(int groupPosition, int childPosition) {
		// All children report id 0, which is why hasStableIds returns false.
		return 0;
	}

	@Override
	// Group id is its position
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	// Called to determine the Group Id's are stable across changes in the underlying data; ids are
	// positions, so they are not
	public boolean hasStableIds() {
		return false;
	}

	@Override
	// Whether the child at the specified position is selectable
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public boolean isEmpty() {
		// A null parents list counts as empty here, but getGroupCount would throw for it.
		return (parents == null || parents.isEmpty());
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	
}
