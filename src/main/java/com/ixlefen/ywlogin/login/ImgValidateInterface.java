package com.ixlefen.ywlogin.login;

/**
 * Handed to the app by YWCallBack.doValidate when the server asks for an image code before it sends
 * an SMS code.
 */
public interface ImgValidateInterface {
    /**
     * 提交图片验证码，成功后服务器发送短信验证码
     *
     * @param sessionKey 图片验证码的logkey
     * @param code       用户输入的图片验证码
     */
    void doValidate(String sessionKey, String code, YWCallBack callback);

    /**
     * 重新获取图片验证码
     */
    void reGetImgValidateCode(YWCallBack callback);
}
