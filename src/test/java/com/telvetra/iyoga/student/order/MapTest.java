// Tests of the teacher's address on the map, written for this project.
package com.telvetra.iyoga.student.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.telvetra.iyoga.student.R;

/**
 * Status 2 puts the order in the in-progress list that user_order_going opens, so row 0 of that
 * list is the order just made.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest extends OrderTestBase {

	/**
	 * Opens the order list from the given settings row, taps its first order and sets up the
	 * detail screen it starts, which must be of class cls. It returns only once the map button is
	 * enabled, which these tests take as the detail having loaded. Callers must leave exactly one
	 * order under that row's filter so that row 0 is theirs.
	 */
	private Activity detail(int rowId, Class<? extends Activity> cls) {
		Activity orders = openOrders(rowId);
		tapRow(orders, 0);
		Activity detail = follow(orders, cls).setup().get();
		waitFor(() -> detail.findViewById(R.id.check_map).isEnabled());
		return detail;
	}

	@Test
	public void teachersAddressOnTheMap() throws Exception {
		setStatus(oneToOneOrder("111", "1", "1"), 2);
		Activity detail = detail(R.id.user_order_going, OrderDetailActivity.class);
		tap(detail, R.id.check_map);
		// follow returns the started screen without setting it up, so the intent's extras can be
		// checked before the map screen runs.
		Intent intent = follow(detail, ShowMapActivity.class).getIntent();
		// The coordinates arrive as strings with six decimals, so 31.23 becomes "31.230000".
		assertEquals("31.230000", intent.getStringExtra("lat"));
		assertEquals("121.470000", intent.getStringExtra("lng"));
		Activity map = build(intent).setup().get();
		BaiduMap baidu = ((MapView) map.findViewById(R.id.mymap)).getMap();
		// The marker is taken as the last overlay on the map, so an overlay added after it would
		// break this cast.
		Marker marker = (Marker) baidu.getOverlays().get(baidu.getOverlays().size() - 1);
		assertEquals(31.23, marker.getPosition().latitude, 1e-9);
		assertEquals(121.47, marker.getPosition().longitude, 1e-9);
		// The camera is checked only for its latitude, and for a zoom of exactly 15.
		assertEquals(31.23, baidu.getTarget().latitude, 1e-9);
		assertEquals(15f, baidu.getZoom(), 0f);
		assertEquals("上海市黄浦区人民路101号",
				((TextView) baidu.getInfoWindow().getView().findViewById(R.id.map_bubbleText)).getText().toString());
	}

	/** Zero coordinates (one-to-one detail, and the map itself) or none (a class without an address) give the code's toasts. */
	@Test
	public void zeroOrEmptyCoordinates() throws Exception {
		String id = oneToOneOrder("111", "1", "1");
		setStatus(id, 2);
		// order(id) is the live store row, so this change to its teacher_address reaches the
		// detail screen's load. It has to happen before detail() opens that screen.
		@SuppressWarnings("unchecked")
		Map<String, Object> where = (Map<String, Object>) order(id).get("teacher_address");
		where.put("x", "0");
		Activity detail = detail(R.id.user_order_going, OrderDetailActivity.class);
		tap(detail, R.id.check_map);
		waitToast("未获取到地址");
		// A zero coordinate stops the detail screen at a toast, without starting the map.
		assertNull(shadowOf(detail).getNextStartedActivity());

		// Clearing the recorded toasts keeps the next waitToast from passing on the toast just
		// shown.
		ShadowToast.reset();
		// This intent is built directly, bypassing the detail screen, so that the map screen
		// itself gets a zero latitude and an empty address.
		Intent intent = new Intent(context(), ShowMapActivity.class).putExtra("lat", "0").putExtra("lng", "121.47")
				.putExtra("address", "");
		build(intent).setup();
		waitToast("未获取到地址");

		classOrder("203"); // an online class: its address is empty
		Activity clss = detail(R.id.user_order_prepay, ClssOrderDetailActivity.class);
		// This is a plain performClick, without tap's wait and without its check that the click
		// was handled.
		clss.findViewById(R.id.check_map).performClick();
		waitToast("获取地址信息失败");
		assertNull(shadowOf(clss).getNextStartedActivity());
	}
}
