/*
 * Holds a chapter detail reply, the chapter plus the ids of its neighbours, and turns it into the
 * TBContent record saved locally. Both converters run only when isSuccess() from BaseResponse is
 * true and a chapter is present; they copy fields one by one and log any exception through
 * ErrorLogger instead of throwing.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response;

import android.common.framework.util.ErrorLogger;

import com.quararex.starapp.app.rsxapp.rsxcommon.model.Contentall;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.TBContent;

public class SecondContentInfoResponse extends BaseResponse {

	/**
	 * 章节信息
	 */
	private Contentall content;

	/**
	 * Ids of the next and previous chapter, kept as Strings; neither converter copies them.
	 */
	private String next_id;
	private String prev_id;
	/**
	 * @return 返回 content。
	 */
	public Contentall getContent() {
		return content;
	}

	/**
	 * @param content
	 *            要设置的 content。
	 */
	public void setContent(Contentall content) {
		this.content = content;
	}

	/**
	 * @return 返回 next_id。
	 */
	public String getNext_id() {
		return next_id;
	}

	/**
	 * 转换为本地保存的章节数据，请求失败或无内容时返回null
	 */
	public TBContent convertToLocalData() {
		// The local name hides the field, so the source chapter is read through this.content
		// throughout.
		TBContent content = null;
		if (isSuccess() && this.content != null) {
			// If a getter or setter throws partway, the exception is logged and the partly filled
			// TBContent is still returned, not null.
			try {
				content = new TBContent();
				// c_info fills the body, c_title the book name, r_title the r_name, c_update the
				// save time and c_word the text count.
				content.setBookContent(this.content.getC_info());
				content.setBookDesc(this.content.getC_desc());
				content.setBookName(this.content.getC_title());
				content.setC_id(this.content.getC_id());
				content.setR_id(this.content.getR_id());
				content.setR_name(this.content.getR_title());
				content.setSaveTime(this.content.getC_update());
				content.setTextNum(this.content.getC_word());
				content.setIsLoved(this.content.getIslove());
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
		return content;
	}

	/**
	 * 转换为不含正文的本地章节数据，请求失败或无内容时返回null
	 */
	public TBContent convertToSimpleLocalData() {
		TBContent content = null;
		if (isSuccess() && this.content != null) {
			try {
				// Unlike the full converter, this one leaves the body unset and adds c_jpg, the
				// author name, c_state, c_collot, c_image and c_type.
				content = new TBContent();
				content.setBookDesc(this.content.getC_desc());
				content.setBookName(this.content.getC_title());
				content.setC_id(this.content.getC_id());
				content.setR_id(this.content.getR_id());
				content.setR_name(this.content.getR_title());
				content.setSaveTime(this.content.getC_update());
				content.setTextNum(this.content.getC_word());
				content.setIsLoved(this.content.getIslove());
				content.setC_jpg(this.content.getC_jpg());
				// The author name is copied only when the server supplies an author; the
				// fields from c_state on are copied either way.
				if (this.content.getAuthor() != null) {
					content.setAuthorName(this.content.getAuthor().getU_name());
				}
				content.setC_state(this.content.getC_state());
				content.setC_collot(this.content.getC_collot());
				content.setC_image(this.content.getC_image());
				content.setC_type(this.content.getC_type());
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}
		return content;
	}

	/**
	 * @param next_id
	 *            要设置的 next_id。
	 */
	public void setNext_id(String next_id) {
		this.next_id = next_id;
	}

	/**
	 * @return 返回 prev_id。
	 */
	public String getPrev_id() {
		return prev_id;
	}

	/**
	 * @param prev_id
	 *            要设置的 prev_id。
	 */
	public void setPrev_id(String prev_id) {
		this.prev_id = prev_id;
	}
}
