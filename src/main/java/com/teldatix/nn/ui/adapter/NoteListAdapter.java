/*
 * Binds Note objects to item_group_note rows with a cached NoteHolder. Deleting runs from the row
 * to the listener: each inflated row gets one click listener on its delete view, every bind stores
 * the current note as that view's tag, and a tap hands the tagged note to the NoteActionListener.
 * Whether the delete view is visible follows whether a listener is set at bind time.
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
import com.teldatix.nn.model.vo.Note;
import com.teldatix.nn.util.ImageOptions;

import java.util.List;

/**
 * Rows of group notes: author, time, title, optional picture, top flag and the good and reply
 * counts. With a NoteActionListener set, each row also offers delete.
 */
public class NoteListAdapter extends BaseAdapter {

    /**
     * Receives the delete taps of the rows.
     */
    public interface NoteActionListener {
        void onDelete(Note note);
    }

    private Context context;
    private List<Note> notes;
    /**
     * Null hides the delete view on every row; set it before binding, or call notifyDataSetChanged
     * afterwards, for rows to show delete.
     */
    private NoteActionListener noteActionListener;

    public NoteListAdapter(Context context, List<Note> notes) {
        this.context = context;
        this.notes = notes;
    }

    /**
     * This only replaces the reference, so call notifyDataSetChanged afterwards.
     */
    public void setData(List<Note> notes) {
        this.notes = notes;
    }

    /**
     * Delegates to setData, so the same notifyDataSetChanged rule applies.
     */
    public void setNotes(List<Note> notes) {
        setData(notes);
    }

    public void setNoteActionListener(NoteActionListener noteActionListener) {
        this.noteActionListener = noteActionListener;
    }

    @Override
    public int getCount() {
        return notes.size();
    }

    @Override
    public Object getItem(int position) {
        return notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so the note behind a row is taken from the delete view's tag, not
        // from an id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoteHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_note, parent, false);
            holder = new NoteHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.author_avatar_img);
            holder.author = (TextView) convertView.findViewById(R.id.author_name_tv);
            holder.time = (TextView) convertView.findViewById(R.id.time_tv);
            holder.title = (TextView) convertView.findViewById(R.id.note_title_tv);
            holder.image = (ImageView) convertView.findViewById(R.id.note_img);
            holder.topFlag = (TextView) convertView.findViewById(R.id.top_flag_tv);
            holder.goodNum = (TextView) convertView.findViewById(R.id.good_num_tv);
            holder.talkNum = (TextView) convertView.findViewById(R.id.talk_num_tv);
            holder.delete = (TextView) convertView.findViewById(R.id.delete_tv);
            // Created once per inflated row; it reads the note from the view's tag at tap time, so
            // a recycled row reports the note it shows now.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again at tap time, since the listener may have been cleared after
                    // the row was bound.
                    if (noteActionListener != null) {
                        noteActionListener.onDelete((Note) v.getTag());
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (NoteHolder) convertView.getTag();
        }
        Note note = notes.get(position);
        if (note.getCreator() != null) {
            holder.author.setText(note.getCreator().getUserName());
            ImageLoader.getInstance().displayImage(note.getCreator().getAvatarUrl(), holder.avatar, ImageOptions.avatarOptions, null);
        } else {
            holder.author.setText("");
            ImageLoader.getInstance().displayImage(null, holder.avatar, ImageOptions.avatarOptions, null);
        }
        holder.time.setText(note.getCreateTime());
        holder.title.setText(note.getTitle());
        // A picture shows only for a non-null, non-empty URL; otherwise the image view is GONE so
        // the row collapses.
        if (note.getImgUrl() != null && note.getImgUrl().length() > 0) {
            holder.image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(note.getImgUrl(), holder.image, ImageOptions.defaultCoverOptions, null);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        holder.topFlag.setVisibility(note.getIsTop() == 1 ? View.VISIBLE : View.GONE);
        // String.valueOf makes setText take the count as text; a numeric count passed directly
        // would be read as a resource id.
        holder.goodNum.setText(String.valueOf(note.getGoodSize()));
        holder.talkNum.setText(String.valueOf(note.getTalkSize()));
        // Must run on every bind, or a recycled row would delete the note it showed earlier.
        holder.delete.setTag(note);
        holder.delete.setVisibility(noteActionListener != null ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class NoteHolder {
        ImageView avatar;
        TextView author;
        TextView time;
        TextView title;
        ImageView image;
        TextView topFlag;
        TextView goodNum;
        TextView talkNum;
        TextView delete;
    }
}
