package com.telvetra.iyoga.student.sendinfo;

/**
 * 申诉/退款原因
 */
public class ShensuInfo {
	private String token;
	private String order_id;
	private String appeal_cause;// 申诉理由 (appeal_write); 退款原因列表项的编号
	private String cause;// 原因文字
	private String refund_case;// 退款原因编号
	private String tk_case;// 退款原因说明

	public void setToken(String token) {
		this.token = token;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setAppeal_cause(String appeal_cause) {
		this.appeal_cause = appeal_cause;
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}

	public void setRefundCase(String refund_case) {
		this.refund_case = refund_case;
	}

	public void setTKcase(String tk_case) {
		this.tk_case = tk_case;
	}
}
