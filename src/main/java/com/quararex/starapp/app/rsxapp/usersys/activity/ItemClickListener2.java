package com.quararex.starapp.app.rsxapp.usersys.activity;

import com.quararex.starapp.app.rsxapp.readsys.activity.ReadBookAcitvity_;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.ContentSimple;

/** A work in the author page's list (below its header): opens it in the reader, as a read link does. */
class ItemClickListener2 implements AdapterView.OnItemClickListener {

	private final AuthorActivity activity;

	ItemClickListener2(AuthorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof ContentSimple) {
			activity.startActivity(read(activity, (ContentSimple) item));
		}
	}

	/** The reader's intent for the work: its content id and album id. */
	static Intent read(android.content.Context context, ContentSimple content) {
		return new Intent(context, ReadBookAcitvity_.class).putExtra("cid", content.getC_id())
				.putExtra("rid", content.getR_id());
	}
}
