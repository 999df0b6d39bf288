/*
 * Result callback of the purchase flow; every method receives a ResultCode for the outcome.
 */
package app.purchase;

/**
 * 支付结果的回调监听
 * 
 */
public abstract interface PurchaseCallback
{
  public abstract void onSuccess(ResultCode code);
  
  public abstract void onFailure(ResultCode code);
  
  public abstract void onCancel(ResultCode code);
  
  public abstract void onError(ResultCode code);
}
