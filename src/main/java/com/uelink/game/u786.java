/*
 * Holds one purchase order, filled through three chained setters that each return this: product
 * and price, then Unity target object and method, then the payment callback.
 */
package com.uelink.game;

import android.content.Context;

import com.ue.huawei.pay.u780;

//订单：商品、价格、回调的unity对象和方法
public class u786 {
    public String payId;
    public int price;
    public String name;
    public int type;
    public String gameobject;
    public String method;
    public u780 callback;

    public u786(Context context) {
    }

    public u786 ֏(String payId, int price, String name, int type) {
        this.payId = payId;
        this.price = price;
        this.name = name;
        this.type = type;
        return this;
    }

    /**
     * This overload sets payId again, so it overwrites any payId given by the four-argument
     * setter, and the reverse.
     */
    public u786 ֏(String payId, String gameobject, String method) {
        this.payId = payId;
        this.gameobject = gameobject;
        this.method = method;
        return this;
    }

    public u786 ֏(u780 callback) {
        this.callback = callback;
        return this;
    }
}
