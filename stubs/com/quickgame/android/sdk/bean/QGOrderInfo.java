// Stand-in for the QuickGame SDK (a sign-in and billing service, not rebuilt): an order to pay.
package com.quickgame.android.sdk.bean;

public class QGOrderInfo
{
	private String orderSubject, productOrderId, extrasParams, goodsId, callbackURL;
	private double amount;

	public void setOrderSubject(String orderSubject) { this.orderSubject = orderSubject; }
	public void setProductOrderId(String productOrderId) { this.productOrderId = productOrderId; }
	public void setExtrasParams(String extrasParams) { this.extrasParams = extrasParams; }
	public void setGoodsId(String goodsId) { this.goodsId = goodsId; }
	public void setAmount(double amount) { this.amount = amount; }
	public void setCallbackURL(String callbackURL) { this.callbackURL = callbackURL; }
	public String getProductOrderId() { return productOrderId; }
	public String getExtrasParams() { return extrasParams; }

	@Override
	public String toString()
	{
		return orderSubject + "/" + productOrderId + "/" + extrasParams + "/" + goodsId + "/" + amount + "/" + callbackURL;
	}
}
