/*
 * Runs the file and cache tasks of the storage package, awaiting each before starting the next so
 * every write has landed before a later read. The callback records "requestId resultCode data";
 * the expected lists show writes reporting request 0 with no data, and reads reporting the id
 * given to setTarget or setQuery together with what was stored.
 */
package com.base.android.common.storage;

import android.content.Context;

import com.base.android.common.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StorageTasksTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final List<Object> results = new ArrayList<Object>();

	private final TaskCallback callback = new TaskCallback() {
		@Override
		public void onComplete(int requestId, int resultCode, Object data) {
			results.add(requestId + " " + resultCode + " " + data);
		}
	};

	private void awaitResults(final int count) throws InterruptedException {
		Await.until(new Await.Condition() {
			@Override
			public boolean met() {
				return results.size() >= count;
			}
		});
	}

	@Test
	public void writeThenReadReturnsTheTextAndAMissingFileFails() throws Exception {
		// Two writes to the same name in order, so the read that follows shows whether the second
		// text replaced the first.
		new FileWriteTask(context, callback).setParams("notes", "first").execute();
		awaitResults(1);
		new FileWriteTask(context, callback).setParams("notes", "second").execute();
		awaitResults(2);
		new FileReadTask(context, callback).setTarget("notes", 5).execute();
		awaitResults(3);
		new FileReadTask(context, callback).setTarget("absent", 6).execute();
		awaitResults(4);
		// a write replaces the old text; a file that is not there reads as FAILURE with no data
		assertEquals("[0 1 null, 0 1 null, 5 1 second, 6 0 null]", results.toString());
	}

	@Test
	public void cacheEntriesRoundTripAsCacheHelperUsesThem() throws Exception {
		new CacheWriteTask(context, callback).setEntry("cache_omnibus_page", "{\"page\":1}").execute();
		awaitResults(1);
		// With a null callback this write reports nothing, so it is not awaited and the result
		// count stays at two; it uses another key and cannot change what the next read returns.
		new CacheWriteTask(context, null).setEntry("cache_read_main", "{}").execute();
		new CacheReadTask(context, callback).setQuery("cache_omnibus_page", 0).execute();
		awaitResults(2);
		assertEquals("[0 1 null, 0 1 {\"page\":1}]", results.toString());
	}
}
