/*
 * Backs a list of clubs the user can follow, turning each SGClub into a row with an avatar, name,
 * creator line, up to four sport icons and a follow button. getView recycles rows through a
 * ViewHolder kept in the row's tag. It looks each sport id up with SportDBTask, resolves the image
 * name to a drawable, and loads the avatar through the shared ImageLoader. The follow button
 * carries its club as a tag, and a tap reports position, club and a follow flag to the
 * OnItemChooseListener. The list given to the constructor is the same object the adapter reads and
 * changes.
 */
package com.ixrotra.sportguru.ui.setting.attention;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.SGClub;
import com.ixrotra.sportguru.bean.SportCategoryWithBubble;
import com.ixrotra.sportguru.dao.database.SportDBTask;
import com.ixrotra.sportguru.support.utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class SGClubAddAdapter extends BaseAdapter {
    private static final String TAG = "SGClubAddAdapter";
    private Context context;
    /**
     * Process-wide loader instance; it has to be initialised with a configuration before
     * displayImage is first called.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageLoadingListener animateFirstListener = new ImageUtils.AnimateFirstDisplayListener();
    /**
     * Built once in the constructor and reused for every avatar, so all rows share the same
     * placeholder, caching and corner settings.
     */
    private DisplayImageOptions options;
    /**
     * Held by reference, so addItem and clear change the caller's list as well.
     */
    private List<SGClub> sgClubList;
    private OnItemChooseListener mItemChooseListener;

    /**
     * 构造方法
     *
     * @param context
     * @param sgClubList
     */
    public SGClubAddAdapter(Context context, List<SGClub> sgClubList) {
        this.context = context;
        this.sgClubList = sgClubList;

        // ic_empty stands in while loading, for a null or empty URI and on failure. Images are
        // cached in memory and on disk, stretched to the view size and drawn with corners rounded
        // by 20 pixels.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_empty)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_empty)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();
    }

    /**
     * Appends only clubs the list does not already contain, as judged by SGClub.equals through
     * contains, then redraws. For example, adding [A, B, A] to [B, C] gives [B, C, A].
     */
    public void addItem(List<SGClub> sgClubList) {
        for (SGClub sgClub : sgClubList) {
            if(!this.sgClubList.contains(sgClub))
                this.sgClubList.add(sgClub);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the backing list but keeps the object, so later addItem calls fill the same list.
     * With a null list it only notifies.
     */
    public void clear() {
        if (sgClubList != null || getCount() > 0) {
            for (int i = 0; i < getCount(); i++) {
                sgClubList.remove(i);
            }
            sgClubList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * A null list counts as empty, so the view shows no rows instead of failing.
     */
    public int getCount() {
        return sgClubList == null ? 0 : sgClubList.size();
    }

    public SGClub getItem(int position) {
        return sgClubList.get(position);
    }

    /**
     * The position doubles as the id, so an id follows the slot, not the club, when items are
     * added or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    public void addItems(List<SGClub> objects) {

    }

    /**
     * A new row is inflated and its eight child views are cached in a ViewHolder stored as the
     * row's tag. A recycled row takes its holder back from the tag, so every field below is set
     * again each time to overwrite values left from the club it showed before.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        SGClub sgClub = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_attention_club, null);
            viewHolder = new ViewHolder();
            viewHolder.image_item_addattention_club_avatar = (ImageView) convertView.findViewById(R.id.image_item_addattention_club_avatar);
            viewHolder.image_item_addattention_club_type0 = (ImageView) convertView.findViewById(R.id.image_item_addattention_club_type0);
            viewHolder.image_item_addattention_club_type1 = (ImageView) convertView.findViewById(R.id.image_item_addattention_club_type1);
            viewHolder.image_item_addattention_club_type2 = (ImageView) convertView.findViewById(R.id.image_item_addattention_club_type2);
            viewHolder.image_item_addattention_club_type3 = (ImageView) convertView.findViewById(R.id.image_item_addattention_club_type3);
            viewHolder.text_item_addattention_club_add = (TextView) convertView.findViewById(R.id.text_item_addattention_club_add);
            viewHolder.text_item_addattention_club_from = (TextView) convertView.findViewById(R.id.text_item_addattention_club_from);
            viewHolder.text_item_addattention_club_name = (TextView) convertView.findViewById(R.id.text_item_addattention_club_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        /**
         * 根据是否被关注设置相关的信息,已关注时显示add_attention_ok
         * */
        if (sgClub.isFollowed_by_me()) {
            viewHolder.text_item_addattention_club_add.setText(context.getResources().getString(R.string.add_attention_ok));
        } else {
            viewHolder.text_item_addattention_club_add.setText(context.getResources().getString(R.string.add_attention));
        }

        /**
         * 根据运动类型显示对应图片,最多显示四个
         * */
        for (int i = 0; i < 4; i++) {
            // Slot i shows an icon only when the list has more than i sport ids. With two ids,
            // slots 0 and 1 may show icons and slots 2 and 3 are hidden; ids past the fourth are
            // never drawn.
            if (sgClub.getSportTypeList() != null && sgClub.getSportTypeList().size() != 0 && sgClub.getSportTypeList().size() > i) {
                // When SportDBTask returns null for an id, that slot is hidden.
                SportCategoryWithBubble sport = SportDBTask.get(sgClub.getSportTypeList().get(i));
                if (sport != null) {
                    String picName = sport.getSport_image_default();
                    // The sport's image name must match a drawable in this package. If it does
                    // not, getIdentifier returns 0 and the slot is hidden.
                    int resId = context.getResources().getIdentifier(picName, "drawable", context.getPackageName());
                    Drawable picture = resId != 0 ? context.getResources().getDrawable(resId) : null;
                    showView(i, viewHolder, picture);
                } else {
                    showView(i, viewHolder, null);
                }
            } else {
                showView(i, viewHolder, null);
            }
        }

        // The placeholder is set before the load starts, so a recycled row does not keep showing
        // the previous club's avatar. The load runs only when the tag is non-null, meaning the
        // club has an avatar URL; otherwise ic_empty stays.
        viewHolder.image_item_addattention_club_avatar.setTag(sgClub.getAvatar());
        viewHolder.image_item_addattention_club_avatar.setImageResource(R.drawable.ic_empty);
        if (viewHolder.image_item_addattention_club_avatar.getTag() != null && viewHolder.image_item_addattention_club_avatar.getTag().equals(sgClub.getAvatar())) {
            imageLoader.displayImage(sgClub.getAvatar(), viewHolder.image_item_addattention_club_avatar, options, animateFirstListener);
        }

        viewHolder.text_item_addattention_club_name.setText(sgClub.getName());
        viewHolder.text_item_addattention_club_from.setText("俱乐部主：" + sgClub.getCreatorName());

        // The listener reads the club from this tag at click time, so the tag has to be refreshed
        // on every bind.
        viewHolder.text_item_addattention_club_add.setTag(getItem(position));
        // Installing a new listener on each bind replaces the one from this row's earlier use, so
        // the captured position matches the club now shown.
        setLinstener(viewHolder, position);
        return convertView;
    }

    /**
     * 设置监听器
     *
     * @param mHolder
     * @param position
     */
    private void setLinstener(final ViewHolder mHolder, final int position) {
        mHolder.text_item_addattention_club_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof TextView) {
                    TextView textView = (TextView) v;
                    SGClub sgClub = (SGClub) textView.getTag();
                    // The position < getCount() test drops taps on a row whose position no longer
                    // exists because the list has shrunk. The flag is the reverse of the current
                    // state: true (follow) for a club not yet followed, false for one already
                    // followed.
                    if (sgClub != null && mItemChooseListener != null && position < getCount())
                        if (!sgClub.isFollowed_by_me()) {
                            mItemChooseListener.onItemClick(position, sgClub, textView, true);
                        } else {
                            mItemChooseListener.onItemClick(position, sgClub, textView, false);
                        }
                }
            }
        });
    }

    /**
     * 设置item选择的监听器
     *
     * @param listener
     */
    public void setOnItemChooseListener(OnItemChooseListener listener) {
        // Only one listener is kept. A later call replaces it, and until one is set, taps do
        // nothing.
        mItemChooseListener = listener;
    }

    /**
     * 列表项的控件
     */
    private static class ViewHolder {
        private ImageView image_item_addattention_club_avatar, image_item_addattention_club_type0, image_item_addattention_club_type1, image_item_addattention_club_type2, image_item_addattention_club_type3;
        private TextView text_item_addattention_club_name, text_item_addattention_club_add, text_item_addattention_club_from;
    }

    /**
     * 点击事件接口
     */
    public interface OnItemChooseListener {
        void onItemClick(int position, SGClub sgClub, TextView textView, boolean follow);
    }

    /**
     * 显示隐藏view
     * @param i
     * @param viewHolder
     * @param picture
     */
    private void showView(int i ,ViewHolder viewHolder,Drawable picture){
        // Maps slots 0 to 3 to their icon views and ignores any other index.
        switch (i){
            case 0:
                showView(viewHolder.image_item_addattention_club_type0,picture);
                break;
            case 1:
                showView(viewHolder.image_item_addattention_club_type1,picture);
                break;
            case 2:
                showView(viewHolder.image_item_addattention_club_type2,picture);
                break;
            case 3:
                showView(viewHolder.image_item_addattention_club_type3,picture);
                break;
            default:
                break;
        }
    }

    /**
     * 设置imagview的图片
     * @param imageview
     * @param picture
     */
    private void showView(ImageView imageview, Drawable picture){
        // GONE rather than INVISIBLE, so hidden icons take no layout space.
        if (picture != null){
            imageview.setVisibility(View.VISIBLE);
            imageview.setImageDrawable(picture);
        }else{
            imageview.setVisibility(View.GONE);
        }
    }
}
