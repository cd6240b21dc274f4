package io.realm;

/**
 * Declares accessor pairs for a vote pack: an int id, votes and currency, a String title and a
 * boolean canPurchase.
 */
public interface VotePackRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$votes();
    public void realmSet$votes(int value);
    public int realmGet$currency();
    public void realmSet$currency(int value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public boolean realmGet$canPurchase();
    public void realmSet$canPurchase(boolean value);
}
