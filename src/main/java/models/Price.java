package models;

/**
 * One subscription plan: its price in toman and its label.
 */
public class Price {
    public String price;
    public String label;

    public String getPrice() {
        return price;
    }

    public String getLabel() {
        return label;
    }
}
