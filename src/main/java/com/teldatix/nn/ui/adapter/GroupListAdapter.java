/*
 * Binds each GroupInfo to an item_my_group row, reusing recycled rows through a GroupHolder kept
 * in the view's tag, so the four views are looked up once per inflation. Every bind overwrites
 * avatar, name, post count and member count, so a reused row shows nothing from its previous
 * group.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.GroupInfo;
import com.teldatix.nn.util.ImageOptions;

import java.util.List;

/**
 * Rows of a group list: avatar, name, number of posts and number of members.
 */
public class GroupListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Read directly by getCount and getView, so it must not be null.
     */
    private List<GroupInfo> groups;

    public GroupListAdapter(Context context, List<GroupInfo> groups) {
        this.context = context;
        this.groups = groups;
    }

    /**
     * This only replaces the reference, so call notifyDataSetChanged afterwards.
     */
    public void setData(List<GroupInfo> groups) {
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a row, not a group, and changes when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            // Inflated with the parent but not attached, so the list view adds the row itself and
            // the row keeps its layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_group, parent, false);
            holder = new GroupHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.group_avatar_img);
            holder.name = (TextView) convertView.findViewById(R.id.group_name_txt);
            holder.desc = (TextView) convertView.findViewById(R.id.group_desc_txt);
            holder.memberNum = (TextView) convertView.findViewById(R.id.unread_num_txt);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        GroupInfo group = groups.get(position);
        ImageLoader.getInstance().displayImage(group.getImageUrl(), holder.avatar, ImageOptions.avatarOptions, null);
        holder.name.setText(group.getTitle());
        // The post count fills the group_record_num_str format string, so that resource must hold
        // a placeholder for it.
        holder.desc.setText(String.format(context.getString(R.string.group_record_num_str), group.getNoteNum()));
        holder.memberNum.setText(group.getMemberNum());
        return convertView;
    }

    static class GroupHolder {
        ImageView avatar;
        TextView name;
        TextView desc;
        TextView memberNum;
    }
}
