/*
 * ListView adapter for ExtraItem rows that shows a name, a description and a rounded remote image.
 * Row views are recycled through a ViewHolder stored as the view's tag. Tapping a row opens the
 * entry's URL in Bettoolswebview. URLs naming the two bundled calculator pages are rewritten to
 * fixed local asset paths and opened without a network check. Any other URL is opened only when
 * NetworkAvailablity.chkStatus passes.
 */
package com.melvoto.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvoto.Bettoolswebview;
import com.melvoto.R;
import com.melvoto.utils.NetworkAvailablity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ExtrasItemAdapter extends BaseAdapter {
	private List<ExtraItem> mItems;
	private LayoutInflater mInflater;
	private Context mContext;
	private Activity activity;
	private ImageLoader imageLoader = null;
	
	static class ViewHolder {
		public LinearLayout layRow;
        ImageView itemImage;
        TextView txt_itemName;
        TextView txt_itemDesc;
    }

    /**
     * The Context must be an Activity for the cast below. The list is stored by reference, so
     * later changes to it show up after notifyDataSetChanged.
     */
    public ExtrasItemAdapter(Context mContext, ArrayList<ExtraItem> mItems) {
    	this.mContext = mContext;
        // this.mItems is always null inside the constructor, so this branch never runs.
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
        return position;
    }

    /**
     * Uses the launcher icon as a placeholder for loading, empty and failed images. It caches in
     * memory and on disk and rounds corners with radius 20.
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
        final ExtraItem entry = mItems.get(position);
        ViewHolder holder;
        
        // A new row is inflated only when the ListView offers no recycled view. Otherwise the
        // views are looked up from the holder saved in the tag.
        if (convertView == null) {
			mInflater = LayoutInflater.from(mContext);
	        convertView  = mInflater.inflate(R.layout.item_extras, null);  
	        holder = new ViewHolder();
	        holder.layRow = (LinearLayout) convertView.findViewById(R.id.itemrow_extra);
	        holder.txt_itemName = (TextView) convertView.findViewById(R.id.name);
	        holder.txt_itemDesc = (TextView) convertView.findViewById(R.id.desc);
	        holder.itemImage = (ImageView) convertView.findViewById(R.id.photo);
	        convertView.setTag(holder);
        } else {
              holder = (ViewHolder) convertView.getTag();
        }
        
        
        // Text, image and click listener are set on every call, recycled or not, so a reused row
        // never keeps the previous entry's data. A null name shows as "null".
        holder.txt_itemName.setText(""+entry.getName());
        holder.txt_itemDesc.setText(""+entry.getDesc());
        imageLoader.displayImage(entry.getImage(), holder.itemImage, options, null);
       
        
        // The listener captures the entry for this position, and it replaces any listener left
        // from the row's earlier use.
        holder.layRow.setOnClickListener(new View.OnClickListener() {
        	
			@Override
			public void onClick(View v) {
				try {
						
					
						String url = entry.getUrl();
						if (url != null && url.length() > 0) {
							if (url.contains("bet1.html")) {
								Intent i = new Intent(mContext, Bettoolswebview.class);
								i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								i.putExtra("url", "file:///android_asset/calculator/bet1.html#!/football");
								mContext.startActivity(i);							
							} else if (url.contains("bet.html")) {
								Intent i = new Intent(mContext, Bettoolswebview.class);
								i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								// Local asset pages are opened without the network check, because
								// they need no connection.
								i.putExtra("url", "file:///android_asset/calculator/bet.html");
								mContext.startActivity(i);
							} else {
								// Only remote URLs need connectivity. When the check fails a toast
								// is shown and no activity starts.
								if (NetworkAvailablity.chkStatus(mContext)) {
									Intent i = new Intent(mContext, Bettoolswebview.class);
									i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									i.putExtra("url", url);
									mContext.startActivity(i);
								} else {
									Toast.makeText(mContext, "Network unavailable. Please connect to the Internet.", Toast.LENGTH_LONG).show();
								}
							}
						} else {
							Toast.makeText(mContext, R.string.website_unavailable, Toast.LENGTH_LONG).show();
						}
				} catch (Exception e) {
					e.printStackTrace();
				} 
	       }
      });
        return convertView;
    }
}
