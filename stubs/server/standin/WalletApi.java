// Stand-in for the app's backend, written for this project: wallet, bank cards, pay password, withdraw, recharge.
package standin;

import static standin.Store.now;
import static standin.BackendServer.err;
import static standin.BackendServer.ok;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The user row holds the balance ("yue", money as text) and the pay password ("zhifupass", "" = not
 * set). Kinds: "bankcards" (check_userbank's bankInfo[] keys + bank_logo), "bills" (get_myWallet's
 * detail[] keys: id, type, money, userid, bankname, bankNO, pay_type, status, payid, create_time,
 * description; status "1" done, "0" in progress), "recharges" (id, trade_no, userid, money, status
 * "0" unpaid / "1" paid, create_time). The balance moves only by a paid recharge, a payment (the order
 * area, which writes its bill through addBill) or a withdrawal.
 */
final class WalletApi {

	private WalletApi() {
	}

	static void register(BackendServer s) {
		// MoneyBagTask: {token}; data {yue, isset_zhifutixianpass(int), detail[]} (newest first)
		s.registerUser("usermoney/get_myWallet", (p, user) -> {
			List<Map<String, Object>> detail = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> bill : Store.where("bills", "userid", user.get("id"))) {
				detail.add(0, Store.copy(bill));
			}
			return ok(Store.row("yue", Store.text(user.get("yue")), "isset_zhifutixianpass", hasPass(user) ? 1 : 0,
					"detail", detail));
		});
		// CheckUserHasBank: CustomerTYInfo{token}; errcode 1 = no card (the app takes it as an empty list)
		s.registerUser("usermoney/check_userbank", (p, user) -> {
			List<Map<String, Object>> cards = Store.where("bankcards", "userid", user.get("id"));
			if (cards.isEmpty()) {
				return err(1, "您还没有绑定银行卡");
			}
			String last = "";
			for (Map<String, Object> bill : Store.where("bills", "userid", user.get("id"))) {
				if ("tixian".equals(Store.text(bill.get("type")))) {
					last = Store.text(bill.get("create_time"));
				}
			}
			return ok(Store.row("yue", Store.text(user.get("yue")), "lastTixianDate", last,
					"isset_zhifutixianpass", hasPass(user) ? 1 : 0, "bankInfo", Store.copy(cards)));
		});
		// CheckUserSetPayPwd (order payment): CustomerTYInfo{token}; errcode 0 = a pay password is set
		s.registerUser("usermoney/check_tixianzhifupass", (p, user) -> {
			return hasPass(user) ? ok("") : err(1, "请先设置支付密码");
		});
		// SetPayPwdTsk: UserPayPassWord{token, pass, newpass}; only while none is set
		s.registerUser("usermoney/add_zhifutixianpass", (p, user) -> {
			if (hasPass(user)) {
				return err(1, "支付密码已设置，请使用修改支付密码");
			}
			return setPass(user, p);
		});
		// ModifyPayPwdTsk: UserPayPassWord{token, oldpass, pass, newpass}; needs the old one
		s.registerUser("usermoney/modify_zhifutixianpass", (p, user) -> {
			if (!hasPass(user)) {
				return err(1, "请先设置支付密码");
			}
			if (!Store.text(user.get("zhifupass")).equals(p.str("oldpass"))) {
				return err(1, "原支付密码错误");
			}
			return setPass(user, p);
		});
		// GetBankListTsk: {token}; errcode not read. data[]{id, name, fileurl3}
		s.registerUser("usermoney/list_bank", (p, user) -> {
			return ok(Store.copy(Store.list("banks")));
		});
		// GetProvinceTasks: {token}; errcode not read. data[]{id, name}
		s.registerUser("usermoney/list_porvince", (p, user) -> {
			return ok(Store.copy(Store.list("provinces")));
		});
		// GetBankCityTasks: AddressInfo{token, province_id}; errcode not read. data[]{id, province_id, name}
		s.registerUser("usermoney/list_city", (p, user) -> {
			return ok(Store.copy(Store.where("cities", "province_id", p.str("province_id"))));
		});
		// UpdateBankInfoTsk: UserBankMsg{token, cardname, mobile, bank_name, bankNO, adbank_id, province_id,
		// city_id, province_name, city_name, bank_logo; CA_NO, banktype, country_id if set}
		s.registerUser("usermoney/add_bankInfo", (p, user) -> {
			String no = p.str("bankNO");
			if (p.str("cardname").isEmpty()) {
				return err(1, "请输入持卡人姓名");
			}
			if (!no.matches("\\d{12,19}")) {
				return err(1, "银行卡号不正确");
			}
			if (p.str("mobile").isEmpty()) {
				return err(1, "请输入手机号");
			}
			Map<String, Object> bank = Store.byId("banks", p.str("adbank_id"));
			if (bank == null) {
				return err(1, "请选择开户银行");
			}
			Map<String, Object> city = Store.byId("cities", p.str("city_id"));
			if (city == null || !Store.text(city.get("province_id")).equals(p.str("province_id"))) {
				return err(1, "请选择开户行所在城市");
			}
			for (Map<String, Object> card : Store.where("bankcards", "userid", user.get("id"))) {
				if (no.equals(Store.text(card.get("bankNO")))) {
					return err(1, "该银行卡已绑定");
				}
			}
			Map<String, Object> province = Store.byId("provinces", p.str("province_id"));
			String type = p.str("banktype").isEmpty() ? "1" : p.str("banktype");
			Store.add("bankcards", Store.row("id", Store.nextId("bankcards"), "userid", Store.text(user.get("id")),
					"cardname", p.str("cardname"), "mobile", p.str("mobile"), "CA_NO", p.str("CA_NO"),
					"adbank_id", Store.text(bank.get("id")), "country_id", p.str("country_id"),
					"province_id", Store.text(province.get("id")), "city_id", Store.text(city.get("id")),
					"bank_name", Store.text(bank.get("name")), "bankNO", no, "country_name", "",
					"province_name", Store.text(province.get("name")), "city_name", Store.text(city.get("name")),
					"banktype", type, "banktype_name", "2".equals(type) ? "信用卡" : "储蓄卡",
					"bank_logo", Store.text(bank.get("fileurl3"))));
			return ok("");
		});
		// DelUserBankInfoTsk: UserPayPassWord{token, bank_id (the card's id), pass}
		s.registerUser("usermoney/delete_userbank", (p, user) -> {
			Map<String, Object> card = Store.own(user, "bankcards", p.str("bank_id"));
			if (card == null) {
				return err(1, "银行卡不存在");
			}
			String refused = passRefused(user, p.str("pass"));
			if (refused != null) {
				return err(1, refused);
			}
			Store.list("bankcards").remove(card);
			return ok("");
		});
		// WithdrawToCardTask: WithdrawalInfo{token, bank_name, bankNO, money, pass}
		s.registerUser("usermoney/user_tixian", (p, user) -> {
			Map<String, Object> card = null;
			for (Map<String, Object> c : Store.where("bankcards", "userid", user.get("id"))) {
				if (Store.text(c.get("bankNO")).equals(p.str("bankNO"))) {
					card = c;
				}
			}
			if (card == null) {
				return err(1, "请先添加银行卡");
			}
			String refused = passRefused(user, p.str("pass"));
			if (refused != null) {
				return err(1, refused);
			}
			BigDecimal money = amount(p.str("money"));
			if (money == null || money.signum() == 0) {
				return err(1, "提现金额不正确");
			}
			BigDecimal yue = amount(Store.text(user.get("yue")));
			if (yue == null || money.compareTo(yue) > 0) {
				return err(1, "余额不足");
			}
			user.put("yue", money(yue.subtract(money)));
			addBill(user, "tixian", money(money), Store.text(card.get("bank_name")), Store.text(card.get("bankNO")),
					"", "", "0", "提现到" + Store.text(card.get("bank_name")));
			return ok("");
		});
		// ChongZhiTsk: WithdrawalInfo{token, money}; data = the trade number. The recharge stays unpaid:
		// the app names no payment channel.
		s.registerUser("usermoney/user_recharge", (p, user) -> {
			BigDecimal money = amount(p.str("money"));
			if (money == null || money.signum() == 0) {
				return err(1, "充值金额不正确");
			}
			String tradeNo = "CZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + Store.digits(4);
			Store.add("recharges", Store.row("id", Store.nextId("recharges"), "trade_no", tradeNo,
					"userid", Store.text(user.get("id")), "money", money(money), "status", "0", "create_time", now()));
			return ok(tradeNo);
		});
		// TEST-ONLY route, not part of the app's backend contract and called by no app code: stands for the
		// payment channel's notice that recharge <tradeNo> was paid (standin/markRechargePaid/<tradeNo>).
		// Credits the balance once and writes the bill.
		s.register("standin/markRechargePaid", p -> {
			String tradeNo = p.segments.isEmpty() ? p.str("trade_no") : p.segments.get(0);
			Map<String, Object> r = Store.find("recharges", "trade_no", tradeNo);
			if (r == null) {
				return err(1, "no such recharge");
			}
			if ("1".equals(Store.text(r.get("status")))) {
				return err(1, "already paid");
			}
			Map<String, Object> user = Store.byId("users", r.get("userid"));
			r.put("status", "1");
			user.put("yue", money(amount(Store.text(user.get("yue"))).add(amount(Store.text(r.get("money"))))));
			addBill(user, "chongzhi", Store.text(r.get("money")), "", "", "", tradeNo, "1", "账户充值");
			return ok("");
		});
	}

	/**
	 * Writes one bill row with get_myWallet's detail[] keys (type yueke|order|chongzhi|tixian|tuikuan;
	 * status "1" done). Also for the order area's balance payment (type "order").
	 */
	static Map<String, Object> addBill(Map<String, Object> user, String type, String money, String bankname,
			String bankNO, String payType, String payid, String status, String description) {
		return Store.add("bills", Store.row("id", Store.nextId("bills"), "type", type, "money", money,
				"userid", Store.text(user.get("id")), "bankname", bankname, "bankNO", bankNO, "pay_type", payType,
				"status", status, "payid", payid, "create_time", now(), "description", description));
	}

	/** Why this pay password is refused for the user (not set, wrong), or null when it is right. */
	static String passRefused(Map<String, Object> user, String pass) {
		if (!hasPass(user)) {
			return "请先设置支付密码";
		}
		if (!Store.text(user.get("zhifupass")).equals(pass)) {
			return "支付密码错误";
		}
		return null;
	}

	/** Sets the sent pass (six digits, newpass the same when sent) as the user's pay password. */
	private static Object setPass(Map<String, Object> user, Params p) {
		String pass = p.str("pass");
		if (!pass.matches("\\d{6}")) {
			return err(1, "支付密码为6位数字");
		}
		if (p.has("newpass") && !pass.equals(p.str("newpass"))) {
			return err(1, "两次输入的密码不一致");
		}
		user.put("zhifupass", pass);
		return ok("");
	}

	static boolean hasPass(Map<String, Object> user) {
		return !Store.text(user.get("zhifupass")).isEmpty();
	}

	/** An amount of money (not negative, at most two decimals), or null. */
	static BigDecimal amount(String text) {
		try {
			BigDecimal m = new BigDecimal(text.trim());
			return m.signum() >= 0 && m.scale() <= 2 ? m : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	static String money(BigDecimal m) {
		return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
