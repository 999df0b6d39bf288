package com.zentezo.vending.billing;

import android.graphics.Bitmap;

import app.purchase.PurchaseCallback;

import com.zentezo.vending.copyright.CopyrightDeclaration;

/**
 * <p>
 * 类描述: 表示验证码输入框的控制状态,用于验证码对话框的显示与消隐。
 * </p>
 * @Filename CheckCodeState.java
 * @Package com.zentezo.vending.billing
 */
public class CheckCodeState {

    /** 交易内部ID. */
    private String orderId;
    /** 下一个步骤的流水号. */
    private String checkAnswer;
    /** 当前Msg对象是否为正在弹出验证码框. */
    private boolean checkRequired;
    /** 是否返回成功. */
    public boolean succeeded = false;
    /**回调函数. */
    private PurchaseCallback callback;
    /**认证码图片对象. */
    private Bitmap bitmap;
    /** 密码是否存在. */
    private boolean pending = false;
    /**支付有效.失败状态 */
    private Boolean payEnabled = true;
    /**包月次数. */
    private int subscribeNumber = 1;
    /** 是否启用. */
    private boolean enabled = true;
    /**是否还可以重试. */
    private Boolean retryable = false;
    /**动态口令. */
    private String dynamicMark;
    /**随机码. */
    private String randomPassword;
    /**应用相关的信息声明. */
    private CopyrightDeclaration purchaseInfo;
    /** 是否有验证码. */
    private Boolean checkCodeRequired = false;

    /**
     * <p>
     * <p>
     * 获取checkCodeRequired.
     * </p>
     * @return checkCodeRequired
     */
    public final Boolean getCheckCodeRequired() {
        // Boxed Boolean, so a caller can store null here; unboxing the result then throws.
        return checkCodeRequired;
    }

    /**
     * <p>
     * <p>
     * 设置checkCodeRequired.
     * </p>
     * @param checkCodeRequired checkCodeRequired
     */
    public final void setCheckCodeRequired(Boolean checkCodeRequired) {
        this.checkCodeRequired = checkCodeRequired;
    }

    /**
     * <p>
     * 获取订单号.
     * </p>
     * @return 订单号
     */
    public final String getOrderId() {
        // Holds the check code from the billing response when BillingRunnable rebuilds the state
        // for a checkcode retry.
        return orderId;
    }

    /**
     * <p>
     * 设置订单号.
     * </p>
     * @param order 订单号
     */
    public final void setOrderId(String order) {
        this.orderId = order;
    }

    /**
     * <p>
     * 获取下一步流水号.
     * </p>
     * @return 下一步流水号
     */
    public final String getCheckAnswer() {
        // On the checkcode retry path this carries the request's session id, not an answer typed
        // by the user.
        return checkAnswer;
    }

    /**
     * <p>
     * 设置下一步流水号.
     * </p>
     * @param answer 下一步流水号
     */
    public final void setCheckAnswer(String answer) {
        this.checkAnswer = answer;
    }

    /**
     * <p>
     * 是否有验证码.
     * </p>
     * @return 是否有验证码
     */
    public final boolean isCheckRequired() {
        // BillingRunnable fills this from request.isCancelled().
        return checkRequired;
    }

    /**
     * <p>
     * 设置是否有验证码.
     * </p>
     * @param required 是否有验证码
     */
    public final void setCheckRequired(boolean required) {
        this.checkRequired = required;
    }

    /**
     * <p>
     * 获取callback.
     * </p>
     * @return callback
     */
    public final PurchaseCallback getCallback() {
        return callback;
    }

    /**
     * <p>
     * 设置callback.
     * </p>
     * @param callback callback
     */
    public final void setCallback(PurchaseCallback callback) {
        this.callback = callback;
    }

    /**
     * <p>
     * 是否启用.
     * </p>
     * @return 是否启用
     */
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * <p>
     * 设置是否启用.
     * </p>
     * @param enabled 是否启用
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * <p>
     * 获取是否还可以重试.
     * </p>
     * @return 是否还可以重试
     */
    public final Boolean getRetryable() {
        // BillingRunnable sets this to true when the chain ends in BILL_PW_FAIL and resends this
        // same state object.
        return retryable;
    }

    /**
     * <p>
     * 设置是否还可以重试.
     * </p>
     * @param retryable 是否还可以重试
     */
    public final void setRetryable(Boolean retryable) {
        this.retryable = retryable;
    }

    /**
     * <p>
     * 获取密码是否存在.
     * </p>
     * @return 密码是否存在
     */
    public final boolean isPending() {
        // BillingRunnable fills this from request.isRetried().
        return pending;
    }

    /**
     * <p>
     * 设置密码是否存在.
     * </p>
     * @param pending 密码是否存在
     */
    public final void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * <p>
     * 设置认证码图片对象.
     * </p>
     * @param bitmap 认证码图片对象
     */
    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * <p>
     * 获取认证码图片.
     * </p>
     * @return 认证码图片
     */
    public final Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * <p>
     * 获取包月次数.
     * </p>
     * @return 包月次数
     */
    public final int getSubscribeNumber() {
        // Defaults to 1 and is copied from the request's subscribe number on retry.
        return subscribeNumber;
    }

    /**
     * <p>
     * 设置包月次数.
     * </p>
     * @param number 包月次数
     */
    public final void setSubscribeNumber(int number) {
        this.subscribeNumber = number;
    }

    /**
     * <p>
     * 获取动态口令.
     * </p>
     * @return 动态口令
     */
    public final String getDynamicMark() {
        // On the checkcode retry path this holds request.getPayCode().
        return dynamicMark;
    }

    /**
     * <p>
     * 设置动态口令.
     * </p>
     * @param dynamicMark 动态口令
     */
    public final void setDynamicMark(String dynamicMark) {
        this.dynamicMark = dynamicMark;
    }

    /**
     * <p>
     * 获取随机码.
     * </p>
     * @return 随机码
     */
    public final String getRandomPassword() {
        // On the checkcode retry path this holds request.getExtraInfo().
        return randomPassword;
    }

    /**
     * <p>
     * 设置随机码.
     * </p>
     * @param randomPassword 随机码
     */
    public final void setRandomPassword(String randomPassword) {
        this.randomPassword = randomPassword;
    }

    /**
     * <p>
     * 获取应用相关的信息声明.
     * </p>
     * @return 应用相关的信息声明
     */
    public final CopyrightDeclaration getPurchaseInfo() {
        // BillingRunnable's constructor dereferences this for the product id, so it must be set
        // before the state is posted.
        return purchaseInfo;
    }

    /**
     * <p>
     * 设置应用相关的信息声明.
     * </p>
     * @param purchaseInfo 应用相关的信息声明
     */
    public final void setPurchaseInfo(CopyrightDeclaration purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
    }

    /**
     * <p>
     * 获取payEnabled.
     * </p>
     * @return payEnabled
     */
    public final Boolean getPayEnabled() {
        // Filled from request.isVerified() on retry; a null stored here fails when auto-unboxed.
        return payEnabled;
    }

    /**
     * <p>
     * 设置payEnabled.
     * </p>
     * @param payEnabled payEnabled
     */
    public final void setPayEnabled(Boolean payEnabled) {
        this.payEnabled = payEnabled;
    }

}
