package jp.co.dalrilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.dalrilor.zombienekosushi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	private static List<String> sdkCalls() {
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GCMCommonUtilities")) {
			calls.add(item.msg);
		}
		return calls;
	}

	@Test
	public void launchHandsThePushSdkItsSettingsAndTheStart() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

		assertSame(activity, AppActivity.getContext());
		assertNotNull(activity.getResources().getDrawable(R.drawable.icon, null));
		String a = activity.toString();
		assertEquals(Arrays.asList(
				"setPushSDKParam jp.co.dalrilor.AppActivity 1058937257533 10 " + R.drawable.icon + " true true true " + a,
				"cocos2dxShowReviewPopup " + a + " " + a,
				"cocos2dxShowNewInfo " + a + " " + a,
				"registerOnServer " + a,
				"cocos2dxPushOnStart " + a + " " + a), sdkCalls());
	}
}
