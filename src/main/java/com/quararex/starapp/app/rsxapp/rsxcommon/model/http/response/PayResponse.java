/*
 * Wraps a payment reply's single result code in a nested PResponse; it does not extend
 * BaseResponse, and getResponse() is null until set.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response;

public class PayResponse {
	private PResponse Response;

	public PResponse getResponse() {
		return Response;
	}

	public void setResponse(PResponse response) {
		Response = response;
	}

	public static class PResponse {
		private int ResultCode;

		public int getResultCode() {
			return ResultCode;
		}

		public void setResultCode(int resultCode) {
			ResultCode = resultCode;
		}

	}

}
