// Stand-in for the app's backend, written for this project: home screen, categories, search, teachers, class details, videos, collections.
package standin;

final class HomeApi {

	private HomeApi() {
	}

	static void register(BackendServer s) {
		// Endpoints of this area (to be filled in):
		// categorys/getCategoryList            GetClassificationTask / SecondClassificationTask (E0; fileurl2, fileurl3, total_levels)
		// categorys/searchTeacherByCaegory     SearchTasks
		// categorys/getTeacherById             TeacherHomePageTask
		// classvideo/list_classvideo           RecommendTeacherTask
		// classvideo/list_one2onevideo         GetVideoListTask
		// student/courses/get_countryCity      GetCityTasks (no parameters, E0)
		// student/courses/getClassCourseDetail ClssDetailTask
		// student/users/actionCollectTeacher   SaveTeacherTask (toggles the collect state)
		// student/users/actionGetCollectList   GetUserCollectTask (E0)
		// student/users/getMyteachers          MyTeacherTask
	}
}
