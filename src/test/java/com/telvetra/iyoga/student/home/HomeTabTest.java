// Tests of the home tab, written for this project.
package com.telvetra.iyoga.student.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.bizcom.util.QuickEnterUtil;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.activity.ClassificationActivity;
import com.telvetra.iyoga.student.activity.CityListActivity;
import com.telvetra.iyoga.student.activity.MoreClassificationActivity;
import com.telvetra.iyoga.student.activity.MoreGoodTeacherActivity;
import com.telvetra.iyoga.student.activity.SearchActivity;
import com.telvetra.iyoga.student.activity.SecondClassificationActivity;
import com.telvetra.iyoga.student.activity.TeacherDetailPageActivity;
import com.telvetra.iyoga.student.activity.UserHelpActivity;
import com.telvetra.iyoga.student.http.UserContants;
import com.telvetra.iyoga.student.login.LoginActivity;

import standin.BackendServer;
import standin.Store;

/**
 * Exercises the home tab and the screens it opens: categories at one to three levels, the
 * recommended live class, teacher videos, city choice, the user guide and failed loads. Each test
 * opens the tab through the base class and acts on its views. It then checks either the intent the
 * screen started or the activity followed from it, waiting for that activity's rows to load before
 * counting them. Data comes from Store rows served by BackendServer. Some tests change those rows
 * or stop the server before opening a screen, and the guest tests skip logging in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends HomeTestBase {

	/** The top categories; one, two and three levels each lead to the search they name. */
	@Test
	public void categoriesLeadToTheirSearch() {
		loginDemo();
		// Added before the tab opens, as a child of category 1, so the three-level page lists it
		// as its third second-level entry, at index 2 below.
		Store.add("categories", Store.row("id", "13", "name", "体式答疑", "hid", "1", "parentid", "1", "levels", 2L,
				"is_top", 0L, "total_levels", 3L, "shunxu", "3", "fileurl2", "", "fileurl3", "")); // no third level
		Activity home = homeTab().get();
		AdapterView<?> grid = home.findViewById(R.id.home_fenlei_gridview);
		assertEquals(5, rows(grid).getCount()); // is_top only: 冥想 is left out
		// rowOf gives -1 when no row shows the text.
		assertEquals(-1, rowOf(grid, R.id.item_name, "冥想"));

		clickItem(grid, rowOf(grid, R.id.item_name, "阴瑜伽")); // one level: straight to the search
		Intent search = started(home);
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		// searchType "1" means a search by category, with the category's id as firstId.
		assertEquals("1", search.getStringExtra("searchType"));
		assertEquals("3", search.getStringExtra("firstId"));

		clickItem(grid, rowOf(grid, R.id.item_name, "流瑜伽")); // two levels
		Activity second = follow(home);
		assertTrue(second instanceof SecondClassificationActivity);
		AdapterView<?> secondGrid = second.findViewById(R.id.second_classification_grid);
		// The second-level rows load from the server after the page opens, so they are awaited
		// before counting.
		waitForRows(secondGrid);
		assertEquals(2, rows(secondGrid).getCount());
		clickItem(secondGrid, rowOf(secondGrid, R.id.item_name, "力量流"));
		search = started(second);
		assertEquals("2", search.getStringExtra("firstId"));
		assertEquals("22", search.getStringExtra("secondId"));

		clickItem(grid, rowOf(grid, R.id.item_name, "哈他瑜伽")); // three levels
		Activity third = follow(home);
		assertTrue(third instanceof ClassificationActivity);
		assertEquals("哈他瑜伽", text(third, R.id.classification_title));
		AdapterView<?> seconds = third.findViewById(R.id.second_classification_list);
		AdapterView<?> thirds = third.findViewById(R.id.third_classification_grid);
		waitForRows(thirds); // the first second level is chosen by itself
		assertEquals(3, rows(seconds).getCount());
		// 站立体式 is the first third-level entry under the second level chosen first.
		assertEquals(0, rowOf(thirds, R.id.item_name, "站立体式"));
		clickItem(seconds, 1); // 进阶体式
		// Choosing 进阶体式 reloads the third-level grid, so the test waits for one of its entries to
		// appear.
		waitFor(() -> rowOf(thirds, R.id.item_name, "倒立体式") >= 0);
		clickItem(thirds, rowOf(thirds, R.id.item_name, "后弯体式"));
		Activity results = follow(third);
		// The ids of all three levels reach the search: 1, 12 and 122.
		assertEquals("1", results.getIntent().getStringExtra("firstId"));
		assertEquals("12", results.getIntent().getStringExtra("secondId"));
		assertEquals("122", results.getIntent().getStringExtra("thirdId"));
		AdapterView<?> list = results.findViewById(R.id.search_my_teacher_list);
		waitForRows(list);
		assertEquals(1, rows(list).getCount()); // only 赵敏 teaches 后弯体式
		assertEquals("赵敏", rowText(list, 0, R.id.teacher_name));

		clickItem(seconds, 2); // 体式答疑 has no third level: straight to its search, and the grid is emptied
		// The search starts only after the click's load finishes. peekNextStartedActivity leaves
		// the intent in place for started to read.
		waitFor(() -> shadowOf(third).peekNextStartedActivity() != null);
		search = started(third);
		assertEquals("13", search.getStringExtra("secondId"));
		// thirdId is sent empty when the second level has no third level.
		assertEquals("", search.getStringExtra("thirdId"));
		assertNull(thirds.getAdapter());

		third.findViewById(R.id.check_all_teacher).performClick();
		search = started(third);
		// searchType "2" with an empty searchKey is a teacher search with no key.
		assertEquals("2", search.getStringExtra("searchType"));
		assertEquals("", search.getStringExtra("searchKey"));
	}

	/** The "more" cell opens the categories the grid leaves out. */
	@Test
	public void moreCategories() {
		Activity home = homeTab().get();
		home.findViewById(R.id.more_classification).performClick();
		Activity more = follow(home);
		assertTrue(more instanceof MoreClassificationActivity);
		AdapterView<?> grid = more.findViewById(R.id.more_fenlei_gridview);
		// Only 冥想 is left out of the home grid, so the more page has exactly one cell.
		assertEquals(1, rows(grid).getCount());
		assertEquals("冥想", rowText(grid, 0, R.id.item_name));
		clickItem(grid, 0);
		Activity cls = follow(more);
		assertTrue(cls instanceof ClassificationActivity);
		assertEquals("冥想", text(cls, R.id.classification_title));
		// The chosen category's id is passed on as parentId, "6" here.
		assertEquals("6", cls.getIntent().getStringExtra("parentId"));
	}

	/** The recommended live class is shown, and joining it opens the meeting of its class. */
	@Test
	public void recommendedLiveClass() {
		loginDemo();
		Activity home = homeTab().get();
		View play = home.findViewById(R.id.play_online_clss);
		// The play button stays disabled until the recommendation has loaded.
		waitFor(play::isEnabled);
		assertEquals("哈他瑜伽基础班 精彩片段", text(home, R.id.rem_title));
		touch(play);
		Intent meeting = started(home);
		assertEquals(QuickEnterUtil.ACTION_QUICK_ENTER, meeting.getAction());
		assertEquals("15201", meeting.getStringExtra("roomId")); // class 201
		assertEquals("111001", meeting.getStringExtra("userId"));
		assertEquals("小瑜", meeting.getStringExtra("userName"));
	}

	/** The teacher videos lead to the teachers; "more good teachers" lists them all. */
	@Test
	public void teacherVideosAndMoreTeachers() {
		Activity home = homeTab().get();
		AdapterView<?> videos = home.findViewById(R.id.home_tuijian_video);
		waitForRows(videos);
		assertEquals(5, rows(videos).getCount());
		assertEquals("周岚老师一对一示范第2期", rowText(videos, 1, R.id.list_video_name));
		clickItem(videos, 1);
		Intent teacher = started(home);
		assertEquals(TeacherDetailPageActivity.class.getName(), teacher.getComponent().getClassName());
		// The second video row leads to its teacher, whose id "12" is passed as "userid".
		assertEquals("12", teacher.getStringExtra("userid"));

		home.findViewById(R.id.ly_more_teacher).performClick();
		Activity more = follow(home);
		assertTrue(more instanceof MoreGoodTeacherActivity);
		AdapterView<?> list = more.findViewById(R.id.more_teacher_list);
		waitForRows(list);
		assertEquals(5, rows(list).getCount());
		clickItem(list, 3); // row 0 is the pull-down header
		assertEquals("13", started(more).getStringExtra("userid"));
	}

	/** The chosen city shows on the home tab when the user comes back. */
	@Test
	public void chooseCity() {
		loginDemo();
		ActivityController<? extends Activity> homeCtl = homeTab();
		Activity home = homeCtl.get();
		assertEquals("北京", text(home, R.id.home_city_select));
		touch(home.findViewById(R.id.btn_city_select));
		Activity cities = follow(home);
		assertTrue(cities instanceof CityListActivity);
		AdapterView<?> countries = cities.findViewById(R.id.user_city_list);
		waitForRows(countries);
		assertEquals(2, rows(countries).getCount());
		// The country row is drawn straight from its adapter to reach its nested city grid.
		View china = rows(countries).getView(0, null, countries);
		AdapterView<?> cityGrid = china.findViewById(R.id.city_gridview);
		assertEquals(5, rows(cityGrid).getCount());
		clickItem(cityGrid, rowOf(cityGrid, R.id.item_name, "上海"));
		// Picking a city closes the list and stores the city in UserContants.userCity, whose id
		// for 上海 is "102".
		assertTrue(cities.isFinishing());
		assertEquals("102", UserContants.userCity.getCityId());
		// Pause and resume make the home tab read userCity again and redraw its label.
		homeCtl.pause().resume();
		assertEquals("上海", text(home, R.id.home_city_select));
	}

	/** The guide's six pages; "done" shows on the last page and closes the guide. */
	@Test
	public void userGuide() {
		Activity home = homeTab().get();
		home.findViewById(R.id.rl_help).performClick();
		Activity help = follow(home);
		assertTrue(help instanceof UserHelpActivity);
		ViewPager pager = help.findViewById(R.id.viewpaper);
		assertEquals(6, pager.getAdapter().getCount());
		View done = help.findViewById(R.id.ly_done);
		// Page 5 is the last of the six. idle lets the pager's page listener run before the button
		// is checked.
		pager.setCurrentItem(5);
		idle();
		assertEquals(View.VISIBLE, done.getVisibility());
		// Going back to a middle page hides the button again.
		pager.setCurrentItem(2);
		idle();
		assertEquals(View.GONE, done.getVisibility());
		pager.setCurrentItem(5);
		idle();
		touch(done);
		assertTrue(help.isFinishing());
	}

	/** A guest is sent to log in by the city choice and by the live class. */
	@Test
	public void guestIsSentToLogIn() {
		Activity home = homeTab().get();
		touch(home.findViewById(R.id.btn_city_select));
		assertEquals(string(R.string.goto_login), toast());
		Intent login = started(home);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// inType "1" is the same value the class page's login intent carries.
		assertEquals("1", login.getStringExtra("inType"));

		View play = home.findViewById(R.id.play_online_clss);
		waitFor(play::isEnabled);
		touch(play);
		assertEquals(LoginActivity.class.getName(), started(home).getComponent().getClassName());
		// No second intent follows the login one, so a guest never reaches the meeting.
		assertNull(started(home)); // no meeting
	}

	/** A failed category load shows the failure and loads nothing else; an empty recommendation hides its block. */
	@Test
	public void failedAndEmptyLoads() {
		BackendServer.stop();
		Activity home = openHomeTab().get();
		waitFor(() -> toast() != null);
		assertEquals("服务器连接失败了,请稍后再试哦", toast());
		// After the category load fails, neither the grid nor the video list gets an adapter, and
		// play stays disabled.
		assertNull(((AdapterView<?>) home.findViewById(R.id.home_fenlei_gridview)).getAdapter());
		assertFalse(home.findViewById(R.id.play_online_clss).isEnabled());
		assertNull(((AdapterView<?>) home.findViewById(R.id.home_tuijian_video)).getAdapter());

		BackendServer.start();
		// The server is back, but with no class videos, the recommendation is empty: its block is
		// hidden and play stays disabled.
		Store.list("classvideos").clear();
		Activity again = homeTab().get();
		View block = again.findViewById(R.id.rem_layout);
		waitFor(() -> block.getVisibility() == View.GONE);
		assertFalse(again.findViewById(R.id.play_online_clss).isEnabled());
	}
}
