/*
 * Declares accessor pairs for a user record: an int id, name strings, three photo strings, several
 * counts, boolean flags, location and profile strings, and a RealmList of DonatorModel. Besides
 * the sticker pack interface, it is the only one here that holds a list of other model objects.
 */
package io.realm;

import com.vk.stream.models.DonatorModel;

public interface UserModelRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$firstName();
    public void realmSet$firstName(String value);
    /**
     * firstNameGen is a String stored apart from firstName, so each is set on its own.
     */
    public String realmGet$firstNameGen();
    public void realmSet$firstNameGen(String value);
    public String realmGet$lastName();
    public void realmSet$lastName(String value);
    public String realmGet$photoSmall();
    public void realmSet$photoSmall(String value);
    public String realmGet$photoMedium();
    public void realmSet$photoMedium(String value);
    public String realmGet$photoBig();
    public void realmSet$photoBig(String value);
    /**
     * followersCount through friendsCount, and the later membersCount through groupsCount, are int
     * counters with no declared bound.
     */
    public int realmGet$followersCount();
    public void realmSet$followersCount(int value);
    public int realmGet$friendStatus();
    public void realmSet$friendStatus(int value);
    public int realmGet$friendsOutgoingRequestsCount();
    public void realmSet$friendsOutgoingRequestsCount(int value);
    public int realmGet$friendsCount();
    public void realmSet$friendsCount(int value);
    public int realmGet$videoLiveLevel();
    public void realmSet$videoLiveLevel(int value);
    /**
     * appUser, friendship, deactivated and friendJustAdded are separate booleans rather than one
     * status value, while friendStatus above is an int.
     */
    public boolean realmGet$appUser();
    public void realmSet$appUser(boolean value);
    public boolean realmGet$friendship();
    public void realmSet$friendship(boolean value);
    public String realmGet$domain();
    public void realmSet$domain(String value);
    public boolean realmGet$deactivated();
    public void realmSet$deactivated(boolean value);
    public boolean realmGet$friendJustAdded();
    public void realmSet$friendJustAdded(boolean value);
    public int realmGet$membersCount();
    public void realmSet$membersCount(int value);
    public int realmGet$streamsCount();
    public void realmSet$streamsCount(int value);
    public int realmGet$subscriptionsCount();
    public void realmSet$subscriptionsCount(int value);
    public int realmGet$groupsCount();
    public void realmSet$groupsCount(int value);
    public String realmGet$country();
    public void realmSet$country(String value);
    public String realmGet$city();
    public void realmSet$city(String value);
    /**
     * sex is an int, not an enum, so this interface puts no limit on its values.
     */
    public int realmGet$sex();
    public void realmSet$sex(int value);
    public boolean realmGet$d1();
    public void realmSet$d1(boolean value);
    public boolean realmGet$notificationsBlocked();
    public void realmSet$notificationsBlocked(boolean value);
    public boolean realmGet$group();
    public void realmSet$group(boolean value);
    public String realmGet$nickname();
    public void realmSet$nickname(String value);
    /**
     * bdate is a String, so this interface enforces no date format.
     */
    public String realmGet$bdate();
    public void realmSet$bdate(String value);
    public boolean realmGet$selected();
    public void realmSet$selected(boolean value);
    /**
     * donatorModels is a RealmList of DonatorModel, the only member of this interface that holds
     * several linked objects.
     */
    public RealmList<DonatorModel> realmGet$donatorModels();
    public void realmSet$donatorModels(RealmList<DonatorModel> value);
}
