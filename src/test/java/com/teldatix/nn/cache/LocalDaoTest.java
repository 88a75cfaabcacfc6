/*
 * Exercises two SQLite-backed DAOs under Robolectric, and each test builds its own DAO on the test
 * application and checks what reads return after writes. Search words are expected back once each,
 * newest first. Offline articles must round-trip with their author and local path. Chat messages
 * are filed per conversation partner and per signed-in user, whose id is set through SessionState
 * first.
 */
package com.teldatix.nn.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teldatix.nn.config.SessionState;
import com.teldatix.nn.model.vo.ContentDetail;
import com.teldatix.nn.model.vo.SearchWord;
import com.teldatix.nn.model.vo.TalkMessage;
import com.teldatix.nn.model.vo.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The local SQLite records: search words, offline articles, chat messages. */
@RunWith(RobolectricTestRunner.class)
public class LocalDaoTest {

	private static UserInfo user(String id, String name) {
		UserInfo user = new UserInfo();
		user.setUserId(id);
		user.setUserName(name);
		user.setAvatarUrl("http://img/" + id);
		return user;
	}

	@Test
	public void searchWordsKeptOnceNewestFirstAndCleared() throws Exception {
		LocalRecordDao dao = new LocalRecordDao(RuntimeEnvironment.getApplication());
		dao.saveWord("边城");
		// The pauses give each save a distinct time, so the third save makes 边城 the newest: the
		// expected order is 边城 then 外婆, with two rows from three saves.
		Thread.sleep(5);
		dao.saveWord("外婆");
		Thread.sleep(5);
		dao.saveWord("边城");
		List<SearchWord> words = dao.getSearchWords("50");
		assertEquals(2, words.size());
		assertEquals("边城", words.get(0).getWord());
		assertEquals("外婆", words.get(1).getWord());

		dao.clearSearchWords();
		assertTrue(dao.getSearchWords("50").isEmpty());
	}

	@Test
	public void offlineArticleStoredAndReadBack() {
		LocalRecordDao dao = new LocalRecordDao(RuntimeEnvironment.getApplication());
		ContentDetail detail = new ContentDetail();
		detail.setId("7");
		detail.setTitle("外婆的院子");
		detail.setDesc("枣树");
		detail.setAuthor(user("1", "林深"));
		// Absence is checked first, so the later true result shows that the save created the
		// entry.
		assertFalse(dao.isOfflineArticleExists("7"));

		dao.saveOfflineArticle(detail, "/data/offline/7.html");

		assertTrue(dao.isOfflineArticleExists("7"));
		assertEquals("/data/offline/7.html", dao.getOfflineArticleLocalUrl("7"));
		ContentDetail read = dao.getOfflineArticle("7");
		assertEquals("外婆的院子", read.getTitle());
		assertEquals("林深", read.getAuthor().getUserName());
		assertEquals("7", dao.getOfflineArticles().get(0).getId());
		assertTrue(dao.deleteOfflineArticle("7"));
		assertTrue(dao.getOfflineArticles().isEmpty());
	}

	private static TalkMessage message(String id, UserInfo talker, String word, String time) {
		TalkMessage message = new TalkMessage();
		message.setId(id);
		message.setTalker(talker);
		message.setWord(word);
		message.setCreateTime(time);
		return message;
	}

	@Test
	public void chatMessagesKeptPerTalker() {
		// The signed-in user id is 1, so reads keyed by user 1 find the saved messages and the
		// read keyed by user 2 finds none.
		SessionState.getInstance().setFlags("1");
		ChatRecordDao dao = new ChatRecordDao(RuntimeEnvironment.getApplication());
		UserInfo me = user("1", "林深");
		UserInfo qinghe = user("2", "青禾");
		// Message 12 is passed twice but only two come back, and index 0 is the 14:05 message, so
		// reads are expected to drop the duplicate and list newest first.
		dao.saveChatMessages(Arrays.asList(
				message("11", qinghe, "你好", "2016-06-10 14:00:00"),
				message("12", me, "你好呀", "2016-06-10 14:05:00"),
				message("12", me, "你好呀", "2016-06-10 14:05:00")), "2");
		dao.saveChatMessages(Arrays.asList(message("21", user("3", "夜航船"), "来听夜读", "2016-06-11 22:00:00")), "3");

		List<TalkMessage> withQinghe = dao.getChatMessages("1", "2");
		assertEquals(2, withQinghe.size());
		assertEquals("你好呀", withQinghe.get(0).getWord());
		assertEquals("1", withQinghe.get(0).getTalker().getUserId());
		assertEquals("青禾", withQinghe.get(1).getTalker().getUserName());
		assertEquals(1, dao.getChatMessages("1", "3").size());
		assertTrue(dao.getChatMessages("2", "1").isEmpty());
	}

	@Test
	public void aMessageWithoutTalkerDoesNotKeepLaterOnesFromBeingSaved() {
		SessionState.getInstance().setFlags("1");
		ChatRecordDao dao = new ChatRecordDao(RuntimeEnvironment.getApplication());
		// A message with a null talker is saved first, and a fresh DAO must still read back the
		// later message as the one row for conversation 4.
		dao.saveChatMessages(Arrays.asList(message("31", null, "谁", "2016-06-12 10:00:00")), "4");
		dao.saveChatMessages(Arrays.asList(message("32", user("4", "书虫"), "在吗", "2016-06-12 10:01:00")), "4");
		dao = new ChatRecordDao(RuntimeEnvironment.getApplication());
		assertEquals(1, dao.getChatMessages("1", "4").size());
	}
}
