/*
 * Binds a list of UserBean to item_add_attention rows, showing each user's avatar, screen name and
 * description. Taps on a row's add button are reported to a single registered
 * OnItemChooseListener. Row views are recycled through a ViewHolder kept in the view's tag.
 * Avatars are loaded with Universal Image Loader using shared placeholder and caching options, and
 * refresh swaps the list reference and redraws.
 */
package com.ixrotra.sportguru.ui.setting.attention;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.UserBean;
import com.ixrotra.sportguru.support.utils.CommonUtils;
import com.ixrotra.sportguru.support.utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class AddAttentionAdapter extends BaseAdapter {
    private static final String TAG = "AddAttentionAdapter";
    private Context context;
    private List<UserBean> userbeanList;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new ImageUtils.AnimateFirstDisplayListener();

    public AddAttentionAdapter(Context context, List<UserBean> userbeanList) {
        super();
        this.context = context;
        this.userbeanList = userbeanList;
        // ic_empty is shown while loading, for an empty URL and on failure. Images are cached in
        // memory and on disk, EXIF orientation is applied, and scaling uses EXACTLY_STRETCHED.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_empty)
                .showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_empty).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
    }

    public void refresh(List<UserBean> userbeanList) {
        // Keeps the given reference rather than copying it. When the caller passes the list it
        // already gave the constructor, this simply redraws.
        this.userbeanList = userbeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView can draw before any data is set.
        return userbeanList == null ? 0 : userbeanList.size();
    }

    @Override
    public UserBean getItem(int position) {
        // There is no bounds or null check here; the ListView only asks for positions below
        // getCount.
        return userbeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids do not stay the same across refreshes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        // A new row inflates the layout and caches its child views in a ViewHolder; a recycled row
        // reuses the holder and skips the findViewById calls.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_attention, null);
            mHolder.image_item_add_attention_head = (ImageView) convertView
                    .findViewById(R.id.image_item_add_attention_head);
            mHolder.text_item_add_attention_name = (TextView) convertView
                    .findViewById(R.id.text_item_add_attention_name);
            mHolder.text_item_add_attention_content = (TextView) convertView
                    .findViewById(R.id.text_item_add_attention_content);
            mHolder.linear_item_add_attention_add = (LinearLayout) convertView
                    .findViewById(R.id.linear_item_add_attention_add);
            mHolder.text_item_add_attention_add = (TextView) convertView
                    .findViewById(R.id.text_item_add_attention_add);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        UserBean userBean = getItem(position);
        mHolder.image_item_add_attention_head.setTag(userBean.getProfile_image_url());
        // The placeholder is set first so a recycled row never shows the previous user's avatar.
        // The tag check that follows compares the tag just set, so loading is skipped only when
        // the URL is null, leaving the placeholder in place.
        mHolder.image_item_add_attention_head.setImageResource(R.drawable.ic_empty);
        if (mHolder.image_item_add_attention_head.getTag() != null
                && mHolder.image_item_add_attention_head.getTag().equals(userBean.getProfile_image_url())) {
            imageLoader.displayImage(userBean.getProfile_image_url(), mHolder.image_item_add_attention_head, options,
                    animateFirstListener);
        }
        mHolder.text_item_add_attention_name.setText(getItem(position).getScreen_name());
        // An empty description falls back to the text_item_nearclub_description string.
        if (CommonUtils.isEmpty(getItem(position).getDescription())) {
            mHolder.text_item_add_attention_content.setText(context.getResources().getString(R.string.text_item_nearclub_description));
        } else {
            mHolder.text_item_add_attention_content.setText(getItem(position).getDescription());            
        }
        // The bean is stored on the add button so the click handler can read it back from the
        // clicked view.
        mHolder.text_item_add_attention_add.setTag(getItem(position));
        setLinstener(mHolder, position);
        return convertView;
    }

    private void setLinstener(ViewHolder mHolder, final int position) {
        mHolder.text_item_add_attention_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof TextView) {
                    TextView textView = (TextView) v;
                    UserBean userBean = (UserBean) textView.getTag();
                    Log.d(TAG, "--userBean--" + userBean.toString());
                    // The size check drops a tap whose captured position is no longer in the list,
                    // for example position 5 after the list has shrunk to 3 rows. The third
                    // argument is always true.
                    if (userBean != null && mItemChooseListener != null && position < userbeanList.size()) {
                        mItemChooseListener.onItemClick(position, userBean, true);
                    }
                }
            }
        });
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and passing null stops the
     * callbacks.
     */
    public void setOnItemChooseListener(OnItemChooseListener listener) {
        mItemChooseListener = listener;
    }

    private OnItemChooseListener mItemChooseListener;

    /**
     * isAttention is true in every call made by this adapter.
     */
    public interface OnItemChooseListener {
        void onItemClick(int position, UserBean userBean, boolean isAttention);
    }

    private class ViewHolder {
        private ImageView image_item_add_attention_head;
        private TextView text_item_add_attention_name;
        private TextView text_item_add_attention_content;
        private TextView text_item_add_attention_add;
        private LinearLayout linear_item_add_attention_add;
    }
}
