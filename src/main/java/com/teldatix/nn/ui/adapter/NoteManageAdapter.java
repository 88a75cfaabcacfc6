/*
 * Adapts a list of Note objects to management rows, each with a top button and a delete button.
 * The host supplies the list through the constructor or setData, the count of top notes through
 * setTopCount, and a listener for the two actions. getView reads all three on every bind, so a
 * change shows after the next notifyDataSetChanged. One click listener per inflated row serves
 * both buttons and finds its note through the tag that each bind puts on the button.
 */
package com.teldatix.nn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldatix.nn.R;
import com.teldatix.nn.model.vo.Note;

import java.util.List;

/**
 * Rows of the note management list: title, author and time, with a top/cancel-top button and a
 * delete button. While the group holds 3 top notes, the top button of the other notes is dimmed.
 */
public class NoteManageAdapter extends BaseAdapter {

    /**
     * Receives the note of the tapped row; the adapter changes nothing itself, so the host must
     * update the list and refresh.
     */
    public interface OnNoteActionListener {
        void onDelete(Note note);

        void onTop(Note note);
    }

    private Context context;
    private List<Note> notes;
    private OnNoteActionListener onNoteActionListener;
    /**
     * Count of top notes, compared against 3 at bind time; it is zero until setTopCount is called.
     */
    private int topCount;

    public NoteManageAdapter(Context context, List<Note> notes) {
        this.context = context;
        this.notes = notes;
    }

    /**
     * This only replaces the reference, so call notifyDataSetChanged afterwards.
     */
    public void setData(List<Note> notes) {
        this.notes = notes;
    }

    public void setOnNoteActionListener(OnNoteActionListener onNoteActionListener) {
        this.onNoteActionListener = onNoteActionListener;
    }

    public void setTopCount(int topCount) {
        this.topCount = topCount;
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
        // The row position serves as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ManageHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_note_manage, parent, false);
            holder = new ManageHolder();
            holder.title = (TextView) convertView.findViewById(R.id.note_title_tv);
            holder.author = (TextView) convertView.findViewById(R.id.author_name_tv);
            holder.time = (TextView) convertView.findViewById(R.id.time_tv);
            holder.top = (TextView) convertView.findViewById(R.id.top_tv);
            holder.delete = (TextView) convertView.findViewById(R.id.delete_tv);
            // Built once per inflated row and reused across binds; it reads the listener field at
            // click time, so a listener set after the rows exist still receives taps.
            View.OnClickListener actionClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onNoteActionListener == null) return;
                    Note note = (Note) v.getTag();
                    // Any view other than the top button is treated as the delete button.
                    if (v.getId() == R.id.top_tv) {
                        onNoteActionListener.onTop(note);
                    } else {
                        onNoteActionListener.onDelete(note);
                    }
                }
            };
            holder.top.setOnClickListener(actionClick);
            holder.delete.setOnClickListener(actionClick);
            convertView.setTag(holder);
        } else {
            holder = (ManageHolder) convertView.getTag();
        }
        Note note = notes.get(position);
        holder.title.setText(note.getTitle());
        if (note.getCreator() != null) {
            holder.author.setText(note.getCreator().getUserName());
        } else {
            holder.author.setText("");
        }
        holder.time.setText(note.getCreateTime());
        // Tags are rewritten on every bind because a recycled row may have shown a different note.
        holder.top.setTag(note);
        holder.delete.setTag(note);
        if (note.getIsTop() == 1) {
            holder.top.setText(R.string.cancel_top);
            holder.top.setAlpha(1f);
        } else {
            holder.top.setText(R.string.set_top);
            // Example: with topCount 3, a note that is not on top shows its button at 0.4 alpha;
            // the button stays clickable, so onTop still fires.
            holder.top.setAlpha(topCount >= 3 ? 0.4f : 1f);
        }
        return convertView;
    }

    static class ManageHolder {
        TextView title;
        TextView author;
        TextView time;
        TextView top;
        TextView delete;
    }
}
