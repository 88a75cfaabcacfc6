/*
 * Renders ActivityEvent entries into R.layout.item_message_comment rows, filling only the comment
 * text view and only for some event types. A note-talk event shows its comment's words. A
 * reply-to-my-comment event shows the comment's words or, when there is no comment, the note
 * title. Any other type leaves the comment view hidden and empty.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.ActivityEvent;

import java.util.List;

public class CommentMsgAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, and there is no setter. A different list needs a new adapter, while
     * changes to this same list show after notifyDataSetChanged.
     */
    private List<ActivityEvent> items;

    public CommentMsgAdapter(Context context, List<ActivityEvent> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ActivityEvent item = items.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_comment, null, false);
            viewHolder.messageView = (TextView) convertView.findViewById(R.id.item_msg_tv);
            viewHolder.commentView = (TextView) convertView.findViewById(R.id.item_comment_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Hide and clear first, because a recycled row may still show the previous event's text.
        // Only the branches below that find content make the view visible again.
        viewHolder.commentView.setVisibility(View.GONE);
        viewHolder.commentView.setText("");
        if (item.getType() == ActivityEvent.TYPE_NOTE_TALK) {
            // A note-talk event without a comment keeps the view hidden.
            if (item.getComment() != null) {
                viewHolder.commentView.setVisibility(View.VISIBLE);
                StringBuffer cmtStr = new StringBuffer();
                cmtStr.append(item.getComment().getWord());
                viewHolder.commentView.setText(cmtStr.toString());
            }
        } else if (item.getType() == ActivityEvent.TYPE_WORD_TALK) {
            if (item.getComment() != null) {

            }
        } else if (item.getType() == ActivityEvent.TYPE_MY_COMMENT_REPLY_) {
            // shows the comment text, else the note title when a group and note are set
            if (item.getComment() != null) {
                viewHolder.commentView.setVisibility(View.VISIBLE);
                StringBuffer cmtStr = new StringBuffer();
                cmtStr.append(item.getComment().getWord());
                viewHolder.commentView.setText(cmtStr.toString());
            } else if (item.getGroup() != null && item.getNote() != null) {
                viewHolder.commentView.setVisibility(View.VISIBLE);
                StringBuffer cmtStr = new StringBuffer();
                cmtStr.append(item.getNote().getTitle());
                viewHolder.commentView.setText(cmtStr.toString());
            }
        }
        return convertView;
    }


    static class ViewHolder {

        TextView messageView;
        TextView commentView;
    }
}
