// Tests of my orders, their details and cancelling, written for this project.
package com.telvetra.iyoga.student.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.activity.ChattingActivity;
import com.telvetra.iyoga.student.getinfo.PrePayInfo;

import standin.Store;

/**
 * Orders are made through the same request the app sends. Their statuses are then set straight on
 * the store rows, and the assertions show how each number reads: 2 is in progress, 3 is awaiting
 * review and 5 is cancelled, while a new order is unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends OrderTestBase {

	/** The detail screen the first row of the list opens, loaded. */
	private static Activity detailOfFirstRow(Activity orders, Class<? extends Activity> expected) {
		// tapRow adds one for the pull header, so index 0 is the first order.
		tapRow(orders, 0);
		Activity detail = follow(orders, expected).setup().get();
		// The order number filling in marks the detail as loaded; reading the views earlier would
		// find them empty.
		waitFor(() -> text(detail, R.id.order_number).length() > 0);
		return detail;
	}

	@Test
	public void myOrdersByStatus() throws Exception {
		// These five orders cover four statuses: one unpaid, two in progress (a one-to-one and a
		// class), one awaiting review and one cancelled.
		oneToOneOrder("111", "1", "1"); // unpaid
		setStatus(oneToOneOrder("112", "2", "2"), 2);
		setStatus(classOrder("203"), 2);
		setStatus(oneToOneOrder("121", "1", "3"), 3);
		setStatus(oneToOneOrder("111", "2", "1"), 5);
		Activity orders = openOrders(R.id.user_order_all);
		// The count for all includes the cancelled order, which is in none of the three other
		// counts checked.
		assertEquals("全部(5)", text(orders, R.id.order_all_count));
		assertEquals("待支付(1)", text(orders, R.id.order_prepay_count));
		assertEquals("进行中(2)", text(orders, R.id.order_going_count));
		assertEquals("待评价(1)", text(orders, R.id.order_cedit_count));
		assertEquals(5, rows(orders).getCount());
		// Touching the in-progress tab filters the loaded rows down to the two status-2 orders and
		// shows that tab's underline.
		touch(orders.findViewById(R.id.btn_goingon));
		assertEquals(2, rows(orders).getCount());
		assertEquals(View.VISIBLE, orders.findViewById(R.id.order_goingon_line).getVisibility());
		// Newest first: the class order, then the one-to-one order.
		assertEquals("线上阴瑜伽冥想课", text(row(orders, 0), R.id.order_subject_name));
		assertEquals("陈悦", text(row(orders, 0), R.id.order_user_name));
		// Row 1 is the one-to-one order made with 2 hours, shown as the hours left.
		assertEquals("剩余2小时课时", text(row(orders, 1), R.id.order_total_keshi));
		// The screen a row opens depends on the order's kind. getNextStartedActivity consumes each
		// intent, so the second tap's intent is read on its own.
		tapRow(orders, 1);
		assertEquals(OrderDetailActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
		tapRow(orders, 0);
		assertEquals(ClssOrderDetailActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());

		// Opened with a status but no entry type, the list still closes on back.
		Activity plain = build(new Intent(context(), OrderFormActivity.class).putExtra("orderStatus", "1")).setup().get();
		// Opened with orderStatus but without an entry type, the list still finishes on back.
		touch(plain.findViewById(R.id.btn_back));
		assertTrue(plain.isFinishing());
	}

	/** Each status gives its row its label and its one action: pay, refund (one-to-one only), review, or none. */
	@Test
	public void eachStatusAllowsItsAction() throws Exception {
		// The orders are made oldest to newest in this sequence, and the list shows them reversed:
		// row 0 is cancelled and row 5 is unpaid.
		String unpaid = oneToOneOrder("111", "1", "1");
		String going = oneToOneOrder("112", "2", "2");
		setStatus(going, 2);
		String refunding = oneToOneOrder("112", "1", "1");
		setStatus(refunding, 2);
		// tuikuan_status 1 on an in-progress order makes its row read as refunding, with no
		// button.
		order(refunding).put("tuikuan_status", 1L);
		String classGoing = classOrder("203");
		setStatus(classGoing, 2);
		String review = oneToOneOrder("121", "1", "3");
		setStatus(review, 3);
		String cancelled = oneToOneOrder("111", "2", "1");
		setStatus(cancelled, 5);
		Activity orders = openOrders(R.id.user_order_all);
		// Rows are newest first: cancelled, review, classGoing, refunding, going, unpaid.
		String[] labels = {"已取消", "待评价", "进行中", "退款中", "进行中", "待支付"};
		// Only the unpaid, the in-progress one-to-one and the awaiting-review rows show a button.
		// The class order in progress has none, because refunds are for one-to-one orders only.
		int[] buttons = {View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE};
		View[] rows = new View[6];
		for (int i = 0; i < 6; i++) {
			rows[i] = row(orders, i);
			assertEquals(labels[i], text(rows[i], R.id.order_state));
			// The label is passed as the assertion message, so a failure names the row.
			assertEquals(labels[i], buttons[i], rows[i].findViewById(R.id.order_btn).getVisibility());
		}
		// Row 5 (unpaid) pays with a PrePayInfo carrying the order id, row 4 (in progress) asks
		// for a refund by order_id, and row 1 (awaiting review) opens the review screen.
		rows[5].findViewById(R.id.order_btn).performClick();
		Intent pay = shadowOf(orders).getNextStartedActivity();
		assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(unpaid, ((PrePayInfo) pay.getSerializableExtra("payInfo")).getPayId());
		rows[4].findViewById(R.id.order_btn).performClick();
		Intent refund = shadowOf(orders).getNextStartedActivity();
		assertEquals(TuikuanActivity.class.getName(), refund.getComponent().getClassName());
		assertEquals(going, refund.getStringExtra("order_id"));
		rows[1].findViewById(R.id.order_btn).performClick();
		Intent credit = shadowOf(orders).getNextStartedActivity();
		assertEquals(WriteCreditActivity.class.getName(), credit.getComponent().getClassName());
		assertEquals(review, credit.getStringExtra("OrderId"));
		assertEquals("12", credit.getStringExtra("Teacher_Id"));
		assertEquals("order", credit.getStringExtra("SubjectType"));
	}

	@Test
	public void oneToOneOrderDetail() throws Exception {
		// Subject 112 taught way "2" for 2 hours: the detail shows ￥180.00 per hour × 2 hours =
		// ￥360.00 paid.
		String id = oneToOneOrder("112", "2", "2");
		setStatus(id, 2);
		Activity detail = detailOfFirstRow(openOrders(R.id.user_order_going), OrderDetailActivity.class);
		assertEquals("进行中", text(detail, R.id.order_detail_status));
		assertEquals("已付金额", text(detail, R.id.money_msg));
		assertEquals("￥360.00", text(detail, R.id.order_money));
		assertEquals("进阶一对一·哈他瑜伽", text(detail, R.id.subject_name));
		assertEquals("学生上门", text(detail, R.id.teach_way));
		assertEquals("￥180.00/小时", text(detail, R.id.order_price));
		assertEquals("2小时", text(detail, R.id.order_total_time));
		assertEquals("林静", text(detail, R.id.teacher_name));
		assertEquals("演示学员", text(detail, R.id.stu_name));
		assertEquals(Store.text(order(id).get("orderNO")), text(detail, R.id.order_number));
		// With this teach way the address row shows; the online class order below hides it.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.teach_address_ly).getVisibility()); // 学生上门 shows where
		assertEquals("上海市黄浦区人民路101号", text(detail, R.id.order_address));
		// pre_pay_ly, which holds the cancel button, is shown for the unpaid orders checked here
		// and is gone once an order is paid.
		assertEquals(View.GONE, detail.findViewById(R.id.pre_pay_ly).getVisibility());
		tap(detail, R.id.lianxita_btn);
		assertEquals(ChattingActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// In progress, this button leads to the refund request. tap waits out the double-click
		// guard between this tap and the one before.
		tap(detail, R.id.btn_money_or_credit); // in progress: the refund request
		assertEquals(TuikuanActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void classOrderDetail() throws Exception {
		String id = classOrder("203");
		// Left unpaid, the class order is the only row in the to-pay list.
		Activity detail = detailOfFirstRow(openOrders(R.id.user_order_prepay), ClssOrderDetailActivity.class);
		assertEquals("待支付", text(detail, R.id.order_detail_status));
		assertEquals("线上阴瑜伽冥想课", text(detail, R.id.order_status_name));
		assertEquals("陈悦", text(detail, R.id.teacher_name));
		assertEquals("在线授课", text(detail, R.id.teach_way));
		assertEquals("￥360.00", text(detail, R.id.order_money));
		assertEquals(View.GONE, detail.findViewById(R.id.teach_address_ly).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.pre_pay_ly).getVisibility());
		detail.findViewById(R.id.pay_order).performClick();
		Intent pay = shadowOf(detail).getNextStartedActivity();
		// The pay screen gets inType "2" when opened from the class detail; the list's pay button
		// sends "3" (PaymentTest).
		assertEquals("2", pay.getStringExtra("inType"));
		PrePayInfo info = (PrePayInfo) pay.getSerializableExtra("payInfo");
		assertEquals(id, info.getPayId());
		// 500.00 matches the demo balance that PaymentTest sees on the pay screen.
		assertEquals("360.00", info.getPayMoney());
		assertEquals("500.00", info.getMoney());
	}

	/** Each order cancelled on its detail screen (class, then one-to-one) leaves the unpaid list the user comes back to. */
	@Test
	public void cancelAnUnpaidOrder() throws Exception {
		String id = oneToOneOrder("111", "1", "1");
		String classId = classOrder("203");
		// The controller is kept so that leaveAndComeBack can pause and resume the list, which
		// makes it reload.
		ActivityController<? extends Activity> list = ordersScreen(R.id.user_order_prepay);
		Activity orders = list.get();
		// The class order was made last, so it is the first row.
		Activity detail = detailOfFirstRow(orders, ClssOrderDetailActivity.class); // newest first
		tap(detail, R.id.cancel_order);
		waitToast("订单已取消！");
		assertTrue(detail.isFinishing());
		// The status is compared as text, since the row holds it as a number; 5 means cancelled.
		assertEquals("5", Store.text(order(classId).get("zhuangtai")));
		leaveAndComeBack(list);
		// After the reload only the one-to-one order is still unpaid.
		waitFor(() -> text(orders, R.id.order_prepay_count).equals("待支付(1)"));
		assertEquals(1, rows(orders).getCount());

		detail = detailOfFirstRow(orders, OrderDetailActivity.class);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.pre_pay_ly).getVisibility());
		tap(detail, R.id.cancel_order);
		// Here the test waits for the screen to close instead of for a toast.
		waitFor(detail::isFinishing);
		assertEquals("5", Store.text(order(id).get("zhuangtai")));
		leaveAndComeBack(list);
		waitFor(() -> text(orders, R.id.order_prepay_count).equals("待支付(0)"));
	}

	/** A paid order offers no cancel; the server refuses it anyway, and the order stays paid. */
	@Test
	public void onlyUnpaidOrdersCanBeCancelled() throws Exception {
		String id = classOrder("203");
		setStatus(id, 2);
		Activity detail = detailOfFirstRow(openOrders(R.id.user_order_going), ClssOrderDetailActivity.class);
		assertEquals(View.GONE, detail.findViewById(R.id.pre_pay_ly).getVisibility());
		// performClick fires even though the cancel button's row is gone, so it is the server's
		// refusal that keeps the status at 2.
		detail.findViewById(R.id.cancel_order).performClick();
		waitToast("只有待支付的订单可以取消");
		assertTrue(!detail.isFinishing());
		assertEquals("2", Store.text(order(id).get("zhuangtai")));
		assertNull(shadowOf(detail).getNextStartedActivity());
	}
}
