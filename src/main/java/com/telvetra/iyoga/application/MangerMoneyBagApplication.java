package com.telvetra.iyoga.application;

/**
 * Keeps the activities of the wallet flow (pay password, bank card, withdrawal) so the flow can be closed at once when it ends.
 */
public class MangerMoneyBagApplication extends ExitApplication {

	/**
	 * Separate instance and list, so closing the wallet flow leaves the app-wide list alone.
	 */
	private static MangerMoneyBagApplication instance;

	private MangerMoneyBagApplication() {
	}

	public static synchronized MangerMoneyBagApplication getInstance() {
		if (instance == null) {
			instance = new MangerMoneyBagApplication();
		}
		return instance;
	}
}
