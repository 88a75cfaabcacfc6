/*
 * Lets the user pick which collected work an article belongs to, from a radio list of the current
 * user's works fetched from the server. Each auto refresh or pull refresh calls
 * loadCollectedWorks, and its reply arrives in onResult2, which stores the list in works and
 * rebuilds the radio group through showWorks. The work id passed in KEY_CHECK_ID starts out
 * checked. Leaving by the title bar back button or the back key returns the checked Album2 with
 * RESULT_OK. The not-add text either finishes with RESULT_CANCELED, or first asks the server to
 * remove the KEY_ARTICLE_ID article from the pre-checked work. The new-create button opens an edit
 * dialog, and saving in it triggers a reload.
 */
package com.teldatix.nn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.base.android.common.util.Logger;
import com.base.android.common.widget.ToastUtils;
import com.teldatix.nn.R;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.request.AuthorInfoRequest;
import com.teldatix.nn.model.request.IdListRequest;
import com.teldatix.nn.model.vo.Album2;
import com.teldatix.nn.model.vo.ApiResponse;
import com.teldatix.nn.model.vo.CollectedWorksResult;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;
import com.teldatix.nn.ui.collectedworks.CollectedWorksEditFragment;
import com.teldatix.nn.ui.collectedworks.CollectedWorksListener;
import com.teldatix.nn.ui.view.PtrRotateHeader;
import com.teldatix.nn.util.ArticleUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class WriteCollectedWorksSelectActivity extends BaseActivity implements View.OnClickListener, ResultCallback {
    public static final String KEY_ARTICLE_ID = "key_article_id";
    // Offset for the ids of the generated radio buttons
    private static final int RADIO_ID_BASE = 1024*20;
    public static final String KEY_CHECK_ID = "key_check_id";

    /**
     * Last list received. It is null until a successful reply carries a result, and it is kept
     * across failed reloads.
     */
    private List<Album2> works;
    private PtrFrameLayout refreshLayout;
    private PtrRotateHeader refreshHeader;
    private LinearLayout connectErrorLayout;
    private LinearLayout noDataLayout;
    private ScrollView scrollView;

    private RadioGroup radioGroup;
    /**
     * Id of the work checked when the screen opened. It is 0 when the intent has no KEY_CHECK_ID,
     * and onClick treats 0 as no current work.
     */
    private long checkedWorksId;
    private TextView createText;
    private TextView notAddText;
    private String articleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_collected_works_select);

        if (getIntent() != null) {
            checkedWorksId = getIntent().getLongExtra(KEY_CHECK_ID, 0);
            articleId = getIntent().getStringExtra(KEY_ARTICLE_ID);
        }
        initViews();

        // Posted so the first load starts through the refresh frame, which shows the header and
        // calls loadCollectedWorks from onRefreshBegin.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleBarBackBtn.setOnClickListener(this);

        // The right title button is inflated and replaces anything already in the right layout;
        // onClick matches on its TextView id.
        View rightButton = LayoutInflater.from(this).inflate(R.layout.view_title_bar_button, null);
        LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.title_bar_right_layout);
        buttonLayout.removeAllViews();
        buttonLayout.addView(rightButton);
        createText = (TextView) rightButton.findViewById(R.id.title_bar_right_btn);
        createText.setText(R.string.new_create);
        createText.setOnClickListener(this);

        titleBarLine.setVisibility(View.VISIBLE);
        titleBarTitleText.setText(R.string.select_collected_works);
        refreshLayout = (PtrFrameLayout) findViewById(R.id.ptr_frame);
        connectErrorLayout = (LinearLayout) findViewById(R.id.connect_error_layout);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        scrollView = (ScrollView) findViewById(R.id.scroll);
        radioGroup = (RadioGroup)findViewById(R.id.radio_group);
        notAddText = (TextView) findViewById(R.id.not_add_tv);
        notAddText.setOnClickListener(this);

        setupRefresh();
    }
    private void setupRefresh() {
        refreshHeader = new PtrRotateHeader(this);
        refreshLayout.setPinContent(true);
        refreshLayout.setHeaderView(refreshHeader);
        refreshLayout.addPtrUIHandler(refreshHeader);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadCollectedWorks();
            }
        });
        refreshHeader.measure(0, 0);
        int headerHeight = refreshHeader.getMeasuredHeight();
        refreshLayout.setOffsetToKeepHeaderWhileLoading(headerHeight * 2);
    }


    private void loadCollectedWorks() {
        AuthorInfoRequest request = new AuthorInfoRequest();
        // aim_id and the signature both use the current user's id, so the list holds this user's
        // own works. Only page 1, with up to 50 entries, is requested.
        request.setAim_id(SessionState.getInstance().getCurrentUserId());
        request.setPage(1);
        request.setNumber(50);
        request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(),
        		                                         SessionState.getInstance().getCurrentUserId()));

        // This activity is the callback, so the reply comes back to onResult2 with the flag
        // GET_CORPUS_LIST_BY_AUTHOR.
        ApiRequest apiRequest = new ApiRequest(this, this);
        apiRequest.getCorpusListByAuthor(request);
    }

    private void showWorks() {
        connectErrorLayout.setVisibility(View.GONE);
        // A null list shows the no-data layout. A non-null empty list instead shows the scroll
        // view with an empty radio group.
        if (works == null) {
        	noDataLayout.setVisibility(View.VISIBLE);
        	scrollView.setVisibility(View.GONE);
        } else {
        	noDataLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);

            // The group is cleared first so that a reload does not append to the previous buttons.
            radioGroup.removeAllViews();
            for (int i = 0; i < works.size(); i++) {
                Album2 work = works.get(i);
                RadioButton rbt = createWorkButton(work);
                // Each id is RADIO_ID_BASE plus the index, so the third work gets 20480 + 2 =
                // 20482. The tag keeps the Album2 so returnSelectedWork can read it back.
                rbt.setId(RADIO_ID_BASE+i);
                rbt.setTag(work);
                Logger.error("------》checkCollectedWorksID:"+checkedWorksId);
                // A work whose id matches the one from the intent starts out checked. With
                // checkedWorksId 0, nothing is checked unless a work has id 0.
                if (work.getId() == checkedWorksId) {
                    Logger.debug("------》check:"+rbt.getId());
                    radioGroup.check(rbt.getId());
                    rbt.setChecked(true);
                }

                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                radioGroup.addView(rbt, layoutParams);

                // A 1 px divider goes only between buttons, so n works give n-1 dividers.
                if (i < works.size() - 1) {
                    View divideLine = LayoutInflater.from(this).inflate(R.layout.divide_line, null);
                    LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    radioGroup.addView(divideLine, dividerParams);
                }
            }
        }
    }

    private RadioButton createWorkButton(Album2 work) {
        RadioButton rbt = (RadioButton)LayoutInflater.from(this).inflate(R.layout.item_collectedworks_rbt, null);
        rbt.setText(work.getName());
        return rbt;
    }

    @Override
    public void onResult2(int flag, boolean isSucceed, Object obj) {
        if (flag == ApiCodes.GET_CORPUS_LIST_BY_AUTHOR) {
            // The header is closed on success and on failure alike.
            refreshLayout.refreshComplete();
            if (isSucceed) {
                CollectedWorksResult result = (CollectedWorksResult)obj;
                // A successful reply with a null result leaves works unchanged and just redraws
                // it.
                if (result != null) {
                    works = result.getList();
                }
                showWorks();
            }
            // This runs only after a failure. If an earlier load succeeded, works keeps that list
            // and it stays visible. Only with no list at all is the error layout shown.
            if (!isSucceed && works == null) {
                connectErrorLayout.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_btn:
                returnSelectedWork();
                break;
            case R.id.title_bar_right_btn:
                showCreateDialog();
                break;
            case R.id.not_add_tv:
            	// If a work was pre-checked, the article is first removed from it on the server;
            	// if not, the screen simply closes as cancelled.
            	if (checkedWorksId != 0) {
            		removeArticleFromWorks();
            	} else {
            		setResult(RESULT_CANCELED);
            		finish();
            	}
            	break;
        }
    }

    public void removeArticleFromWorks() {
        // Without an article id nothing is sent and the screen stays open.
        if (articleId != null) {
            IdListRequest request = new IdListRequest();
            request.setMd5_token(ArticleUtils.buildSignature(SessionState.getInstance().getSessionKey(),
                    SessionState.getInstance().getCurrentUserId()));
            request.setId(checkedWorksId);
            request.setC_ids(articleId);
            ApiRequest apiRequest = new ApiRequest(this, new ResultCallback() {
                @Override
                public void onResult2(int actionId, boolean state, Object result) {
                    hideLoading();
                    // When the call succeeds, the server message is toasted. Only state 1 closes
                    // the screen as cancelled; any other state leaves the user here.
                    if (state) {
                        ApiResponse response = (ApiResponse) result;
                        ToastUtils.showToast(WriteCollectedWorksSelectActivity.this, response.getMsg());
                        if (response.getState() == 1) {
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    }
                }
            });
            apiRequest.deleteCorpusContent(request);
            // The callback above hides the loading indicator whatever the outcome.
            showLoading();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key returns the current selection, just as the title bar back button does, and
        // consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnSelectedWork();
            result = true;
        } else {
            result = super.onKeyUp(keyCode, event);
        }

        return result;
    }

    private void showCreateDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        CollectedWorksEditFragment fragment = CollectedWorksEditFragment.newEmptyInstance();
        fragment.setListener(new CollectedWorksListener() {
            @Override
            public void onSaved() {
                // A newly saved work triggers a refresh, so it shows up in the list.
                refreshLayout.autoRefresh();
            }
            @Override
            public void onCancelled() {

            }
        });
        fragment.show(transaction, "createCollectedWorks");
    }

    private void returnSelectedWork() {
        Intent intent  = new Intent();
        // getCheckedRadioButtonId is -1 when nothing is checked, so findViewById returns null and
        // no work extra is added.
        RadioButton selectedButton = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());

        if (selectedButton != null) {
            Album2 work = (Album2) selectedButton.getTag();
            intent.putExtra("collected_works", work);
        }
        // RESULT_OK is set even when nothing is selected, so the caller has to check whether the
        // collected_works extra is present.
        setResult(RESULT_OK, intent);
        finish();
    }
}
