/*
 * Binds a list of OTO subject offers into list rows that show the subject name, a single price or
 * a price range, and a buy button. Rows are recycled through a ViewHolder kept in each row's tag,
 * so the views are looked up only once per inflated row. The buy button checks the stored user
 * token when it is clicked. With an empty token it opens the login screen. Otherwise it opens the
 * purchase screen, passing the row's offer and the whole discount list in a Bundle.
 */
package com.telvetra.iyoga.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.getinfo.DiscountBagInfo;
import com.telvetra.iyoga.student.getinfo.OTOListInfo;
import com.telvetra.iyoga.student.login.LoginActivity;
import com.telvetra.iyoga.student.order.BuyOTOClassActivity;

import java.io.Serializable;
import java.util.List;

public class TeacherHomeOtoAdapter extends BaseAdapter {
	private Context context;
	
	private List<OTOListInfo>	list;
	private List<DiscountBagInfo>	discountlist;
	/**
	 * The buy button treats an empty token as signed out and sends the user to login instead of
	 * the purchase screen.
	 */
	private String	user_Token ="";
	
	public TeacherHomeOtoAdapter(Context context,List<OTOListInfo>	list,List<DiscountBagInfo>	discountlist,String	user_Token)
	{
		this.context =context;
		this.list =list;
		this.discountlist =discountlist;
		this.user_Token =user_Token;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getItem and getView are never asked for a position.
		return list ==null?0:list.size();
	}
	@Override
	public OTOListInfo getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	//定义内部类，减少视图查找
	private class ViewHolder
	{
		//科目名称
		TextView	sub_name;
		//科目报价
		TextView	sub_price;
		//立即购买
		ImageView	buy_now;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Declared final so the click listener created below can capture this row's offer.
		final OTOListInfo info =list.get(position);
		ViewHolder holder;
		if(convertView ==null)
		{
			holder =new ViewHolder();
			convertView =LayoutInflater.from(context).inflate(R.layout.teacher_home_oto_item, null);
			holder.sub_name =(TextView)convertView.findViewById(R.id.oto_sub_name);
			holder.sub_price =(TextView)convertView.findViewById(R.id.oto_price_show);
			holder.buy_now =(ImageView)convertView.findViewById(R.id.oto_buynow);
			
			// The holder is stored as the tag, so a recycled row skips the findViewById lookups in
			// the else branch.
			convertView.setTag(holder);
		}
		else
		{
			holder =(ViewHolder) convertView.getTag();
		}
		//科目名称
		holder.sub_name.setText(info.getSubjectInfo());
		//科目价格
		if(info.getMaxPrice().equals(info.getMinPrice()))
		{
			// The two prices are compared as strings, so "100" and "100" collapse to "￥100", but
			// "100" and "100.0" would count as different.
			holder.sub_price.setText("￥"+info.getMaxPrice());
		}
		else
		{
			// Example: min "80" and max "120" display as "￥80 ~ ￥120".
			holder.sub_price.setText("￥"+info.getMinPrice()+" ~ ￥"+info.getMaxPrice());
		}
		
		// A fresh listener is set on every bind and replaces the one left by the recycled row's
		// previous position, so a click always acts on this row's offer.
		holder.buy_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent	intent =new Intent();
            	if(user_Token.equals(""))
            	{
            		intent.putExtra("inType", "1");
            		intent.setClass(context, LoginActivity.class);
            		context.startActivity(intent);
            	}
            	else
            	{
            		Bundle	bundle =new Bundle();
            		bundle.putSerializable("otosubject", info);
                	// The cast succeeds only if the list passed to the constructor is a
                	// serializable implementation such as ArrayList; any other list throws
                	// ClassCastException here.
                	bundle.putSerializable("listbreaks", (Serializable)discountlist);
                	
                	intent.putExtras(bundle);
            		intent.setClass(context, BuyOTOClassActivity.class);
            		context.startActivity(intent);
            	}
            	
            }
        });
		
		
		return convertView;
	}

}
