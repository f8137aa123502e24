package models;

/**
 * The backend's current version code, as text.
 */
public class Version {
    public String version;
}
