/*
 * Keeps only the resultStatus entry from the pay result map.
 */
package com.welvonix.util.alipay;

import java.util.Map;

/**
 * 支付宝 payV2 返回结果；resultStatus "9000" 为成功，"8000" 为等待确认
 */
public class PayResult {

	private String resultStatus;

	public PayResult(Map<String, String> raw) {
		// A null map leaves the status null.
		if (raw != null) {
			resultStatus = raw.get("resultStatus");
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
