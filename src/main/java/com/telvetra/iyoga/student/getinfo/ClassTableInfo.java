/*
 * Represents one entry in a timetable of one-to-one course orders. It holds order identifiers and
 * status, the booked date, time slot and length, the course name, teaching method, remaining
 * hours, student details and five spare text fields. Every accessor reads or writes its field
 * directly with no parsing. Dates, times and status therefore come back as the exact strings that
 * were set, or null. The class does not implement Serializable, so passing an instance to Java
 * object serialization throws NotSerializableException.
 */
package com.telvetra.iyoga.student.getinfo;

/**
 * 我的课程表
 */
public class ClassTableInfo {
    /**
     * O2O订单id
     */
    private String one2one_id;
    /**
     * 订单id
     */
    private String order_id;
    /**
     * 订单状态
     */
    private String status;
    /**
     * 上课人
     */
    private String shangkeren;
    /**
     * 预约上课日期
     */
    private String subject_date;
    /**
     * 预约上课是时间段
     */
    private String subject_time;
    /**
     * 预约课时
     */
    private long subject_spantime;
    /**
     * 课程名字
     */
    private String one2one_name;
    /**
     * 是否需要老师确认0:需要1:不需要
     */
    private String is_teacher_confirm;
    /**
     * 上课方式
     */
    private String teachingmethods;
    /**
     * 剩余课时
     */
    private String classhour_shengyu;
    /**
     * 学生电话
     */
    private String student_mobile;
    /**
     * 学生id
     */
    private String student_id;
    /**
     * 学生名字
     */
    private String student_name;
    /**
     * 学生头像
     */
    private String student_headpic;
    /**
     * 扩展字段1
     */
    private String ext1;
    /**
     * 扩展字段2
     */
    private String ext2;
    /**
     * 扩展字段3
     */
    private String ext3;
    /**
     * 扩展字段4
     */
    private String ext4;
    /**
     * 扩展字段5
     */
    private String ext5;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * one2one_id and order_id are separate identifiers; setting one leaves the other unchanged.
     */
    public String getO2OId() {
        return one2one_id;
    }

    public void setO2OId(String one2one_id) {
        this.one2one_id = one2one_id;
    }

    public String getOrderId() {
        return order_id;
    }

    public void setOrderId(String order_id) {
        this.order_id = order_id;
    }

    public String getStudentId() {
        return student_id;
    }

    public void setStudentId(String student_id) {
        this.student_id = student_id;
    }

    public String getShangkeren() {
        return shangkeren;
    }

    public void setShangkeren(String shangkeren) {
        this.shangkeren = shangkeren;
    }

    public String getSubjectDate() {
        return subject_date;
    }

    public void setSubjectDate(String subject_date) {
        this.subject_date = subject_date;
    }

    public String getSubjecttime() {
        return subject_time;
    }

    public void setSubjecttime(String subject_time) {
        this.subject_time = subject_time;
    }

    /**
     * subject_spantime is the only numeric field here: a long that reads 0 until set. The
     * remaining hours from getShengyu stay text, so any arithmetic between the two needs parsing
     * first.
     */
    public long getYuyueKeshi() {
        return subject_spantime;
    }

    public void setYuyueKeshi(long subject_spantime) {
        this.subject_spantime = subject_spantime;
    }

    /**
     * Per the field's comment, "0" means teacher confirmation is needed and "1" means it is not.
     * The value is a String, so compare it with "0".equals(value) rather than ==, and expect null
     * when never set.
     */
    public String getIs_cofirm() {
        return is_teacher_confirm;
    }

    public void setIs_cofirm(String is_teacher_confirm) {
        this.is_teacher_confirm = is_teacher_confirm;
    }

    public String getStudentName() {
        return student_name;
    }

    public void setStudentName(String student_name) {
        this.student_name = student_name;
    }

    public String getStuHead() {
        return student_headpic;
    }

    public void setStuHead(String student_headpic) {
        this.student_headpic = student_headpic;
    }

    public String getStudentMobile() {
        return student_mobile;
    }

    public void setStudentMobile(String student_mobile) {
        this.student_mobile = student_mobile;
    }

    public String getSubjectName() {
        return one2one_name;
    }

    public void setSubjectName(String one2one_name) {
        this.one2one_name = one2one_name;
    }

    public String getTeachWay() {
        return teachingmethods;
    }

    public void setTeachWay(String teachingmethods) {
        this.teachingmethods = teachingmethods;
    }

    public String getShengyu() {
        return classhour_shengyu;
    }

    public void setShengyu(String classhour_shengyu) {
        this.classhour_shengyu = classhour_shengyu;
    }

    /**
     * The five ext fields have no fixed meaning in this class; each getter returns whatever its
     * setter last stored, or null.
     */
    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    public String getExt4() {
        return ext4;
    }

    public void setExt4(String ext4) {
        this.ext4 = ext4;
    }

    public String getExt5() {
        return ext5;
    }

    public void setExt5(String ext5) {
        this.ext5 = ext5;
    }
}
