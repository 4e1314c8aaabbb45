/*
 * Stand-in for com.example.android.trivialdrivesample.util.IabResult (outside code, the in-app
 * billing helper): the outcome of a billing operation.
 */
package com.example.android.trivialdrivesample.util;

/** A billing response code and its message. */
public class IabResult {

	private final int response;
	private final String message;

	public IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int getResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public String toString() {
		return "IabResult: " + message + " (response " + response + ")";
	}
}
