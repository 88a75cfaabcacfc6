/*
 * Lets the user pick up to ten tags for a category and returns them to the calling screen as one
 * comma-separated string. onCreate reads a category id and an earlier tag string from the intent,
 * then asks the server for that category's labels. When they arrive, onResult2 fills up to twelve
 * checkboxes and re-checks earlier tags that match, turning the rest into custom tags. Custom tags
 * are typed into a field capped at five characters and shown in a tag cloud, where tapping one
 * offers to delete it. The checkbox states and the customTags list together form the selection
 * that countTags limits and buildTagString joins on save.
 */
package com.teldatix.nn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.android.common.util.Logger;
import com.base.android.common.widget.TagCloudView;
import com.base.android.common.widget.ToastUtils;
import com.base.android.common.widget.dialog.ConfirmDialogs;
import com.teldatix.nn.R;
import com.teldatix.nn.model.request.CidRequest;
import com.teldatix.nn.model.vo.Label;
import com.teldatix.nn.model.vo.LabelList;
import com.teldatix.nn.net.ApiCodes;
import com.teldatix.nn.net.ApiRequest;
import com.teldatix.nn.net.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择标签
 */
public class WriteTagSelectActivity extends BaseActivity implements View.OnClickListener, ResultCallback {
    /**
     * Intent extra holding the category id sent with the label request; it is 0 when the caller
     * did not set it.
     */
    public static final String KEY_CATEGORY_ID = "key_category_id";
    /**
     * Intent extra with the earlier comma-separated tag string, used to restore the selection once
     * the labels arrive.
     */
    public static final String KEY_LABEL = "key_label";
    private CheckBox tagCheckBox1, tagCheckBox2, tagCheckBox3, tagCheckBox4, tagCheckBox5, tagCheckBox6, tagCheckBox7,
            tagCheckBox8, tagCheckBox9, tagCheckBox10, tagCheckBox11, tagCheckBox12;
    private EditText tagEdit;
    private TextView tagRemainNumView;
    private Button saveButton;
    /**
     * Labels from the server; this stays null until a successful response, and until then
     * showLabels does nothing.
     */
    private List<Label> labels;
    /**
     * The twelve checkboxes in a fixed order. Slot i shows labels.get(i) and keeps that Label as
     * its view tag; slots with no tag are skipped when matching and saving.
     */
    private CheckBox[] tagCheckBoxes;
    private LinearLayout customTagLayout;
    private TagCloudView customTagView;
    /**
     * Custom tags in the order they were added; they count together with checked boxes toward the
     * ten-tag limit.
     */
    private List<String> customTags;
    /**
     * Number of checked server labels written by the last buildTagString call.
     */
    int selectedCount;
    /**
     * Earlier tag string from the intent; it may be null, which fillSelectedTags treats as nothing
     * to restore.
     */
    private String label;
    private long categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_tag_select);
        categoryId = getIntent().getLongExtra(KEY_CATEGORY_ID, 0);
        label = getIntent().getStringExtra(KEY_LABEL);
        customTags = new ArrayList<>();
        initViews();
        // The request is made after initViews so that the views exist when the response fills
        // them.
        requestLabels();
    }

    @Override
    protected void initViews() {
        super.initViews();
        tagCheckBox1 = (CheckBox) findViewById(R.id.tag1_ck);
        tagCheckBox2 = (CheckBox) findViewById(R.id.tag2_ck);
        tagCheckBox3 = (CheckBox) findViewById(R.id.tag3_ck);
        tagCheckBox4 = (CheckBox) findViewById(R.id.tag4_ck);
        tagCheckBox5 = (CheckBox) findViewById(R.id.tag5_ck);
        tagCheckBox6 = (CheckBox) findViewById(R.id.tag6_ck);
        tagCheckBox7 = (CheckBox) findViewById(R.id.tag7_ck);
        tagCheckBox8 = (CheckBox) findViewById(R.id.tag8_ck);
        tagCheckBox9 = (CheckBox) findViewById(R.id.tag9_ck);
        tagCheckBox10 = (CheckBox) findViewById(R.id.tag10_ck);
        tagCheckBox11 = (CheckBox) findViewById(R.id.tag11_ck);
        tagCheckBox12 = (CheckBox) findViewById(R.id.tag12_ck);
        tagEdit = (EditText) findViewById(R.id.tag_edt);
        tagRemainNumView = (TextView) findViewById(R.id.tag_remain_num_tv);
        saveButton = (Button) findViewById(R.id.save_btn);
        saveButton.setOnClickListener(this);
        customTagLayout = (LinearLayout) findViewById(R.id.custom_tag_layout);
        customTagView = (TagCloudView) findViewById(R.id.custom_tag_view);
        tagEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action adds a tag; every path returns false, so the event is never
                // marked as consumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) tagEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String customLabel = tagEdit.getText().toString().trim();
                    Logger.debug("customLabel::" + customLabel);
                    if (customLabel.length() > 5) {
                        ToastUtils.showToast(WriteTagSelectActivity.this, R.string.error_tag_too_long);
                        return false;
                    } else if (customTags.indexOf(customLabel) != -1) {
                        ToastUtils.showToast(WriteTagSelectActivity.this, R.string.error_tag_same);
                        return false;
                    }
                    // The field is cleared only after both checks pass, so rejected text stays in
                    // place for editing; blank input is simply cleared.
                    tagEdit.setText("");
                    if (!TextUtils.isEmpty(customLabel)) {
                        int tagCount = countTags();
                        // tagCount does not yet include the new tag, which allows up to ten in
                        // total. For example, 3 checked plus 2 custom gives 5, and after adding
                        // the remaining count shows 10-1-5=4.
                        if (tagCount < 10) {
                            customTags.add(customLabel);
                            customTagView.setTags(customTags);
                            customTagLayout.setVisibility(View.VISIBLE);
                            tagRemainNumView.setText(getString(R.string.tip_tag_num_remain, 10 - 1 - tagCount));
                        } else {
                            ToastUtils.showToast(WriteTagSelectActivity.this, R.string.error_too_many);
                        }
                    }
                    return false;
                }
                return false;
            }
        });
        customTagView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(final int position) {
                ConfirmDialogs.showThreeButtonsKeepCurrent(WriteTagSelectActivity.this, getString(R.string.tip_delete_custom_tag), getString(R.string.delete), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ConfirmDialogs.currentDialog.dismiss();
                                // position indexes customTags directly, because that list is what
                                // setTags last received.
                                customTags.remove(position);
                                int tagCount = countTags();
                                customTagView.setTags(customTags);
                                // The count is taken after removal; for example, with 6 tags,
                                // deleting one shows 10-5=5 remaining.
                                tagRemainNumView.setText(getString(R.string.tip_tag_num_remain, 10 - tagCount));
                            }
                        }, getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ConfirmDialogs.currentDialog.dismiss();
                            }
                        }
                );
            }
        });
        tagEdit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                //限制5个字符
                String part = src.subSequence(start, end).toString();
                // The limit is checked against the text this edit would leave in the field, so
                // only as much of the insertion as fits is kept.
                int keep = 5 - (dst.length() - (dend - dstart));
                // Returning null accepts the typed text unchanged, but only when it has no comma
                // and fits within five characters.
                if (part.indexOf(',') < 0 && keep >= part.length()) {
                    return null;
                }
                // Commas separate tags in the saved string, so an ASCII comma is swapped for a
                // full-width one. For example, with "abc" in the field and "de,f" inserted at the
                // end, keep is 5-3=2, and "de，f" is cut down to "de".
                part = part.replace(",", "，");
                // keep is zero or less once the remaining text already fills five characters, so
                // the whole insertion is dropped.
                if (keep <= 0) {
                    return "";
                } else if (keep < part.length()) {
                    part = part.substring(0, keep);
                }
                return part;
            }
        }});
        tagCheckBoxes = new CheckBox[]{tagCheckBox1, tagCheckBox2, tagCheckBox3, tagCheckBox4, tagCheckBox5, tagCheckBox6, tagCheckBox7,
                tagCheckBox8, tagCheckBox9, tagCheckBox10, tagCheckBox11, tagCheckBox12};
        for (int i = 0; i < tagCheckBoxes.length; i++) {
            tagCheckBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The listener runs after the state changes, so the count already includes
                    // this box. Checking an eleventh tag gives 11, and that box is unchecked
                    // again.
                    int tagCount = countTags();
                    if (tagCount > 10 && isChecked) {
                        buttonView.setChecked(false);
                    } else {
                        tagRemainNumView.setText(getString(R.string.tip_tag_num_remain, 10 - tagCount));
                    }
                }
            });
        }
    }

    /**
     * 传入的已选择过的label,如果在列表里找到则标记为选中,如果找不到为自定义
     */
    private void fillSelectedTags(String userLabel) {
        // This depends on showLabels having already put a Label on each used checkbox, because
        // names are matched through getTag.
        if (userLabel == null || userLabel.trim().length() < 1) return;
        String[] oldSelectedTags = userLabel.split(",");
        StringBuffer custLabels = new StringBuffer();
        if (oldSelectedTags == null || oldSelectedTags.length <= 0) return;
        for (int i = 0; i < oldSelectedTags.length; i++) {
            String lab = oldSelectedTags[i];
            boolean found = false;
            for (int j = 0; j < tagCheckBoxes.length; j++) {
                Label label = (Label) tagCheckBoxes[j].getTag();
                // Checkboxes beyond the number of server labels have no tag and cannot match.
                if (label == null) continue;
                // Matching is by exact name; at most one box is checked for each earlier tag.
                if (label.getName().equals(lab)) {
                    tagCheckBoxes[j].setChecked(true);
                    found = true;
                    break;
                }
            }
            if (!found) {
                // Unmatched names are collected with a trailing comma, which is removed below.
                custLabels.append(lab).append(",");
            }
        }
        if (custLabels.toString().length() > 0) {
            // Dropping the last comma and splitting again yields just the unmatched names; for
            // example, "x,y," becomes ["x","y"].
            String labs = custLabels.substring(0, custLabels.toString().length() - 1);
            String[] tags = labs.split(",");
            customTagLayout.setVisibility(View.VISIBLE);
            if (tags != null) {
                for (int i = 0; i < tags.length; i++) {
                    customTags.add(tags[i]);
                }
            }
            customTagView.setTags(tags);
            // The count now includes the boxes checked above and the custom tags just added.
            int tagCount = countTags();
            tagRemainNumView.setText(getString(R.string.tip_tag_num_remain, 10 - tagCount));
        }
    }

    /**
     * 显示后台返回的标签,并把需要选中的项选中,其他的放到自定义区
     */
    private void showLabels() {
        if (labels == null) return;
        for (int i = 0; i < labels.size(); i++) {
            // There are only twelve checkboxes, so any label after index 11 is not shown.
            if (i > 11) break;
            Logger.verbose("---i:" + i);
            // This local label hides the field only inside the loop; the call after the loop
            // passes the field, which holds the intent's tag string.
            Label label = labels.get(i);
            tagCheckBoxes[i].setText(label.getName());
            tagCheckBoxes[i].setTag(label);
            tagCheckBoxes[i].setVisibility(View.VISIBLE);
        }
        //填写已经选过的tag
        fillSelectedTags(label);
    }

    /**
     * 网络请求标签列表
     */
    private void requestLabels() {
        CidRequest request = new CidRequest();
        request.setC_id(categoryId);
        // The activity acts as both context and callback; the response comes back through
        // onResult2 with GET_LABEL_LIST.
        ApiRequest apiRequest = new ApiRequest(this, this);
        apiRequest.getLabelList(request);
        showLoading();
    }

    @Override
    public void onClick(View v) {
        // The back button and save button both route here; any other view id is ignored.
        switch (v.getId()) {
            case R.id.title_bar_back_btn:
                finish();
                break;
            case R.id.save_btn:
                saveAndFinish();
                break;
        }
    }

    /**
     * 保存当前选择的label并且返回
     */
    private void saveAndFinish() {
        String tag = buildTagString();
        // Nothing is selected, so a dialog explains this and the screen stays open.
        if (tag == null || tag.length() < 1) {
            //如果为空显示一个提示信息
            ConfirmDialogs.showConfirm(this, R.string.know_it, getString(R.string.alert_save_without_select_lable),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConfirmDialogs.currentDialog.dismiss();
                        }
                    }
            );
            return;
        }
        Intent intent = new Intent();
        // The caller receives the joined tags under the "tag" extra with RESULT_OK.
        intent.putExtra("tag", tag);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 检查自定义标签长度是否大于5,如果有一个大于5返回false,否则返回true
     */
    private boolean checkLabelLength(String custLabels) {
        // Null or empty input passes. Otherwise the first piece over five characters shows a toast
        // and returns false.
        if (!TextUtils.isEmpty(custLabels)) {
            String[] labels = custLabels.split(",");
            for (String lab : labels) {
                Logger.debug("checkLabelLengthRight--lab:" + lab);
                if (lab.length() > 5) {
                    ToastUtils.showToast(this, R.string.error_label_length_too_long);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 统计选择和输入标签的个数
     */
    private int countSelectedAndInput(String customTags) {
        // Unlike countTags, this takes custom tags as a comma-separated string, and it counts
        // checked boxes whether or not they hold a Label.
        int labelCount = 0;
        for (int i = 0; i < tagCheckBoxes.length; i++) {
            if (tagCheckBoxes[i].isChecked()) {
                labelCount += 1;
            }
        }
        if (!TextUtils.isEmpty(customTags)) {
            // Each comma-separated piece counts as one tag; for example, "a,b" adds 2.
            labelCount += customTags.split(",").length;
        }
        return labelCount;
    }

    /**
     * 统计选择和输入标签的个数
     */
    private int countTags() {
        // This is the count the ten-tag limit is checked against: checked boxes plus the entries
        // in customTags.
        int labelCount = 0;
        for (int i = 0; i < tagCheckBoxes.length; i++) {
            if (tagCheckBoxes[i].isChecked()) {
                labelCount++;
            }
        }
        labelCount += customTags.size();
        return labelCount;
    }

    /**
     * 生成标签
     */
    private String buildTagString() {
        // Reset on each call so that it counts only this build.
        selectedCount = 0;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < tagCheckBoxes.length; i++) {
            if (tagCheckBoxes[i].isChecked()) {
                Label label = (Label) tagCheckBoxes[i].getTag();
                // A checked box without a Label adds nothing to the string.
                if (label == null) continue;
                sb.append(label.getName()).append(",");
                selectedCount++;
            }
        }
        // Custom tags follow the checked labels in the order they were added; for example, checked
        // "A" and "B" with custom "x" give "A,B,x".
        for (String tag : customTags) {
            sb.append(tag).append(",");
        }
        String tag = "";
        // The trailing comma is removed; with nothing selected the result is "", which
        // saveAndFinish treats as empty.
        if (sb.toString().length() > 0) {
            tag = sb.toString().substring(0, sb.toString().length() - 1);
        } else {
            Logger.verbose("tag 121313sb:" + sb.toString());
            tag = sb.toString();
        }
        return tag;
    }

    @Override
    public void onResult2(int apiCode, boolean success, Object result) {
        // Loading is hidden whatever the outcome; on failure labels stays null, so no checkboxes
        // are filled and the earlier tags are not restored.
        if (apiCode == ApiCodes.GET_LABEL_LIST) {
            hideLoading();
            if (success) {
                labels = ((LabelList) result).getLabels();
                showLabels();
            }
        }
    }

    /**
     * onStart and onStop only pass through to the base class.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
