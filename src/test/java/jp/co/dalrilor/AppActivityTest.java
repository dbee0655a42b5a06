/*
 * Tests AppActivity under Robolectric. Each test starts from a fresh launched activity, calls its
 * static entry points, and checks the intents it starts, the files it writes and the push SDK
 * calls it makes. SDK calls are read back from the log tag "GCMCommonUtilities", where each call
 * logs its name and the values it was handed. Static getters such as getContext and
 * isBackKeySelected rely on the activity that launch() builds before every test.
 */
package jp.co.dalrilor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;

import com.imobile.pushsdkandroid.GCMWebIntroActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.dalrilor.zombienekosushi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	private AppActivity activity;

	@Before
	public void launch() {
		// setup() runs the activity through its launch lifecycle, so the launch-time SDK calls
		// have already been logged when a test body starts.
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/**
	 * Returns the message of each log line under the SDK tag, in the order the calls were made, so
	 * tests can compare exact call sequences.
	 */
	private static List<String> sdkCalls() {
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GCMCommonUtilities")) {
			calls.add(item.msg);
		}
		return calls;
	}

	@Test
	public void launchHandsThePushSdkItsSettingsAndTheStart() {
		// getContext must return the very instance launched here.
		assertSame(activity, AppActivity.getContext());
		assertNotNull(activity.getResources().getDrawable(R.drawable.icon, null));
		String a = activity.toString();
		// Both the Context and Activity arguments print as the same string a, which shows every
		// launch call is handed this one activity. The expected order is: settings first, then the
		// review popup, new info, server registration and push start.
		assertEquals(Arrays.asList(
				"setPushSDKParam jp.co.dalrilor.AppActivity 1058937257533 10 " + R.drawable.icon + " true true true " + a,
				"cocos2dxShowReviewPopup " + a + " " + a,
				"cocos2dxShowNewInfo " + a + " " + a,
				"registerOnServer " + a,
				"cocos2dxPushOnStart " + a + " " + a), sdkCalls());
	}

	@Test
	public void openUrlStartsAViewOfIt() {
		AppActivity.onOpenURL("https://example.com/page");

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse("https://example.com/page"), started.getData());
	}

	@Test
	public void tweetDialogSavesThePictureAndSharesIt() throws Exception {
		File picture = new File(activity.getCacheDir(), "png_shot.png");
		// The copy is compared byte for byte below, so zero and negative bytes check that nothing
		// is re-encoded even though the target is named .jpeg.
		byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 0, -1, 7};
		Files.write(picture.toPath(), bytes);

		AppActivity.onOpenTweetDialog("score 100", picture.getPath());

		// The copy always lands under this fixed name in the public Pictures directory.
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "jpeg_shot.jpeg");
		assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("共有", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals("score 100", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void tweetDialogOfAnUnreadableFileLogsAndStartsNothing() {
		// A file that cannot be read must produce exactly one Debug log line and no started
		// activity.
		AppActivity.onOpenTweetDialog("score 100", new File(activity.getCacheDir(), "missing.png").getPath());

		assertEquals(1, ShadowLog.getLogsForTag("Debug").size());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void tweetDialogThatCannotWriteTheCopyClosesAndRemovesIt() throws Exception {
		File picture = new File(activity.getCacheDir(), "png_shot.png");
		Files.write(picture.toPath(), new byte[] {1, 2, 3});
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
		// A full storage: every write to /dev/full fails with "No space left on device".
		File saved = new File(pictures, "jpeg_shot.jpeg");
		// The link makes the copy step fail after its target has been opened.
		Files.createSymbolicLink(saved.toPath(), new File("/dev/full").toPath());

		AppActivity.onOpenTweetDialog("score 100", picture.getPath());

		assertEquals(1, ShadowLog.getLogsForTag("Debug").size());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// NOFOLLOW_LINKS checks the link itself, so the test proves the failed copy was deleted
		// rather than that /dev/full still exists.
		assertFalse(Files.exists(saved.toPath(), LinkOption.NOFOLLOW_LINKS));
		// /proc/self/fd lists this process's open descriptors; none may still point at /dev/full,
		// so the failed stream was closed.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			assertNotEquals("/dev/full", fd.getCanonicalPath());
		}
	}

	@Test
	public void showWebViewStartsTheSdksWebIntro() {
		AppActivity.showWebView();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(GCMWebIntroActivity.class.getName(), started.getComponent().getClassName());
		// The flag is tested by masking, so other flags on the intent do not matter.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NO_USER_ACTION) != 0);
	}

	@Test
	public void initSceneFinishHandsTheSdkTheActivity() {
		// Clearing drops the launch-time calls, leaving only the one made below.
		ShadowLog.clear();

		AppActivity.initSceneFinish();

		assertEquals(Arrays.asList("cocos2dxLaunchNativeInitSceneFinish " + activity), sdkCalls());
	}

	@Test
	public void backKeySelectedFollowsTheLatestKeyEvent() {
		// isBackKeySelected follows only the latest event: back key down or up sets it, any other
		// key clears it, and an ACTION_MULTIPLE back event also clears it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(AppActivity.isBackKeySelected());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		assertFalse(AppActivity.isBackKeySelected());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(AppActivity.isBackKeySelected());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertFalse(AppActivity.isBackKeySelected());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_BACK));
		assertFalse(AppActivity.isBackKeySelected());
	}
}
