/*
 * Binds a list of UserBean records to rows of the item_add_attention layout, showing each user's
 * large avatar, screen name and description. getView reuses recycled rows through a ViewHolder
 * kept in the row's tag. It loads avatars asynchronously through the shared Universal Image Loader
 * singleton, using display options built once in the constructor. It also wires a click handler on
 * each row's add area that shows a short toast.
 */
package com.ixrotra.sportguru.ui.setting.attention;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.UserBean;
import com.ixrotra.sportguru.support.utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class UserBySortAdapter extends BaseAdapter{
	private Context context;
	private List<UserBean> userbeanList;
	private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    /**
     * One listener instance is shared by every row's image load.
     */
    private ImageLoadingListener animateFirstListener = new ImageUtils.AnimateFirstDisplayListener();
	public UserBySortAdapter(Context context,
			List<UserBean> userbeanList) {
		super();
		this.context = context;
		this.userbeanList = userbeanList;
		// All three placeholder states (loading, empty URI, failure) show ic_empty; images are
		// cached in memory and on disk and stretched to the view's exact size.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_empty)
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_empty).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.build();
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView and getItem are never asked for a position.
		return userbeanList == null ? 0 : userbeanList.size();
	}

	@Override
	public UserBean getItem(int position) {
		return userbeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// A null convertView means no recycled row is available; a new row is inflated and its
		// holder is stored as the tag so later reuse skips the findViewById lookups.
		if(convertView==null){
			mHolder=new ViewHolder();
			convertView=LayoutInflater.from(this.context).inflate(R.layout.item_add_attention, null);
			mHolder.image_item_add_attention_head=(ImageView) convertView.findViewById(R.id.image_item_add_attention_head);
			mHolder.text_item_add_attention_name=(TextView) convertView.findViewById(R.id.text_item_add_attention_name);
			mHolder.text_item_add_attention_content=(TextView) convertView.findViewById(R.id.text_item_add_attention_content);
			mHolder.linear_item_add_attention_add=(LinearLayout) convertView.findViewById(R.id.linear_item_add_attention_add);
			mHolder.text_item_add_attention_add=(TextView) convertView.findViewById(R.id.text_item_add_attention_add);
			convertView.setTag(mHolder);
		}else{
			mHolder=(ViewHolder) convertView.getTag();
		}
		mHolder.image_item_add_attention_head.setTag(this.getItem(position).getAvatar_large());
		// Resetting to the placeholder first stops a recycled row from briefly showing the
		// previous user's avatar.
		mHolder.image_item_add_attention_head.setImageResource(R.drawable.ic_empty);
		// The tag was just set to this same URL, so this check fails only when the avatar URL is
		// null, in which case the placeholder is left in place and no load starts.
		if(mHolder.image_item_add_attention_head.getTag()!=null&&mHolder.image_item_add_attention_head.getTag().equals(this.getItem(position).getAvatar_large())){
			this.imageLoader.displayImage(this.getItem(position).getAvatar_large(), mHolder.image_item_add_attention_head,
				    options, animateFirstListener);
		}
		mHolder.text_item_add_attention_name.setText(this.getItem(position).getScreen_name());
		mHolder.text_item_add_attention_content.setText(this.getItem(position).getDescription());
		
		// The listener is rebound on every call so that a recycled row acts on its current
		// position, not the one it was created for.
		setLinstener(mHolder,position);
		return convertView;
	}
	private void setLinstener(ViewHolder mHolder,final int position) {
		mHolder.linear_item_add_attention_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "暂未实现", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Every pass compares section against 'A', derived from the fixed string "a", so with a
	 * non-empty list this returns 0 when section is 'A' (65) and -1 for any other section or an
	 * empty list.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = "a";
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * Caches one row's child views so recycled rows reuse them.
	 */
	private class ViewHolder{
		private ImageView image_item_add_attention_head;
		private LinearLayout linear_item_add_attention_add;
		private TextView text_item_add_attention_name,text_item_add_attention_content,
		text_item_add_attention_add;
	}
}
