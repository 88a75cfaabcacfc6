/*
 * Binds each UserInfo to an item_group_member cell with a cached MemberHolder. Selection is not
 * kept here but read from each member's isSelect flag, the same flag MoveMemberClickListener
 * checks before removing members. Toggling a member changes both, but the grid redraws the mark
 * only after notifyDataSetChanged.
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
import com.teldatix.nn.model.vo.UserInfo;
import com.teldatix.nn.util.ImageOptions;

import java.util.List;

/**
 * Grid cells of group members: avatar and name, with a mark on the members selected for removal.
 */
public class GroupMemberAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must not be null, since getCount and getView read it directly.
     */
    private List<UserInfo> members;

    public GroupMemberAdapter(Context context, List<UserInfo> members) {
        this.context = context;
        this.members = members;
    }

    /**
     * This only replaces the reference, so call notifyDataSetChanged afterwards.
     */
    public void setList(List<UserInfo> members) {
        this.members = members;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not user ids, so an item id says nothing about which member a cell
        // holds.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_member, parent, false);
            holder = new MemberHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.member_avatar_img);
            holder.name = (TextView) convertView.findViewById(R.id.member_name_tv);
            holder.selectFlag = (ImageView) convertView.findViewById(R.id.select_flag_img);
            convertView.setTag(holder);
        } else {
            holder = (MemberHolder) convertView.getTag();
        }
        UserInfo member = members.get(position);
        // The avatar is requested on each bind, so the loader replaces the image of a reused cell.
        ImageLoader.getInstance().displayImage(member.getAvatarUrl(), holder.avatar, ImageOptions.avatarOptions, null);
        holder.name.setText(member.getUserName());
        // Set on every bind, so a recycled cell never keeps the mark of the member it showed
        // before.
        holder.selectFlag.setVisibility(member.isSelect() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class MemberHolder {
        ImageView avatar;
        TextView name;
        ImageView selectFlag;
    }
}
