/*
 * Tests the jobs that reach a server: the version check and APK download, the banner pictures and
 * the banner's company page, each run against a StubServer rule. StubServer.root is the folder
 * whose files the tests compare with what the app saved, and a test rewrites or deletes files
 * there to change what the app receives. ConstantParams.updateConfirm is set before startApp
 * wherever home's start-up check matters; with it true, home starts a LoadingActivity at once.
 * LoadingActivity results are handed back with returnResult, as the system would.
 */
package com.elmelia.activities;

import static com.elmelia.activities.AppDriver.next;
import static com.elmelia.activities.AppDriver.returnResult;
import static com.elmelia.activities.AppDriver.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmelia.utils.ConstantParams;
import com.elmelia.utils.FileUtils;
import com.elmelia.utils.ImageCycleView;
import com.elmelia.utils.LoadingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

	@Rule
	public final StubServer server = new StubServer();

	/**
	 * Opens home and forgets the intents it started while starting, so next() sees only the test's
	 * own taps.
	 */
	private static MainActivity home() {
		MainActivity main = AppDriver.startApp().get();
		shadowOf(main).clearNextStartedActivities();
		return main;
	}

	@Test
	public void firstStartOffersTheNewVersionAndInstallsTheDownloadedApk() throws Exception {
		// A static flag that outlives the test, so each test that depends on it sets it itself.
		ConstantParams.updateConfirm = true;
		MainActivity main = AppDriver.startApp().get();
		// With the flag set, home starts LoadingActivity for the version check. returnResult
		// passes its finished result back so home can act on it.
		LoadingActivity loading = next(main, LoadingActivity.class);
		assertEquals("检查服务器版本...", ((TextView) loading.findViewById(R.id.textView)).getText().toString());
		returnResult(main, loading);

		// The offer shows the server's update log. Pressing 下载 runs the download on a worker
		// thread, so the test polls until the install intent appears.
		AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("1. 新增热门品牌搜索\n2. 修正企业电话显示", shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installed file must be at the saved path and match the served CarParts.apk byte for
		// byte, which proves the whole stream was written and closed.
		assertEquals(Uri.fromFile(new File(ConstantParams.SAVE_APK_PATH)), install.getData());
		assertArrayEquals(Files.readAllBytes(StubServer.root.resolve("CarParts/CarParts.apk")),
				Files.readAllBytes(Paths.get(ConstantParams.SAVE_APK_PATH)));
	}

	@Test
	public void checkVersionFromSettingsSaysLatestOrNetworkFailure() throws Exception {
		// Setting the served version to 1.1, the version the about page shows, means the check
		// finds nothing newer.
		Files.writeString(StubServer.root.resolve("CarParts/versionCheck.json"), "{\"version\": \"1.1\", \"log\": \"\"}");
		SettingsActivity settings = next(clickOn(home(), R.id.block_settings), SettingsActivity.class);
		settings.findViewById(R.id.menu_check).performClick();
		returnResult(settings, next(settings, LoadingActivity.class));
		assertEquals("当前已是最新版本!", ShadowToast.getTextOfLatestToast());

		// With the server stopped, the same check ends in the network-failure toast instead.
		StubServer.stop();
		settings.findViewById(R.id.menu_check).performClick();
		returnResult(settings, next(settings, LoadingActivity.class));
		assertEquals("网络连接失败!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backingOutOfTheLoadingScreenLeavesTheCallerOpen() throws Exception {
		StubServer.stop();
		// The host and port of the carparts.server property are reused, so the silent socket takes
		// the stub server's place.
		URL address = new URL(System.getProperty("carparts.server"));
		// a server that takes the connection and never answers, so the user backs out mid-check
		try (ServerSocket silent = new ServerSocket(address.getPort(), 50, InetAddress.getByName(address.getHost()))) {
			ConstantParams.updateConfirm = true;
			MainActivity main = AppDriver.startApp().get();
			// Each backOut leaves a LoadingActivity blocked on the silent socket: the start-up
			// check, the settings check and the banner tap's company lookup.
			LoadingActivity firstCheck = backOut(main);
			SettingsActivity settings = next(clickOn(main, R.id.block_settings), SettingsActivity.class);
			LoadingActivity settingsCheck = backOut(clickOn(settings, R.id.menu_check));
			((ImageCycleView) main.findViewById(R.id.imageCycleView_rollAd)).getChildAt(0).performClick();
			LoadingActivity companyInfo = backOut(main);

			// Backing out drops each job's follow-up: no further activity, dialog or toast
			// appears, and neither caller is finished.
			assertNull(shadowOf(main).getNextStartedActivity());
			assertNull(ShadowAlertDialog.getLatestDialog());
			assertNull(ShadowToast.getLatestToast());
			assertTrue(!main.isFinishing() && !settings.isFinishing());
			// Closing the socket lets the pending requests end. Each of the three screens still
			// sets RESULT_OK once its request is over.
			silent.close();
			for (LoadingActivity loading : new LoadingActivity[] {firstCheck, settingsCheck, companyInfo}) {
				waitFor(() -> shadowOf(loading).getResultCode() == Activity.RESULT_OK);
			}
		}
	}

	/**
	 * Opens the LoadingActivity that from started, checks it is still waiting, presses back, and
	 * passes its result to from.
	 */
	private static LoadingActivity backOut(Activity from) {
		LoadingActivity loading = next(from, LoadingActivity.class);
		assertFalse(loading.isFinishing());
		loading.onBackPressed();
		returnResult(from, loading);
		return loading;
	}

	/**
	 * Clicks and returns the same activity, so the call can sit inside next().
	 */
	private static <T extends android.app.Activity> T clickOn(T activity, int id) {
		activity.findViewById(id).performClick();
		return activity;
	}

	@Test
	public void bannerShowsTheServersPicturesAndCyclesOnlyWhileShown() {
		// False keeps home from starting the version check, so only the banner's own work runs.
		ConstantParams.updateConfirm = false;
		ActivityController<MainActivity> controller = AppDriver.startApp();
		ImageCycleView banner = (ImageCycleView) controller.get().findViewById(R.id.imageCycleView_rollAd);
		// Four children, one per picture. Each is polled until its bitmap is 160 pixels wide, the
		// width of the served picture.
		assertEquals(4, banner.getChildCount());
		for (int i = 0; i < 4; i++) {
			ImageView picture = (ImageView) banner.getChildAt(i);
			waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 160);
		}
		assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());
		// After 3 s of main-looper time, the cycle task has moved from picture 0 to picture 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.GONE, banner.getChildAt(0).getVisibility());
		assertEquals(View.VISIBLE, banner.getChildAt(1).getVisibility());

		controller.pause();
		// While paused, 9 more seconds, three cycle delays' worth, still leave picture 1 shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals(View.VISIBLE, banner.getChildAt(1).getVisibility());
	}

	@Test
	public void bannerTapShowsTheCompanyAndItsFullPicture() throws Exception {
		ConstantParams.updateConfirm = false;
		MainActivity main = home();
		ImageCycleView banner = (ImageCycleView) main.findViewById(R.id.imageCycleView_rollAd);
		// Three seconds bring picture 1 into view. Tapping it starts a LoadingActivity for that
		// company before the detail page opens.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		banner.getChildAt(1).performClick();
		LoadingActivity loading = next(main, LoadingActivity.class);
		returnResult(main, loading);

		CompanyRollDetailActivity detail = next(main, CompanyRollDetailActivity.class);
		assertEquals("利达汽车维修中心", ((TextView) detail.findViewById(R.id.textView_companyName)).getText().toString());
		ImageView picture = (ImageView) detail.findViewById(R.id.image_companyDetails);
		// The detail picture is a 480-wide bitmap that loads in the background, so the test polls
		// for it.
		waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 480);

		UrlImgActivity full = next(clickOn(detail, R.id.image_companyDetails), UrlImgActivity.class);
		// FileUtils.setMkdir gives the pictures folder, and the full view saves its download there
		// as card_02.jpg.
		File saved = new File(FileUtils.setMkdir(full), "card_02.jpg");
		ImageView shown = (ImageView) full.findViewById(R.id.img);
		waitFor(() -> shown.getDrawable() != null);
		assertArrayEquals(Files.readAllBytes(StubServer.root.resolve("CarParts/card_02.jpg")), Files.readAllBytes(saved.toPath()));

		// With the file gone from the server, a second full view fails with the 下载出错 toast. The
		// copy saved earlier stays on disk, and the first view keeps its picture.
		Files.delete(StubServer.root.resolve("CarParts/card_02.jpg"));
		org.robolectric.Robolectric.buildActivity(UrlImgActivity.class, full.getIntent()).setup();
		waitFor(() -> "下载出错".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(saved.exists());
		assertNotNull(shown.getDrawable());
	}
}
