/*
 * Runs the picture picker, the crop screen, the picture editor and the single-picture viewer
 * against PNG files written under the app's files directory and against the stub server. The PNG
 * files are served as the media store by the DevicePictures content provider. Each test starts the
 * server and points DevicePictures.root at that directory; the @After method signs out and stops
 * the server. A picked picture goes to the crop screen inside CutParams, and the crop screen's
 * result is handed back to the picker, which finishes with the cropped file's path. The editor
 * loads a path, applies brightness and blur, and uploads into album "7". Native graphics mode is
 * set so the pixel values the tests compare come from real bitmap operations.
 */
package com.quararex.starapp.app.rsxapp.picsys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.common.framework.cutimage.ACCutImageActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quararex.starapp.app.rsxapp.R;
import com.quararex.starapp.app.rsxapp.activity.PicScreensTest;
import com.teldatix.nn.DevicePictures;
import com.teldatix.nn.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import stubserver.StubServer;

/** The older version's picture picker, crop and edit screens, on the device's pictures and the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicEditTest {
	private StubServer server;

	/** A picture file: red on the left half, blue on the right. */
	private static String picture(String dir, String name) throws Exception {
		// A 120 by 80 picture: columns 0 to 59 are red and columns 60 to 119 are blue. Column 0 is
		// therefore pure red, and x = 60 (w / 2) is the first blue column, where the blur test
		// expects mixing.
		Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		for (int x = 60; x < 120; x++) {
			for (int y = 0; y < 80; y++) {
				bitmap.setPixel(x, y, Color.BLUE);
			}
		}
		// The dir argument may contain slashes: "DCIM/Camera" becomes pictures/DCIM/Camera/a.png.
		// mkdirs creates every missing parent folder, so each dir becomes an album.
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pictures/" + dir + "/" + name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	@Before
	public void startServer() throws Exception {
		server = Screens.startServer();
		// The root is set before the provider is registered. A test that changes it, such as
		// withoutPicturesNoAlbumIsOffered, puts it back itself.
		DevicePictures.root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pictures");
		Robolectric.setupContentProvider(DevicePictures.class, MediaStore.AUTHORITY);
	}

	@After
	public void stopServer() {
		PicScreensTest.session().setUser(null);
		server.stop();
	}

	private static SelectPictureActivity_ picker() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPictureActivity_.class);
		// Asks for a 100 by 100 crop; later the cropped file is expected to decode to width 100.
		intent.putExtra("data", new ACCutImageActivity.CutParams(100, 100));
		SelectPictureActivity_ activity = (SelectPictureActivity_) Screens.start(intent);
		// Settles so the album query has filled the grid before the test reads it.
		Screens.settle(activity, 10, 100);
		return activity;
	}

	@Test
	public void aPictureOfAnAlbumIsPickedCroppedAndHandedBack() throws Exception {
		String camera = picture("DCIM/Camera", "a.png");
		String other = picture("Pictures/trip", "b.png");
		SelectPictureActivity_ picker = picker();
		GridView grid = (GridView) picker.findViewById(R.id.gv_select_picture);
		// the camera's pictures first; the album list (left title) switches to another album
		assertEquals(camera, grid.getAdapter().getItem(0));
		Screens.tap(picker.findViewById(R.id.tv_left_title));
		assertTrue(picker.folderPopup.isShowing());
		ListView albums = (ListView) picker.folderPopup.getContentView();
		// The album list order is not fixed, so the test finds whether "trip" is at position 0 or
		// 1 and taps that row.
		int trip = ((SelectPictureActivity.Album) albums.getAdapter().getItem(0)).getName().equals("trip") ? 0 : 1;
		albums.performItemClick(albums.getChildAt(trip), trip, trip);
		assertFalse(picker.folderPopup.isShowing());
		assertEquals(other, grid.getAdapter().getItem(0));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// The picker starts the crop screen rather than returning at once. The started intent
		// carries CutParams whose path is the tapped picture.
		Intent crop = shadowOf(picker).getNextStartedActivity();
		assertEquals(other, ((ACCutImageActivity.CutParams) crop.getSerializableExtra("data")).getPath());

		// The crop screen is built from the exact intent the picker started, so it receives the
		// same CutParams.
		Activity cutter = Robolectric.buildActivity(ACCutImageActivity.class, crop).setup().windowFocusChanged(true).get();
		Screens.settle(cutter, 5, 100);
		Screens.tap(cutter.findViewById(android.common.framework.R.IdRes.btn_confirm));
		Screens.settle(cutter, 10, 100);
		String cropped = shadowOf(cutter).getResultIntent().getStringExtra("img_data");
		// The cropped file's width equals the 100 asked for in picker(). For example, the
		// 120-pixel-wide source becomes 100 wide.
		assertEquals(100, android.graphics.BitmapFactory.decodeFile(cropped).getWidth());
		// Delivers the crop result to the picker as the answer to that crop request; the picker
		// then finishes, as asserted below.
		shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, shadowOf(cutter).getResultIntent());
		// a cancelled crop hands nothing back
		Activity cancelled = Robolectric.buildActivity(ACCutImageActivity.class, crop).setup().windowFocusChanged(true).get();
		// A second crop screen on the same intent, cancelled: it finishes without a result intent.
		// The picker's earlier result is unaffected.
		Screens.tap(cancelled.findViewById(android.common.framework.R.IdRes.btn_cancel));
		assertTrue(cancelled.isFinishing());
		assertNull(shadowOf(cancelled).getResultIntent());
		assertTrue(picker.isFinishing());
		assertEquals(cropped, shadowOf(picker).getResultIntent().getStringExtra("img_data"));
	}

	@Test
	public void withoutPicturesNoAlbumIsOffered() throws Exception {
		File pictures = DevicePictures.root;
		// With no root, the picker reports that there is no storage and offers no pictures. The
		// root is then restored to the empty pictures folder.
		DevicePictures.root = null;
		SelectPictureActivity_ picker = picker();
		assertEquals("请插入SD卡", ShadowToast.getTextOfLatestToast());
		DevicePictures.root = pictures;
		picker = picker();
		assertEquals(0, ((GridView) picker.findViewById(R.id.gv_select_picture)).getAdapter().getCount());
		Screens.tap(picker.findViewById(R.id.tv_left_title));
		// With no album found, tapping the title creates no album popup at all.
		assertNull(picker.folderPopup);
	}

	/**
	 * The editor receives the picture path under img_data and the album under r_id. The upload
	 * later stores that album as s_id "7".
	 */
	private DoPictureActivity_ editor(String path) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoPictureActivity_.class);
		intent.putExtra("img_data", path);
		intent.putExtra("r_id", "7");
		DoPictureActivity_ activity = (DoPictureActivity_) Robolectric.buildActivity(DoPictureActivity_.class, intent)
				.setup().windowFocusChanged(true).get();
		Screens.settle(activity, 10, 100);
		return activity;
	}

	@Test
	public void aBrightenedBlurredPictureIsUploadedIntoTheAlbum() throws Exception {
		PicScreensTest.signIn(server);
		DoPictureActivity_ editor = editor(picture("Pictures", "c.png"));
		// The loaded bitmap is kept so the loop below can wait, by identity, until the editor
		// replaces it with the edited one.
		Bitmap loaded = editor.bitmap;
		int w = loaded.getWidth(), h = loaded.getHeight();
		assertEquals(Color.RED, loaded.getPixel(0, h / 2));

		SeekBar brightness = (SeekBar) editor.findViewById(R.id.sb_liangdu);
		SeekBar blur = (SeekBar) editor.findViewById(R.id.sb_mohu);
		// Only the blur bar's stop-tracking callback is fired. The edited picture is expected to
		// show both settings: the red edge becomes rgb(255, 50, 50), and the middle mixes red and
		// blue.
		brightness.setProgress(150);
		blur.setProgress(12);
		shadowOf(blur).getOnSeekBarChangeListener().onStopTrackingTouch(blur);
		// Waits at most 20 rounds of 100 ms for the editor to swap in a new bitmap.
		for (int i = 0; i < 20 && editor.bitmap == loaded; i++) {
			Screens.settle(editor, 1, 100);
		}
		// brighter: red gets green and blue; blurred: red and blue mix at the middle
		assertEquals(Color.rgb(255, 50, 50), editor.bitmap.getPixel(0, h / 2));
		int middle = editor.bitmap.getPixel(w / 2, h / 2);
		assertTrue(Integer.toHexString(middle), Color.red(middle) > 80 && Color.blue(middle) > 80);

		((EditText) editor.findViewById(R.id.et_content)).setText("红与蓝");
		Screens.tap(Screens.clickableWithText(editor.getWindow().getDecorView(), "发布"));
		Screens.settle(editor, 10, 100);
		// Takes the first row, so this expects "contents" to start empty. author_id "1" comes from
		// PicScreensTest.signIn.
		Map<String, Object> picture = server.store.table("contents").get(0);
		assertEquals("7", picture.get("s_id"));
		assertEquals("红与蓝", picture.get("c_desc"));
		assertEquals("1", picture.get("author_id"));
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		assertTrue(editor.isFinishing());
	}

	@Test
	public void signedOutOrFailingTheUploadKeepsTheScreenAndWithoutPictureNothingShows() throws Exception {
		DoPictureActivity_ editor = editor(picture("Pictures", "d.png"));
		int pieces = server.store.table("contents").size();
		// Signed out, publishing opens the register screen instead of uploading: no row is added
		// and the editor stays open.
		Screens.tap(Screens.clickableWithText(editor.getWindow().getDecorView(), "发布"));
		Intent next = Screens.settle(editor, 5, 100);
		assertEquals("com.quararex.starapp.app.rsxapp.usersys.activity.RegisterActivity_", next.getComponent().getClassName());
		assertEquals(pieces, server.store.table("contents").size());
		assertFalse(editor.isFinishing());

		PicScreensTest.signIn(server);
		// The server is stopped after signing in, so the upload request fails: the failure toast
		// shows and the editor stays open. The @After method stops the server a second time.
		server.stop();
		Screens.tap(Screens.clickableWithText(editor.getWindow().getDecorView(), "发布"));
		Screens.settle(editor, 10, 100);
		assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());

		// An empty path shows a not-found toast and leaves the editor's bitmap null.
		editor = editor("");
		assertEquals("没有找到图片", ShadowToast.getTextOfLatestToast());
		assertNull(editor.bitmap);
	}

	/**
	 * Opens the viewer for content id cid in album "1" and settles long enough for its detail
	 * request.
	 */
	private static ViewSinglePictureActivity_ single(String cid) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewSinglePictureActivity_.class);
		intent.putExtra("cid", cid);
		intent.putExtra("rid", "1");
		ViewSinglePictureActivity_ activity = (ViewSinglePictureActivity_) Screens.start(intent);
		Screens.settle(activity, 15, 100);
		return activity;
	}

	/** Taps the picture and chooses in its menu. */
	private static void menu(ViewSinglePictureActivity_ activity, int item) throws Exception {
		// A tap on the picture opens a list dialog, and the item is chosen by position.
		Screens.tap(activity.findViewById(R.id.iv_g_pic));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		Screens.settle(activity, 10, 100);
	}

	@Test
	public void aSinglePictureShowsItsAuthorAndItsMenuReportsAndSaves() throws Exception {
		PicScreensTest.signIn(server);
		ViewSinglePictureActivity_ activity = single("1");
		assertEquals("2", ((TextView) activity.findViewById(R.id.tv_comment)).getText().toString());
		assertEquals("林深", ((TextView) activity.findViewById(R.id.tv_g_name)).getText().toString());
		assertEquals("院子里的枣树每年都结很多枣。", ((TextView) activity.findViewById(R.id.tv_g_content)).getText().toString());
		// Item 2 reports and item 1 saves. The save toast is the five-character prefix "已保存到 "
		// followed by the file path, so substring(5) is the saved file, which must be non-empty.
		menu(activity, 2);
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
		menu(activity, 1);
		String saved = ShadowToast.getTextOfLatestToast();
		assertTrue(saved, saved.startsWith("已保存到 ") && new File(saved.substring(5)).length() > 0);
	}

	@Test
	public void anUnknownPictureShowsNothingAndSignedOutItsReportIsRefused() throws Exception {
		// For a content id the server does not know, the comment count reads "0" and the text is
		// empty. Reporting while signed out is refused with a sign-in toast.
		ViewSinglePictureActivity_ activity = single("77");
		assertEquals("0", ((TextView) activity.findViewById(R.id.tv_comment)).getText().toString());
		assertEquals("", ((TextView) activity.findViewById(R.id.tv_g_content)).getText().toString());
		menu(activity, 2);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}
}
