/*
 * Binds club members to list rows, showing avatar, nickname, up to four favorite-sport icons,
 * gender and age, score, distance from the device's last located point, description, a relative
 * last-login time and a role label. The backing list is the caller's List instance: refresh
 * appends to it and deleteUserbean removes from it, each followed by notifyDataSetChanged. getView
 * recycles rows through ViewHolder and calls DateDiff, formatDistance and ShowImageType for the
 * derived texts and icons. A tap on a row's choose icon is forwarded through setClick to the
 * OnItemChooseListener registered with setOnItemChooseListener.
 */
package com.ixrotra.sportguru.ui.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.ClubMemberBean;
import com.ixrotra.sportguru.bean.SportCategoryWithBubble;
import com.ixrotra.sportguru.dao.database.SportDBTask;
import com.ixrotra.sportguru.support.utils.CommonUtils;
import com.ixrotra.sportguru.support.utils.DateTimeUtils;
import com.ixrotra.sportguru.support.utils.ImageUtils;
import com.ixrotra.sportguru.ui.Variables;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class AddadminAdapter extends BaseAdapter {

    /**
     * Holds the same instance the caller passed in, not a copy, so changes made to it elsewhere
     * show after the next notifyDataSetChanged.
     */
    private List<ClubMemberBean> userList;
    private Context context = null;
    private DisplayImageOptions options;
    private OnItemChooseListener mItemChooseListener;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageLoadingListener animateFirstListener = new ImageUtils.AnimateFirstDisplayListener();

    public AddadminAdapter(Context context, List<ClubMemberBean> userList) {
        this.context = context;
        this.userList = userList;
        // Remote avatars show ic_empty while loading, for an empty address and on failure, are
        // cached in memory and on disk, and are drawn with rounded corners of radius 20.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_empty)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_empty)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .displayer(new RoundedBitmapDisplayer(20))
                .build();
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
        return userList == null ? 0 : userList.size();
    }

    @Override
    public ClubMemberBean getItem(int position) {
        // No bounds check here, so position must be below getCount.
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends a page to the list.
     */
    public void refresh(List<ClubMemberBean> userList) {
        // Appends rather than replaces; the activity clears the shared list first when page 0
        // should replace the old rows.
        this.userList.addAll(userList);
        notifyDataSetChanged();
    }

    /**
     * Removal relies on ClubMemberBean's equals; a member not in the list leaves it unchanged and
     * sends no change notice.
     */
    public void deleteUserbean(ClubMemberBean userBean) {
        if (userList.contains(userBean)) {
            userList.remove(userBean);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its views are looked up once, and the holder is stored as the
        // tag so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_addadmin_list, null);

            holder = new ViewHolder();
            holder.image_item_addadmin_head = (ImageView) convertView.findViewById(R.id.image_item_addadmin_head);
            holder.image_item_addadmin_gender = (ImageView) convertView
                    .findViewById(R.id.image_item_addadmin_gender);
            holder.image_item_addadmin_sport_image0 = (ImageView) convertView
                    .findViewById(R.id.image_item_addadmin_sport_image0);
            holder.image_item_addadmin_sport_image1 = (ImageView) convertView
                    .findViewById(R.id.image_item_addadmin_sport_image1);
            holder.image_item_addadmin_sport_image2 = (ImageView) convertView
                    .findViewById(R.id.image_item_addadmin_sport_image2);
            holder.image_item_addadmin_sport_image3 = (ImageView) convertView
                    .findViewById(R.id.image_item_addadmin_sport_image3);
            holder.linear_item_addadmin_gender_and_age = (LinearLayout) convertView
                    .findViewById(R.id.linear_item_addadmin_gender_and_age);
            holder.rating_item_addadmin_score = (RatingBar) convertView
                    .findViewById(R.id.rating_item_addadmin_score);
            holder.text_item_addadmin_nick = (TextView) convertView.findViewById(R.id.text_item_addadmin_nick);
            holder.text_item_addadmin_age = (TextView) convertView.findViewById(R.id.text_item_addadmin_age);
            holder.text_item_addadmin_description = (TextView) convertView
                    .findViewById(R.id.text_item_addadmin_description);
            holder.image_item_addadmin_choose = (ImageView) convertView
                    .findViewById(R.id.image_item_addadmin_choose);
            holder.text_item_addadmin_distance = (TextView) convertView
                    .findViewById(R.id.text_item_addadmin_distance);
            holder.text_item_addadmin_lastlogin = (TextView) convertView
                    .findViewById(R.id.text_item_addadmin_lastlogin);
            holder.text_item_addadmin_title = (TextView) convertView.findViewById(R.id.text_item_addadmin_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ClubMemberBean userBean = userList.get(position);
        String gender = userBean.getGender();

        // A non-empty profile URL is loaded asynchronously; otherwise a default avatar is picked
        // by gender, and any value other than "男", including null, gets the female one.
        if (userBean.getProfile_image_url() != null && !(userBean.getProfile_image_url().equals(""))) {
            imageLoader.displayImage(userBean.getProfile_image_url(), holder.image_item_addadmin_head,
                    options, animateFirstListener);
        } else {
            Drawable drawable = null;
            if ("男".equals(gender)) {
                drawable = context.getResources().getDrawable(R.drawable.ic_avatar_male);
                holder.image_item_addadmin_head.setImageDrawable(drawable);
            } else {
                drawable = context.getResources().getDrawable(R.drawable.ic_avatar_female);
                holder.image_item_addadmin_head.setImageDrawable(drawable);
            }
        }

        holder.text_item_addadmin_nick.setText(userBean.getScreen_name());

        // All four sport icons are cleared first because a recycled row may still show another
        // member's icons.
        holder.image_item_addadmin_sport_image0.setImageDrawable(null);
        holder.image_item_addadmin_sport_image1.setImageDrawable(null);
        holder.image_item_addadmin_sport_image2.setImageDrawable(null);
        holder.image_item_addadmin_sport_image3.setImageDrawable(null);
        // Each favorite sport id goes to ShowImageType with its index; only indexes 0 to 3 have a
        // slot, so a fifth id onward shows nothing.
        if (userBean.getFavorite_sport_ids() != null && userBean.getFavorite_sport_ids().size() != 0) {
            for (int i = 0; i < userBean.getFavorite_sport_ids().size(); i++) {

                ShowImageType(
                        i, holder, userBean,
                        userBean.getFavorite_sport_ids().get(i));
            }
        }

        // Same gender rule as the avatar: "男" gives the male icon and blue badge, anything else
        // the female icon and pink badge.
        if ("男".equals(gender)) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_male);
            holder.image_item_addadmin_gender.setImageDrawable(drawable);
            holder.linear_item_addadmin_gender_and_age.setBackgroundResource(R.drawable.blue_background);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_female);
            holder.image_item_addadmin_gender.setImageDrawable(drawable);
            holder.linear_item_addadmin_gender_and_age.setBackgroundResource(R.drawable.pink_background);
        }
        int age = DateTimeUtils.getAge(userBean.getBirthday());
        holder.text_item_addadmin_age.setText(String.valueOf(age) + "");

        holder.rating_item_addadmin_score.setRating(userBean.getScore());

        // The distance is shown only when both stored coordinates are non-zero; otherwise it is cleared.
        if (userBean.getLast_latitude() != 0 && userBean.getLast_longitude() != 0) {
            holder.text_item_addadmin_distance.setText(formatDistance(userBean.getLast_longitude(),
                    userBean.getLast_latitude()));
        } else {
            holder.text_item_addadmin_distance.setText("");
        }
        // Null and empty descriptions, as CommonUtils.isEmpty judges them, fall back to the same
        // default text.
        if (userBean.getDescription() != null) {
            if (!CommonUtils.isEmpty(userBean.getDescription())) {
                holder.text_item_addadmin_description.setText(userBean.getDescription());
            } else {
                holder.text_item_addadmin_description.setText("爱生活，爱运动");
            }
        } else {
            holder.text_item_addadmin_description.setText("爱生活，爱运动");
        }
        // The last-login label is measured against the current clock; DateDiff sets the buckets.
        Long present = System.currentTimeMillis();
        holder.text_item_addadmin_lastlogin.setText(DateDiff(present, Long.valueOf(userBean.getLast_login_time())));

        // The click handler reads the member from this tag, so it is reset on every bind and a
        // recycled icon never reports the member of the row it showed before.
        holder.image_item_addadmin_choose.setTag(getItem(position));
        setClick(holder, position);

        boolean previewBoolean = false;
        if (position - 1 >= 0) {
            previewBoolean = getItem(position - 1).isIs_administrator();
        }

        boolean currentBoolean = getItem(position).isIs_administrator();

        // The role label is made visible and set from this row's own flag: administrators get
        // "管理员" and everyone else "粉丝".
        if (getItem(position).isIs_administrator()) {
            holder.text_item_addadmin_title.setVisibility(View.VISIBLE);
            holder.text_item_addadmin_title.setText("管理员");
        } else if (!getItem(position).isIs_administrator()) {
            holder.text_item_addadmin_title.setVisibility(View.VISIBLE);
            holder.text_item_addadmin_title.setText("粉丝");
        }
        else if (currentBoolean && previewBoolean) {
            holder.text_item_addadmin_title.setVisibility(View.GONE);
        }
        else if (!currentBoolean && !previewBoolean) {
            holder.text_item_addadmin_title.setVisibility(View.GONE);
        }




        return convertView;
    }

    /**
     * A new listener is installed on every bind and replaces the one from the row's earlier use.
     */
    private void setClick(ViewHolder holder, final int position) {

        holder.image_item_addadmin_choose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v instanceof ImageView) {
                    ImageView imageView = (ImageView) v;
                    final ClubMemberBean userBean = (ClubMemberBean) imageView.getTag();
                    // A click whose position no longer fits the list is dropped, and nothing
                    // happens when no listener is registered.
                    if (userBean != null && mItemChooseListener != null && position < userList.size()) {
                        mItemChooseListener.onItemClick(position, userBean, userBean.isIs_administrator());
                    }

                }
            }
        });
    }



    /**
     * Turns the gap between lastedtime and lastlongin, both in milliseconds, into a relative
     * label; if either is 0 the result is an empty string. Over one day it reports whole days,
     * found by integer division, and switches to a fixed one-week-ago label above 7 days.
     * Otherwise it gives whole hours above one hour, or else whole minutes. Examples: 3 days 23
     * hours gives 3 days, 8 days gives the week label, 90 minutes gives 1 hour, and exactly 24
     * hours fails the day test and shows 24 hours.
     */
    private String DateDiff(Long lastedtime, Long lastlongin) {
        String diffDateString = "";
        Long date = lastedtime - lastlongin;
        Log.i("cao", (date / (24 * 60 * 60 * 1000)) + "");
        if (lastedtime != 0 && lastlongin != 0) {
            if (date > 24 * 60 * 60 * 1000) {
                if (Math.round(date / (24 * 60 * 60 * 1000)) > 7) {
                    diffDateString = "一周前";
                } else {
                    diffDateString = Math.round(date / (24 * 60 * 60 * 1000)) + "天前";
                }

            } else {
                if (date > 60 * 60 * 1000) {
                    diffDateString = Math.round(date / (60 * 60 * 1000)) + "小时前";
                } else {
                    diffDateString = Math.round(date / (60 * 1000)) + "分钟前";
                }
            }
        }
        return diffDateString;
    }

    /**
     * Returns an empty string when Variables has no located point. Otherwise the distance to the
     * member's point is divided by 1000 and rounded to a whole number before formatting, so a
     * distance of 2,340 becomes 2 and shows as "2.0 km". The member's GeoPoint is built with
     * latitude first.
     */
    private String formatDistance(int longitude, int latitude) {
        String formattedDistance = "";

        GeoPoint locatedPoint = Variables.getGpsLocatedPoint();
        if (locatedPoint != null) {
            double dis = Math.round((DistanceUtil.getDistance(locatedPoint, new GeoPoint(latitude,
                    longitude)) / 1000.0));
            formattedDistance = String.format("%.1f km", dis);
        }
        return formattedDistance;
    }

    /**
     * Fills the icon slot for index i (0 to 3) with the image of the member's i-th favorite sport;
     * other indexes do nothing. The cases repeat the same steps and differ only in which holder
     * view they set. An id of 0 or below, a sport not found by SportDBTask, or an image name with
     * no drawable in this package leaves the slot as getView cleared it.
     */
    private void ShowImageType(int i, ViewHolder holder, ClubMemberBean userBean, Integer integer) {
        switch (i) {
            case 0:
                if (userBean.getFavorite_sport_ids().get(i) > 0) {

                    String sport_id = String.valueOf(userBean.getFavorite_sport_ids().get(i));
                    SportCategoryWithBubble sport = SportDBTask.get(sport_id);
                    if (sport != null) {
                        String picName = sport.getSport_image_default();
                        int imageId = context.getResources().getIdentifier(picName, "drawable",
                                context.getPackageName());
                        // getIdentifier returns 0 for an unknown name, which becomes a null
                        // drawable so the slot stays empty instead of failing the resource lookup.
                        Drawable drawable = imageId != 0 ? context.getResources().getDrawable(imageId) : null;
                        if (drawable != null) {
                            holder.image_item_addadmin_sport_image0.setImageDrawable(drawable);
                            holder.image_item_addadmin_sport_image0.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case 1:
                if (userBean.getFavorite_sport_ids().get(i) > 0) {
                    String sport_id = String.valueOf(userBean.getFavorite_sport_ids().get(i));
                    SportCategoryWithBubble sport = SportDBTask.get(sport_id);
                    if (sport != null) {
                        String picName = sport.getSport_image_default();
                        int imageId = context.getResources().getIdentifier(picName, "drawable",
                                context.getPackageName());
                        Drawable drawable = imageId != 0 ? context.getResources().getDrawable(imageId) : null;
                        if (drawable != null) {
                            holder.image_item_addadmin_sport_image1.setImageDrawable(drawable);
                            holder.image_item_addadmin_sport_image1.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case 2:
                if (userBean.getFavorite_sport_ids().get(i) > 0) {
                    String sport_id = String.valueOf(userBean.getFavorite_sport_ids().get(i));
                    SportCategoryWithBubble sport = SportDBTask.get(sport_id);
                    if (sport != null) {
                        String picName = sport.getSport_image_default();
                        int imageId = context.getResources().getIdentifier(picName, "drawable",
                                context.getPackageName());
                        Drawable drawable = imageId != 0 ? context.getResources().getDrawable(imageId) : null;
                        if (drawable != null) {
                            holder.image_item_addadmin_sport_image2.setImageDrawable(drawable);
                            holder.image_item_addadmin_sport_image2.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case 3:
                if (userBean.getFavorite_sport_ids().get(i) > 0) {
                    String sport_id = String.valueOf(userBean.getFavorite_sport_ids().get(i));
                    SportCategoryWithBubble sport = SportDBTask.get(sport_id);
                    if (sport != null) {
                        String picName = sport.getSport_image_default();
                        int imageId = context.getResources().getIdentifier(picName, "drawable",
                                context.getPackageName());
                        Drawable drawable = imageId != 0 ? context.getResources().getDrawable(imageId) : null;
                        if (drawable != null) {
                            holder.image_item_addadmin_sport_image3.setImageDrawable(drawable);
                            holder.image_item_addadmin_sport_image3.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Caches one row's views, looked up once when the row is inflated and reused each time it is
     * recycled.
     */
    class ViewHolder {
        public ImageView image_item_addadmin_head;
        public ImageView image_item_addadmin_gender;
        public LinearLayout linear_item_addadmin_gender_and_age;
        public ImageView image_item_addadmin_sport_image0;
        public ImageView image_item_addadmin_sport_image1;
        public RatingBar rating_item_addadmin_score;
        public TextView text_item_addadmin_nick;
        public TextView text_item_addadmin_distance;
        public TextView text_item_addadmin_age;
        public TextView text_item_addadmin_description;
        public TextView text_item_addadmin_lastlogin;
        public ImageView image_item_addadmin_choose;
        public ImageView image_item_addadmin_sport_image2;
        public ImageView image_item_addadmin_sport_image3;
        public TextView text_item_addadmin_title;
    }

    /**
     * 为list的每个条目设置点击事件监听器
     *
     */
    public interface OnItemChooseListener {
        /**
         * isAdmin is the member's administrator flag at click time; the activity uses it to choose
         * between demotion and promotion.
         */
        public void onItemClick(int position, ClubMemberBean userBean, boolean isAdmin);
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and null stops click
     * forwarding.
     */
    public void setOnItemChooseListener(OnItemChooseListener listener) {
        mItemChooseListener = listener;
    }

}
