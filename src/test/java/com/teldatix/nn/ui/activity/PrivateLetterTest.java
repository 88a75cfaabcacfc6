/*
 * Robolectric tests drive the private-letter screens against a stub server that is started fresh
 * for each test, with a signed-in session. Setup seeds one letter from user "2" to the signed-in
 * user, so the sessions list has a talker from the start. The tests check the screens' text, and
 * they read the server's "messages" table directly to see what a send or a delete stored. When a
 * screen moves on, Screens.settle hands back the intent it started, and the test starts that
 * intent itself to follow the flow.
 */
package com.teldatix.nn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teldatix.nn.R;
import com.teldatix.nn.Screens;
import com.teldatix.nn.cache.ChatRecordDao;
import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.vo.TalkMessage;
import com.teldatix.nn.model.vo.UserInfo;
import com.teldatix.nn.ui.reply.PrivateLetterReplyFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Private letters: the talk sessions, deleting a talker, writing a letter, the reply dialog, the chat screen. */
@RunWith(RobolectricTestRunner.class)
public class PrivateLetterTest {
	/**
	 * Created in setUp and stopped in tearDown, so each test sees only the seed data plus what it
	 * adds.
	 */
	private StubServer server;
	/**
	 * Id of the signed-in user; it is the receiver of the seeded letter and is used to pick out
	 * that user's rows in the store.
	 */
	private String me;

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		Screens.login();
		// Read only after login, because it must identify the session that Screens.login just set
		// up.
		me = SessionState.getInstance().getFlags();
		// Dated in the past on purpose, so a later test can add a letter that is clearly newer.
		letter("2", me, "你好，很喜欢你的文章");
	}

	@After
	public void tearDown() {
		// Stopping here frees the server so the next test can start its own.
		server.stop();
	}

	private void letter(String from, String to, String word) {
		// Each row takes the store's next id, so repeated letters never share an m_id; the fixed
		// creation time makes every letter added this way equally old.
		MessageMainTest.row(server, "messages", "m_id", String.valueOf(server.store.nextId()), "from_id", from, "to_id", to,
				"m_word", word, "m_createtime", "2016-06-10 14:00:00");
	}

	private static List<String> texts(Activity activity) {
		// Collects the text of every view under the window's decor view, so assertions look at the
		// whole screen.
		return Screens.texts(activity.getWindow().getDecorView());
	}

	@Test
	public void listsTalkSessionsAndOpensChat() throws Exception {
		Activity letters = Screens.start(new Intent(RuntimeEnvironment.getApplication(), PrivateLetterActivity.class));
		Screens.settle(letters, 20, 100);
		System.out.println(texts(letters));
		// The talker's name comes from the seeded letter from user "2".
		assertTrue(texts(letters).contains("青禾"));
		ListView list = (ListView) letters.findViewById(R.id.list_view);
		// A tap on the first session row opens the chat, and settle returns the intent of the chat
		// screen so it can be started next.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent chat = Screens.settle(letters, 1, 10);
		Activity chatScreen = Screens.start(chat);
		Screens.settle(chatScreen, 20, 100);
		System.out.println(texts(chatScreen));
		assertTrue(texts(chatScreen).contains("你好，很喜欢你的文章"));
		// The new letter exists only on the server, so the chat must fetch it without any user
		// action.
		letter("2", me, "在吗");
		// ChatPollingService asks the server every 10 seconds
		for (int i = 0; i < 30 && !texts(chatScreen).contains("在吗"); i++) {
			// Each round sleeps 500 ms of real time and then runs one settle round; thirty rounds
			// give at least 15 seconds, longer than one 10-second poll.
			Thread.sleep(500);
			Screens.settle(chatScreen, 1, 500);
		}
		assertTrue(texts(chatScreen).contains("在吗"));
		// what came in is kept on the device
		for (int i = 0; i < 20 && ChatRecordDao.getInstance(chatScreen).getChatMessages(me, "2").size() < 2; i++) {
			// The device record may be written after the screen updates, so the test waits up to
			// 20 × 100 ms for it.
			Thread.sleep(100);
		}
		// The two records are the seeded letter and the one that came in by polling.
		assertEquals(2, ChatRecordDao.getInstance(chatScreen).getChatMessages(me, "2").size());

		// sending: the server keeps it, the screen shows it, the device keeps the history
		((TextView) chatScreen.findViewById(R.id.reply_edt)).setText("在的");
		chatScreen.findViewById(R.id.send_tv).performClick();
		Screens.settle(chatScreen, 10, 100);
		assertTrue(texts(chatScreen).contains("在的"));
		// last() is the newest row in the table, which is the letter that was just sent.
		assertEquals(me, last().get("from_id"));
		assertEquals("在的", last().get("m_word"));
	}

	private Map<String, Object> last() {
		// The table is never empty here because setUp seeds a letter; on an empty table
		// messages.size() - 1 would be -1 and get would throw.
		List<Map<String, Object>> messages = server.store.table("messages");
		return messages.get(messages.size() - 1);
	}

	@Test
	public void chatRefusesAnEmptyMessageAndShowsAFailedSend() throws Exception {
		// User "999" is in no store table, so the server has no one to deliver to.
		Activity chat = Screens.start(new Intent(RuntimeEnvironment.getApplication(), ChatListActivity.class)
				.putExtra("key_user_id", "999").putExtra("key_user_name", "无此人"));
		Screens.settle(chat, 10, 100);
		// Row count taken before any send, so both the empty send and the refused send can be
		// shown to store nothing.
		int count = server.store.table("messages").size();
		// The reply field is still empty, so this click must only show the no-content toast.
		chat.findViewById(R.id.send_tv).performClick();
		Screens.settle(chat, 5, 100);
		assertEquals(chat.getString(R.string.error_write_moment_no_content), ShadowToast.getTextOfLatestToast());
		// the server refuses a letter to a user it does not know; the text stays for another try
		((TextView) chat.findViewById(R.id.reply_edt)).setText("你好");
		chat.findViewById(R.id.send_tv).performClick();
		Screens.settle(chat, 10, 100);
		// After a refused send the typed text and an enabled send button must both remain, so the
		// user can try again.
		assertEquals("你好", ((TextView) chat.findViewById(R.id.reply_edt)).getText().toString());
		assertTrue(chat.findViewById(R.id.send_tv).isEnabled());
		assertEquals(count, server.store.table("messages").size());
	}

	@Test
	public void longPressDeletesTheTalker() throws Exception {
		Activity letters = Screens.start(new Intent(RuntimeEnvironment.getApplication(), PrivateLetterActivity.class));
		Screens.settle(letters, 20, 100);
		ListView list = (ListView) letters.findViewById(R.id.list_view);
		// Calls the list's long-click listener directly on the first row, then confirms the dialog
		// that this opens.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		Screens.clickableWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		Screens.settle(letters, 10, 100);
		assertFalse(texts(letters).contains("青禾"));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// This check is wider than one talker: no row left anywhere in the store may have the
		// signed-in user as sender or receiver.
		for (Map<String, Object> message : server.store.table("messages")) {
			assertFalse(me.equals(message.get("to_id")) || me.equals(message.get("from_id")));
		}
	}

	@Test
	public void writeLetterSendsItAndRefusesAnEmptyOne() throws Exception {
		Activity write = Screens.start(new Intent(RuntimeEnvironment.getApplication(), WritePrivateLetterActivity.class)
				.putExtra(WritePrivateLetterActivity.EXTRA_AIM_USER_ID, "3"));
		// Count taken before the empty send, so the assertion below shows that the refusal never
		// reached the server.
		int count = server.store.table("messages").size();
		View send = write.findViewById(R.id.title_bar_right_tv);
		send.performClick();
		Screens.settle(write, 5, 100);
		assertEquals(write.getString(R.string.error_write_moment_no_content), ShadowToast.getTextOfLatestToast());
		assertEquals(count, server.store.table("messages").size());

		((TextView) write.findViewById(R.id.msg_edt)).setText("想听你的节目");
		send.performClick();
		Screens.settle(write, 10, 100);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertEquals("3", last().get("to_id"));
		assertEquals("想听你的节目", last().get("m_word"));
		// On success the input is cleared, unlike a refused send in the chat, where the text
		// stays.
		assertEquals("", ((TextView) write.findViewById(R.id.msg_edt)).getText().toString());
	}

	@Test
	public void replyDialogSendsToTheTalkerAndRefusesAnEmptyReply() throws Exception {
		FragmentActivity letters = (FragmentActivity) Screens.start(new Intent(RuntimeEnvironment.getApplication(), PrivateLetterActivity.class));
		Screens.settle(letters, 10, 100);
		// The TalkMessage is built by hand (talker "2", id "1"), so the dialog can be shown
		// without tapping a list row.
		UserInfo talker = new UserInfo();
		talker.setUserId("2");
		TalkMessage message = new TalkMessage();
		message.setTalker(talker);
		message.setId("1");
		PrivateLetterReplyFragment reply = PrivateLetterReplyFragment.newInstance(message);
		// The tag "reply" is what findFragmentByTag uses below to check that the dialog went away.
		reply.show(letters.getSupportFragmentManager(), "reply");
		Screens.settle(letters, 2, 50);
		int count = server.store.table("messages").size();
		View send = reply.getDialog().findViewById(R.id.send_tv);
		send.performClick();
		Screens.settle(letters, 5, 100);
		assertEquals(letters.getString(R.string.error_write_moment_no_content), ShadowToast.getTextOfLatestToast());
		assertEquals(count, server.store.table("messages").size());

		((TextView) reply.getDialog().findViewById(R.id.reply_edt)).setText("谢谢你");
		send.performClick();
		Screens.settle(letters, 10, 100);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2", last().get("to_id"));
		assertEquals("谢谢你", last().get("m_word"));
		// A successful send dismisses the dialog, so no fragment is left under its tag.
		assertNull(letters.getSupportFragmentManager().findFragmentByTag("reply"));

		// sent, and the dialog closed with back before the answer comes: the answer finds no dialog
		reply = PrivateLetterReplyFragment.newInstance(message);
		reply.show(letters.getSupportFragmentManager(), "reply");
		Screens.settle(letters, 2, 50);
		((TextView) reply.getDialog().findViewById(R.id.reply_edt)).setText("晚安");
		reply.getDialog().findViewById(R.id.send_tv).performClick();
		// The dialog is cancelled before settle runs, so the send's answer arrives after the
		// dialog is closed.
		reply.getDialog().cancel();
		Screens.settle(letters, 10, 100);
		// The letter is still stored even though the dialog was closed before the answer came.
		assertEquals("晚安", last().get("m_word"));
		// an answer that comes only now
		com.teldatix.nn.model.vo.ApiResponse answer = new com.teldatix.nn.model.vo.ApiResponse();
		// Builds an answer with state 1 and passes it straight to the result callback of the
		// dismissed fragment; the test passes only if this call returns without throwing.
		answer.setState(1);
		reply.onResult2(com.teldatix.nn.net.ApiCodes.PUSH_TALK, true, answer);
	}

	@Test
	public void aLetterNewerThanTheSessionKeptOnTheDeviceMarksItNew() throws Exception {
		Activity letters = Screens.start(new Intent(RuntimeEnvironment.getApplication(), PrivateLetterActivity.class));
		Screens.settle(letters, 20, 100);
		ListView list = (ListView) letters.findViewById(R.id.list_view);
		// For the seeded session the new-letter flag on the first row starts hidden.
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.new_flag_img).getVisibility());

		// newer than any record the device keeps of this talker (the chat store outlives a test)
		MessageMainTest.row(server, "messages", "m_id", "904", "from_id", "2", "to_id", me, "m_word", "新写了一篇",
				"m_createtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() + 60000)));
		// The inserted letter is dated one minute ahead of the clock, so it is newer than any
		// record the device keeps; a fresh list screen reloads the sessions with it.
		letters = Screens.start(new Intent(RuntimeEnvironment.getApplication(), PrivateLetterActivity.class));
		Screens.settle(letters, 20, 100);
		list = (ListView) letters.findViewById(R.id.list_view);
		assertTrue(texts(letters).contains("新写了一篇"));
		// The first row now shows the new letter's text and its new-letter flag.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.new_flag_img).getVisibility());
	}
}
