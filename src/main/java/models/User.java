package models;

/**
 * An account as the backend's user call returns it; date is the days left, as text.
 */
public class User {
    public String phone;
    public String email;
    public String deviceName;
    public String serialNumber;
    public String date;
}
