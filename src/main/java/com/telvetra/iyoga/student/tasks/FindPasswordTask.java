/*
 * Resets a forgotten password by sending the mobile number, new password and check code to the
 * server, then reports the reply to ForgetPasswordActivity. doInBackground returns "S" for errcode
 * 0 and the server's errdesc for other codes. It returns a fixed message for an empty body or any
 * exception. onPostExecute calls findPasswordcallback on "S" and shows any other flag as a short
 * toast.
 */
package com.telvetra.iyoga.student.tasks;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.login.ForgetPasswordActivity;
import com.telvetra.iyoga.student.sendinfo.RegisterInfo;
import com.telvetra.iyoga.student.utils.ShowToast;

import org.json.JSONObject;

/**
 * 找回用户密码
 */
public class FindPasswordTask extends AsyncTask<String, String, String>{

    private ForgetPasswordActivity forgetPasswordActivity;

    public FindPasswordTask(ForgetPasswordActivity forgetPasswordActivity) {

        this.forgetPasswordActivity=forgetPasswordActivity;
    }

    @Override
    protected String doInBackground(String... params) {
        String resultFlag = "";

        try {
            String requestUrl = "http://www.app-server.example/index.php/users/find_password/"; // 找回密码接口
            // params must hold at least three values in this order: mobile, new password, check
            // code. Fewer values throw an index error, which the catch reports as the
            // parse-failure message.
            RegisterInfo userInfo = new RegisterInfo();
            userInfo.setMobile(params[0]);
            userInfo.setNewpassword(params[1]);
            userInfo.setCheckCode(params[2]);
            requestUrl = ResponseUtils.getResponseStr(requestUrl,userInfo);
            HttpUtils_2 httputils = new HttpUtils_2();
            httputils.getHttpClient();
            String result = httputils.doGet(requestUrl);
            if (!result.equals("")) {
                JSONObject resultAllData = new JSONObject(result);
                int errcode = resultAllData.getInt("errcode");
                String errdesc=resultAllData.getString("errdesc");
                if (errcode == 0) {
                    resultFlag="S";
                } else {
                    // The server's own description is returned unchanged, so the user sees exactly
                    // its text in the toast.
                    resultFlag=errdesc;
                }
            } else {
                resultFlag="服务器连接失败了,请稍后再试哦";
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultFlag = "数据解析失败";
        }
        return resultFlag;
    }

    @Override
    protected void onPostExecute(String result) {

        if (result.equals("S")) {

            forgetPasswordActivity.findPasswordcallback();
        } else {
            // On failure the message is only shown to the user; the activity receives no callback.
            ShowToast.showShort(forgetPasswordActivity, result);
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
    }

    @Override
    protected void onCancelled() {

        super.onCancelled();
    }

    @Override
    protected void onProgressUpdate(String... values) {

        super.onProgressUpdate(values);
    }
}
