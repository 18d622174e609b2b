/*
 * Static helpers shared by student screens: mapping teaching-mode ids to localized labels, reading
 * asset text, saving and loading one serialized UserInfo in the app's private file "userInfo.out",
 * deriving chat room ids and rating percentages, and launching video meetings through
 * QuickEnterUtil. saveUserInfo, getUserInfo, deleteUserInfo and existUserInfo all share that one
 * file name, so a change to it must be made in all four.
 */
package com.telvetra.iyoga.student.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;

import com.bizcom.util.QuickEnterUtil;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.sendinfo.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;

public class CustomerUtil {

	/**
	 * 根据授课方式的ID得到授课方式的名称
	 * @param way 授课方式的ID
	 */
	public static String checkTeachway(Context context, String way){
		// Ids other than tm_1 to tm_5 return an empty string; a null way throws
		// NullPointerException.
		String result="";
		if(way.equals("tm_1")){
			result=context.getString(R.string.teacher_to);
		}else if(way.equals("tm_2")){
			result=context.getString(R.string.student_to);
		}else if(way.equals("tm_3")){
			result=context.getString(R.string.negotiate);
		}else if(way.equals("tm_4")){
			result=context.getString(R.string.online);
		}else if(way.equals("tm_5")){
			result=context.getString(R.string.vedio);
		}
		
		return result;
	}
	
	/**
	 * 读取assets中的文件内容返回为String
	 */
	public static String readAssetFile(Context context,String file)
	{
		AssetManager am = context.getAssets();
		String jsonStr = "";
		try{
			InputStream in = am.open(file);
			// The buffer is sized from available() and filled by one read; any exception is logged
			// and the method returns "".
			int lenght = in.available();
			byte[] buffer = new byte[lenght];
			in.read(buffer);
			in.close();
			jsonStr = new String(buffer, "utf-8");
		}catch (Exception e) {
			e.printStackTrace();
		}
		return jsonStr;
	}
	
	/**
	 * 保存用户信息
	 */
	public static void saveUserInfo(Context context,UserInfo userInfo) {
		// Deleting first means a failed write leaves no file, so getUserInfo then returns null
		// rather than stale data.
		CustomerUtil.deleteUserInfo(context);
		FileOutputStream fos = null;
		try {
			fos = context.openFileOutput("userInfo.out", Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			// UserInfo must be Serializable; otherwise writeObject throws, the exception is
			// logged, and the file is created but left without a UserInfo object.
			oos.writeObject(userInfo);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 返回保存的用户信息对象
	 */
	public static UserInfo getUserInfo(Context context) {
		// Stays null when the file is missing or unreadable, so callers must check for null.
		UserInfo uInfo = null;
		try {
			// 反序列化
			FileInputStream fis = context.openFileInput("userInfo.out");
			ObjectInputStream ois = new ObjectInputStream(fis);
			uInfo = (UserInfo) ois.readObject();
			ois.close();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return uInfo;
	}

	/**
	 * 删除保存的用户信息文件
	 */
	public static void deleteUserInfo(Context context) {
		File f = new File(context.getFilesDir(), "userInfo.out");
		if (f.exists()) {
			f.delete();
		}
	}

	/**
	 * 看用户信息文件是否存在
	 */
	public static boolean existUserInfo(Context context) {
		File f = new File(context.getFilesDir(), "userInfo.out");
		return f.exists();
	}
	
	/**
	 * 根据用户id和好友id返回唯一的会话房间id
	 */
	public static String getChatRoomId(String friend_id, String user_id){
		String roomId = "";
		// Ids must be numeric strings or parseInt throws. The smaller id always goes first, so the
		// pair gives one room either way: friend "42" and user "7", or the reverse, both give
		// "7:42".
		if(!friend_id.equals("") && !user_id.equals("")){
			int chatfriend = Integer.parseInt(friend_id);
			int mychat = Integer.parseInt(user_id);
			if(chatfriend > mychat){
				roomId = mychat + ":" + chatfriend;
			}else{
				roomId = chatfriend + ":" + mychat;
			}
		}
		return roomId;
	}

	/**
	 * 根据总评价数和好评数计算好评率
	 */
	public static String getCreditCount(String allcount,String goodcount){
		// Empty allcount or a zero total gives "100%", and empty goodcount gives "0%".
		String credit = "";
		if(allcount.equals("")){
			credit = "100%";
		}else if(goodcount.equals("")){
			credit = "0%";
		}else{
			double good = Double.parseDouble(goodcount);
			double all = Double.parseDouble(allcount);
			if(all == 0.0){
				credit = "100%";
			}else{
				credit = (good/all)*100 + "%";
				// Long fractions are cut to four characters. For good "2" and all "3",
				// 66.66666666666667% becomes "66.6%", while "50.0%" stays as it is.
				if(credit.length() > 5){
					credit = credit.substring(0,4) + "%";
				}
			}
		}
		return credit;
	}
	
	/**
	 * 启动会议，用户ID加前缀"11"，房间ID加前缀"15"
	 * @param userName   用户昵称
	 * @param userId    用户ID
	 * @param roomId     房间ID
	 * @param meetingType  会议类型
	 */
	public static void startMeeting(Context mContext,String userName,String userId,String roomId,int meetingType){
		// QuickEnterUtil builds the launch Intent from the fixed server, port and the prefixed
		// ids, and mContext must be able to start an activity.
		Intent intent = QuickEnterUtil.getQuickEnterIntent(mContext,"203.0.113.1",
				"5123",userName, "11" + userId,"15" + roomId, 2,meetingType);
		mContext.startActivity(intent);
	}
	/**
	 * 进入固定的视频会议房间，不使用roomId
	 * @param meetingType   会议类型
	 */
	public static void startIOSMeeting(Context mContext,String userName,String userId,String roomId,int meetingType){
		// userId still gets the "11" prefix as in startMeeting; only the room string is fixed.
		Intent intent = QuickEnterUtil.getQuickEnterIntent(mContext,"203.0.113.1",
				"5123",userName, "11" + userId,"15222221", 2,meetingType);
		mContext.startActivity(intent);
	}
}
