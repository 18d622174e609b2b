// Tests of booking one-to-one hours and classes, written for this project.
package com.telvetra.iyoga.student.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.activity.ClassDetailActivity;
import com.telvetra.iyoga.student.activity.TeacherDetailPageActivity;
import com.telvetra.iyoga.student.getinfo.PrePayInfo;

import standin.Store;

/**
 * Every test here uses loginDemo and moves between screens with follow(from, cls), then checks the
 * order row the store holds. One-to-one hours go from teacher page to buy screen, order screen and
 * pay screen. A class goes from class detail to class order and then to payment.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingTest extends OrderTestBase {

	/** Teacher 11's page, its first one-to-one subject's buy button, then the purchase screen. */
	private Activity buyScreen() {
		loginDemo();
		Intent intent = new Intent(context(), TeacherDetailPageActivity.class).putExtra("userid", "11");
		Activity page = build(intent).setup().get();
		ListView otos = (ListView) page.findViewById(R.id.teacher_otolist);
		// The page loads its subjects after setup, so the test waits until the adapter holds both
		// of teacher 11's one-to-one subjects before using row 0.
		waitFor(() -> otos.getAdapter() != null && otos.getAdapter().getCount() == 2);
		// A row view fresh from the adapter already carries the buy button's listener, so the
		// click works without the row being laid out.
		otos.getAdapter().getView(0, null, otos).findViewById(R.id.oto_buynow).performClick();
		Activity buy = follow(page, BuyOTOClassActivity.class).setup().get();
		// idle() runs work posted during setup before the subject name is read.
		idle();
		assertEquals("入门一对一·哈他瑜伽", text(buy, R.id.buy_class_name));
		return buy;
	}

	@Test
	public void buyCustomHoursForAnotherAttendee() throws Exception {
		Activity buy = buyScreen();
		GridView ways = (GridView) buy.findViewById(R.id.teach_way_view);
		assertEquals(5, ways.getAdapter().getCount());
		ways.performItemClick(null, 1, 1); // 学生上门, 160.00 an hour
		assertEquals("价格: ￥160.0/课时", text(buy, R.id.buy_class_info));
		tap(buy, R.id.btn_buy_add);
		assertEquals("2", text(buy, R.id.buy_hour));
		// One tap on add raises the hours from 1 to 2, so the total is 2 × 160.0 = 320.0.
		assertEquals("￥320.0", text(buy, R.id.buy_total_price));
		tap(buy, R.id.btn_buy_next);

		Activity create = follow(buy, CreateOrderActivity.class).setup().get();
		assertEquals("林静", text(create, R.id.order_teacher_name));
		assertEquals("2小时", text(create, R.id.order_hours));
		// The order screen formats amounts to two decimals, where the buy screen showed one.
		assertEquals("￥160.00", text(create, R.id.order_price));
		assertEquals("￥320.00", text(create, R.id.order_pay_total_price));
		// The 500.00 balance is also passed on below as the pay info's money.
		assertEquals("￥500.00", text(create, R.id.order_account_money));
		assertEquals(View.GONE, create.findViewById(R.id.address_ly).getVisibility()); // only 老师上门 asks for an address
		assertEquals("演示学员", text(create, R.id.order_user_name));
		((Spinner) create.findViewById(R.id.is_myselef_spinner)).setSelection(1); // 否: someone else attends
		idle();
		// The name row opens an input dialog, and its OK button copies the typed name into
		// order_user_name.
		create.findViewById(R.id.ly_user_name).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.input)).setText("王小明");
		input.findViewById(R.id.btn_ok).performClick();
		assertEquals("王小明", text(create, R.id.order_user_name));
		type(create, R.id.liuyan_input, "请准时");
		tap(create, R.id.order_to_pay);

		Intent pay = follow(create, OrderPayActivity.class).getIntent();
		assertEquals("1", pay.getStringExtra("inType"));
		PrePayInfo info = (PrePayInfo) pay.getSerializableExtra("payInfo");
		// The pay info's payId is the new order's id in the store.
		Map<String, Object> o = order(info.getPayId());
		assertNotNull(o);
		assertEquals("320.00", info.getPayMoney());
		assertEquals("500.00", info.getMoney());
		assertEquals(Store.text(o.get("orderNO")), info.getOrderNo());
		assertEquals("1", Store.text(o.get("zhuangtai")));
		assertEquals("1", Store.text(o.get("class_type")));
		assertEquals("111", Store.text(o.get("one2one_id")));
		assertEquals("11", Store.text(o.get("teacher_id")));
		// Teaching-way position 1 is stored as lessonway 2 and teacher_method tm_2, so the stored
		// way is one-based.
		assertEquals("2", Store.text(o.get("lessonway")));
		assertEquals("tm_2", Store.text(o.get("teacher_method")));
		assertEquals("2", Store.text(o.get("classhour")));
		// The remaining hours start equal to the hours bought.
		assertEquals("2", Store.text(o.get("classhour_shengyu")));
		assertEquals("王小明", Store.text(o.get("shangkeren")));
		assertEquals(1, requests("is_myself=0")); // the account holder does not attend
		assertEquals("请准时", Store.text(o.get("liuyan")));
		assertTrue(create.isFinishing()); // the booking flow closes once the pay screen opens
		assertTrue(buy.isFinishing());
	}

	/** A package is priced at its hours and discount; hours alone at the teaching way's price. */
	@Test
	public void packagePricedAgainstHours() {
		Activity buy = buyScreen(); // 老师上门, 150.00 an hour
		// With no package, one hour at 老师上门 totals 150.0.
		assertEquals("150.0", text(buy, R.id.buy_total_price));
		((Spinner) buy.findViewById(R.id.buy_class_bag)).setSelection(1); // 10 hours at 9.5
		idle();
		// A package fixes the hours, so the hour picker is hidden.
		assertEquals(View.GONE, buy.findViewById(R.id.buy_long_ly).getVisibility());
		// 10 hours × 150 × 0.95 = 1425.0.
		assertEquals("1425.0", text(buy, R.id.buy_total_price));
		GridView ways = (GridView) buy.findViewById(R.id.teach_way_view);
		ways.performItemClick(null, 1, 1); // 学生上门, 160.00 an hour: the package's discount stays
		// 10 × 160 × 0.95 = 1520.0, so the package's discount is kept when the way changes.
		assertEquals("1520.0", text(buy, R.id.buy_total_price));
		ways.performItemClick(null, 0, 0);
		assertEquals("1425.0", text(buy, R.id.buy_total_price));
		tap(buy, R.id.btn_buy_next);

		Activity create = follow(buy, CreateOrderActivity.class).setup().get();
		assertEquals("10小时", text(create, R.id.order_hours));
		assertEquals("9.5折", text(create, R.id.order_zhekou));
		assertEquals("￥1425.00", text(create, R.id.order_total_price));
		assertEquals("￥1425.00", text(create, R.id.order_pay_total_price));
		// 老师上门 shows the address field, so an address is typed before paying.
		assertEquals(View.VISIBLE, create.findViewById(R.id.address_ly).getVisibility());
		type(create, R.id.order_class_address, "上海市静安区常德路8号");
		tap(create, R.id.order_to_pay);

		PrePayInfo info = (PrePayInfo) follow(create, OrderPayActivity.class).getIntent().getSerializableExtra("payInfo");
		Map<String, Object> o = order(info.getPayId());
		assertEquals("111", Store.text(o.get("breakid")));
		assertEquals("10", Store.text(o.get("classhour")));
		// totalprice holds the undiscounted 10 × 150 = 1500.00 and yingfu_money the payable
		// 1425.00. breakid holds the same 111 that the test above found in one2one_id.
		assertEquals("1500.00", Store.text(o.get("totalprice")));
		assertEquals("1425.00", Store.text(o.get("yingfu_money")));
		assertEquals("上海市静安区常德路8号", Store.text(o.get("address")));
	}

	/** Signing up for a class, then paying the new order leads to the order list in its "pay" mode (back goes to the settings tab). */
	@Test
	public void signUpForAClassAndPay() throws Exception {
		loginDemo();
		setPayPassword();
		Intent intent = new Intent(context(), ClassDetailActivity.class).putExtra("course_id", "203");
		Activity detail = build(intent).setup().get();
		// settle(300) gives the class detail time to load before its pay button is used.
		settle(300);
		detail.findViewById(R.id.order_to_pay).performClick();
		Activity create = follow(detail, CreateClassOrderActivity.class).setup().get();
		assertEquals("线上阴瑜伽冥想课", text(create, R.id.clss_name));
		assertEquals("￥360.00", text(create, R.id.clss_pay_money));
		type(create, R.id.clss_liuyan_input, "第一次上课");
		tap(create, R.id.clss_to_pay);

		Activity pay = follow(create, OrderPayActivity.class).setup().get();
		// btn_pay is enabled once the pay screen has loaded the order, so the test waits for that
		// before reading the screen.
		waitFor(() -> pay.findViewById(R.id.btn_pay).isEnabled());
		assertEquals("线上阴瑜伽冥想课", text(pay, R.id.order_subject));
		assertEquals("￥360.00", text(pay, R.id.pay_money));
		// The class order is the only order row, so index 0 is the order just created.
		Map<String, Object> o = Store.list("orders").get(0);
		assertEquals("2", Store.text(o.get("class_type")));
		assertEquals("203", Store.text(o.get("class_id")));
		assertEquals("第一次上课", Store.text(o.get("liuyan")));
		assertEquals(Store.text(o.get("orderNO")), text(pay, R.id.order_no));

		tap(pay, R.id.btn_pay);
		Dialog pwd = ShadowDialog.getLatestDialog();
		((EditText) pwd.findViewById(R.id.pwd_input)).setText(PAY_PASSWORD);
		pwd.findViewById(R.id.pwd_ok).performClick();
		waitToast("使用余额支付成功");
		Intent list = follow(pay, OrderFormActivity.class).getIntent();
		assertEquals("pay", list.getStringExtra("inType"));
		// This map was read before paying, so the check relies on payment changing the store's row
		// itself.
		assertEquals("2", Store.text(o.get("zhuangtai")));
		// 500.00 − 360.00 leaves a balance of 140.00.
		assertEquals("140.00", Store.text(demo().get("yue")));
		assertEquals("5", Store.text(Store.byId("classes", "203").get("registeredStudentCount")));

		Activity orders = build(list).setup().get();
		// The list built from the pay-mode intent shows the paid order as the single going order.
		waitFor(() -> text(orders, R.id.order_going_count).equals("进行中(1)"));
		assertEquals(1, rows(orders).getCount());
		touch(orders.findViewById(R.id.btn_back));
		// Back from the pay-mode list opens MenuActivity with tabmark setting.
		assertEquals("setting", follow(orders, com.telvetra.iyoga.student.MenuActivity.class).getIntent().getStringExtra("tabmark"));
	}
}
