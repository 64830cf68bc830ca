/*
 * Exercises the app against its bundled data under Robolectric. Each test starts from the home
 * screen that AppDriver.startApp opens after the splash import, taps a tile and reads the next
 * activity's lists or text views. Lists are read through their adapters, so the assertions check
 * data and freshly built row views rather than what is laid out on screen. Expected names and
 * counts come from the imported data, for example 133 brands and three maintenance companies.
 */
package com.elmelia.activities;

import static com.elmelia.activities.AppDriver.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elmelia.entities.CarBrand;
import com.elmelia.entities.Company;
import com.elmelia.utils.ConstantParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalJobsTest {
	private MainActivity main;

	@Before
	public void startApp() {
		// startApp only waits for the first maintenance_business row, so the import may still be
		// running. Waiting for all three rows keeps a test from reading half-loaded tables.
		// Clearing started activities drops any intent home queued while starting, so next() sees
		// only the test's own tap.
		main = AppDriver.startApp().get();
		AppDriver.waitFor(() -> AppDriver.count("maintenance_business") == 3);
		shadowOf(main).clearNextStartedActivities();
	}

	/**
	 * Clicks a view and returns the activity it started, failing if none or another type was
	 * started.
	 */
	private <T extends android.app.Activity> T tap(android.app.Activity on, int viewId, Class<T> opens) {
		on.findViewById(viewId).performClick();
		return next(on, opens);
	}

	/**
	 * Reads item names in adapter order. Any item that is not a Company is cast to CarBrand, so
	 * only lists of those two types may be passed.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			names.add(item instanceof Company ? ((Company) item).getCompanyName() : ((CarBrand) item).getName());
		}
		return names;
	}

	private static List<String> companies(CompanyListActivity page) {
		return names((ListView) page.findViewById(R.id.listview_companies));
	}

	@Test
	public void brandListIsInLetterOrderWithIndexAndOpensTheBrandsCompanies() {
		CarBrandListActivity brands = tap(main, R.id.block_passengerCar, CarBrandListActivity.class);
		ListView list = (ListView) brands.findViewById(R.id.listview_carBrands);
		assertEquals(133, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		// Row 0 is 奥迪 with its letter A shown, because it opens the A group. Row 1's header is
		// GONE, so the selector points its letter at an earlier row, which can only be row 0.
		assertEquals("A", ((TextView) first.findViewById(R.id.textView_alpha)).getText().toString());
		assertEquals("奥迪", ((TextView) first.findViewById(R.id.textView_brandName)).getText().toString());
		View second = list.getAdapter().getView(1, null, list);
		assertEquals(View.GONE, second.findViewById(R.id.textView_alpha).getVisibility());

		// touch the side index at "D" (row 4 of 27): the list jumps to the first D brand
		LinearLayout index = (LinearLayout) brands.findViewById(R.id.index_layout);
		// The side index is split into 27 equal rows, and 4.5 row heights lands in the middle of
		// row 4, counted from 0, which the test names D. getHeight()/27 is integer division: a 540
		// px index gives 20 × 4.5 = 90.
		float y = index.getHeight() / 27 * 4.5f;
		long now = SystemClock.uptimeMillis();
		index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		TextView shown = (TextView) brands.findViewById(R.id.textView_show);
		assertEquals("D", shown.getText().toString());
		assertEquals(View.VISIBLE, shown.getVisibility());
		// The list jumps to the first D row, 20. Row 19, 成功, belongs to the group before it, so
		// the jump lands on the group's start rather than merely near it.
		assertEquals(20, list.getFirstVisiblePosition());
		assertEquals("大发", names(list).get(20));
		assertEquals("成功", names(list).get(19));
		index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
		// Lifting the finger hides the letter overlay again. INVISIBLE rather than GONE keeps its
		// space laid out.
		assertEquals(View.INVISIBLE, shown.getVisibility());

		// row 4 is brand 5, 宝马
		assertEquals("宝马", names(list).get(4));
		// Clicking 宝马 opens the company list for that brand, checked in order.
		shadowOf(list).performItemClick(4);
		CompanyListActivity page = next(brands, CompanyListActivity.class);
		assertEquals(List.of("顺达拆车件", "恒通汽车配件"), companies(page));
	}

	@Test
	public void dismantleAndMaintenanceTilesListTheirCompanies() {
		// Both tiles open CompanyListActivity, which lists dismantle or maintenance companies
		// depending on the tile. The lists are compared in order, so row order is part of the
		// check.
		assertEquals(List.of("顺达拆车件", "恒通汽车配件", "鑫源二手配件"),
				companies(tap(main, R.id.block_dismantle, CompanyListActivity.class)));
		assertEquals(List.of("永盛汽修厂", "大华汽车维修", "宏运轮胎"),
				companies(tap(main, R.id.block_maintenace, CompanyListActivity.class)));
	}

	@Test
	public void particularItemOpensItsCompanies() {
		ParticularListActivity items = tap(main, R.id.block_particular, ParticularListActivity.class);
		ListView list = (ListView) items.findViewById(R.id.listview_dismantle);
		// Row labels come from the dismantle_items string array, so the test compares against that
		// resource rather than fixed text. There are 8 rows, and the last one, index 7, is
		// clicked.
		String[] expected = items.getResources().getStringArray(R.array.dismantle_items);
		assertEquals(8, list.getAdapter().getCount());
		View row = list.getAdapter().getView(7, null, list);
		assertEquals(expected[7], ((TextView) row.findViewById(R.id.textview_dismantleName)).getText().toString());
		shadowOf(list).performItemClick(7);
		assertEquals(List.of("鑫源二手配件", "金鹏汽车电器"), companies(next(items, CompanyListActivity.class)));
	}

	@Test
	public void searchByTypedNameAndByHotButton() {
		SearchActivity search = tap(main, R.id.block_search, SearchActivity.class);
		ListView list = (ListView) search.findViewById(R.id.listview_searchCompanies);
		((EditText) search.findViewById(R.id.editText_keywords)).setText(" 宝马 ");
		// The spaces around 宝马 check that the keyword is trimmed before it is matched. Once
		// results show, the hot-search block is hidden.
		search.findViewById(R.id.textView_search).performClick();
		assertEquals(List.of("顺达拆车件", "恒通汽车配件"), names(list));
		assertEquals(View.GONE, search.findViewById(R.id.linear_hotSearch).getVisibility());

		// the last hot button, 日产, is brand 98
		search.findViewById(R.id.hotSearch_btn_2_3).performClick();
		// A hot button searches for its brand just as typed text does. Its companies replace the
		// 宝马 rows in the same list.
		assertEquals("日产", ((TextView) search.findViewById(R.id.hotSearch_btn_2_3)).getText().toString());
		assertEquals(List.of("鑫源二手配件", "宏运轮胎", "安达汽车玻璃"), names(list));
	}

	@Test
	public void blankSearchShowsTheAlertAndQueriesNothing() {
		SearchActivity search = tap(main, R.id.block_search, SearchActivity.class);
		((EditText) search.findViewById(R.id.editText_keywords)).setText("   ");
		search.findViewById(R.id.textView_search).performClick();
		// Whitespace-only input counts as blank: an alert appears, no adapter is ever set on the
		// result list, and the hot-search block stays visible.
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		assertEquals("输入不能为空!", shadowOf(alert).getMessage().toString());
		assertNull(((ListView) search.findViewById(R.id.listview_searchCompanies)).getAdapter());
		assertEquals(View.VISIBLE, search.findViewById(R.id.linear_hotSearch).getVisibility());
	}

	@Test
	public void companyRowOpensDetailsAndCard() {
		CompanyListActivity page = tap(main, R.id.block_dismantle, CompanyListActivity.class);
		ListView list = (ListView) page.findViewById(R.id.listview_companies);
		// Builds a fresh view for the second company, 恒通汽车配件, without needing layout.
		View row = list.getAdapter().getView(1, null, list);
		// tel and phone each under its own label: company 2 has a tel and no phone
		assertEquals("020-86000002", ((TextView) row.findViewById(R.id.textView_telephone)).getText().toString());
		assertEquals("暂无", ((TextView) row.findViewById(R.id.textView_phone)).getText().toString());
		// The click goes to the row's inner layout, not the list item, so the row's own listener
		// opens the details.
		row.findViewById(R.id.linearLayout_Company).performClick();
		CompanyDetailActivity detail = next(page, CompanyDetailActivity.class);
		assertEquals("恒通汽车配件", text(detail, R.id.textView_companyName));
		assertEquals("底盘件、车身件", text(detail, R.id.textView_companyBusiness));
		assertEquals("广州市天河区中山大道66号", text(detail, R.id.textView_companyAddress));
		assertEquals("020-86000002", text(detail, R.id.textView_companyTel));
		assertEquals("暂无", text(detail, R.id.textView_companyPhone));
		// Right after setup, the picture must already be a decoded bitmap. No wait is used here,
		// so a load that finished later would fail this check.
		assertNotNull(((BitmapDrawable) ((ImageView) detail.findViewById(R.id.image_companyDetails)).getDrawable()).getBitmap());

		CardImgActivity card = tap(detail, R.id.image_companyDetails, CardImgActivity.class);
		// The card screen receives the picture path through the companyImg extra.
		assertEquals("companies/card_02.jpg", card.getIntent().getStringExtra("companyImg"));
		assertNotNull(((ImageView) card.findViewById(R.id.image_card)).getDrawable());
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void settingsAboutShareAndReimport() {
		SettingsActivity settings = tap(main, R.id.block_settings, SettingsActivity.class);
		AboutActivity about = tap(settings, R.id.menu_Aboutus, AboutActivity.class);
		assertEquals("软件版本 1.1", text(about, R.id.textview_aboutus_version));

		// Share goes through a chooser. The real SEND intent is wrapped in its EXTRA_INTENT, and
		// only part of its text is checked.
		settings.findViewById(R.id.menu_share).performClick();
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("最好用的汽配App"));

		// Emptying company first makes the count meaningful: 8 rows afterwards can only come from
		// the reimport started by the long press. No wait follows, so the reimport has finished
		// before performLongClick returns.
		new com.elmelia.database.myDBHelper(settings).clearData("company");
		settings.findViewById(R.id.logo_update_mySql).performLongClick();
		assertEquals("updated  data success!!", ShadowToast.getTextOfLatestToast());
		assertEquals(8, AppDriver.count("company"));
	}

	@Test
	public void feedbackIsSentBySmsToTheFeedbackNumber() {
		SettingsActivity settings = tap(main, R.id.block_settings, SettingsActivity.class);
		FeedbackActivity feedback = tap(settings, R.id.menu_feedback, FeedbackActivity.class);
		// Taken before the clicks; its shadow records each message sent through it.
		android.telephony.SmsManager sms = android.telephony.SmsManager.getDefault();

		feedback.findViewById(R.id.btn_submitFeedback).performClick();
		assertEquals("反馈内容为空!", ShadowToast.getTextOfLatestToast());
		// Empty feedback only shows a toast, and nothing is sent.
		assertNull(shadowOf(sms).getLastSentTextMessageParams());

		((EditText) feedback.findViewById(R.id.editText_feedbacks)).setText("很好用");
		((EditText) feedback.findViewById(R.id.editText_contact)).setText("13900000009");
		feedback.findViewById(R.id.btn_submitFeedback).performClick();
		assertEquals(ConstantParams.SENDFEEDBACKNUM, shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());
		// The body is the feedback, a newline, then 联系方式: followed by the contact.
		assertEquals("很好用\n联系方式:13900000009", shadowOf(sms).getLastSentTextMessageParams().getText());
		assertEquals(feedback.getString(R.string.submit_sucess), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backTwiceOnHomeClosesEveryRegisteredActivity() {
		SettingsActivity settings = tap(main, R.id.block_settings, SettingsActivity.class);
		// The first BACK only shows the warning toast. The second, sent right after, finishes home
		// and also the settings screen above it, so exit reaches every registered activity, not
		// just home.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		assertTrue(settings.isFinishing());
	}
}
