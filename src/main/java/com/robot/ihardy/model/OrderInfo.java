/*
 * Bean for order data, set field by field and read through getters. Several getters expose a field
 * under a different name, so when matching a getter to a setter, go by the field it returns rather
 * than by its name. Because the class is Serializable, the lists it holds must contain
 * serializable elements for the whole object to serialize.
 */
package com.robot.ihardy.model;

import java.io.Serializable;
import java.util.List;

/**
 * An order: a row of the order lists and of the order details screen. LoginDao also uses it for
 * a location history row (id = longitude, name = latitude, url = city, token = address).
 */
public class OrderInfo implements Serializable {

    private String id;
    private String name;
    private String url;
    private String token;
    private String sn;
    /**
     * An int code, read back through getStatus.
     */
    private int orderStatus;
    private String createTime;
    private String tecRealName;
    private String carSn;
    private String carBrandPic;
    private String serviceName;
    private String payMoney;
    private String header;
    private String tecPhone;
    private String totalPrice;
    private String address;
    private String couponValue;
    /**
     * Three long times: createAt has only a setter, rend is read through getFinishTime and endDate
     * through getConfirmTime.
     */
    private long createAt;
    private long rend;
    private long endDate;
    /**
     * A raw List set through setServices, separate from the typed items list returned by getItems.
     */
    private List services;
    private String contactName;
    private String serviceTime;
    private String price;
    private String servicePicUrl;
    private long acceptTime;
    private List<OrderItem> items;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The order number comes from sn, set with setSn; getId returns the separate id field.
     */
    public String getOrderId() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * Returns orderStatus, which is set through setOrderStatus.
     */
    public int getStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTecRealName() {
        return tecRealName;
    }

    public void setTecRealName(String tecRealName) {
        this.tecRealName = tecRealName;
    }

    public String getCarSn() {
        return carSn;
    }

    public void setCarSn(String carSn) {
        this.carSn = carSn;
    }

    public String getCarBrandPic() {
        return carBrandPic;
    }

    public void setCarBrandPic(String carBrandPic) {
        this.carBrandPic = carBrandPic;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    /**
     * Returns header, which is set through setHeader.
     */
    public String getAvatarUrl() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * Returns tecPhone, which is set through setTecPhone.
     */
    public String getPhone() {
        return tecPhone;
    }

    public void setTecPhone(String tecPhone) {
        this.tecPhone = tecPhone;
    }

    /**
     * Returns totalPrice as a string, which is set through setTotalPrice.
     */
    public String getTotal() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns couponValue, which is set through setCouponValue.
     */
    public String getDiscount() {
        return couponValue;
    }

    public void setCouponValue(String couponValue) {
        this.couponValue = couponValue;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    /**
     * Returns rend, which is set through setRend.
     */
    public long getFinishTime() {
        return rend;
    }

    public void setRend(long rend) {
        this.rend = rend;
    }

    /**
     * Returns endDate, which is set through setEndDate.
     */
    public long getConfirmTime() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setServices(List services) {
        this.services = services;
    }

    public String getContactName() {
        return contactName;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public String getPrice() {
        return price;
    }

    public String getServicePicUrl() {
        return servicePicUrl;
    }

    public long getAcceptTime() {
        return acceptTime;
    }

    public List<OrderItem> getItems() {
        return items;
    }
}
