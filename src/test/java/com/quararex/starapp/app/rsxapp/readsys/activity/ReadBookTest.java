package com.quararex.starapp.app.rsxapp.readsys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.common.framework.ACBaseApplication;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.base.android.common.player.MusicPlayer;
import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.readsys.service.MusicController;
import com.quararex.starapp.app.rsxapp.readsys.widget.ReadBookPager;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.ReadBookSetting;
import com.quararex.starapp.app.rsxapp.rsxcommon.model.User;
import com.quararex.starapp.app.rsxapp.rsxcommon.service.AccountService;
import com.quararex.starapp.app.rsxapp.rsxcommon.util.AppConfig;
import com.quararex.starapp.app.rsxapp.usersys.service.impl.UserSession;
import com.teldatix.nn.Screens;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReadBookTest {

	private static UserSession session() {
		return (UserSession) ACBaseApplication.getServiceManager().getService(AccountService.class);
	}

	@After
	public void signOut() {
		session().setUser(null);
	}

	/** The reader as a link or push opens it, on the piece from the stub, its loading dialog closed as the back key does. */
	private static Activity read(String cid) throws Exception {
		Activity reader = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ReadBookAcitvity_.class)
				.putExtra("cid", cid).putExtra("from", "0"));
		Screens.settle(reader, 10, 200);
		if (ShadowDialog.getLatestDialog() != null) {
			ShadowDialog.getLatestDialog().dismiss();
		}
		return reader;
	}

	private static ReadBookPager page(Activity reader) {
		return (ReadBookPager) ((com.quararex.starapp.app.rsxapp.readsys.widget.ACFlingView) reader.findViewById(R.id.readsys_rb_flingview)).getCurrentView();
	}

	private static void drag(View view, float fromX, float fromY, float toX, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	/** The piece shows with its author and comment count; a fling to the left brings the next piece of its album. */
	@Test
	public void aPieceOpensAndAFlingTurnsToTheNextOfItsAlbum() throws Exception {
		Screens.startServer();
		Activity reader = read("1");
		assertTrue(Screens.texts(page(reader)).contains("院子里的枣树每年都结很多枣。外婆总说，等你长大了，枣树也老了。"));
		assertTrue(Screens.texts(page(reader)).contains("林深"));
		assertEquals("2", ((TextView) reader.findViewById(R.id.tv_action)).getText().toString());
		View fling = reader.findViewById(R.id.readsys_rb_flingview);
		drag(fling, fling.getWidth() * 0.9f, 300, fling.getWidth() * 0.1f, 310);
		Screens.settle(reader, 15, 200);
		assertTrue(Screens.texts(page(reader)).toString(), Screens.texts(page(reader)).contains("雨夜小巷"));
	}

	/** Night, the big text size and a brightness chosen in the menu are kept in ReadBookSetting and read again next time. */
	@Test
	public void theMenusThemeTextSizeAndBrightnessAreKept() throws Exception {
		Screens.startServer();
		ReadBookAcitvity reader = (ReadBookAcitvity) read("1");
		reader.findViewById(R.id.iv_menu).performClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.night).performClick();
		// the piece's title takes the night page's text colour, as its body does
		View piece = page(reader);
		assertEquals(((TextView) piece.findViewById(R.id.tv_book_context)).getCurrentTextColor(), ((TextView) piece.findViewById(R.id.tv_title)).getCurrentTextColor());
		menu.findViewById(R.id.big).performClick();
		reader.setBrightness(0.5f);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// two steps up the brightness bars
		View brightness = ((android.view.ViewGroup) menu.findViewById(R.id.layout_brightness)).getChildAt(0);
		drag(brightness, 5, brightness.getHeight() - 2, 5, 2);
		reader.onPause();
		ReadBookSetting setting = AppConfig.getReadBookSetting(reader);
		assertEquals("theme_night", setting.getReadTheme());
		assertEquals(reader.getResources().getDimension(R.dimen.widget_TextSizePW_max_size), setting.getTextSize(), 0.01);
		assertEquals(0.7f, setting.getBrightness(), 0.001);
		ReadBookAcitvity again = (ReadBookAcitvity) read("2");
		assertEquals(0.7f, again.getWindow().getAttributes().screenBrightness, 0.001);
		assertEquals(reader.getResources().getDimension(R.dimen.widget_TextSizePW_max_size), again.getTextSize(), 0.01);
	}

	/** A piece with music gets the play button, which has MusicController play it. */
	@Test
	public void thePlayButtonPlaysThePiecesMusic() throws Exception {
		Screens.startServer();
		Activity reader = read("5");
		reader.findViewById(R.id.readsys_iv_play).performClick();
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
		assertEquals(MusicController.class.getName(), play.getComponent().getClassName());
		Screens.runServices();
		assertEquals("http://api.example:83/audio/fm5.mp3", MusicPlayer.getInstance().currentUrl);
	}

	/** Share in the menu offers the platforms and shares the piece's words and its reader address. */
	@Test
	public void shareSharesThePieceWithItsAddress() throws Exception {
		Screens.startServer();
		Activity reader = read("1");
		reader.findViewById(R.id.iv_menu).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_share).performClick();
		android.app.AlertDialog board = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(board).clickOnItem(0);
		String shared = ShareAction.records.get(ShareAction.records.size() - 1);
		assertTrue(shared, shared.startsWith("WEIXIN\tnull\t「院子里的枣树每年都结很多枣。」——《外婆的院子》\thttp://reader.example/reader.html?c_id=1"));
	}

	/** Pushed up at the end of the text (scrolled down), the comment page opens over the piece; back closes it first. */
	@Test
	public void pushingUpAtTheEndOpensTheCommentPage() throws Exception {
		Screens.startServer();
		Activity reader = read("1");
		ReadBookPager pager = page(reader);
		View text = pager.findViewById(R.id.readsys_bookpager_sv);
		text.scrollTo(0, ((android.view.ViewGroup) text).getChildAt(0).getHeight());
		drag(pager, 200, pager.getHeight() - 20, 200, 20);
		Screens.settle(reader, 10, 200);
		assertTrue(pager.isCommentShowing());
		Screens.pressBack(reader);
		assertFalse(pager.isCommentShowing());
		assertFalse(reader.isFinishing());
	}

	/** A piece the server does not have (a failed answer): the error toast, and no fling. */
	@Test
	public void anUnknownPieceShowsTheError() throws Exception {
		Screens.startServer();
		Activity reader = read("999");
		assertEquals(reader.getString(R.string.system_error), ShadowToast.getTextOfLatestToast());
		ReadBookPager before = page(reader);
		View fling = reader.findViewById(R.id.readsys_rb_flingview);
		drag(fling, fling.getWidth() * 0.9f, 300, fling.getWidth() * 0.1f, 310);
		Screens.settle(reader, 5, 200);
		assertSame(before, page(reader));
	}

	/** Opened with the share command on a piece the server does not have: the error, and nothing shared. */
	@Test
	public void theShareCommandOnAnUnknownPieceSharesNothing() throws Exception {
		Screens.startServer();
		int shared = ShareAction.records.size();
		Activity reader = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ReadBookAcitvity_.class)
				.putExtra("cid", "999").putExtra("from", "0").putExtra(ReadBookAcitvity.EXTRA_CMD, 1));
		Screens.settle(reader, 10, 200);
		assertEquals(reader.getString(R.string.system_error), ShadowToast.getTextOfLatestToast());
		assertEquals(shared, ShareAction.records.size());
	}

	/** The last piece of its album has no next one: a fling to the left stays on it. */
	@Test
	public void theLastPieceOfAnAlbumDoesNotTurnOn() throws Exception {
		Screens.startServer();
		Activity reader = read("2");
		ReadBookPager before = page(reader);
		View fling = reader.findViewById(R.id.readsys_rb_flingview);
		drag(fling, fling.getWidth() * 0.9f, 300, fling.getWidth() * 0.1f, 310);
		Screens.settle(reader, 10, 200);
		assertSame(before, page(reader));
		assertTrue(Screens.texts(before).contains("雨夜小巷"));
	}

	/** Reporting needs a signed-in reader; signed in, the report is kept by the server. */
	@Test
	public void aReportIsKeptForASignedInReaderOnly() throws Exception {
		StubServer server = Screens.startServer();
		ReadBookAcitvity reader = (ReadBookAcitvity) read("1");
		reader.report();
		assertEquals("请您先登录", ShadowToast.getTextOfLatestToast());
		User user = new User();
		user.setU_id("2");
		session().setUser(user);
		session().setMd5Token("token-2");
		server.store.table("sessions").add(new java.util.HashMap<String, Object>(java.util.Map.of("md5_token", "token-2", "u_id", "2")));
		reader.report();
		Screens.settle(reader, 10, 200);
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2", String.valueOf(server.store.table("reports").get(0).get("u_id")));
	}

	/** The pay screen: a phone that is not China Mobile is refused; the stand-in's pay server then never takes the payment. */
	@Test
	public void payingStaysUnpaid() throws Exception {
		Screens.startServer();
		Activity pay = Screens.start(new Intent(RuntimeEnvironment.getApplication(), RdoPayActivity_.class)
				.putExtra("c_id", "1").putExtra(RdoPayActivity.EXTRA_CODE, "5"));
		((TextView) pay.findViewById(R.id.et_phone_num)).setText("13012345678");
		pay.findViewById(R.id.btn_next).performClick();
		assertEquals(pay.getString(R.string.rdo_phone_num_no_yidong), ShadowToast.getTextOfLatestToast());
		((TextView) pay.findViewById(R.id.et_phone_num)).setText("13912345678");
		pay.findViewById(R.id.btn_next).performClick();
		Screens.settle(pay, 10, 200);
		assertEquals("验证码已发送到13912345678", ((TextView) pay.findViewById(R.id.tv_info)).getText().toString());
		((TextView) pay.findViewById(R.id.et_code)).setText("123456");
		pay.findViewById(R.id.btn_pay).performClick();
		Screens.settle(pay, 10, 200);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());
		assertNotNull(pay.findViewById(R.id.layout_rdo_2));
	}

	/** The MM pay screen orders as soon as the purchase SDK is ready; the stand-in answers unpaid, and OK closes the screen. */
	@Test
	public void mmPayingStaysUnpaid() throws Exception {
		Activity pay = Screens.start(new Intent(RuntimeEnvironment.getApplication(), com.quararex.starapp.app.rsxapp.readsys.MMPayActivity.class)
				.putExtra("code", "5"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		android.app.AlertDialog alert = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(Screens.texts(alert.getWindow().getDecorView()).contains("未支付（code 401）"));
		alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(pay.isFinishing());
	}
}
