/*
 * The constructor takes the status between "resultStatus={" and the next "}". When either marker
 * is missing, resultStatus stays null.
 */
package com.bralaza.pay.other.alipay;

/**
 * Alipay's result string, resultStatus={9000};memo={..};result={..}, read for its status.
 */
public class Result {

	public String resultStatus;

	public Result(String rawResult) {
		String key = "resultStatus={";
		int start = rawResult.indexOf(key);
		if (start >= 0) {
			start += key.length();
			int end = rawResult.indexOf("}", start);
			if (end >= 0) {
				resultStatus = rawResult.substring(start, end);
			}
		}
	}
}
