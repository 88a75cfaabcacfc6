/*
 * Models the reply to a verification step with the same nesting as the order reply:
 * VerifyCodeResponse wraps a VResponse with a result code and a VOrder, whose VSubmit0 holds a
 * VButtonTag carrying the URL the code is submitted to. It does not extend BaseResponse, so the
 * nested ResultCode is its only status.
 */
package com.quararex.starapp.app.rsxapp.rsxcommon.model.http.response;

public class VerifyCodeResponse {

	private VResponse Response;

	public VResponse getResponse() {
		return Response;
	}

	public void setResponse(VResponse response) {
		Response = response;
	}

	public static class VResponse {
		private VOrder Order;// 验证对象

		private int ResultCode;

		public VOrder getOrder() {
			return Order;
		}

		public void setOrder(VOrder order) {
			Order = order;
		}

		public int getResultCode() {
			return ResultCode;
		}

		public void setResultCode(int resultCode) {
			ResultCode = resultCode;
		}
	}

	public static class VOrder {
		private int VerifType;// 支付验证方式

		private String Price;// 支付价格

		private String BusinessDesc;// 支付商品描述

		private VSubmit0 Submit0;// 验证内容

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

		public VSubmit0 getSubmit0() {
			return Submit0;
		}

		public void setSubmit0(VSubmit0 submit0) {
			Submit0 = submit0;
		}
	}

	/**
	 * Here Submit0 holds a button tag with a submit URL, where the order reply's OSubmit0 holds an
	 * SMS request URL.
	 */
	public static class VSubmit0 {
		private VButtonTag ButtonTag;// 通用验证 验证码内容

		public VButtonTag getButtonTag() {
			return ButtonTag;
		}

		public void setButtonTag(VButtonTag buttonTag) {
			ButtonTag = buttonTag;
		}
	}

	public static class VButtonTag {
		/**
		 * Reached through getResponse().getOrder().getSubmit0().getButtonTag().getSubmitUrl(), and
		 * each link is null if unset.
		 */
		private String SubmitUrl;// 验证提交的url

		public String getSubmitUrl() {
			return SubmitUrl;
		}

		public void setSubmitUrl(String submitUrl) {
			SubmitUrl = submitUrl;
		}
	}

}
