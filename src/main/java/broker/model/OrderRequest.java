/*
 * Plain holder for one order: instrument ISIN, price, quantity and side.
 */
package broker.model;

public class OrderRequest {
    public String accountId;
    public String isin;
    public long price;
    public long quantity;
    public String side;
}
