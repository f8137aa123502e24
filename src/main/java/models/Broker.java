package models;

/**
 * One row of the backend's broker list: its name, the key the panels switch on and its panel
 * link.
 */
public class Broker {
    public String name;
    public String broker;
    public String link;

    public String getName() {
        return name;
    }

    public String getBroker() {
        return broker;
    }

    public String getLink() {
        return link;
    }
}
