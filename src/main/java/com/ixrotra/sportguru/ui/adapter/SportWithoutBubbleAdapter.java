/*
 * Shows a list of sport categories as text items with an icon above the text. The icon is picked
 * by drawable name, either from each item's favorited and active state or from a fixed mode set
 * through settype. getView inflates the layout id given to the constructor and keeps its TextView
 * in a holder stored in the row's tag, so recycled rows skip the lookup. setData replaces the
 * whole content.
 */
package com.ixrotra.sportguru.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.SportCategoryWithBubble;

import java.util.List;

public class SportWithoutBubbleAdapter extends ArrayAdapter<SportCategoryWithBubble> {
	private static final String TAG = "SportWithoutBubbleAdapter";
	/**
	 * Display mode read by getView. 0 picks the icon from the favorited and active state. 1, 2 and
	 * 3 force the plain default image, the favorited default image and the favorited active image.
	 * Any other value leaves the image name empty.
	 */
	private int type = 0;
	private ViewHolder viewHolder = null;
	private Context context;
	private LayoutInflater inflater;
	private int resourceId; // 布局文件编号
	
    /**
     * The id passed here goes to ArrayAdapter and is also the layout that getView inflates.
     */
    public SportWithoutBubbleAdapter(Context context, int textViewResourceId, List<SportCategoryWithBubble> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        resourceId = textViewResourceId; // 设置布局
    }
    
	public void setData(List<SportCategoryWithBubble> sports) {
		// Clearing first means the adapter ends up holding only the given items, in their order.
		clear();
		for(SportCategoryWithBubble sport : sports) {
			this.add(sport);
		}
	}
	
	public void settype(int type) {
		this.type = type;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) { // 如果convertView为空，则用LayoutInflater去加载布局
			convertView = inflater.inflate(resourceId, parent, false); // 实例化了convertView对象
			
			// 将每次数据再加载到convertView后，把布局中的元素直接返回给viewHolder对象，然后通过调用setTag()将viewHolder进行存储
            viewHolder = new ViewHolder(); // 实例化了viewHolder对象
            viewHolder.itemText = (TextView) convertView.findViewById(R.id.sport_item);
            convertView.setTag(viewHolder);
		} else {
			// 对convertView进行重用，getTag()取出viewHolder
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SportCategoryWithBubble sport = (SportCategoryWithBubble) getItem(position);
		String picName = "";
		// In mode 0 the favorited value and isActived select one of four names; for example,
		// favorited 1 and active gives the favorited active image. A favorited value other than 0
		// or 1 matches no branch.
		if(type == 0) {
			if(sport.getFavorited() == 0 && !sport.isActived()) {
				picName = sport.getSport_image_default();
			} else if(sport.getFavorited() == 0 && sport.isActived()) {
				picName = sport.getSport_image_actived();
			} else if(sport.getFavorited() == 1 && !sport.isActived()) {
				picName = sport.getFavorited_sport_image_default();
			} else if(sport.getFavorited() == 1 && sport.isActived()) {
				picName = sport.getFavorited_sport_image_actived();
			}
		} else if(type == 1){
			picName = sport.getSport_image_default();
		} else if(type == 2){
			picName = sport.getFavorited_sport_image_default();
		} else if(type == 3){
			picName = sport.getFavorited_sport_image_actived();
		}
		
		int resId = context.getResources().getIdentifier(picName, "drawable", context.getPackageName() );
		// getIdentifier returns 0 when no drawable has that name. The top drawable is then set to
		// null, so a recycled row doesn't keep the previous item's icon.
		Drawable picture = resId != 0 ? context.getResources().getDrawable(resId) : null;
		viewHolder.itemText.setCompoundDrawablesWithIntrinsicBounds(null, picture, null, null);
		viewHolder.itemText.setText(sport.getSport_name());
		
        return convertView;
    }
    
	private class ViewHolder {
		private TextView itemText;
	}
}
