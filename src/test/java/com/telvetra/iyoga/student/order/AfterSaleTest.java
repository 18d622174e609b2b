// Tests of refund, review and appeal of an order, written for this project.
package com.telvetra.iyoga.student.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.http.UserContants;

import standin.BackendServer;
import standin.Store;

/**
 * Each test seeds a one-to-one order with oneToOneOrder and uses setStatus to place it under a tab
 * of the order list. It then drives the refund, review or appeal screen and finally checks the
 * store's order and comment rows.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleTest extends OrderTestBase {

	@Test
	public void askForARefund() throws Exception {
		String id = oneToOneOrder("112", "2", "2");
		// Status 2 puts the order on the going tab that is opened next.
		setStatus(id, 2);
		Activity orders = openOrders(R.id.user_order_going);
		row(orders, 0).findViewById(R.id.order_btn).performClick();
		Activity refund = follow(orders, TuikuanActivity.class).setup().get();
		ListView causes = (ListView) refund.findViewById(R.id.listview_cause);
		assertEquals(5, causes.getAdapter().getCount());
		// The list holds five causes, and position 2 is stored as refund_case 3, so the stored
		// cause is one-based.
		causes.performItemClick(null, 2, 2); // 上课时间与计划不符
		type(refund, R.id.content_input, "时间一直约不上");
		refund.findViewById(R.id.submit).performClick();
		waitToast("提交成功");
		assertTrue(refund.isFinishing());
		// The static refresh flag is still set after the refund screen finishes, so the order list
		// knows to reload.
		assertTrue(UserContants.Is_Need_Refresh_Order);
		Map<String, Object> o = order(id);
		assertEquals("1", Store.text(o.get("tuikuan_status")));
		assertEquals("3", Store.text(o.get("refund_case")));
		assertEquals("时间一直约不上", Store.text(o.get("tk_case")));
	}

	@Test
	public void reviewAnOrder() throws Exception {
		String id = oneToOneOrder("121", "1", "3");
		// Status 3 puts the order on the awaiting-review tab.
		setStatus(id, 3);
		Activity orders = openOrders(R.id.user_order_precredit);
		row(orders, 0).findViewById(R.id.order_btn).performClick();
		Activity write = follow(orders, WriteCreditActivity.class).setup().get();
		// middle_credit gives total_comment 2. The second bar's rating of 3 becomes
		// comment_info_2, and the untouched first bar is stored as 5.
		write.findViewById(R.id.middle_credit).performClick();
		((RatingBar) write.findViewById(R.id.credit_bar_two)).setRating(3);
		type(write, R.id.content_input, "还可以");
		write.findViewById(R.id.done_btn).performClick();
		// The done button is disabled as soon as the review is sent, before the answer arrives.
		assertFalse(write.findViewById(R.id.done_btn).isEnabled());
		waitToast("评价成功");
		assertTrue(write.isFinishing());
		assertEquals("1", Store.text(order(id).get("student_comment_status")));
		// The new review is the last row of the comments list.
		Map<String, Object> c = Store.list("comments").get(Store.list("comments").size() - 1);
		assertEquals("12", Store.text(c.get("to_userid")));
		assertEquals("1001", Store.text(c.get("userid")));
		assertEquals("2", Store.text(c.get("total_comment")));
		assertEquals("5", Store.text(c.get("comment_info_1")));
		assertEquals("3", Store.text(c.get("comment_info_2")));
		assertEquals("还可以", Store.text(c.get("content")));
		assertEquals("入门一对一·流瑜伽", Store.text(c.get("subject_or_order_name")));
		assertEquals(id, Store.text(c.get("order_id")));
	}

	/** Only an order awaiting review can be reviewed, once; no network or a refusal gives the button back. */
	@Test
	public void reviewOnlyOnceAndOnlyWhenAwaited() throws Exception {
		String id = oneToOneOrder("121", "1", "3");
		// Status 2 is not yet reviewable, so the server refuses the first review that is sent. The
		// screen is built straight from an intent carrying the extras it reads.
		setStatus(id, 2);
		loginDemo();
		android.content.Intent intent = new android.content.Intent(context(), WriteCreditActivity.class)
				.putExtra("OrderId", id).putExtra("Teacher_Id", "12").putExtra("SubName", "入门一对一·流瑜伽")
				.putExtra("SubjectType", "order");
		Activity write = build(intent).setup().get();
		// With the network off, the tap only toasts net_break and leaves the button enabled.
		network(false);
		write.findViewById(R.id.done_btn).performClick();
		assertEquals(write.getString(R.string.net_break), toast());
		assertTrue(write.findViewById(R.id.done_btn).isEnabled());
		network(true);
		write.findViewById(R.id.done_btn).performClick();
		waitToast("该订单还不能评价");
		// The refusal gives the button back, so the same screen can send again once the status is
		// 3.
		waitFor(() -> write.findViewById(R.id.done_btn).isEnabled());
		setStatus(id, 3);
		write.findViewById(R.id.done_btn).performClick();
		waitToast("评价成功");
		// A second screen for the same order is refused as already reviewed, and no comment is
		// added.
		Activity again = build(intent).setup().get();
		again.findViewById(R.id.done_btn).performClick();
		waitToast("您已评价过");
		assertEquals(11, Store.list("comments").size()); // the seed's 10 and this one
	}

	@Test
	public void appealAnOrder() throws Exception {
		String id = oneToOneOrder("112", "2", "2");
		setStatus(id, 2);
		Activity orders = openOrders(R.id.user_order_going);
		tapRow(orders, 0);
		Activity detail = follow(orders, OrderDetailActivity.class).setup().get();
		waitFor(() -> detail.findViewById(R.id.iwant_shenshu).isEnabled());
		tap(detail, R.id.iwant_shenshu);
		Activity appeal = follow(detail, ShensuActivity.class).setup().get();

		// Clearing the log first makes the appeal_write count below cover only this screen.
		BackendServer.clearRequests();
		appeal.findViewById(R.id.submit).performClick(); // nothing written yet
		// An empty reason only sets an error on the field; the single appeal_write counted later
		// shows this tap sent nothing.
		assertEquals("请输入申诉理由", String.valueOf(((EditText) appeal.findViewById(R.id.content_input)).getError()));
		type(appeal, R.id.content_input, "老师两次迟到");
		appeal.findViewById(R.id.submit).performClick();
		// The progress dialog is shown while the appeal is sent and is dismissed when the answer
		// arrives.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		waitToast("提交成功");
		assertFalse(progress.isShowing());
		assertTrue(appeal.isFinishing());
		assertTrue(detail.isFinishing()); // the order flow closes back to the list, which reloads
		assertEquals(1, BackendServer.requests().stream().filter(r -> r.contains("appeal_write")).count());
		assertEquals("1", Store.text(order(id).get("appeal_status")));
		assertEquals("老师两次迟到", Store.text(order(id).get("appeal_cause")));
	}
}
