/*
 * Backs the poster grid with a list of local image paths followed by the literal string "add",
 * which stands for the add-picture tile. addPoster and removePoster keep that tile last, and keep
 * it present only while there are fewer than MAX_PICTURE_NUMBER entries. getView loads either the
 * add icon or the image file through Universal Image Loader, reusing rows through ViewHolder.
 */
package com.ixrotra.sportguru.ui.event;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.support.utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ActivityCreatePosterAdapter extends ArrayAdapter<String> {

	private final int MAX_PICTURE_NUMBER = 4;
	
	private int resourceId;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener animateFirstListener = new ImageUtils.AnimateFirstDisplayListener();
	private Resources resources;
	private DisplayImageOptions options; //图片加载属性
	
	public ActivityCreatePosterAdapter(Context context, int resourceId, List<String> posters) {
		super(context, resourceId, posters);
		
		this.resourceId = resourceId;
		resources = context.getResources();
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_empty)
			.showImageForEmptyUri(R.drawable.ic_empty)
			.showImageOnFail(R.drawable.ic_empty)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.build();
	}
	
	/**
	 * For example, with three photos plus the add tile, adding a fourth photo removes the tile and
	 * appends the path. That gives four entries, so the tile is not added back.
	 */
	public void addPoster(String fileLocation){
		remove("add");
		add(fileLocation);
		if(getCount() < MAX_PICTURE_NUMBER){
			add("add");
		}
	}
	
	/**
	 * Removal is by value, so the first entry equal to that path is the one removed. With four
	 * photos, removing one leaves three with a photo last, so the add tile is appended again.
	 */
	public void removePoster(int index){
		String fileLocation = getItem(index);
		remove(fileLocation);
		if(getItem(getCount()-1).equals("add") == false //最后一个图片不是添加图片 
				&& getCount() < MAX_PICTURE_NUMBER ){
			add("add");
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		String fileLocation = getItem(position);
		if(convertView == null){
			view = inflater.inflate(resourceId, parent, false);
			holder = new ViewHolder();
			holder.imageViewPoster = (ImageView)view.findViewById(R.id.poster);
			holder.textview_poster_line = (TextView)view.findViewById(R.id.textview_poster_line);
			
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (ViewHolder)view.getTag();
		}
		
		// The add tile is loaded from a drawable URI and hides the line view; a photo is loaded
		// from its file path and shows the line view.
		if(fileLocation.equals("add")){
			imageLoader.displayImage("drawable://" + R.drawable.add_image, holder.imageViewPoster, options, animateFirstListener);
			holder.textview_poster_line.setVisibility(View.GONE);
		}else{
			imageLoader.displayImage("file://" + fileLocation, holder.imageViewPoster, options, animateFirstListener);
			holder.textview_poster_line.setVisibility(View.VISIBLE);
		}
		
		return view;
	}
	
	private class ViewHolder{
		private ImageView imageViewPoster;
		private TextView textview_poster_line;
	}
}
