/*
 * Serializable holder for one discount package with id, keshi, discount and introduce values as
 * strings. The fixed serialVersionUID keeps serialized instances readable across class changes
 * that stay serialization-compatible.
 */
package com.telvetra.iyoga.student.getinfo;

import java.io.Serializable;

/**
 * 课时优惠包
 */
public class DiscountBagInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String keshi;
	private String discount;
	private String introduce;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKeshi() {
		return keshi;
	}

	public void setKeshi(String keshi) {
		this.keshi = keshi;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
}
