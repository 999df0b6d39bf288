/*
 * Request that PurchaseClient and ClientHandler hand to the query and purchase tasks. It extends
 * AuthContext with a mode, a ready flag, the owning client and pay info. The constructor stores
 * the dynamic mark through setImsiValue and the callback through setStep.
 */
package app.purchase;

/**
 * 支付请求实体
 * 
 */
public final class PurchaseRequest extends com.zentezo.vending.base.AuthContext
{
  private boolean ready;
  private int mode;
  private PurchaseClient client;
  private com.zentezo.vending.copyright.CopyrightDeclaration payInfo;

  public PurchaseRequest(String dynamicMark, int confirm, PurchaseCallback callback)
  {
	// mode starts at 1 and is replaced by confirm at the end. purchaseDynamic passes 1; the 2001
	// retry paths pass the state's subscribe number.
	this.mode = 1;
    setImsiValue(dynamicMark);
    this.ready = false;
    setStep(callback);
    this.mode = confirm;
  }

  public final void setClient(PurchaseClient paramPurchaseClient)
  {
    this.client = paramPurchaseClient;
  }

  public final void setPayInfo(com.zentezo.vending.copyright.CopyrightDeclaration paramCopyrightDeclaration)
  {
    this.payInfo = paramCopyrightDeclaration;
  }

  public final boolean isReady()
  {
    return this.ready;
  }

  public final int getMode()
  {
    return this.mode;
  }
  
  public final com.zentezo.vending.copyright.CopyrightDeclaration getPayInfo()
  {
    return this.payInfo;
  }
}
