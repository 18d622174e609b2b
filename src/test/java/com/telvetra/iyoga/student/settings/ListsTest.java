// Tests of the settings tab's lists: my reviews and collected teachers.
package com.telvetra.iyoga.student.settings;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.activity.TeacherDetailPageActivity;

import standin.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Rows are seeded straight into the store before the lists are opened. Only the logged-in demo
 * user's rows (userid 1001) are expected to show.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest extends SettingsTestBase {

	/** A comment as add_comment stores it (test data). */
	private static void comment(String userid, String grade, String content) {
		// total_comment takes the grade. The counts below read 3 as good, 2 as middle and 1 as
		// bad.
		Store.add("comments", Store.row("to_userid", "12", "userid", userid, "username", "小瑜", "headpic", "", "fileurl", "",
				"createtime", "2015-06-0" + grade + " 10:00:00", "subject_or_order_name", "流瑜伽一对一", "teacher_method", "tm_1",
				"total_comment", grade, "content", content, "comment_info_1", "5", "comment_info_2", "5",
				"comment_info_3", "5", "subject_type", "order", "order_id", "1"));
	}

	/** The text of a view of the list's row at the given data position (after the pull-down header). */
	private static String row(ListView list, int position, int viewId) {
		// The adapter includes the header views, so the data position is shifted by their count.
		View v = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
		return ((TextView) v.findViewById(viewId)).getText().toString();
	}

	private static int rows(ListView list) {
		// The data rows are the list's count minus its header and footer views.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void myReviewsAreSplitIntoGoodMiddleAndBad() {
		loginDemo();
		// Four of these five comments belong to the demo user: grades 3, 1, 3 and 2 give 2 good, 1
		// middle and 1 bad. The one from 902 is left out.
		comment("1001", "3", "很专业");
		comment("1001", "1", "迟到了");
		comment("902", "3", "别人的评价");
		comment("1001", "3", "耐心细致");
		comment("1001", "2", "还可以");
		Activity credit = open(settingTab(), R.id.rl_my_credit, false);
		// Waiting on the good count covers the load, after which the other counts and rows are
		// read at once.
		waitFor(() -> text(credit, R.id.tv_good_count).equals("好评(2)"));
		assertEquals("中评(1)", text(credit, R.id.tv_middle_count));
		assertEquals("差评(1)", text(credit, R.id.tv_low_count));
		ListView list = (ListView) credit.findViewById(R.id.credit_listview);
		assertEquals(4, rows(list));
		// Row 0 is the last comment added, the grade-2 one.
		assertEquals("还可以", row(list, 0, R.id.credit_detail));
		assertEquals("中评", row(list, 0, R.id.credit_status));

		// Each pair is a tab and the number of rows it should leave. Ending on credit_all restores
		// the full list before the bad tab is touched again.
		int[][] tabs = {{R.id.credit_good, 2}, {R.id.credit_middle, 1}, {R.id.credit_low, 1}, {R.id.credit_all, 4}};
		for (int[] t : tabs) {
			touch(credit.findViewById(t[0]));
			assertEquals(t[1], rows(list));
		}
		touch(credit.findViewById(R.id.credit_low));
		assertEquals("迟到了", row(list, 0, R.id.credit_detail));
		assertEquals("差评", row(list, 0, R.id.credit_status));
	}

	@Test
	public void collectedTeachersOpenTheirPages() {
		loginDemo();
		// Two of the three collections belong to the demo user: teachers 12 and 14, in the order
		// added.
		Store.add("collections", Store.row("userid", "1001", "teacher_id", "12"));
		Store.add("collections", Store.row("userid", "1002", "teacher_id", "13"));
		Store.add("collections", Store.row("userid", "1001", "teacher_id", "14"));
		Activity collect = open(settingTab(), R.id.user_collect_ly, false);
		ListView list = (ListView) collect.findViewById(R.id.user_collect_list);
		waitFor(() -> list.getAdapter() != null && rows(list) == 2);
		// The expected names are read from the store's teacher rows rather than written out.
		String name12 = Store.text(Store.byId("teachers", "12").get("name"));
		String name14 = Store.text(Store.byId("teachers", "14").get("name"));
		assertEquals(name12, row(list, 0, R.id.teacher_name));
		assertEquals(name14, row(list, 1, R.id.teacher_name));

		// The position includes the header, so this picks teacher 14. The id argument 0 does not
		// decide the row, as the intent's userid "14" shows.
		list.performItemClick(null, 1 + list.getHeaderViewsCount(), 0);
		Intent intent = shadowOf(collect).getNextStartedActivity();
		assertEquals(TeacherDetailPageActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("14", intent.getStringExtra("userid"));
		Activity page = build(intent).setup().get();
		// The page built from that intent loads teacher 14's own name.
		waitFor(() -> text(page, R.id.teacher_name2).equals(name14));
	}
}
