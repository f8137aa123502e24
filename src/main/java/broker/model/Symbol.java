/*
 * Instrument data: code, title, ISIN, price bounds and base volume.
 */
package broker.model;

public class Symbol {
    public String symbolCode;
    public String symbolTitle;
    public String isin;
    public long minPrice;
    public long maxPrice;
    public long baseVolume;
}
