/*
 * Shows the signed-in user's notes as a paged list with pull-to-refresh and lets a note be
 * deleted. Each server request goes through ApiRequestTask, and every reply comes back to
 * onTaskResult, which tells list loads from deletions by task type. List replies are merged into
 * the shared notes list, and refreshList then shows the list, the empty view or the error view.
 * The page counter, the isRefreshing flag and selectedNote carry state from a request to its
 * reply.
 */
package com.teldatix.nn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.base.android.common.widget.ScrollMoreListView;
import com.base.android.common.widget.ToastUtils;
import com.teldatix.nn.R;
import com.teldatix.nn.net.ApiRequestTask;
import com.teldatix.nn.net.DataCallback;
import com.teldatix.nn.net.ResultCodes;
import com.teldatix.nn.account.UserSession;
import com.teldatix.nn.util.ArticleUtils;
import com.teldatix.nn.model.request.GroupNoteListRequest;
import com.teldatix.nn.model.request.NotesRequest;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.Note;
import com.teldatix.nn.model.vo.NoteListResponse;
import com.teldatix.nn.ui.adapter.NoteListAdapter;
import com.teldatix.nn.ui.adapter.NoteListAdapter.NoteActionListener;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.teldatix.nn.ui.view.TitleBarView;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
* 我的贴子
*/
public class UserNoteActivity extends BaseActivity implements AdapterView.OnItemClickListener, ScrollMoreListView.OnScrollMoreListener, DataCallback {
	
	private TitleBarView titleBar;
	ScrollMoreListView listView;
	
	private LinearLayout noDataLayout;
	private LinearLayout connectErrorLayout;
	private PtrRotateHeader ptrHeader;
	PtrFrameLayout ptrFrame;
	
	private NoteListAdapter listAdapter;
	private List<Note> notes;
	/**
	 * Page number from the last appended reply; onLoadMore asks for the page after it.
	 */
	private int page = 1;
	private int totalCount; //贴子总数量
	
	/**
	 * Note sent for deletion, kept so the success reply can remove that same object from notes;
	 * only one pending deletion is tracked.
	 */
	private Note selectedNote;
	private NoteActionListener noteActionListener = new NoteActionHandler(this);
	/**
	 * When true, the next list reply is merged at the top instead of appended; onTaskResult clears
	 * it after every list reply.
	 */
	boolean isRefreshing;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_notes);
		initViews();
		listView.setScrollMoreListener(this);
		listView.setOnItemClickListener(this);
		
		// With nothing loaded, the first load is posted to ptrFrame's queue so it runs after this
		// method returns; otherwise the existing notes are shown.
		if(notes==null || notes.size()<1)
			ptrFrame.post(new InitialLoadTask(this));
		else
			refreshList();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart ("我的帖子"); 
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd ("我的帖子");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		
		titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
		listView = (ScrollMoreListView) findViewById(R.id.list_view);
		ptrFrame = (PtrFrameLayout) findViewById(R.id.ptr_frame);
		noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
		connectErrorLayout = (LinearLayout) findViewById(R.id.connect_error_layout);
		
		titleBar.setTitle("我的帖子");
		initPtrFrame();
	}

	private void initPtrFrame(){
		ptrHeader = new PtrRotateHeader(this);
		ptrFrame.setPinContent(true);
		ptrFrame.setHeaderView(ptrHeader);
		ptrFrame.addPtrUIHandler(ptrHeader);
		ptrFrame.setPtrHandler(new PtrRefreshHandler2(this));
		// Measuring with unspecified size gives the header its natural height before layout; the
		// kept offset is double that, so a 60px header keeps 120px while loading.
		ptrHeader.measure(0, 0);
		int height = ptrHeader.getMeasuredHeight();
		ptrFrame.setOffsetToKeepHeaderWhileLoading(height * 2);
	}
	
	public void showNoteCount(int count){
		// Zero or negative hides the number; 5 shows as "5个".
		if(count<1)
			titleBar.setShowNumber(false);
		else
			titleBar.setNumber(count+"个");
	}
	
	private void refreshList(){
		connectErrorLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		// The adapter is built once and afterwards only given the current list and notified.
		if(notes!=null && notes.size()>=1){
			listView.setVisibility(View.VISIBLE);
			if(listAdapter==null){
				listAdapter = new NoteListAdapter(this, notes);
				listAdapter.setNoteActionListener(noteActionListener);
				listView.setAdapter(listAdapter);
			}else{
				listAdapter.setNotes(notes);
				listAdapter.notifyDataSetChanged();
			}
		}else{
			listView.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
		}
	}

	public void requestNotes(int page){
		NotesRequest request = new NotesRequest();
		request.setPage(page);
		// Ten notes are asked for per page.
		request.setNumber(10);
		request.setAction(0);
		request.setMd5_token(ArticleUtils.buildSignature(UserSession.getInstance().getLoginKey(), UserSession.getInstance().getUserId()));
		new ApiRequestTask(this, this).requestUserNotes(request);
	}
	
	void deleteNote(Note note){
		selectedNote = note;
		GroupNoteListRequest request = new GroupNoteListRequest();
		request.setN_id(note.getId());
		request.setG_id(note.getGroupId());
		request.setMd5_token(ArticleUtils.buildSignature(UserSession.getInstance().getLoginKey(), UserSession.getInstance().getUserId()));
		new ApiRequestTask(UserNoteActivity.this, UserNoteActivity.this).requestDeleteNote(request);
		showProgressDialog();
	}
	@Override
	public void onTaskResult(int taskType, boolean isSuccess, Object result) {
		// Runs for both task types, so any pull-to-refresh animation ends on every reply.
		ptrFrame.refreshComplete();
		if(taskType == ResultCodes.USER_NOTE_LIST){
			listView.onLoadMoreComplete();
			if(isSuccess){
				NoteListResponse response = (NoteListResponse)result;
				if(response!=null){
					totalCount = response.getTotal();
					showNoteCount(totalCount);

					if(isRefreshing){
						// If either list is missing, the reply list simply replaces notes.
						if(notes==null || response.getList()==null){
							notes = response.getList();
						}else{
							// 下拉刷新时把新的帖子按原顺序插到列表顶部
							for (int i=response.getList().size()-1; i>=0; i--) {
								Note note = response.getList().get(i);
								if(notes.indexOf(note)==-1){
									notes.add(0, note);
								}
							}
						}
						isRefreshing = false;
					}else{
						// Only appended pages move the counter, so refreshing never changes which
						// page loads next.
						page = response.getPage();
						if(notes==null){
							notes = response.getList();
						}else{
							notes.addAll(response.getList());
						}
					}
					
					// More pages remain while fewer notes are held than the server total, for
					// example 20 of 35.
					if(notes!=null && notes.size()<response.getTotal())
						listView.setHasMore(true);
					else
						listView.setHasMore(false);
					
					refreshList();
				}
			}else if(page == 1 && notes==null ){
				noDataLayout.setVisibility(View.GONE);
				connectErrorLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			isRefreshing = false;
		}else if(taskType == ResultCodes.DELETE_NOTE){
			dismissProgressDialog();
			if(isSuccess){
				ApiResponse baseResponse = (ApiResponse)result;
				ToastUtils.show(this, baseResponse.getMsg());
				// The server message is shown either way; state 1 means the note was deleted, so
				// it is removed locally and the title count drops by one.
				if(baseResponse.getState()==1){
					notes.remove(selectedNote);
					totalCount--;
					showNoteCount(totalCount);
					listAdapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the parent's adapter, and a null item opens nothing.
		Note note = (Note)parent.getAdapter().getItem(position);
		if(note!=null){
			Intent intent = new Intent(this, GroupNoteDetailActivity.class);
			intent.putExtra("key_note", note);
			startActivity(intent);
		}
	}

	@Override
	public void onLoadMore() {
		requestNotes(page+1);
	}
}
