// Tests of a teacher's page and what it leads to, written for this project.
package com.telvetra.iyoga.student.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.activity.CameraActivity;
import com.telvetra.iyoga.student.activity.ClassDetailActivity;
import com.telvetra.iyoga.student.activity.OrganizitionActivity;
import com.telvetra.iyoga.student.activity.ShowCreditListActivity;
import com.telvetra.iyoga.student.activity.ShowShareDialogActivity;
import com.telvetra.iyoga.student.activity.TeacherDetailPageActivity;
import com.telvetra.iyoga.student.activity.TeacherPicActivity;
import com.telvetra.iyoga.student.adapter.VideoViewPagerAdapter;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import standin.BackendServer;
import standin.Store;

/**
 * Every test but failedLoad starts from teacherPage(), which waits for the home tab's recommended
 * videos, taps the first one and waits until the page shows a name. Each of them therefore relies
 * on the store's seed putting teacher 11 first in that list.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherPageTest extends HomeTestBase {

	/** Profile, counts, experience, shares, one-to-one subjects, classes, reviews, organisation, video and photos. */
	@Test
	public void teacherProfile() {
		Activity page = teacherPage();
		assertEquals("林静", text(page, R.id.teacher_name2));
		// The page shows 301 visits and the store's hits field also reads 301 afterwards, so
		// loading the page raises the count before the page displays it.
		assertEquals("3项认证 | 2条评价 | 301人访问", text(page, R.id.teacher_info_text)); // this visit counted
		assertEquals("301", Store.byId("teachers", "11").get("hits"));
		assertTrue(text(page, R.id.teacher_info_msg).endsWith(" | 8年教龄"));
		assertTrue(text(page, R.id.teacher_method).startsWith("老师上门, 学生上门, 协商地点"));
		assertEquals("50.0%", text(page, R.id.teacher_good_jude));
		assertEquals("3张照片", text(page, R.id.pic_number));
		assertEquals("静心瑜伽馆", text(page, R.id.organ_name));
		assertEquals(View.VISIBLE, page.findViewById(R.id.organ_ly_btn).getVisibility());
		// rows() leaves out header rows, so these counts are the experience, share and one-to-one
		// subject entries the store holds for teacher 11.
		assertEquals(2, rows((AdapterView<?>) page.findViewById(R.id.teacher_experience_view)).getCount());
		assertEquals(1, rows((AdapterView<?>) page.findViewById(R.id.teacher_share_view)).getCount());
		assertEquals(2, rows((AdapterView<?>) page.findViewById(R.id.teacher_otolist)).getCount());
		AdapterView<?> classes = page.findViewById(R.id.teacher_classlist);
		assertEquals("哈他瑜伽基础班", rowText(classes, 0, R.id.th_class_name));
		AdapterView<?> reviews = page.findViewById(R.id.teacher_page_creditview);
		assertEquals(2, rows(reviews).getCount());
		// The single intro video gives the pager one page, and photosAndVideo taps the play button
		// on that page.
		assertEquals(1, ((ViewPager) page.findViewById(R.id.viewpaper)).getAdapter().getCount());
		// In the loaded case zxjl_btn is enabled; failedLoad checks that the same button is
		// disabled when loading fails.
		assertTrue(page.findViewById(R.id.zxjl_btn).isEnabled());

		// A pager given no video list at all still shows its placeholder page, which has no video.
		View placeholder = (View) new VideoViewPagerAdapter(page, null).instantiateItem(new ViewPager(page), 0);
		// The placeholder's play button has no video to hand on, so it only shows the no_video
		// toast and starts no player.
		placeholder.findViewById(R.id.play).performClick();
		assertEquals(page.getString(R.string.no_video), toast());
	}

	/** Collecting and un-collecting the teacher changes the user's collections. */
	@Test
	public void collectAndUncollect() {
		// loginDemo logs in as the user whose collections carry userid 1001.
		loginDemo();
		Activity page = teacherPage();
		// The same button toggles: the first tap collects and the second removes the collection
		// again, and each answer has its own toast.
		page.findViewById(R.id.btn_save_teacher).performClick();
		waitFor(() -> string(R.string.saveteacher_success).equals(toast()));
		// Exactly one collection after the first tap assumes the store starts this test with no
		// collections.
		assertEquals(1, Store.where("collections", "userid", "1001").size());
		assertEquals("11", Store.list("collections").get(0).get("teacher_id"));
		page.findViewById(R.id.btn_save_teacher).performClick();
		waitFor(() -> string(R.string.cancel_save).equals(toast()));
		assertTrue(Store.list("collections").isEmpty());
	}

	/** A guest gets only a login prompt, and nothing is sent. */
	@Test
	public void guestCannotCollect() {
		Activity page = teacherPage();
		page.findViewById(R.id.btn_save_teacher).performClick();
		assertEquals(string(R.string.goto_login), toast());
		// settle(100) gives any request started by the tap time to reach the request log before
		// the log is searched.
		settle(100);
		assertFalse(BackendServer.requests().toString().contains("actionCollectTeacher"));
	}

	/** The photos, one of them full screen, and the intro video handed to a player. */
	@Test
	public void photosAndVideo() {
		Activity page = teacherPage();
		page.findViewById(R.id.head_icon).performClick();
		Activity pics = follow(page);
		assertTrue(pics instanceof TeacherPicActivity);
		AdapterView<?> grid = pics.findViewById(R.id.my_pic_gridview);
		// The grid's three photos match the "3张照片" count on the profile.
		assertEquals(3, rows(grid).getCount());
		// The grid has no header, so position 1 is the second photo, which is why the extra points
		// at photo11_2.
		clickItem(grid, 1);
		Activity camera = follow(pics);
		assertTrue(camera instanceof CameraActivity);
		assertEquals(BackendServer.media("img/photo11_2.png"), camera.getIntent().getStringExtra("camera"));
		ImageView image = camera.findViewById(R.id.camera);
		// The camera screen loads its image after it opens, so the test waits until a drawable is
		// set.
		waitFor(() -> image.getDrawable() != null);

		ViewPager pager = page.findViewById(R.id.viewpaper);
		// getChildAt(0) is the pager's first laid-out page, the intro video. Its play button
		// starts an ACTION_VIEW intent that carries the mp4's URL and type.
		pager.getChildAt(0).findViewById(R.id.play).performClick();
		Intent video = started(page);
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("video/mp4", video.getType());
		assertEquals(BackendServer.media("video/teacher11.mp4"), video.getDataString());
	}

	/** The organisation page; its course link opens the class, its teacher link turns the page to that teacher. */
	@Test
	public void organisationPage() {
		loginDemo();
		Activity page = teacherPage();
		page.findViewById(R.id.organ_ly_btn).performClick();
		// The request is peeked rather than consumed, so follow(page) can still open the screen.
		// The intent is kept so the result can be handed back later. 0x11 is request code 17.
		Intent organIntent = shadowOf(page).peekNextStartedActivityForResult().intent;
		assertEquals(0x11, shadowOf(page).peekNextStartedActivityForResult().requestCode);
		Activity organ = follow(page);
		assertTrue(organ instanceof OrganizitionActivity);
		assertEquals("静心瑜伽馆", text(organ, R.id.organ_title));
		WebView web = organ.findViewById(R.id.organ_webview);
		assertEquals("http://www.share.example/index.php/org/1", shadowOf(web).getLastLoadedUrl());

		// Calling the WebView client directly stands in for a tapped link. A link with a course_id
		// query opens ClassDetailActivity with that id.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.share.example/index.php/org/1?course_id=202");
		Intent cls = started(organ);
		assertEquals(ClassDetailActivity.class.getName(), cls.getComponent().getClassName());
		assertEquals("202", cls.getStringExtra("course_id"));

		// A link with a teacher_id query finishes the organisation screen with result code 18
		// instead of opening anything.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.share.example/index.php/org/1?teacher_id=13");
		assertTrue(organ.isFinishing());
		assertEquals(18, shadowOf(organ).getResultCode());
		// Robolectric does not deliver the result on its own, so receiveResult passes the
		// organisation screen's code and intent to the page. The page then reloads as teacher 13,
		// 陈悦.
		shadowOf(page).receiveResult(organIntent, shadowOf(organ).getResultCode(), shadowOf(organ).getResultIntent());
		waitFor(() -> text(page, R.id.teacher_name2).equals("陈悦"));
		page.findViewById(R.id.btn_save_teacher).performClick(); // collects the teacher shown
		waitFor(() -> !Store.list("collections").isEmpty());
		// The collection records 13, so collecting uses the teacher currently shown, not the one
		// the page was first opened for.
		assertEquals("13", Store.list("collections").get(0).get("teacher_id"));
	}

	/** All reviews of the teacher, ten a page, newest first, until everything is loaded. */
	@Test
	public void allReviewsPaged() {
		// Ten reviews added to the seed's two for teacher 11 make twelve: a full page of ten, then
		// a page of two, then nothing more.
		for (int i = 0; i < 10; i++) {
			Store.add("comments", Store.row("to_userid", "11", "username", "学员" + i, "total_comment", "3",
					"content", "第" + i + "条", "createtime", "2015-06-01 10:00:00"));
		}
		Activity page = teacherPage();
		page.findViewById(R.id.teacher_more_credit).performClick();
		Activity credits = follow(page);
		assertTrue(credits instanceof ShowCreditListActivity);
		AdapterView<?> list = credits.findViewById(R.id.more_credit_listview);
		waitForRows(list);
		assertEquals(10, rows(list).getCount());
		// 学员9 was added last and is shown first, which confirms the newest-first order.
		assertEquals("学员9", rowText(list, 0, R.id.credit_name));
		// The last adapter position of the HeaderViewListAdapter is the footer, and its first
		// child is the load-more control. The same view is clicked again for each further page.
		LinearLayout footer = (LinearLayout) ((HeaderViewListAdapter) list.getAdapter())
				.getView(list.getAdapter().getCount() - 1, null, list);
		footer.getChildAt(0).performClick();
		waitFor(() -> rows(list).getCount() == 12);
		// The second page is asked for with last_id=11, not with a start offset as in the search
		// paging.
		assertTrue(BackendServer.requests().toString().contains("last_id=11"));
		footer.getChildAt(0).performClick();
		// The third click finds no more reviews, so the count stays at 12 and load_all is toasted.
		waitFor(() -> string(R.string.load_all).equals(toast()));
		assertEquals(12, rows(list).getCount());
	}

	/** Sharing: "no WeChat" without its app; with it, moments get the teacher's page; or an SMS. */
	@Test
	public void share() {
		Activity page = teacherPage();
		page.findViewById(R.id.btn_share).performClick();
		Activity share = follow(page);
		assertTrue(share instanceof ShowShareDialogActivity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// While WeChat is not installed, its button only toasts no_wechat and starts nothing.
		dialog.findViewById(R.id.wechat).performClick();
		assertEquals(string(R.string.no_wechat), toast());
		assertNull(started(share));

		PackageInfo wechat = new PackageInfo();
		wechat.packageName = WXAPIFactory.WECHAT_PACKAGE;
		// Installing a package under the SDK's WeChat package name makes the app count as
		// installed for the next tap.
		shadowOf(share.getPackageManager()).installPackage(wechat);
		dialog.findViewById(R.id.wefriend).performClick();
		Intent sent = started(share);
		assertEquals(WXAPIFactory.ACTION_SEND_MESSAGE, sent.getAction());
		assertEquals(1, sent.getIntExtra("scene", -1)); // moments
		assertEquals("http://www.share.example/index.php/teacher/11", sent.getStringExtra("webpageUrl"));
		assertTrue(sent.getStringExtra("description").startsWith("我是林静"));
		// The share screen finishes after sending, so the SMS case needs a new tap on the page,
		// which opens a fresh share screen.
		assertTrue(share.isFinishing());

		page.findViewById(R.id.btn_share).performClick();
		Activity sms = follow(page);
		// The latest dialog belongs to that new screen. Its sms button starts a view intent of the
		// SMS type with a fixed body.
		ShadowDialog.getLatestDialog().findViewById(R.id.sms).performClick();
		Intent text = started(sms);
		assertEquals(Intent.ACTION_VIEW, text.getAction());
		assertEquals("vnd.android-dir/mms-sms", text.getType());
		assertEquals(string(R.string.share_sms_content), text.getStringExtra("sms_body"));
	}

	/** Customer service is called at once. */
	@Test
	public void callCustomerService() {
		Activity page = teacherPage();
		// The tap starts ACTION_CALL directly, with no dialog in between.
		page.findViewById(R.id.zxkf_btn).performClick();
		Intent call = started(page);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	/** A teacher the server no longer has: the failure is shown and chat, call and share are disabled. */
	@Test
	public void failedLoad() {
		// This test builds its path by hand instead of using teacherPage(), because the teacher
		// must be removed after the home list has loaded but before the tap.
		Activity home = homeTab().get();
		AdapterView<?> videos = home.findViewById(R.id.home_tuijian_video);
		waitForRows(videos);
		Store.remove("teachers", "id", "11");
		clickItem(videos, 0);
		Activity page = follow(home);
		// The page reports the failure as a toast with this text; the three action buttons are
		// then left disabled.
		waitFor(() -> "该老师不存在".equals(toast()));
		assertFalse(page.findViewById(R.id.zxkf_btn).isEnabled());
		assertFalse(page.findViewById(R.id.btn_share).isEnabled());
		assertFalse(page.findViewById(R.id.zxjl_btn).isEnabled());
	}
}
