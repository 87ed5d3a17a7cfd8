/*
 * Flattens a list of NavigaterItemGroup sections into one ListView adapter. Each group takes one
 * header row followed by its own rows. View type 0 is reserved for headers, and each group is
 * given its own block of type numbers after that. getCount also refreshes the starting row of
 * every group, and every position lookup depends on those values.
 */
package jp.ne.calmebex.widgets.activity.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import jp.ne.calmebex.widgets.R;

public class LeftNaviAdapter extends BaseAdapter implements OnNavigaterNotifyAdapter {
	
	
    public LeftNaviAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}
    
    /**
     * The type offset follows on from the previous group. The first group gets 1; if it reports 2
     * view types, the next group starts at 3. Its starting row comes from getCount, which also
     * recomputes the earlier groups.
     */
    public void addGroup(NavigaterItemGroup group) {
		int index = getCount();
		GroupInfo last = groups.size() == 0 ? null : groups.get(groups.size() - 1);
		int viewType = last == null ? 1 : last.viewType + last.group.getViewTypeCount();
		groups.add(new GroupInfo(group, index, viewType));
		group.setOnNavigaterNotifyAdapter(this);
	}
	
	@Override
	public int getCount() {
		int size = groups.size();
		int count = 0;
		for (int i = 0; i < size; ++i) {
			GroupInfo group = groups.get(i);			
			// Example: groups with 3 and 2 items start at rows 0 and 4, and the total is 3+1+2+1 =
			// 7.
			group.index = count;
			count += group.group.getCount() + 1;
		}
		
		return count;
	}

	@Override
	public int getViewTypeCount() {
		int size = groups.size();
		int count = 0;
		for (int i = 0; i < size; ++i) {
			GroupInfo group = groups.get(i);			
			count += group.group.getViewTypeCount();
		}
		return count + 1;
	}
	
	/**
	 * The range includes the header row and runs through index+count. It returns -1 past the last
	 * group, and the callers below then fail in groups.get(-1).
	 */
	public int getGroupIndex(int position) {
		int size = groups.size();
		int index = -1;
		for (int i = 0; i < size; ++i) {
			GroupInfo group = groups.get(i);
			if (position >= group.index && 
				position <= group.index + group.group.getCount()) {
				index = i;
				break;
			}
		}
		return index;
	}
			
	public NavigaterItemGroup getGroup(int position) {
		return groups.get(getGroupIndex(position)).group;
	}
	
	public int getPositionInGroup(int position) {
		return groups.get(getGroupIndex(position)).getPosition(position);
	}

	@Override
	public int getItemViewType(int position) {
		int groupIndex = getGroupIndex(position);
		GroupInfo group = groups.get(groupIndex);
		int p = group.getPosition(position);
		int type = 0;
		if (p < 0) {
			type = 0;
		} else {
			type = group.group.getItemViewType(p) + group.viewType;
		}
		return type;
	}

	@Override
	public Object getItem(int position) {
		int groupIndex = getGroupIndex(position);
		GroupInfo group = groups.get(groupIndex);
		int p = group.getPosition(position);
		Object obj;
		if (p < 0) {
			obj = group;
		} else {
			obj = group.group.getItem(p);
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		int groupIndex = getGroupIndex(position);
		GroupInfo group = groups.get(groupIndex);
		int p = group.getPosition(position);
		long id;
		if (p < 0) {
			id = 0;
		} else {
			id = group.group.getItemId(p);
		}
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		int groupIndex = getGroupIndex(position);
		GroupInfo group = groups.get(groupIndex);
		View view = convertView;
		
		// Header rows are built here. Because ListView recycles by view type, a recycled view for
		// type 0 always carries a header ViewHolder.
		if (viewType == 0) {
			NavigaterItemGroup.ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.leftnavi_menu_header, null);
				holder = new NavigaterItemGroup.ViewHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.textView);
				convertView.setTag(holder);
			} else {
				holder = (NavigaterItemGroup.ViewHolder) convertView.getTag();
			}
			Drawable di = group.group.getTitleIcon();
			CharSequence ti = group.group.getTitle();
			// The icon is scaled to a square of iconSize with padding of half that size; a null
			// icon or title leaves whatever a recycled view already showed.
			if (di != null) {
				int size = group.group.iconSize();
				di.setBounds(0, 0, size, size);
				holder.textView.setCompoundDrawables(di, null, null, null);
				holder.textView.setCompoundDrawablePadding(size / 2);
			}
			if (ti != null) {
				holder.textView.setText(ti);
			}
			view = convertView;
		} else {
			// Item rows are handed to the group with the position inside the group.
			view = group.group.getView(group.getPosition(position), convertView, parent);
		}
		
		return view;
	}
	
    static class GroupInfo {
    	NavigaterItemGroup group;
    	int index;
    	int viewType;
    	GroupInfo(NavigaterItemGroup group, int index, int viewType) {
    		this.group = group;
    		this.index = index;
    		this.viewType = viewType;
    	}
    	/**
    	 * Turns an adapter position into a position within the group, where the header is -1. With
    	 * a start of 4, position 6 maps to 1.
    	 */
    	int getPosition(int position) {
			return position - index - 1;
		}
    }

	ArrayList<GroupInfo> groups = new ArrayList<GroupInfo>();
	LayoutInflater inflater;
	private static final String TAG = LeftNaviAdapter.class.getSimpleName();
}
