/*
 * Stores one profile record in Realm, where a record can stand for a person or, with the group
 * flag set, a group. Static helpers turn a record into display names, profile links and follower
 * or subscription totals. getSignedUid reads the group flag, while combineUrlBase, getFollowers
 * and getSubscriptions read only the sign of id, so the two must agree for their results to match.
 * The name and link helpers shorten long text by cutting it and appending "...", at 25 or 20
 * characters.
 */
package com.vk.stream.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

/**
 * Extending RealmObject lets Realm persist every field below, including notificationsBlocked,
 * which is declared further down among the methods.
 */
public class UserModel extends RealmObject {
    private String firstName;
    private String lastName;
    private String nickname;
    private String photoBig;
    private String photoSmall;
    private String photoMedium;

    private int sex;

    private String city;
    private String country;
    private String bdate;
    /**
     * Indexed so that Realm queries filtering on this flag can use an index instead of scanning
     * every record.
     */
    @Index
    private boolean selected;
    private boolean group;
    /**
     * As the Realm primary key, id must be unique across all stored UserModel records, people and
     * groups alike; the helpers below treat a negative id as a group.
     */
    @PrimaryKey
    private int id;
    @Index
    private boolean appUser;

    private boolean friendship;
    private int friendStatus;
    private boolean friendJustAdded;

    private String domain;

    private int streamsCount;
    private int followersCount;
    private int friendsCount;
    private int subscriptionsCount;
    private int membersCount;
    private int groupsCount;
    private int friendsOutgoingRequestsCount;
    private boolean deactivated;
    private boolean d1;

    /**
     * Starts as an empty list, so getDonatorModels on a freshly built object returns an empty list
     * rather than null, unless setDonatorModels is later passed null.
     */
    private RealmList<DonatorModel> donatorModels = new RealmList<>();

    private String firstNameGen;

    private int videoLiveLevel;

    /**
     * Realm needs a public no-argument constructor to create instances when it reads records back.
     */
    public UserModel() {
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhotoBig() {
        return photoBig;
    }

    public void setPhotoBig(String photoBig) {
        this.photoBig = photoBig;
    }

    public String getPhotoMedium() {
        return photoMedium;
    }

    public void setPhotoMedium(String photoMedium) {
        this.photoMedium = photoMedium;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getBdate() {
        return bdate;
    }

    public void setBdate(String bdate) {
        this.bdate = bdate;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Negates id only when the group flag is set. For example, id 42 with group true gives -42,
     * and with group false it gives 42. An id that is already negative with group true comes out
     * positive.
     */
    public int getSignedUid() {
        return group ? -id : id;
    }

    public boolean isAppUser() {
        return appUser;
    }

    public void setAppUser(boolean appUser) {
        this.appUser = appUser;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public int getStreamsCount() {
        return streamsCount;
    }

    public void setStreamsCount(int streamsCount) {
        this.streamsCount = streamsCount;
    }

    public int getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(int followersCount) {
        this.followersCount = followersCount;
    }

    public int getFriendsCount() {
        return friendsCount;
    }

    public void setFriendsCount(int friendsCount) {
        this.friendsCount = friendsCount;
    }

    public int getSubscriptionsCount() {
        return subscriptionsCount;
    }

    public void setSubscriptionsCount(int subscriptionsCount) {
        this.subscriptionsCount = subscriptionsCount;
    }

    public int getMembersCount() {
        return membersCount;
    }

    public void setMembersCount(int membersCount) {
        this.membersCount = membersCount;
    }

    public RealmList<DonatorModel> getDonatorModels() {
        return donatorModels;
    }

    public void setDonatorModels(RealmList<DonatorModel> donatorModels) {
        this.donatorModels = donatorModels;
    }

    public String getPhotoSmall() {
        return photoSmall;
    }

    public void setPhotoSmall(String photoSmall) {
        this.photoSmall = photoSmall;
    }

    public boolean isFriendship() {
        return friendship;
    }

    public void setFriendship(boolean friendship) {
        this.friendship = friendship;
    }

    public int getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(int friendStatus) {
        this.friendStatus = friendStatus;
    }

    public boolean isFriendJustAdded() {
        return friendJustAdded;
    }

    public void setFriendJustAdded(boolean friendJustAdded) {
        this.friendJustAdded = friendJustAdded;
    }

    public String getFirstNameGen() {
        return firstNameGen;
    }

    public void setFirstNameGen(String firstNameGen) {
        this.firstNameGen = firstNameGen;
    }

    /**
     * A null user gives "". Otherwise it takes the full name from combineName and keeps the first
     * 25 characters, adding "..." if the name is longer. So the result is at most 28 characters,
     * and a 30-character name becomes 25 characters plus "...".
     */
    public static String combineNameTrimmed(UserModel userModel) {
        String str = "";
        if (userModel != null) {
            str = combineName(userModel);
        }
        if (str.length() > 25) {
            str = str.substring(0, 25) + "...";
        }
        return str;
    }

    /**
     * Appends the first name, then a space and the last name, skipping whichever is null. Both
     * null gives "". A null first name with last name "Smith" gives " Smith", with a leading
     * space.
     */
    public static String combineName(UserModel userModel) {
        String str = "";
        if (userModel != null) {
            if (userModel.getFirstName() != null) {
                str += userModel.getFirstName();
            }
            if (userModel.getLastName() != null) {
                str += " " + userModel.getLastName();
            }
        }
        return str;
    }

    /**
     * Uses firstNameGen when it is non-null and falls back to firstName otherwise; the last name
     * is never added. It applies the same 25-character cut as combineNameTrimmed.
     */
    public static String combineNameGen(UserModel userModel) {
        String str = "";
        if (userModel != null) {
            if (userModel.getFirstNameGen() != null) {
                str += userModel.getFirstNameGen();
            } else if (userModel.getFirstName() != null) {
                str += userModel.getFirstName();
            }
        }
        if (str.length() > 25) {
            str = str.substring(0, 25) + "...";
        }
        return str;
    }

    public static String combineUrlNoHttp(UserModel userModel) {
        String str = combineUrlBase(userModel, false);
        if (str.length() > 20) {
            str = str.substring(0, 20) + "...";
        }
        return str;
    }

    public static String combineUrl(UserModel userModel) {
        return combineUrlBase(userModel, true);
    }

    /**
     * A non-empty domain takes priority over id. Without one, a positive id gives "id" followed by
     * the number. A zero or negative id gives "club" followed by the negated value, so -77 gives
     * "vk.com/club77" and 0 gives "vk.com/club0". This reads the sign of id, not the group flag,
     * and a null userModel throws NullPointerException.
     */
    private static String combineUrlBase(UserModel userModel, boolean http) {
        String str = "";
        if (http) {
            str = "https://";
        }
        if (userModel.getDomain() != null && !userModel.getDomain().isEmpty()) {
            str += "vk.com/" + userModel.getDomain();
        } else if (userModel.getId() > 0) {
            str += "vk.com/id" + userModel.getId();
        } else {
            str += "vk.com/club" + (-userModel.getId());
        }
        return str;
    }

    /**
     * A negative id returns membersCount. Any other id returns followersCount plus friendsCount,
     * so 10 followers and 5 friends give 15. A null argument throws NullPointerException.
     */
    public static int getFollowers(UserModel userModel) {
        return (userModel.getId() < 0) ? userModel.getMembersCount() : userModel.getFollowersCount() + userModel.getFriendsCount();
    }

    /**
     * A negative id always returns 0. Otherwise it returns outgoing friend requests plus
     * friendsCount, so 3 requests and 5 friends give 8. friendsCount is therefore counted in both
     * this total and getFollowers.
     */
    public static int getSubscriptions(UserModel userModel) {
        return (userModel.getId() < 0) ? 0 : userModel.getFriendsOutgoingRequestsCount() + userModel.getFriendsCount();
    }

    public int getVideoLiveLevel() {
        return videoLiveLevel;
    }

    public void setVideoLiveLevel(int videoLiveLevel) {
        this.videoLiveLevel = videoLiveLevel;
    }

    private boolean notificationsBlocked;

    public boolean isNotificationsBlocked() {
        return notificationsBlocked;
    }

    public void setNotificationsBlocked(boolean notificationsBlocked) {
        this.notificationsBlocked = notificationsBlocked;
    }

    public int getGroupsCount() {
        return groupsCount;
    }

    public void setGroupsCount(int groupsCount) {
        this.groupsCount = groupsCount;
    }

    public int getFriendsOutgoingRequestsCount() {
        return friendsOutgoingRequestsCount;
    }

    public void setFriendsOutgoingRequestsCount(int friendsOutgoingRequestsCount) {
        this.friendsOutgoingRequestsCount = friendsOutgoingRequestsCount;
    }

    public boolean isDeactivated() {
        return deactivated;
    }

    public void setDeactivated(boolean deactivated) {
        this.deactivated = deactivated;
    }

    public boolean isD1() {
        return d1;
    }

    public void setD1(boolean d1) {
        this.d1 = d1;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
