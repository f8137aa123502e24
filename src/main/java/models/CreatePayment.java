package models;

/**
 * Body of the backend's creatPayment request.
 */
public class CreatePayment {
    public String phone;
    public String email;
    public String deviceName;
    public String serialNumber;
    public int price;
    public String discount_code;
}
