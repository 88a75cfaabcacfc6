/*
 * Fills ListView rows with each user's avatar, name and signature, and reuses inflated rows
 * through a UserViewHolder kept as the row's tag. Avatars load through ImageLoader with one set of
 * display options, built in the constructor and shared by every row.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.android.common.util.StringUtils;
import com.base.android.common.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.UserInfo;

import java.util.List;

public class UserAdapter extends BaseAdapter {

    private Context context;
    private List<UserInfo> users;
    private DisplayImageOptions displayOptions;

    public UserAdapter(Context context, List<UserInfo> users) {
        this.context = context;
        this.users = users;
        // Built once per adapter. It shows the default avatar while loading, for an empty URL and
        // on failure, caches in memory and on disk, and fades in over 300 ms. RGB_565 takes 2
        // bytes per pixel against 4 for ARGB_8888.
        this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_avatar)
                .showImageForEmptyUri(R.drawable.default_avatar)
                .showImageOnFail(R.drawable.default_avatar)
                .resetViewBeforeLoading(false)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

    }

    /**
     * Replaces the list without notifying, so callers have to refresh the ListView.
     */
    public void setUsers(List<UserInfo> users) {
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it shifts when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder = null;
        final UserInfo userInfo = users.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_list, null);
            holder = new UserViewHolder();
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.user_avatar_img);
            holder.nameTv = (TextView) convertView.findViewById(R.id.user_name_tv);
            holder.signTv = (TextView) convertView.findViewById(R.id.user_sign_tv);
            // Keeping the holder as the tag lets a recycled row skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }
        // An empty signature shows the tip_null_user_sign text instead, which also overwrites a
        // recycled row's old signature.
        if (StringUtils.isEmpty(userInfo.getUserSign())) {
            holder.signTv.setText(context.getResources().getString(R.string.tip_null_user_sign));
        } else {
            holder.signTv.setText(userInfo.getUserSign());
        }
        holder.nameTv.setText(userInfo.getUserName());

        // The avatar is requested on every bind, with no check of the URL last loaded into this
        // view.
        ImageLoader.getInstance().displayImage(userInfo.getAvatarUrl(),holder.avatar,displayOptions,null);

        return convertView;
    }

    //===========================ViewHolder===========================

    static class UserViewHolder {
        /**
         * Views of one row, looked up once on inflation and read back from the row's tag.
         */
        CircleImageView avatar;
        TextView nameTv;
        TextView signTv;
    }
}
