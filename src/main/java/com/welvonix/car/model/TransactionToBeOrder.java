/*
 * Collects what a service order needs before it is submitted: service type and price, car, address
 * and coordinate, contact, voucher and appointment times. Being Serializable, it can be put into
 * an Intent or Bundle. Car and address fields can be filled from a CarItem or UserAddressEntity in
 * one call, and display strings are built from the stored parts. A value of -1 marks an unselected
 * service type, child type or voucher type.
 */
package com.welvonix.car.model;

import com.welvonix.car.entity.UserAddressEntity;

import java.io.Serializable;

public class TransactionToBeOrder implements Serializable {

    /**
     * The numeric id is separate from the string orderId, and each has its own setter.
     */
    private long id;

    private String orderId;//订单id

    private long couponId;

    private String cityCode;

    private String voucherName;

    public long getCouponId() {
        return couponId;
    }

    /**
     * Stores into couponId, which getCouponId returns.
     */
    public void setVoucherId(long couponId) {
        this.couponId = couponId;
    }

    private String startTime;

    private float money;
    /**
     * -1 means no service type chosen; resetServerItemAndMoney restores it.
     */
    private int price_type = -1;//服务方式

    private int childType = -1;//子服务类型

    /**
     * The car, address, coordinate and remark strings start empty, while contact name, contact
     * number and voucher info start as null.
     */
    private String coordiante = "";//坐标

    private String contactName;//联系人

    private String contactNum;//联系电话

    private String remark = "";//备注

    private String carModel = "";//车型

    private String carPlateNum = "";//车牌号

    private String carPlateArea = "";//车牌所在区域

    private String carColor = "";//车颜色

    private String address = "";//服务地址

    private int voucherType = -1;//抵价券类型

    private String voucherInfo;//抵价券信息

    private String car_id;

    private int serviceTime;//服务小时数

    private String serviceName;

    private String createTime;//订单创建时间

    private String appointment_time_start;//预约开始时间

    private String appointment_time_end;//预约结束时间

    private String appriseRemark;//订单添加的备注

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getAppriseRemark() {
        return appriseRemark;
    }

    public void setAppriseRemark(String appriseRemark) {
        this.appriseRemark = appriseRemark;
    }

    public String getAppointment_time_end() {
        return appointment_time_end;
    }

    public void setAppointment_time_end(String appointment_time_end) {
        this.appointment_time_end = appointment_time_end;
    }

    public String getAppointment_time_start() {
        return appointment_time_start;
    }

    public void setAppointment_time_start(String appointment_time_start) {
        this.appointment_time_start = appointment_time_start;
    }

    public void setVoucherInfo(String voucherInfo) {
        this.voucherInfo = voucherInfo;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getVoucherInfo() {
        return voucherInfo;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityCode() {
        return cityCode;
    }


    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getShowMoney() {
        // Formats with two decimals: 12.5 gives "12.50" and 3 gives "3.00".
        return String.format("%.2f", getMoney());
    }

    public String getContactName() {
        return contactName;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getCar_id() {
        return car_id;
    }

    //价格
    public float getMoney() {
        return money;
    }

    /**
     * 清除服务分类和价格
     */
    public void resetServerItemAndMoney() {
        // Clears the service choice and the price together, so no price is left over from an
        // earlier selection.
        this.price_type = -1;
        this.childType = -1;
        this.money = 0;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public void setPrice_type(int price_type) {
        this.price_type = price_type;
    }

    public void setChildType(int childType) {
        this.childType = childType;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactNum() {
        return contactNum;
    }

    public void setContactNum(String contactNum) {
        this.contactNum = contactNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCoordiante() {
        return coordiante;
    }

    public void setCoordiante(String coordiante) {
        this.coordiante = coordiante;
    }

    public String getCarModel() {
        return carModel;
    }

    /**
     * Sets the four car fields without touching car_id, unlike setCarInfo(CarItem).
     */
    public void setCarInfo(String carPlateNum, String carPlateArea, String carModel, String carColor) {
        this.carPlateNum = carPlateNum;
        this.carPlateArea = carPlateArea;
        this.carModel = carModel;
        this.carColor = carColor;
    }

    /**
     * Copies plate, area, model and color from the car and stores its id as a decimal string, so
     * id 42 becomes "42".
     */
    public void setCarInfo(CarItem car) {
        carPlateNum = car.getPlateNum();
        carPlateArea = car.getPlateArea();
        carModel = car.getModel();
        carColor = car.getColor();
        setCar_id("" + car.getId());
    }

    public String getCarPlateNum() {
        return carPlateNum;
    }

    public String getCarPlateArea() {
        return carPlateArea;
    }

    public String getCarShowString() {
        String area = getCarPlateArea();
        String num = getCarPlateNum();
        String color = getCarColor();
        String model = getCarModel();
        // Area and number are joined without a space; area A, number 123, color red and model X
        // give "A123 red X".
        String rv = area + num + " " + color + " " + model;
        // With all four parts empty the result is two spaces, which trims to nothing, so an empty
        // string is returned instead.
        if (rv.trim().length() <= 0) {
            rv = "";
        }
        return rv;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setVoucherType(int voucherType) {
        this.voucherType = voucherType;
    }

    public int getVoucherType() {
        return voucherType;
    }


    public String getCarPlateString() {
        // Plate area followed by plate number with no separator, so "A" and "123" give "A123".
        return carPlateArea + carPlateNum;
    }

    public void setAddress(UserAddressEntity address) {
        // Also fills the coordinate as longitude, comma, latitude, so 120.1 and 30.2 give
        // "120.1,30.2", and copies the city code from the address.
        setAddress(address.getTransactionShowFromat());
        String coordiante = address.getLongitude() + "," + address.getLatitude();
        setCoordiante(coordiante);
        setCityCode(address.getCity_code());
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public int getPrice_type() {
        return price_type;
    }

    public int getChildType() {
        return childType;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
