/*
 * Mutable record for one broker account, active by default, with zero buying power.
 */
package broker.model;

public class AccountConfig {
    public String accountId;
    public String brokerType;
    public String accountName;
    public String username;
    public String password;
    public boolean isActive = true;
    public double buyingPower = 0.0;
}
