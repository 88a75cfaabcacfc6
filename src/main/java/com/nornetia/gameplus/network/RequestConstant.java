/*
 * Builds the full URL strings for the SDK's server requests, and it keeps no state. Each static
 * method joins a base, Config.DOMAIN or Config.WEB_DOMAIN, with a fixed path. Most methods return
 * only that base plus a path. A few also append query parameters: some values pass through
 * EncoderUtil.encode, while signatures, amounts and a few ids are joined as given. Callers pick
 * the endpoint by method and send the request elsewhere.
 */
package com.nornetia.gameplus.network;

import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.util.EncoderUtil;

public class RequestConstant {

	/**
	 * 检查gameplus woaSid是否有效
	 * 
	 * @param woaSid
	 * @param phoneId
	 * @return
	 */
	public static final String checkWoaSid(String woaSid, String phoneId)
	{
		// Both inputs are encoded, so with base D the result reads
		// D/checkwoasid.php?woasid=<encoded woaSid>&phoneid=<encoded phoneId>.
		return Config.DOMAIN + "/checkwoasid.php?woasid="
				+ EncoderUtil.encode(woaSid) + "&phoneid="
				+ EncoderUtil.encode(phoneId);
	}

	/**
	 * 
	 * 检查设备是否在白名单
	 * 
	 * @param contents
	 * @param sign
	 * @return
	 */
	public static final String checkPhoneInWhiteList(String contents, String sign)
	{
		// The value passed as contents is sent under the phoneid parameter, while sign is appended
		// exactly as received and is not encoded.
		return Config.DOMAIN + "/api.php?m=Index&a=iswhitelist&phoneid="
				+ EncoderUtil.encode(contents) + "&sign=" + sign;
	}

	/**
	 * 发送设备信息
	 */

	public static final String sendInfo(String maId, String phoneId)
	{
		// Neither maId nor phoneId passes through EncoderUtil here, unlike the neighbouring
		// builders, so both reach the query string unchanged.
		return Config.DOMAIN + "/regma.php?maid=" + maId + "&phoneid=" + phoneId;
	}

	/**
	 * 
	 * 获取激活接口Uri
	 * 
	 * @param imie
	 * @param sign
	 * @return
	 */
	public static final String getActivateUri(String imie, String sign)
	{
		// The device identifier travels as deviceid to the api.php route chosen by m=active and
		// a=index, and the sign is added unencoded after it.
		return Config.DOMAIN + "/api.php?m=active&a=index&deviceid="
				+ EncoderUtil.encode(imie) + "&sign=" + sign;
	}

	/**
	 * mobile datas接口Uri
	 * 
	 * @return
	 */
	public static final String getMobileDatas()
	{
		return (Config.DOMAIN + "/mobile/datas");
	}

	/**
	 * @param imei
	 * @param ordersn
	 * @return
	 */
	public static final String checkPayResult(String imei, String ordersn)
	{

		// The order number is sent under the name ordersn_game, and both values are encoded.
		return (Config.DOMAIN + "/pay.php?m=Paystatus&phoneid="
				+ EncoderUtil.encode(imei) + "&ordersn_game=" +
				EncoderUtil.encode(ordersn));
	}
	/**
	 * 
	 * 生成订单接口
	 * 
	 * @param appId
	 * @param channel
	 * @param account
	 * @param productId
	 * @param name
	 * @param callback
	 * @param money
	 * @param extJsonString
	 * @param sign
	 * @return
	 */
	public static final String getPayRouter(String appId, 
											String channel,
											String account, 
											String productId, 
											String name, 
											String callback, 
											String money, 
											String extJsonString,
											String sign)
	{
		// Query names differ from the argument names: productId becomes product, name becomes
		// itemname, callback becomes notifyurl and extJsonString becomes ext. Only account,
		// product, itemname, notifyurl and ext are encoded; appId, channel, money and sign are
		// appended as given, so a money value such as 6.00 appears literally as money=6.00.
		return (Config.DOMAIN + "/api.php?m=Payrouter&a=index&appid=" + appId
												+ "&channel=" + channel
												+ "&account=" + EncoderUtil.encode(account)
												+ "&product=" + EncoderUtil.encode(productId)
												+ "&itemname=" + EncoderUtil.encode(name)
												+ "&notifyurl=" + EncoderUtil.encode(callback)
												+ "&money=" + money
												+ "&ext="+ EncoderUtil.encode(extJsonString)
												+ "&sign=" + sign);
	}
	
	// 注册
	public static final String getRegisterUrl()
	{
		return Config.DOMAIN + "/v1/account/register";
	}
	
	/**
	 * Account status lookup lives under the same /v1/account path family as register and login.
	 */
	public static final String getIsRegisterUrl() {
		return Config.DOMAIN + "/v1/account/status";
	}
	
	// 请求短信验证码
	public static final String getRequestSmsCodeUrl()
	{
		return Config.DOMAIN + "/v1/basic/smssend";
	}
	
	public static final String getRequestRegisterSmsCodeUrl()
	{
		return Config.DOMAIN + "/v1/account/sendcaptcha";
	}
	
	// 登录
	public static final String getLoginUrl()
	{
		return Config.DOMAIN + "/v1/account/login";
	}
	
	// 免上行短信登录
	public static final String getLoopsmsupUrl()
	{
		return Config.DOMAIN + "/v1/account/loopsmsup";
	}

	// 第三方登录
	public static final String getThirdLoginUrl()
	{
		return Config.DOMAIN + "/v1/account/thirdlogin";
	}

	public static final String getAutoLoginUrl()
	{
		return Config.DOMAIN + "/v1/account/loginauto";
	}

	// 主子账号登陆接口
	public static final String getSubLoginUrl()
	{
		return Config.DOMAIN + "/v1/account/subAccLogin";
	}

	// 添加主子账号接口
	public static final String getAddSubAccountUrl() {

		return Config.DOMAIN + "/v1/account/addSubAcc";
	}

	// 查询所有子账号接口信息
	public static final String getQuerySubAccountUrl() {
		return Config.DOMAIN + "/v1/account/querySubAcc";
	}

	// 游客登录
	public static final String getGuestLoginUrl()
	{
		return Config.DOMAIN + "/v1/account/guestLogin";
	}

	// 游客升级
	public static final String getGuestUpgradeUrl()
	{
		// Returns the same path as getGuestSmsUpgradeUrl, so both methods reach one endpoint.
		return Config.DOMAIN + "/v1/account/guestUpgrade";
	}

	// 短信验证
	public static final String getGuestSmsUpgradeUrl()
	{
		return Config.DOMAIN + "/v1/account/guestUpgrade";
	}
	
	// 重置密码
	public static final String getResetPasswordUrl()
	{
		return Config.DOMAIN + "/v1/account/resetpasswdlogin";
	}

	// 补充实名信息
	public static final String getFillRealInfoUrl()
	{
		return Config.DOMAIN + "/v1/account/fillRealInfo";
	}
	
	// 激活
	public static final String getActiveUrl()
	{
		return Config.DOMAIN + "/v1/account/active";
	}
	
	// 请求支付参数
	public static final String getPayParams()
	{
		return Config.DOMAIN + "/v1/pay/params";
	}
	
	// 进入支付页面
	public static final String getPayWeb()
	{
		// From here several endpoints use WEB_DOMAIN instead of DOMAIN, so the two bases must both
		// be set for these builders to produce working URLs.
		return Config.WEB_DOMAIN + "/v1/pay/entrance";
	}
	
	public static final String getExceptionReportUrl()
	{
		return Config.WEB_DOMAIN + "/v1/basic/game/error";
	}
	
	public static final String getValidateSndaTicketUrl()
	{
		return Config.DOMAIN + "/v1/account/bind";
	}
	
	// 获取支付结果
	public static final String getPayResultUrl()
	{
		return Config.DOMAIN + "/v1/pay/status";
	}

	/**
	 * This overload of getPayResultUrl adds the argument as an unencoded token query parameter to
	 * the same /v1/pay/status path.
	 */
	public static final String getPayResultUrl(String callback)
	{
		return Config.DOMAIN + "/v1/pay/status?token=" + callback;
	}
	
	public static final String getCountryCodesUrl()
	{
		return Config.DOMAIN + "/v1/basic/countrycode";
	}
	
	public static final String getPushUserClientIdUrl()
	{
		return Config.WEB_DOMAIN + "/v1/push/userclientid";
	}
	
	public static final String getPushUserMsgUrl()
	{
		return Config.WEB_DOMAIN + "/v1/push/usermsg";
	}
	
	// 注销地址
	public static final String getLogoutUrl()
	{
		return Config.WEB_DOMAIN + "/v1/account/logout";
	}
	
	// 盛大一卡通绑定状态查询
	public static final String getSndaStatusUrl()
	{
		return Config.WEB_DOMAIN + "/v1/account/snda/status";
	}
	
	// 获取验证需要的ticket
	public static final String getTicketUrl()
	{
		return Config.WEB_DOMAIN + "/v1/open/getticket";
	}
	
	public static final String getActivateCheckUrl()
	{
		return Config.WEB_DOMAIN + "/v1/account/activate/check";
	}
	
	public static final String getPublickeyUrl()
	{
		return Config.WEB_DOMAIN + "/v1/basic/publickey";
	}
	
	public static final String getHandShakeUrl()
	{
		return Config.WEB_DOMAIN + "/v1/basic/handshake";
	}
	
	public static final String getCheckTokenUrl()
	{
		return Config.WEB_DOMAIN + "/v1/basic/checktoken";
	}
	
	// 获取游戏最新版本
	public static final String getGameUpdateUrl(String version)
	{
		// The version string is appended as the gameVersion parameter without encoding.
		return Config.WEB_DOMAIN + "/v1/basic/getPackageUrl?gameVersion=" + version;
	}
	
	// 区域配置
	public static final String getAreaConfigurationUrl()
	{
		return Config.WEB_DOMAIN + "/v1/basic/getAreaList";
	}
	
	// 应用配置
	public static final String getAppConfigurationUrl(String cipher, String channelCode, String codeVersion)
	{
		// All three values are encoded and sent as cipher, channelCode and codeVersion under the
		// /v1/gchannel prefix, the only path here that uses it.
		return Config.WEB_DOMAIN + "/v1/gchannel/basic/getGameChannelClientCfg?cipher=" + EncoderUtil.encode(cipher) + "&channelCode=" + EncoderUtil.encode(channelCode) + "&codeVersion=" + EncoderUtil.encode(codeVersion);
	}
	
	// 产品配置
	public static final String getProductConfigurationUrl()
	{
		return Config.WEB_DOMAIN + "/v1/basic/getProductList";
	}
	
	// 区域列表
	public static final String getLoginAreaUrl()
	{
		// Login area list uses DOMAIN, while the area configuration list above uses WEB_DOMAIN.
		return Config.DOMAIN + "/v1/basic/loginarea";
	}

	// 获取短信验证码(上行短信)
	public static final String getUpcodeUrl()
	{
		return Config.DOMAIN + "/v1/basic/getsmsupcode";
	}

	/**
	 * Extended app, extended account and cross-app ticket endpoints are all parameterless and use
	 * DOMAIN.
	 */
	public static final String getExtendAppList(){
		return Config.DOMAIN + "/v1/basic/getExtendAppList";
	}
	public static final String getExtendAccs(){
		return Config.DOMAIN + "/v1/account/getExtendAccs";
	}
	public static final String addExtendAccs(){
		return Config.DOMAIN + "/v1/account/addExtendAccs";
	}
	public static final String getCrossAppTicket(){
		return Config.DOMAIN + "/v1/account/getCrossAppTicket";
	}

	/**
	 * Role reporting and ad info follow the same pattern: DOMAIN plus a fixed /v1 path.
	 */
	public static final String reportRole(){
		return Config.DOMAIN + "/v1/account/reportRole";
	}

	public static final String getAdInfo() {
		return Config.DOMAIN + "/v1/basic/getadinfo";
	}

}
