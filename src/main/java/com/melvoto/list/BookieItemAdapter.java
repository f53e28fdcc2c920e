/*
 * ListView adapter that shows one row per BookieItem, with its name, description text and a
 * remotely loaded rounded image. Tapping a row opens the entry's description text as a web address
 * in an external viewer. It does this only when a network check passes, and otherwise shows a
 * toast. The list passed to the constructor is kept by reference and read on every getCount,
 * getItem and getView call.
 */
package com.melvoto.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvoto.R;
import com.melvoto.utils.NetworkAvailablity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class BookieItemAdapter extends BaseAdapter {
	private List<BookieItem> mItems;
	private LayoutInflater mInflater;
	private Context mContext;
	private Activity activity;
	private ImageLoader imageLoader = null;
	static class ViewHolder {
		public LinearLayout layRow;
		ImageView itemImage;
        TextView txt_itemName;
        TextView txt_itemDesc;
        CheckBox itemFav;
    }

    /**
     * The Context must be an Activity, or the cast below throws ClassCastException. mItems must be
     * non-null, because getCount dereferences it.
     */
    public BookieItemAdapter(Context mContext, ArrayList<BookieItem> mItems) {
    	this.mContext = mContext;
        // In a constructor this.mItems is always still null, so this block never runs.
        if(this.mItems != null && this.mItems.size() > 0) {
            this.mItems.clear();
            this.mItems = null;
        }
        this.mItems = mItems;
        this.activity = (Activity) mContext;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }


    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change whenever the list is reordered.
        return position;
    }

    /**
     * Shows the launcher icon while loading, for an empty URI and on failure. It caches in memory
     * and on disk and rounds the corners with radius 20.
     */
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final BookieItem entry = mItems.get(position);

		mInflater = LayoutInflater.from(mContext);
        // A fresh row is inflated on every call and convertView is never reused. The holder is
        // therefore rebuilt each time rather than taken from the tag.
        convertView  = mInflater.inflate(R.layout.item_bookie, null);  
        ViewHolder holder = new ViewHolder();
        holder.layRow = (LinearLayout) convertView.findViewById(R.id.itemrow);
        holder.txt_itemName = (TextView) convertView.findViewById(R.id.name);
        holder.txt_itemDesc = (TextView) convertView.findViewById(R.id.desc);
        holder.itemImage = (ImageView) convertView.findViewById(R.id.photo);
        holder.itemFav = (CheckBox) convertView.findViewById(R.id.favourate);
        convertView.setTag(holder);
       
        // Concatenating with "" turns a null name or description into the literal text "null"
        // instead of throwing.
        holder.txt_itemName.setText(""+entry.getName());
        holder.txt_itemDesc.setText(""+entry.getDesc());
        imageLoader.displayImage(entry.getImage(), holder.itemImage, options, null); 
       
        holder.layRow.setOnClickListener(new View.OnClickListener() {
        	
				@Override
				public void onClick(View v) {
					try {
						
						// The URL is taken from getDesc(), the same value shown as the row's
						// description.
						String url = entry.getDesc();
						if(url!=null && url.length()>0) {
							if (NetworkAvailablity.chkStatus(mContext)) {
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
								// FLAG_ACTIVITY_CLEAR_TOP is set on an implicit ACTION_VIEW
								// intent, so the system picks the handling app.
								browserIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								mContext.startActivity(browserIntent);
							} else {
								Toast.makeText(mContext, "Network unavailable. Please connect to the Internet.", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(mContext, R.string.website_unavailable, Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						Toast.makeText(mContext, R.string.website_unavailable, Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
					
				}
        });
        return convertView;
    }
}
