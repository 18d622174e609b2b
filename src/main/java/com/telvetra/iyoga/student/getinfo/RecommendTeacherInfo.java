/*
 * Plain holder for one recommended item, with every value as a string. Title, content, fileurl,
 * classid and teacher picture can be read back; the id, creation time, teacher id and teacher name
 * are setter-only. Nothing is validated, so an empty fileurl or teacherPic passes through as
 * given.
 */
package com.telvetra.iyoga.student.getinfo;

/**
 * 首页推荐 (课程视频)
 */
public class RecommendTeacherInfo {
	private String id;
	private String title;
	private String content;
	private String fileurl;
	private String classid;
	private String createtime;
	private String teacherId;
	private String teacherName;
	private String teacherPic;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFileurl() {
		return fileurl;
	}

	public void setFileurl(String fileurl) {
		this.fileurl = fileurl;
	}

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getTeacherPic() {
		return teacherPic;
	}

	public void setTeacherPic(String teacherPic) {
		this.teacherPic = teacherPic;
	}
}
