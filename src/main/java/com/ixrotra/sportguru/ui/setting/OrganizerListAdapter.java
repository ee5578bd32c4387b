package com.ixrotra.sportguru.ui.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.OrganizerBean;
import com.ixrotra.sportguru.support.utils.CharacterParser;
import com.ixrotra.sportguru.support.utils.CommonUtils;
import com.ixrotra.sportguru.support.utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Followed organizers sorted by the first letter of their name, with a letter header above each
 * group. The sections are the letters present, so the sidebar can jump to them.
 */
public class OrganizerListAdapter extends ArrayAdapter<OrganizerBean> implements SectionIndexer {
	private LayoutInflater inflater;
	private int resourceId;
	private CharacterParser characterParser = CharacterParser.getInstance();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new ImageUtils.AnimateFirstDisplayListener();

	public OrganizerListAdapter(Context context, int resourceId, List<OrganizerBean> organizers) {
		super(context, resourceId, organizers);
		this.inflater = LayoutInflater.from(context);
		this.resourceId = resourceId;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}

	/**
	 * Adds the organizers after the rows already held, in letter order.
	 */
	public void setAdapter(List<OrganizerBean> organizers) {
		if (organizers == null) {
			return;
		}
		List<OrganizerBean> sorted = new ArrayList<OrganizerBean>(organizers);
		Collections.sort(sorted, new Comparator<OrganizerBean>() {
			@Override
			public int compare(OrganizerBean lhs, OrganizerBean rhs) {
				String l = getLetter(lhs);
				String r = getLetter(rhs);
				// "#" (names not starting with a letter) goes last
				if (!l.equals(r) && (l.equals("#") || r.equals("#"))) {
					return l.equals("#") ? 1 : -1;
				}
				return l.compareTo(r);
			}
		});
		setNotifyOnChange(false);
		for (OrganizerBean organizer : sorted) {
			add(organizer);
		}
		setNotifyOnChange(true);
	}

	private String getLetter(OrganizerBean organizer) {
		String name = organizer.getName();
		if (CommonUtils.isEmpty(name)) {
			return "#";
		}
		String first = name.substring(0, 1);
		if (CommonUtils.isChinese(first)) {
			first = characterParser.convert(first);
		}
		String letter = CommonUtils.isEmpty(first) ? "#" : first.substring(0, 1).toUpperCase();
		return letter.matches("[A-Z]") ? letter : "#";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.letter = (TextView) convertView.findViewById(R.id.text_contact_letter);
			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.image_contact_avatar);
			viewHolder.name = (TextView) convertView.findViewById(R.id.text_contact_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		OrganizerBean organizer = getItem(position);
		String letter = getLetter(organizer);
		// the header shows on the first row of each letter
		if (position == 0 || !letter.equals(getLetter(getItem(position - 1)))) {
			viewHolder.letter.setText(letter);
			viewHolder.letter.setVisibility(View.VISIBLE);
		} else {
			viewHolder.letter.setVisibility(View.GONE);
		}
		viewHolder.name.setText(organizer.getName());
		imageLoader.displayImage(organizer.getAvatar(), viewHolder.avatar, options, animateFirstListener);
		return convertView;
	}

	@Override
	public Object[] getSections() {
		List<String> sections = new ArrayList<String>();
		for (int i = 0; i < getCount(); i++) {
			String letter = getLetter(getItem(i));
			if (!sections.contains(letter)) {
				sections.add(letter);
			}
		}
		return sections.toArray();
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		Object[] sections = getSections();
		if (sectionIndex < 0 || sectionIndex >= sections.length) {
			return -1;
		}
		for (int i = 0; i < getCount(); i++) {
			if (getLetter(getItem(i)).equals(sections[sectionIndex])) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		Object[] sections = getSections();
		String letter = getLetter(getItem(position));
		for (int i = 0; i < sections.length; i++) {
			if (sections[i].equals(letter)) {
				return i;
			}
		}
		return 0;
	}

	private class ViewHolder {
		private TextView letter;
		private ImageView avatar;
		private TextView name;
	}
}
