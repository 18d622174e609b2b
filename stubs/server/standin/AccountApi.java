// Stand-in for the app's backend, written for this project: accounts (SMS code, register, login, passwords, push ids).
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

import static standin.BackendServer.err;
import static standin.BackendServer.ok;

final class AccountApi {

	private AccountApi() {
	}

	static void register(BackendServer s) {
		// GetCheckCodeTask: RegisterInfo{mobile}; errcode not read, data = the code itself
		s.register("app/register/send_roundstr", p -> {
			String mobile = p.str("mobile");
			if (mobile.isEmpty()) {
				return err(1, "请输入手机号");
			}
			String code = Store.digits(6);
			Store.remove("smscodes", "mobile", mobile);
			Store.add("smscodes", Store.row("mobile", mobile, "code", code));
			return ok(code);
		});
		// RegisterTasks: RegisterInfo{mobile, password, checkcode, usertype=2, email}; data as login
		s.register("student/register/register_student", p -> {
			String mobile = p.str("mobile");
			String password = p.str("password");
			if (mobile.isEmpty() || password.isEmpty()) {
				return err(1, "手机号和密码不能为空");
			}
			if (Store.userByMobile(mobile) != null) {
				return err(1, "该手机号已注册");
			}
			if (!codeSent(p, mobile)) {
				return err(1, "验证码错误");
			}
			Map<String, Object> user = Store.row("mobile", mobile, "password", password, "token", Store.newToken(),
					"usertype", p.has("usertype") ? (long) p.integer("usertype") : 2L,
					"name", "", "username", "", "avatar", "", "dob", "", "sex", "", "city", "",
					"email", p.str("email"), "channel_id", "", "push_user_id", "", "yue", "0.00", "zhifupass", "");
			Store.add("users", user);
			Store.remove("smscodes", "mobile", mobile);
			return ok(loginData(user));
		});
		// LoginTasks / SkipTask: RegisterInfo{mobile, password, usertype=2}
		s.register("student/register/student_login", p -> {
			Map<String, Object> user = Store.userByMobile(p.str("mobile", "username"));
			if (user == null) {
				return err(1, "该用户不存在");
			}
			if (!Store.text(user.get("password")).equals(p.str("password"))) {
				return err(1, "用户名或密码错误");
			}
			if (Store.text(user.get("token")).isEmpty()) {
				user.put("token", Store.newToken());
			}
			return ok(loginData(user));
		});
		// FindPasswordTask: RegisterInfo{mobile, newpassword, checkcode}
		s.register("users/find_password", p -> {
			Map<String, Object> user = Store.userByMobile(p.str("mobile"));
			if (user == null) {
				return err(1, "该手机号未注册");
			}
			if (!codeSent(p, p.str("mobile"))) {
				return err(1, "验证码错误");
			}
			String pwd = p.str("newpassword", "newPassword", "password");
			if (pwd.isEmpty()) {
				return err(1, "新密码不能为空");
			}
			user.put("password", pwd);
			Store.remove("smscodes", "mobile", p.str("mobile"));
			return ok("");
		});
		// ChangePasswordTask: ChangePasswordInfo{token, oldpassword, newpassword}
		s.registerUser("users/modify_password", (p, user) -> {
			if (!Store.text(user.get("password")).equals(p.str("oldpassword", "oldPassword", "old_password", "oldpass"))) {
				return err(1, "原密码错误");
			}
			String pwd = p.str("newpassword", "newPassword", "new_password", "password", "newpass");
			if (pwd.isEmpty()) {
				return err(1, "新密码不能为空");
			}
			user.put("password", pwd);
			return ok("");
		});
		// UpLoginBaiduIdTask: BaiduUserInfo{token, devicetype="3", user_id, channel_id}
		s.registerUser("app/register/update_UseridChannelid", (p, user) -> {
			String pushUser = p.str("user_id", "userId", "userid");
			String channel = p.str("channel_id", "channelId", "channelid");
			if (pushUser.isEmpty() || channel.isEmpty()) {
				return err(1, "推送绑定参数错误");
			}
			user.put("push_user_id", pushUser);
			user.put("channel_id", channel);
			user.put("devtype", p.str("devicetype", "devType", "devtype"));
			return ok("");
		});
	}

	/** The data object of login and register: token, id, name, avatar, username, dob, channel_id, mobile, sex, city (all text). */
	/** Whether the request's checkcode is the one last sent to this mobile by send_roundstr. */
	private static boolean codeSent(Params p, String mobile) {
		Map<String, Object> sent = Store.find("smscodes", "mobile", mobile);
		return sent != null && Store.text(sent.get("code")).equals(p.str("checkcode", "checkCode", "check_code"));
	}

	static Map<String, Object> loginData(Map<String, Object> user) {
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		for (String k : new String[] {"token", "id", "name", "avatar", "username", "dob", "channel_id", "mobile", "sex", "city"}) {
			d.put(k, Store.text(user.get(k)));
		}
		return d;
	}
}
