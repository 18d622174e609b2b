// Stand-in for the app's backend, written for this project: timetable and lesson booking (yueke).
package standin;

final class TimetableApi {

	private TimetableApi() {
	}

	static void register(BackendServer s) {
		// Endpoints of this area (to be filled in):
		// student/courses/classorderlist                   ClassTableListTask (E0)
		// student/courses/start_teacherAndStudent_Yueke    StartYuekeTasks (no envelope: top-level fields + weekInfo)
		// student/courses/startOk_teacherAndStudent_Yueke  SaveYuekeTasks
		// student/courses/List_teacherAndStudent_Yueke     GetYuekeListTasks (E0)
		// student/courses/channel_yueke                    CancelYuekeTask
		// student/orders/ok_yueke                          ConfirmYuekeTasks type "1"
		// student/orders/ok_yuekeCourse                    ConfirmYuekeTasks type "2"
		// app/t_orders/yueke_detail                        GetYuekeCreditListTasks (no envelope: yuekecommentlist)
	}
}
