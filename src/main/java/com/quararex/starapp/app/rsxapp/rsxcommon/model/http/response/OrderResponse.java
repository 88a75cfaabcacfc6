/*
 * Models a payment order reply as nested objects: OrderResponse wraps an OResponse holding a
 * result code and an OOrder, which holds the verification type, price, item description and an
 * OSubmit0 with the URL for fetching an SMS code. It does not extend BaseResponse, so the nested
 * ResultCode is its only status.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response;

public class OrderResponse {
	private OResponse Response;

	public OResponse getResponse() {
		return Response;
	}

	public void setResponse(OResponse response) {
		Response = response;
	}

	public static class OResponse {
		private OOrder Order;// 支付验证对象

		private int ResultCode;

		/**
		 * Callers reach the SMS URL through getResponse().getOrder().getSubmit0(), and each link
		 * is null when it was never set.
		 */
		public OOrder getOrder() {
			return Order;
		}

		public void setOrder(OOrder order) {
			Order = order;
		}

		public int getResultCode() {
			return ResultCode;
		}

		public void setResultCode(int resultCode) {
			ResultCode = resultCode;
		}
	}

	public static class OOrder {
		private int VerifType;// 支付验证方式

		/**
		 * Kept as a String, so any parsing to a number is left to the caller.
		 */
		private String Price;// 支付价格

		private String BusinessDesc;// 支付商品描述

		private OSubmit0 Submit0;// 短信验证码对象

		public int getVerifType() {
			return VerifType;
		}

		public void setVerifType(int verifType) {
			VerifType = verifType;
		}

		public String getPrice() {
			return Price;
		}

		public void setPrice(String price) {
			Price = price;
		}

		public String getBusinessDesc() {
			return BusinessDesc;
		}

		public void setBusinessDesc(String businessDesc) {
			BusinessDesc = businessDesc;
		}

		public OSubmit0 getSubmit0() {
			return Submit0;
		}

		public void setSubmit0(OSubmit0 submit0) {
			Submit0 = submit0;
		}
	}

	/**
	 * 短信 验证码对象
	 */
	public static class OSubmit0 {
		private String GetSMSVerifyCodeUrl;// 获取短信验证码url

		public String getGetSMSVerifyCodeUrl() {
			return GetSMSVerifyCodeUrl;
		}

		public void setGetSMSVerifyCodeUrl(String getSMSVerifyCodeUrl) {
			GetSMSVerifyCodeUrl = getSMSVerifyCodeUrl;
		}
	}

}
