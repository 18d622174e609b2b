/*
 * Holds one review record: who posted it and to whom, the linked order and subject, an overall
 * value, text content, an attachment path, three option values, and token, device, type, picture
 * and ext strings. It can be built empty and filled through setters, or filled at once by the
 * 23-argument constructor, which assigns every field exactly once. Several getters use names
 * unlike their fields, for instance getDataId for id, getCredit for total_comment and
 * getCreditType for subject_type, so search by field name when tracing a value.
 */
package com.telvetra.iyoga.student.getinfo;

/**
 * 教练的评价信息
 */
public class TeacherCreditInfo {
	private String id;
	private String type;// 类型
	private String username;// 发表人昵称
	private String from_userid;// 发表评价的用户ID
	private String createtime;// 发表时间
	private String to_userid;// 目标用户的ID
	private String order_id;// 关联订单id

	private String subject_or_order_name;// 关联订单名称或科目名称
	private String teacher_method;// 关联科目对应的授课方式
	private String total_comment;// 综合评价
	private String content;// 评价内容
	private String fileurl;// 附件路径
	private String comment_info_1;// 选项1
	private String comment_info_2;// 选项2
	private String comment_info_3;// 选项3
	private String token;
	private String devicetype;
	private String subject_type;
	private String headpic;
	private String ext2;
	private String ext3;
	private String ext4;
	private String ext5;


	/**
	 * The no-argument constructor leaves every field null, ready to be filled one by one through
	 * the setters.
	 */
	public TeacherCreditInfo(){}

	/**
	 * Parameter order differs from the field order: fileurl comes after comment_info_3. Callers
	 * must pass positionally in this order or values end up in the wrong fields.
	 */
	public TeacherCreditInfo(String id, String type, String username,
							 String from_userid, String createtime, String to_userid,
							 String order_id, String subject_or_order_name,
							 String teacher_method, String total_comment, String content,
							 String comment_info_1, String comment_info_2,
							 String comment_info_3, String fileurl, String token, String devicetype,
							 String subject_type,String headpic,
			   String ext2, String ext3, String ext4, String ext5) {
		// Each parameter goes to the field of the same name, so only the caller's positional order
		// can go wrong. All 23 parameters are Strings, so the compiler cannot catch a swap.
		this.id = id;
		this.type = type;
		this.username = username;
		this.from_userid = from_userid;
		this.createtime = createtime;
		this.to_userid = to_userid;

		this.order_id = order_id;
		this.subject_or_order_name = subject_or_order_name;
		this.teacher_method = teacher_method;
		this.total_comment = total_comment;
		this.content = content;
		// fileurl is assigned here, between content and comment_info_1, although it arrives as the
		// fifteenth of the 23 parameters, right after comment_info_3.
		this.fileurl = fileurl;
		this.comment_info_1 = comment_info_1;

		this.comment_info_2 = comment_info_2;
		this.comment_info_3 = comment_info_3;
		// token and devicetype are stored exactly as given; nothing here checks or trims them.
		this.token = token;
		this.devicetype = devicetype;

		this.subject_type = subject_type;

		this.headpic = headpic;
		this.ext2 = ext2;
		this.ext3 = ext3;
		this.ext4 = ext4;
		this.ext5 = ext5;
	}

	public String getDataId(){
		return id;
	}

	public void setDataId(String id){
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDevType() {
		return devicetype;
	}

	public void setDevType(String devicetype) {
		this.devicetype = devicetype;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getFromId() {
		return from_userid;
	}

	public void setFromId(String from_userid) {
		this.from_userid = from_userid;
	}

	public String getCreateTime() {
		return createtime;
	}

	public void setCreateTime(String createtime) {
		this.createtime = createtime;
	}

	public String getToid() {
		return to_userid;
	}

	public void setToid(String to_userid) {
		this.to_userid = to_userid;
	}

	public String getOrderId() {
		return order_id;
	}

	public void setOrderId(String order_id) {
		this.order_id = order_id;
	}

	public String getSubName() {
		return subject_or_order_name;
	}

	public void setSubName(String subject_or_order_name) {
		this.subject_or_order_name = subject_or_order_name;
	}

	public String getMethod() {
		return teacher_method;
	}

	public void setMethod(String teacher_method) {
		this.teacher_method = teacher_method;
	}

	public String getCredit() {
		return total_comment;
	}

	public void setCredit(String total_comment) {
		this.total_comment = total_comment;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFileUrl() {
		return fileurl;
	}

	public void setFileUrl(String fileurl) {
		this.fileurl = fileurl;
	}

	public String getCreditInfo1() {
		return comment_info_1;
	}

	public void setCreditInfo1(String comment_info_1) {
		this.comment_info_1 = comment_info_1;
	}

	public String getCreditInfo2() {
		return comment_info_2;
	}

	public void setCreditInfo2(String comment_info_2) {
		this.comment_info_2 = comment_info_2;
	}

	public String getCreditInfo3() {
		return comment_info_3;
	}

	public void setCreditInfo3(String comment_info_3) {
		this.comment_info_3 = comment_info_3;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * getCreditType returns subject_type, and getCredit returns total_comment; neither Credit name
	 * matches the field it reads.
	 */
	public String getCreditType(){
		return subject_type;
	}

	public void setCreditType(String subject_type){
		this.subject_type = subject_type;
	}

	/**
	 * The ext2 to ext5 accessors store and return their strings unchanged; the class gives them no
	 * meaning of its own.
	 */
	public String getExt2(){
		return ext2;
	}

	public void setExt2(String ext2){
		this.ext2 = ext2;
	}

	public String getExt3(){
		return ext3;
	}

	public void setExt3(String ext3){
		this.ext3 = ext3;
	}

	public String getExt4(){
		return ext4;
	}

	public void setExt4(String ext4){
		this.ext4 = ext4;
	}

	public String getExt5(){
		return ext5;
	}

	public void setExt5(String ext5){
		this.ext5 = ext5;
	}

	/**
	 * headpic is the only picture field here; it is set either by the full constructor's
	 * nineteenth argument or by setHeadpic.
	 */
	public String getHeadpic(){
		return headpic;
	}

	public void setHeadpic(String headpic){
		this.headpic = headpic;
	}

}
