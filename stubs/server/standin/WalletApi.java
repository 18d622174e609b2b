// Stand-in for the app's backend, written for this project: wallet, bank cards, pay password, withdraw, recharge.
package standin;

final class WalletApi {

	private WalletApi() {
	}

	static void register(BackendServer s) {
		// Endpoints of this area (to be filled in):
		// usermoney/get_myWallet            MoneyBagTask
		// usermoney/check_userbank          CheckUserHasBank (errcode 1 = no cards)
		// usermoney/check_tixianzhifupass   CheckUserSetPayPwd
		// usermoney/add_zhifutixianpass     SetPayPwdTsk
		// usermoney/modify_zhifutixianpass  ModifyPayPwdTsk
		// usermoney/user_tixian             WithdrawToCardTask
		// usermoney/user_recharge           ChongZhiTsk (data = trade number string)
		// usermoney/list_bank               GetBankListTsk (E0)
		// usermoney/list_porvince           GetProvinceTasks (E0)
		// usermoney/list_city               GetBankCityTasks (E0)
		// usermoney/add_bankInfo            UpdateBankInfoTsk
		// usermoney/delete_userbank         DelUserBankInfoTsk
	}
}
