// Stand-in for the app's backend, written for this project: orders, refunds, appeals, comments.
package standin;

final class OrderApi {

	private OrderApi() {
	}

	static void register(BackendServer s) {
		// Endpoints of this area (to be filled in):
		// student/orders/getOrderCourse        GetOrderCourseTask
		// student/orders/byCourse              CreateOrderTask / CreatClassOrderTask
		// student/orders/info_classInfo        OrderClssDetailTask
		// student/orders/getMyOrders           OrderFormTask (E0)
		// app/t_orders/info_teacherOne2oneOrder    OrderDetailTasks
		// app/t_orders/channel_teacherOne2oneOrder OrderCancelTasks
		// app/t_orders/appeal_write            SubmitShensuTask
		// student/money/apply_tuikuan          SubmitTuiKuanTask
		// student/money/yuezhifu               AccountPayTask
		// app/t_comment/list_comment           GetUserCreditTasks (E0)
		// app/t_comment/list_commentAll        GetTeacherAllCreditTsk (E0)
		// app/t_comment/add_comment            WriteCreditTask
	}
}
