/*
 * Backs a list of users the current user can follow, drawing each UserBean into the same row
 * layout used for clubs: avatar, two name lines, up to four favourite-sport icons and a follow
 * button. Rows are recycled through a ViewHolder kept in the row's tag. Sport ids are resolved
 * through SportDBTask into drawables by name. The avatar comes from the shared ImageLoader, or
 * from a gender default when there is no URL. The is_contacts flag, read on every bind, chooses
 * whether the contact name or the screen name is the main line. Taps on the follow button reach
 * the OnItemChooseUserBeanListener with a flag that is true when the user is not yet followed.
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
import com.ixrotra.sportguru.bean.UserBean;
import com.ixrotra.sportguru.dao.database.SportDBTask;
import com.ixrotra.sportguru.support.utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class UserBeanAddAdapter extends BaseAdapter {
    private static final String TAG = "UserBeanAddAdapter";
    private Context context;
    /**
     * Process-wide loader instance; it has to be initialised with a configuration before
     * displayImage is first called.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageLoadingListener animateFirstListener = new ImageUtils.AnimateFirstDisplayListener();
    /**
     * Built once in the constructor and shared by every avatar load, so all rows use the same
     * placeholder, caching and corner settings.
     */
    private DisplayImageOptions options;
    /**
     * Held by reference, so addItem and clear change the caller's list as well.
     */
    private List<UserBean> userBeanList;
    private OnItemChooseUserBeanListener mItemChooseListener;
    /**
     * false by default, which puts the screen name on the main line.
     */
    private boolean is_contacts = false;

    /**
     * 构造方法
     *
     * @param context
     * @param userBeanList
     */
    public UserBeanAddAdapter(Context context, List<UserBean> userBeanList) {
        this.context = context;
        this.userBeanList = userBeanList;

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

    public boolean isIs_contacts() {
        return is_contacts;
    }

    /**
     * Does not call notifyDataSetChanged, so rows already drawn keep the old name layout until the
     * list redraws.
     */
    public void setIs_contacts(boolean is_contacts) {
        this.is_contacts = is_contacts;
    }

    /**
     * Appends only users not already present, as judged by UserBean.equals through contains, then
     * redraws. For example, adding [U1, U2] to [U2] gives [U2, U1].
     */
    public void addItem(List<UserBean> userBeanList) {
        for (UserBean userBean : userBeanList) {
            if (!this.userBeanList.contains(userBean))
                this.userBeanList.add(userBean);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the backing list but keeps the object, so later addItem calls fill the same list.
     * With a null list it only notifies.
     */
    public void clear() {
        if (userBeanList != null || getCount() > 0) {
            for (int i = 0; i < getCount(); i++) {
                userBeanList.remove(i);
            }
            userBeanList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * A null list counts as empty, so the view shows no rows instead of failing.
     */
    @Override
    public int getCount() {
        return userBeanList == null ? 0 : userBeanList.size();
    }

    @Override
    public UserBean getItem(int position) {
        return userBeanList.get(position);
    }

    /**
     * The position doubles as the id, so an id follows the slot rather than the user.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addItems(List<SGClub> objects) {

    }

    /**
     * Fills one row for the user at position. A new row caches its eight child views in a
     * ViewHolder stored as its tag, and a recycled row reads the holder back. Because of that
     * reuse, every field below is set again on each bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        UserBean userBean = getItem(position);
        if (convertView == null) {
            // The club row layout and its view ids are reused here to hold user fields.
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
        if (userBean.isFollowed_by_me()) {
            viewHolder.text_item_addattention_club_add.setText(context.getResources().getString(R.string.add_attention_ok));
        } else {
            viewHolder.text_item_addattention_club_add.setText(context.getResources().getString(R.string.add_attention));
        }

        /**
         * 根据喜欢的运动类型显示对应图片,最多显示四个
         * */
        for (int i = 0; i < 4; i++) {
            // Slot i shows an icon only when there are more than i favourite sport ids. With three
            // ids, slots 0 to 2 may show icons and slot 3 is hidden; ids past the fourth are never
            // drawn.
            if (userBean.getFavorite_sport_ids() != null && userBean.getFavorite_sport_ids().size() != 0 && userBean.getFavorite_sport_ids().size() > i) {
                // When SportDBTask returns null for an id, that slot is hidden.
                SportCategoryWithBubble sport = SportDBTask.get(userBean.getFavorite_sport_ids().get(i));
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

        // The placeholder is set first, so a recycled row never keeps another user's picture. When
        // getProfile_image_url is null, the tag is null and the else branch picks a default avatar
        // instead of loading.
        viewHolder.image_item_addattention_club_avatar.setTag(userBean.getProfile_image_url());
        viewHolder.image_item_addattention_club_avatar.setImageResource(R.drawable.ic_empty);
        if (viewHolder.image_item_addattention_club_avatar.getTag() != null && viewHolder.image_item_addattention_club_avatar.getTag().equals(userBean.getProfile_image_url())) {
            imageLoader.displayImage(userBean.getProfile_image_url(), viewHolder.image_item_addattention_club_avatar, options, animateFirstListener);
        }else{
            // The female avatar is used only on an exact match with this literal; a null or any
            // other gender value gets the male one.
            if ("女".equals(userBean.getGender()))
                viewHolder.image_item_addattention_club_avatar.setImageResource(R.drawable.ic_avatar_female);
            else
                viewHolder.image_item_addattention_club_avatar.setImageResource(R.drawable.ic_avatar_male);
        }

        // With is_contacts true, the main line is the contact name and the second line shows the
        // screen name. With it false, the two swap, and each second line carries its own fixed
        // label.
        if (is_contacts) {
            viewHolder.text_item_addattention_club_name.setText(userBean.getMobile_name());
            viewHolder.text_item_addattention_club_from.setText("咕噜用户：" + userBean.getScreen_name());
        }else {
            viewHolder.text_item_addattention_club_name.setText(userBean.getScreen_name());
            viewHolder.text_item_addattention_club_from.setText("手机通讯录：" + userBean.getMobile_name());
        }

        // The listener reads the user from this tag at click time, so the tag must be refreshed on
        // every bind.
        viewHolder.text_item_addattention_club_add.setTag(getItem(position));
        // Installing a new listener on each bind replaces the one from this row's earlier use, so
        // the captured position matches the user now shown.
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
                    UserBean userBean = (UserBean) textView.getTag();
                    // Taps are ignored when no listener is set, when the tag is null, or when the
                    // list has shrunk below this position. The flag is true for a user not yet
                    // followed and false for one already followed.
                    if (userBean != null && mItemChooseListener != null && position < getCount())
                        if (!userBean.isFollowed_by_me())
                            mItemChooseListener.onItemClick(position, userBean, textView, true);
                        else
                            mItemChooseListener.onItemClick(position, userBean, textView, false);

                }
            }
        });
    }

    /**
     * 设置item选择的监听器
     *
     * @param listener
     */
    public void setOnItemChooseUserBeanListener(OnItemChooseUserBeanListener listener) {
        // Only one listener is kept; a later call replaces the earlier one.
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
    public interface OnItemChooseUserBeanListener {
        void onItemClick(int position, UserBean userBean, TextView textView, boolean follow);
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
        // A null drawable sets GONE rather than INVISIBLE, so a hidden icon takes no layout space.
        if (picture != null){
            imageview.setVisibility(View.VISIBLE);
            imageview.setImageDrawable(picture);
        }else{
            imageview.setVisibility(View.GONE);
        }
    }
}
