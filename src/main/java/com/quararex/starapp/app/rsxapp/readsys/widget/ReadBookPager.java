/*
 * Shows one piece of reading content (title, author, body text, cover and avatar) and stacks a
 * fast-love layer and an H5 comment view over it in the same RelativeLayout. onInterceptTouchEvent
 * takes a vertical drag only after bindContent has loaded content and while the comment view is
 * collapsed. Pulling down at the top of the scroll view grows the fast-love layer, and pushing up
 * at the bottom grows the comment view. On release, onTouchEvent either likes the content through
 * the activity or opens or closes the comments. The shared Scroller animates the layer height,
 * which computeScroll applies frame by frame, and no new drag starts while it runs.
 */
package com.quararex.starapp.app.rsxapp.readsys.widget;

import android.common.framework.ACBaseApplication;
import android.common.framework.util.ErrorLogger;
import android.common.framework.util.StringUtils;
import android.content.Context;
import android.icu.text.Transliterator;
import android.net.Uri;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.readsys.activity.ReadBookAcitvity;
import com.quararex.starapp.app.rsxapp.readsys.model.ReadThemeMode;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.Contentall;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.CommentService;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.H5Service;
import com.quararex.starapp.app.rsxapp.rsxcommon.widget.PullToMoreScrollView;

import java.util.ArrayList;

/**
 * 呈现书籍的分页
 */
public class ReadBookPager extends RelativeLayout implements View.OnClickListener {

	/**
	 * Color resource ids in step order, filled with 20 entries by the static initializer at the
	 * end of the class; setFastLoveColor picks one by the fraction of the screen the fast-love
	 * layer covers.
	 */
	private final static ArrayList<Integer> alphaColors = new ArrayList<Integer>();

	/**
	 * Selects which layer a drag or animation resizes, and onTouchEvent and computeScroll branch
	 * on it. Only the initial value is Null; later assignments set FastLove or Comment, so the
	 * last mode stays until another drag or show/hide call picks one.
	 */
	enum DragMode {
		Null, FastLove, Comment
	}

	/**
	 * The Context passed to init is cast to this activity type, so constructing the pager with any
	 * other Context throws ClassCastException.
	 */
	ReadBookAcitvity activity;
	private DragMode dragMode = DragMode.Null;
	private Scroller scroller;
	/**
	 * The ACTION_DOWN position, recorded both in onInterceptTouchEvent and onTouchEvent; every
	 * drag height is measured as the vertical distance from it.
	 */
	private PointF touchPoint = new PointF();
	/**
	 * Full display height in pixels: the fully open height of the comment view and the divisor
	 * that turns fast-love height into a color fraction.
	 */
	private int screenHeight;
	/**
	 * A third of the screen height (1920 px gives 640). It is the drag
	 * threshold for fast-love and for opening the comment view.
	 */
	private int dragThreshold;

	private View contentView;
	private RelativeLayout fastLoveView;
	private PullToMoreScrollView scrollView;
	private DisplayImageOptions coverOptions;
	private DisplayImageOptions headOptions;
	private RelativeLayout fastLoveLayout;
	private TextView fastLoveText;
	private View commentView;
	/**
	 * Reports the requested state, not the current height: showComment sets it true and
	 * hideComment sets it false as soon as the animation starts.
	 */
	private boolean commentShowing;
	/**
	 * Gates drag interception; true only after bindContent with non-null content, false again
	 * after clearContent.
	 */
	private boolean contentLoaded = false;

	/**
	 * True while the comment view sits at height 0, which is when drags are intercepted;
	 * computeScroll updates it when an animation ends at 0 or screenHeight.
	 */
	private boolean commentCollapsed = false;

	Contentall content;

	private ViewGroup authorLayout;
	private TextView titleView;
	TextView bodyView;
	private TextView payView;
	private ImageView coverImage;
	private ImageView headImage;
	private ImageView headBackImage;
	private TextView nameView;
	private TextView bottomNameView;
	private TextView bottomCountView;
	private TextView yqlyyView;
	private ImageView reportView;
	private TextView dividerView1;
	private TextView dividerView2;

	public ReadBookPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ReadBookPager(Context context) {
		super(context);
		init(context);
	}

	public ReadBookPager(Context context, ReadBookFlipper flipper, ReadBookPanel panel, LoadingPopup loadingPopup) {
		this(context);
	}

	/**
	 * Order matters: both layouts must be inflated and added before findViews looks up their ids,
	 * and setupListeners then applies the theme to the views found.
	 */
	private void init(Context context) {
		activity = (ReadBookAcitvity) context;

		coverOptions = new DisplayImageOptions.Builder()
				// 设置图片在下载期间显示的图片
				.showImageOnLoading(R.drawable.select_pic_default)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.select_pic_default)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.drawable.select_pic_default)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisk(true)
				// 设置图片以如何的编码方式显示
				.imageScaleType(ImageScaleType.EXACTLY)
				// 保存原始图片
				.considerExifParams(true).build();

		// Same caching and scaling as the cover options, but with the default head drawable for
		// the author avatar.
		headOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_head).showImageForEmptyUri(R.drawable.default_head).showImageOnFail(R.drawable.default_head).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true).build();

		scroller = new Scroller(getContext());
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		dragThreshold = metrics.heightPixels / 3;

		// The content layer is added first and the fast-love layer second, so fast-love draws
		// above the content; bindContent later adds the comment view on top of both.
		contentView = LayoutInflater.from(getContext()).inflate(R.layout.readsys_layout_bookpager_content, null);
		addView(contentView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		fastLoveView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.readsys_layout_bookpager_fastlove, null);
		addView(fastLoveView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		findViews();
		setupListeners();
	}

	private void findViews() {
		// findViewById on this pager searches both inflated layers, while the two fast-love views
		// below are looked up directly on fastLoveView.
		titleView = (TextView) findViewById(R.id.tv_title);
		nameView = (TextView) findViewById(R.id.tv_name);
		reportView = (ImageView) findViewById(R.id.im_report);
		reportView.setOnClickListener(this);
		bodyView = (TextView) findViewById(R.id.tv_book_context);
		payView = (TextView) findViewById(R.id.tv_pay);
		coverImage = (ImageView) findViewById(R.id.iv_book_image);
		bottomNameView = (TextView) findViewById(R.id.tv_bottom_name);
		bottomCountView = (TextView) findViewById(R.id.tv_bottom_count);
		yqlyyView = (TextView) findViewById(R.id.tv_yqlyy);
		headImage = (ImageView) findViewById(R.id.iv_head);
		headBackImage = (ImageView) findViewById(R.id.iv_head_back);
		dividerView1 = (TextView) findViewById(R.id.tv_divide_1);
		dividerView2 = (TextView) findViewById(R.id.tv_divide_2);
		authorLayout = (ViewGroup) findViewById(R.id.layout_author);
		scrollView = (PullToMoreScrollView) findViewById(R.id.readsys_bookpager_sv);

		fastLoveText = (TextView) fastLoveView.findViewById(R.id.readsys_tv_fastlove);
		fastLoveLayout = (RelativeLayout) fastLoveView.findViewById(R.id.readsys_layout_fastlove);
	}

	private void setupListeners() {

		// The activity's current theme is applied before any content is bound, so an empty pager
		// already has the right colors.
		applyTheme(activity.getReadTheme());

		bodyView.setOnClickListener(this);
		payView.setOnClickListener(this);
		yqlyyView.setOnClickListener(this);

		authorLayout.setOnClickListener(new AuthorClickListener(this));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			bodyView.setOnClickListener(this);
			getParent().requestDisallowInterceptTouchEvent(false);
			RelativeLayout.LayoutParams params = (LayoutParams) commentView.getLayoutParams();
			if (params.height > 0) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			// While an animation is running, every event is taken here so children cannot act
			// mid-animation.
			if (!scroller.isFinished()) {
				return true;
			}
			if (contentLoaded && commentCollapsed) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Returns false so children still receive DOWN; the point is kept to measure
					// later moves.
					touchPoint.set(ev.getX(), ev.getY());
					return false;

				case MotionEvent.ACTION_MOVE:

					// A pull-down beyond touch slop with the scroll view at its top starts a
					// fast-love drag. The parent is blocked and the body click is dropped so the
					// release doesn't count as a tap.
					if (scrollView.isAtTop() && ev.getY() - touchPoint.y > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
						dragMode = DragMode.FastLove;
						getParent().requestDisallowInterceptTouchEvent(true);
						bodyView.setOnClickListener(null);
						return true;
					}

					// The mirror case: a push-up beyond touch slop with the scroll view at its
					// bottom starts a comment drag.
					if (scrollView.isAtBottom() && touchPoint.y - ev.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
						dragMode = DragMode.Comment;
						getParent().requestDisallowInterceptTouchEvent(true);
						bodyView.setOnClickListener(null);
						return true;
					}
					break;

				default:
					break;
				}

				// A layer that is already partly open keeps taking events so the drag goes on in
				// onTouchEvent: any fast-love height, or a comment height other than 0 or
				// screenHeight. For example, a comment at 300 px on a 1920 px screen is
				// intercepted, but at 1920 events pass to the comment view.
				RelativeLayout.LayoutParams params = (LayoutParams) fastLoveLayout.getLayoutParams();
				LayoutParams commentParams = (LayoutParams) commentView.getLayoutParams();
				if (params.height > 0 || (commentParams.height > 0 && commentParams.height != screenHeight)) {
					bodyView.setOnClickListener(null);
					return true;
				}

			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchPoint.set(event.getX(), event.getY());
			break;

		case MotionEvent.ACTION_MOVE:
			// Moves during an animation are consumed and ignored.
			if (scroller.isFinished()) {
				if (dragMode == DragMode.FastLove && event.getY() > touchPoint.y) {
					RelativeLayout.LayoutParams params = (LayoutParams) fastLoveLayout.getLayoutParams();
					// The height is the downward distance. For example, down at y=100 and now at
					// 800 gives 700, past the 640 threshold of a 1920 px screen. The color
					// fraction is 700/1920≈0.36, which picks index 7.
					params.height = (int) Math.abs(event.getY() - touchPoint.y);
					fastLoveLayout.setLayoutParams(params);

					setFastLoveColor((float) params.height / screenHeight);
					updateFastLoveText(params.height > dragThreshold);
					return true;
				} else if (dragMode == DragMode.Comment && touchPoint.y > event.getY()) {
					RelativeLayout.LayoutParams params = (LayoutParams) commentView.getLayoutParams();
					// The comment height is the upward distance from the down point; a move back
					// below the down point is not applied here.
					params.height = (int) Math.abs(event.getY() - touchPoint.y);
					commentView.setLayoutParams(params);
					return true;
				}
			} else {
				return true;
			}
			break;

		// Handles UP, CANCEL and every other action alike as the end of the drag.
		default:
			if (dragMode == DragMode.FastLove) {
				RelativeLayout.LayoutParams params = (LayoutParams) fastLoveLayout.getLayoutParams();
				// Past the threshold the content is liked; in both cases the layer then animates
				// from its current height back to 0 over 500 ms.
				if (params.height > dragThreshold) {
					activity.toggleLike(true, true);// 喜欢
				}
				scroller.startScroll(0, params.height, 0, -params.height, 500);
				postInvalidate();
			} else if (dragMode == DragMode.Comment) {
				// The release distance decides: beyond a third of the screen the comments open
				// fully, otherwise they close.
				int offset = (int) Math.abs(event.getY() - touchPoint.y);
				if (offset > dragThreshold) {
					showComment();
					// 友盟统计
					com.umeng.analytics.MobclickAgent.onEvent(activity, "discuss");
				} else {
					hideComment();
				}
			}
			break;

		}

		// False for DOWN and release; after onInterceptTouchEvent has returned true for a MOVE,
		// the rest of the gesture still arrives here.
		return false;
	}

	@Override
	public void computeScroll() {
		// Runs during drawing. Each step copies the scroller's current Y into the height of the
		// layer chosen by dragMode, then posts another invalidate until the scroller finishes.
		if (scroller.computeScrollOffset()) {
			if (dragMode == DragMode.FastLove) {
				LayoutParams params = (LayoutParams) fastLoveLayout.getLayoutParams();
				params.height = scroller.getCurrY();
				fastLoveLayout.setLayoutParams(params);
				setFastLoveColor((float) params.height / screenHeight);
				postInvalidate();
			} else if (dragMode == DragMode.Comment) {
				LayoutParams params = (LayoutParams) commentView.getLayoutParams();
				params.height = scroller.getCurrY();
				commentView.setLayoutParams(params);
				postInvalidate();

				// A Scroller ends exactly at start plus delta, so the final frame of showComment
				// lands on screenHeight and the final frame of hideComment lands on 0; only those
				// ends change commentCollapsed.
				if (scroller.getCurrY() == screenHeight) {
					commentCollapsed = false;
				} else if (scroller.getCurrY() == 0) {
					commentCollapsed = true;
				}
			}
		}
	}

	/**
	 * Clamps the fraction to 0..1, then uses fraction×20 as the index, capped at 19. For example,
	 * 0.5 gives index 10 and 1.0 gives 20, capped to 19.
	 */
	private void setFastLoveColor(float percent) {
		if (percent < 0) {
			percent = 0;
		}

		if (percent > 1) {
			percent = 1;
		}

		fastLoveView.setBackgroundColor(getResources().getColor(alphaColors.get(Math.min((int) (percent * alphaColors.size()), alphaColors.size() - 1))));
	}

	@Override
	public void onClick(View v) {
		if (v == bodyView) {
		} else if (v == payView) {
			activity.onPayClick();
		} else if (v == yqlyyView) {
			activity.openTopicPage();
		} else if (v == reportView) {
			ReportDialog dialog = new ReportDialog(activity, this, null);
			dialog.show();
		} else if (v.getId() == R.id.ok_btn) {
			activity.report();
		}
	}

	public void setTheme(ReadThemeMode mode) {
		applyTheme(mode);
	}

	private void applyTheme(ReadThemeMode mode) {
		// Sets text colors, divider colors, the pay button's icon, text and background, the header
		// back image and the whole pager background from mode.
		titleView.setTextColor(mode.textColor);
		bodyView.setTextColor(mode.textColor);
		nameView.setTextColor(mode.textColor);
		dividerView1.setBackgroundColor(mode.dividerColor);
		dividerView2.setBackgroundColor(mode.dividerColor);
		payView.setCompoundDrawablesWithIntrinsicBounds(mode.payIcon, 0, 0, 0);
		payView.setTextColor(mode.payTextColor);
		payView.setBackgroundResource(mode.payBackground);
		bottomNameView.setTextColor(mode.bottomNameColor);
		bottomCountView.setTextColor(mode.bottomCountColor);
		headBackImage.setImageResource(mode.headBackImage);
		setBackgroundColor(mode.backgroundColor);
	}

	/**
	 * true converts simplified to traditional, the same conversion convertText uses, and false
	 * back. Empty text is skipped. If the conversion fails the text stays unchanged. The result is set through
	 * runOnUiThread, so this can be called off the UI thread.
	 */
	public void convertContentText(boolean simplifiedOrTradition) {
		String string = bodyView.getText().toString();
		if (!StringUtils.isEmpty(string)) {
			try {
				if (simplifiedOrTradition) {
					string = Transliterator.getInstance("Simplified-Traditional").transliterate(string);
				} else {
					string = Transliterator.getInstance("Traditional-Simplified").transliterate(string);
				}

				// A final copy is needed so the anonymous Runnable can capture the converted text.
				final String tmp = string;
				activity.runOnUiThread(new Runnable() {

					public void run() {
						bodyView.setText(tmp);
					}
				});

			} catch (RuntimeException e) {
				ErrorLogger.log(e);
			}
		}
	}

	/**
	 * Returns null for empty input, and the input unchanged if the conversion fails.
	 */
	private String convertText(String text) {
		String result = text;
		if (StringUtils.isEmpty(text)) {
			result = null;
		} else {
			try {
				result = Transliterator.getInstance("Simplified-Traditional").transliterate(text);
			} catch (RuntimeException e) {
				ErrorLogger.log(e);
			}
		}
		return result;
	}

	public void setContentTextSize(float size) {
		// Size is in pixels, the same unit bindContent uses with activity.getTextSize().
		bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	public void bindContent(Contentall content, String c_source) {
		// Rebinding happens only when the new content is null, nothing is bound yet, or the
		// content ids differ. Binding the same id again does nothing, even with a different
		// c_source.
		if (content == null || this.content == null || !StringUtils.isEqual(content.getC_id(), this.content.getC_id())) {
			if (content == null) {
				this.content = content;
				clearContent();
			} else {
				// The report icon is shown only when getTotonday() is zero or negative.
				if (content.getTotonday() <= 0) {
					reportView.setVisibility(View.VISIBLE);
				} else {
					reportView.setVisibility(View.GONE);
				}
				contentView.setVisibility(View.VISIBLE);
				this.content = content;
				// The yqlyy view is shown only for the EveryDay content source.
				yqlyyView.setVisibility(StringUtils.isEqual(c_source, CommentService.ContentSource.EveryDay.getValue()) ? View.VISIBLE : View.GONE);
				titleView.setText(content.getC_title());
				nameView.setText(content.getAuthor().getU_name());
				bottomNameView.setText(content.getAuthor().getU_name());
				bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getTextSize());
				bottomCountView.setText(String.format(getResources().getString(R.string.read_bottom_count), content.getAuthor().getU_size()));

				// Unless the activity is in simplified mode, the body is converted to traditional;
				// convertText returns null for empty text, so the body then shows nothing.
				if (activity.isSimplified()) {
					bodyView.setText(content.getC_info());
				} else {
					bodyView.setText(convertText(content.getC_info()));
				}
				ImageLoader.getInstance().displayImage(content.getC_jpg(), coverImage, coverOptions);
				ImageLoader.getInstance().displayImage(content.getAuthor().getU_icon(), headImage, headOptions);

				// islove == 1 picks the labels and icon for content that is already liked;
				// updateFastLoveText switches between these during a drag.
				if (content.getIslove() == 1) {
					fastLoveText.setText(getResources().getString(R.string.readsys_fastlove_on_off));
					fastLoveText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.read_action_btn_back_on, 0, 0);
				} else {
					fastLoveText.setText(getResources().getString(R.string.readsys_fastlove_off_off));
					fastLoveText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.read_action_btn_back_off, 0, 0);
				}

				contentLoaded = true;

				// The comment page query carries the content id, title and description, each
				// passed through Uri.encode so spaces or '&' can't split the query.
				H5Service h5Service = ACBaseApplication.getServiceManager().getService(H5Service.class);
				String url = ("http://comments.example/h5/comment.html?params=" + 1 + ("&c_id=" + Uri.encode(this.content.getC_id())) + ("&title=" + Uri.encode(this.content.getC_title())) + ("&content=" + Uri.encode(this.content.getC_desc())));
				// The previous comment view is removed first, so each pager keeps at most one
				// attached comment view.
				if (commentView != null) {
					removeView(commentView);
				}
				H5Service.H5Request h5Request = new H5Service.H5Request.Builder(url).build();
				commentView = h5Service.createViewWithClick(activity, h5Request, new CommentViewListener(this), new CommentClickListener(this));

				// The view starts at height 0 and is aligned to the bottom, so growing its height
				// slides it up from the bottom edge.
				LayoutParams commentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
				commentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				addView(commentView, commentParams);
				commentView.getParent().requestDisallowInterceptTouchEvent(true);
				h5Service.setTitle2(commentView, url);
				// A fresh comment view starts collapsed and not showing, which re-enables drag
				// interception for the new content.
				commentCollapsed = true;
				commentShowing = false;
			}
		}
	}

	/**
	 * Hides only the content layer; unlike clearContent it keeps the bound content, the texts and
	 * contentLoaded.
	 */
	public void hideContent() {
		contentView.setVisibility(View.GONE);
	}

	private void clearContent() {
		contentView.setVisibility(View.GONE);
		yqlyyView.setVisibility(View.GONE);
		titleView.setText("");
		nameView.setText("");
		bottomNameView.setText("");
		bottomCountView.setText("");
		bodyView.setText("");
		coverImage.setImageBitmap(null);
		headImage.setImageBitmap(null);
		contentLoaded = false;

		// Detaches the comment view, but the field still refers to it; commentCollapsed false
		// turns off drag interception until the next bind.
		removeView(commentView);
		commentCollapsed = false;
	}

	/**
	 * Chooses among four labels: liked or not, and past the drag threshold or not. Past the
	 * threshold, the icon is the opposite of the one bindContent set. The current text is compared
	 * first, so repeated MOVE events don't reset text and drawable each time.
	 */
	private void updateFastLoveText(boolean onOff) {
		if (onOff) {
			if (content.getIslove() == 1) {
				if (!StringUtils.isEqual(fastLoveText.getText().toString(), getResources().getString(R.string.readsys_fastlove_on_on))) {
					fastLoveText.setText(getResources().getString(R.string.readsys_fastlove_on_on));
					fastLoveText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.read_action_btn_back_off, 0, 0);
				}
			} else {
				if (!StringUtils.isEqual(fastLoveText.getText().toString(), getResources().getString(R.string.readsys_fastlove_off_on))) {
					fastLoveText.setText(getResources().getString(R.string.readsys_fastlove_off_on));
					fastLoveText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.read_action_btn_back_on, 0, 0);
				}
			}
		} else {
			if (content.getIslove() == 1) {
				if (!StringUtils.isEqual(fastLoveText.getText().toString(), getResources().getString(R.string.readsys_fastlove_on_off))) {
					fastLoveText.setText(getResources().getString(R.string.readsys_fastlove_on_off));
					fastLoveText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.read_action_btn_back_on, 0, 0);
				}
			} else {
				if (!StringUtils.isEqual(fastLoveText.getText().toString(), getResources().getString(R.string.readsys_fastlove_off_off))) {
					fastLoveText.setText(getResources().getString(R.string.readsys_fastlove_off_off));
					fastLoveText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.read_action_btn_back_off, 0, 0);
				}
			}
		}
	}

	static {
		// The order sets the index mapping used by setFastLoveColor: entry 1 is at index 0 and
		// entry 20 at index 19.
		alphaColors.add(R.color.readsys_fl_back_alpha_1);
		alphaColors.add(R.color.readsys_fl_back_alpha_2);
		alphaColors.add(R.color.readsys_fl_back_alpha_3);
		alphaColors.add(R.color.readsys_fl_back_alpha_4);
		alphaColors.add(R.color.readsys_fl_back_alpha_5);
		alphaColors.add(R.color.readsys_fl_back_alpha_6);
		alphaColors.add(R.color.readsys_fl_back_alpha_7);
		alphaColors.add(R.color.readsys_fl_back_alpha_8);
		alphaColors.add(R.color.readsys_fl_back_alpha_9);
		alphaColors.add(R.color.readsys_fl_back_alpha_10);
		alphaColors.add(R.color.readsys_fl_back_alpha_11);
		alphaColors.add(R.color.readsys_fl_back_alpha_12);
		alphaColors.add(R.color.readsys_fl_back_alpha_13);
		alphaColors.add(R.color.readsys_fl_back_alpha_14);
		alphaColors.add(R.color.readsys_fl_back_alpha_15);
		alphaColors.add(R.color.readsys_fl_back_alpha_16);
		alphaColors.add(R.color.readsys_fl_back_alpha_17);
		alphaColors.add(R.color.readsys_fl_back_alpha_18);
		alphaColors.add(R.color.readsys_fl_back_alpha_19);
		alphaColors.add(R.color.readsys_fl_back_alpha_20);
	}

	public TextView getBodyView() {
		return bodyView;
	}

	public boolean isCommentShowing() {
		return commentShowing;
	}

	public void showComment() {
		// Ignored while an animation runs. Otherwise it animates from the current height to
		// screenHeight over 500 ms; for example, from 300 on a 1920 px screen the delta is 1620.
		if (scroller.isFinished()) {
			commentShowing = true;

			RelativeLayout.LayoutParams params = (LayoutParams) commentView.getLayoutParams();
			if (params.height != screenHeight) {
				dragMode = DragMode.Comment;
				scroller.startScroll(0, params.height, 0, (screenHeight - params.height), 500);
				postInvalidate();
			}
		}
	}

	public void hideComment() {
		// Does nothing before a comment view exists or while an animation runs; otherwise it
		// animates from the current height down to 0.
		if (commentView != null && scroller.isFinished()) {
			commentShowing = false;

			RelativeLayout.LayoutParams params = (LayoutParams) commentView.getLayoutParams();
			if (params.height != 0) {
				dragMode = DragMode.Comment;
				scroller.startScroll(0, params.height, 0, -params.height, 500);
				postInvalidate();
			}
		}
	}

	public boolean dismissComment() {
		// Returns true whenever the comment view has any height, even if a running animation makes
		// hideComment skip the request.
		boolean result = false;
		if (commentView != null) {
			RelativeLayout.LayoutParams params = (LayoutParams) commentView.getLayoutParams();
			if (params.height != 0) {
				hideComment();
				result = true;
			}
		}
		return result;
	}
}
