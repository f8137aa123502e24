package models;

/**
 * The payment gateway address returned by creatPayment.
 */
public class CreatePaymentResponse {
    public String url;
}
