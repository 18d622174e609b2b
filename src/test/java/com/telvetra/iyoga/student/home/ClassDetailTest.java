// Tests of a class's page, written for this project.
package com.telvetra.iyoga.student.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.activity.ClassDetailActivity;
import com.telvetra.iyoga.student.getinfo.ClassDeatailInfo;
import com.telvetra.iyoga.student.login.LoginActivity;
import com.telvetra.iyoga.student.order.CreateClassOrderActivity;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class ClassDetailTest extends HomeTestBase {

	/** The teacher page's first class (林静's 201), opened from its class list and loaded. */
	private Activity classPage() {
		return classPage(teacherPage());
	}

	/**
	 * Opens the first class of the teacher's list. The title is filled only once the page's load
	 * has answered.
	 */
	private Activity classPage(Activity teacher) {
		clickItem((AdapterView<?>) teacher.findViewById(R.id.teacher_classlist), 0);
		Activity page = follow(teacher);
		assertTrue(page instanceof ClassDetailActivity);
		waitFor(() -> !text(page, R.id.class_title).isEmpty());
		return page;
	}

	/** Details, photos and plan; signing up leads to the class order. */
	@Test
	public void classDetails() {
		loginDemo();
		Activity page = classPage();
		assertEquals("哈他瑜伽基础班", text(page, R.id.class_title));
		assertEquals("林静", text(page, R.id.class_teacher_name));
		assertEquals("12人", text(page, R.id.class_stu_count));
		assertEquals("12小时", text(page, R.id.class_hour));
		assertEquals("八周基础计划", text(page, R.id.class_plan));
		assertEquals("上海市静安区南京西路100号", text(page, R.id.class_teach_addr));
		assertEquals(View.VISIBLE, page.findViewById(R.id.address_ly).getVisibility());
		assertEquals("￥680.00", text(page, R.id.order_pay_total_price));
		assertEquals(2, ((ViewPager) page.findViewById(R.id.class_viewpaper)).getAdapter().getCount());
		// One dot per photo: two photos, two dots.
		assertEquals(2, ((ViewGroup) page.findViewById(R.id.class_diandain)).getChildCount());
		assertEquals(3, rows((AdapterView<?>) page.findViewById(R.id.class_my_plan_list)).getCount());

		page.findViewById(R.id.order_to_pay).performClick();
		Intent order = started(page);
		assertEquals(CreateClassOrderActivity.class.getName(), order.getComponent().getClassName());
		// The extra key is spelled "clss_Info" as the app spells it.
		assertEquals("201", ((ClassDeatailInfo) order.getSerializableExtra("clss_Info")).getCourseId());
	}

	/** A guest is sent to log in; a full class cannot be signed up for. */
	@Test
	public void guestAndFullClass() {
		// No login, so the page is seen as a guest.
		Activity page = classPage();
		page.findViewById(R.id.order_to_pay).performClick();
		Intent login = started(page);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("1", login.getStringExtra("inType"));

		// the class filled up: the teacher page and the class page count the same sign-ups
		Store.byId("classes", "201").put("registeredStudentCount", 12L);
		// The teacher page is opened again so it loads the new count.
		Activity teacher = teacherPage();
		assertEquals("还剩 0 个名额", rowText((AdapterView<?>) teacher.findViewById(R.id.teacher_classlist), 0, R.id.stu_count_least));
		Activity full = classPage(teacher);
		assertFalse(full.findViewById(R.id.order_to_pay).isEnabled());
	}

	/** A class the server no longer has: the failure is shown and the sign-up bar hidden. */
	@Test
	public void failedLoad() {
		Activity teacher = teacherPage();
		// The class is removed after the teacher page loaded, so the list still offers it but its
		// page load fails.
		Store.remove("classes", "id", "201");
		clickItem((AdapterView<?>) teacher.findViewById(R.id.teacher_classlist), 0);
		Activity page = follow(teacher);
		waitFor(() -> "该课程不存在".equals(toast()));
		assertEquals(View.GONE, page.findViewById(R.id.bottom_rl).getVisibility());
	}
}
