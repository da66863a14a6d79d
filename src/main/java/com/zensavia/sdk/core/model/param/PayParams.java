/*
 * Order details that the game fills in through setters. ZensaVia.pay puts the whole object into a
 * CustomData under the key payParams and hands it to the pay plugin. The class has no getters, so
 * its fields are reached only through the object as a whole. roleInfo nests the buyer's
 * RoleInfoParams inside the order.
 */
package com.zensavia.sdk.core.model.param;

/**
 * 支付参数，插件0把它整体提交给服务端下单
 */
public class PayParams {
    private String orderId;
    /**
     * A float amount, so fractional prices are kept exactly as the game passes them.
     */
    private float price;
    private int count;
    private String productId;
    private String productName;
    private String productDesc;
    private String currencyName;
    /**
     * An integer, so fractional rates cannot be stored.
     */
    private int exchangeRate;
    private String extension;
    private RoleInfoParams roleInfo;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setRoleInfo(RoleInfoParams roleInfo) {
        this.roleInfo = roleInfo;
    }
}
