package models;

/**
 * The backend's answer to purchaseValidator: days left, as text.
 */
public class PurchaseValidator {
    public String date;
}
