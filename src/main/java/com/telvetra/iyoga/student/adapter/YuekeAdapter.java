/*
 * Binds booked lesson records into list rows for a TableForOne host, which provides the Activity
 * through getActivity() and receives callbacks. Each row shows the teacher avatar and mobile, the
 * subject name, a teaching-way label, a day and month badge and a time text. The row's status
 * picks its background and action button. On status 3 the button calls the host's confirmTask. On
 * status 4 it opens WriteCreditActivity to write an evaluation, unless the student has already
 * credited the lesson. Rows are recycled through a ViewHolder kept in the row's tag.
 */
package com.telvetra.iyoga.student.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.activity.TableForOne;
import com.telvetra.iyoga.student.getinfo.YuekeInfo;
import com.telvetra.iyoga.student.http.LoadImageUtils;
import com.telvetra.iyoga.student.order.WriteCreditActivity;
import com.telvetra.iyoga.student.utils.CustomerUtil;
import com.telvetra.iyoga.student.utils.Utils;
import com.telvetra.iyoga.student.widget.CircularImage;

import java.util.List;

public class YuekeAdapter extends BaseAdapter
{
    private List<YuekeInfo> list;

    /**
     * The host supplies the Context through getActivity(), starts activities, and handles
     * confirmation through confirmTask.
     */
    private TableForOne showActivity;

    public YuekeAdapter(TableForOne showActivity, List<YuekeInfo> list)
    {
        this.showActivity = showActivity;
        this.list = list;
    }

    @Override
    public int getCount()
    {
        // Unlike the other adapters there is no null check here, so the list must be non-null.
        return list.size();
    }

    @Override
    public YuekeInfo getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    private class ViewHolder
    {
        // 状态背景
        RelativeLayout status_ly;

        // 上课时间信息
        TextView subject_date_info;

        // 上课讲师头像
        CircularImage stu_pic;

        // 上课讲师电话
        TextView stu_mobile;

        // 跳转处理
        ImageView go_dowhat;

        // 课程名
        TextView subject_name;

        // 授课方式
        TextView teach_way;

        // 课程时间信息
        TextView yueke_day;

        TextView yueke_month;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Declared final so the click listeners below can capture this lesson.
        final YuekeInfo info = list.get(position);
        ViewHolder holder;
        if (convertView == null)
        {
            holder = new ViewHolder();
            // The row is inflated with the host's Activity as Context only when there is no
            // recycled view to reuse.
            convertView = LayoutInflater.from(showActivity.getActivity()).inflate(R.layout.prepare_yueke_item2, null);
            holder.status_ly = (RelativeLayout) convertView.findViewById(R.id.yueke_status_ly);
            holder.stu_pic = (CircularImage) convertView.findViewById(R.id.stu_pic2);
            holder.stu_mobile = (TextView) convertView.findViewById(R.id.stu_mobile2);
            holder.subject_name = (TextView) convertView.findViewById(R.id.sub_name2);
            holder.teach_way = (TextView) convertView.findViewById(R.id.teach_way2);
            holder.subject_date_info = (TextView) convertView.findViewById(R.id.yueke_date_info);
            holder.yueke_day = (TextView) convertView.findViewById(R.id.yueke_day);
            holder.yueke_month = (TextView) convertView.findViewById(R.id.yueke_month);
            holder.go_dowhat = (ImageView) convertView.findViewById(R.id.go_dowhat);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // The avatar load depends on the subject time being non-empty, not on the avatar URL. With
        // an empty time the image view is left as it was.
        if (!info.getSubjecttime().equals(""))
        {
            LoadImageUtils.getInstance(showActivity.getActivity()).show(holder.stu_pic, info.getTeacherHead());
        }

        // 老师手机号
        holder.stu_mobile.setText(info.getTeacherMobile());

        // 课程名称
        holder.subject_name.setText(info.getSubjectName());

        // 教学类型
        holder.teach_way.setText(CustomerUtil.checkTeachway(showActivity.getActivity(), info.getTeachWay()));

        // 上课日期
        String day_month = info.getSubjectDate() + " " + info.getSubjecttime();
        // The date and the time are joined with a space, and the combined string is passed to both
        // Utils.getDay and Utils.getMonth.
        holder.yueke_day.setText(Utils.getDay(day_month));
        String month = Utils.getMonth(day_month);
        // The comparison is lexicographic, so two-digit months "01" through "09" sort below "10"
        // and lose their first character: "03" becomes "3", while "10" to "12" are kept.
        if (month.compareTo("10") < 0)
        {
            month = month.substring(1, month.length());
        }
        // Example: a month of "03" is shown as "3月".
        holder.yueke_month.setText(month + "月");

        // The date, the time and the booked lesson count from getYuyueKeshi are combined into one
        // line by Utils.getTimeText.
        String subject_date_info = Utils.getTimeText(info.getSubjectDate(), info.getSubjecttime(),
                info.getYuyueKeshi());

        holder.subject_date_info.setText(subject_date_info);

        // Status 2 (waiting for class) shows only a background.
        if (info.getStatus() == 2)
        {
            // 等待上课
            holder.status_ly.setBackgroundResource(R.drawable.forsk_icon);
            // The button is hidden so a recycled row cannot show the action or listener left over
            // from another status.
            holder.go_dowhat.setVisibility(View.GONE);
        }
        else if (info.getStatus() == 3)
        {
            // 等待确认
            holder.status_ly.setBackgroundResource(R.drawable.forkc_icon);
            holder.go_dowhat.setBackgroundResource(R.drawable.qrkc_button);
            holder.go_dowhat.setVisibility(View.VISIBLE);

            // A new listener is set on each bind, so a recycled row confirms this lesson's id
            // rather than the one it showed before.
            holder.go_dowhat.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The host receives the lesson's data id with the value "2".
                    showActivity.confirmTask(info.getDataId(), "2");
                }
            });
        }
        else if (info.getStatus() == 4)
        {
            // 等待评价
            holder.status_ly.setBackgroundResource(R.drawable.dpj_bj);

            // When getIsStuCredit() returns 1, the button is hidden. Any other value shows the
            // evaluation button.
            if (info.getIsStuCredit() != 1)
            {
                holder.go_dowhat.setBackgroundResource(R.drawable.pj_button);
                holder.go_dowhat.setVisibility(View.VISIBLE);

                holder.go_dowhat.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent();
                        // The evaluation screen receives the lesson id as OrderId, the teacher id,
                        // the subject name and SubjectType "yueke".
                        intent.putExtra("OrderId", info.getDataId());
                        intent.putExtra("Teacher_Id", info.getTeacherId());
                        intent.putExtra("SubName", info.getSubjectName());
                        intent.putExtra("SubjectType", "yueke");
                        intent.setClass(showActivity.getActivity(), WriteCreditActivity.class);
                        // The evaluation screen is started through the host rather than through a
                        // Context.
                        showActivity.startActivity(intent);
                    }
                });
            }
            else
            {
                holder.go_dowhat.setVisibility(View.GONE);
            }
        }

        // Statuses other than 2, 3 and 4 change neither the background nor the button, so they
        // keep whatever state this recycled view last had.
        return convertView;
    }

}
