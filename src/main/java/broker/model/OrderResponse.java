/*
 * Result of an order call: success flag, order id, message, status code.
 */
package broker.model;

public class OrderResponse {
    public boolean success;
    public String orderId;
    public String message;
    public int statusCode;
}
