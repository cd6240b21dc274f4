/*
 * Builds fixed sample UserModel objects by position, creating a new instance on each call.
 */
package com.vk.stream.sevices.mocks;

import com.vk.stream.models.UserModel;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LiveUserServiceHelperMock {

    /**
     * Positions 0 to 7 each give a user. Any other position leaves um null, so callers must handle
     * null; for example, getMock(8) returns null.
     */
    public static UserModel getMock(int pos) {
        UserModel um = null;
        SimpleDateFormat sdf = new SimpleDateFormat("hh-mm-ss");
        sdf.format(new Date());
        switch (pos) {
            // Position 0 is the only user with a last name and a city, both in Russian, and its
            // country is Россия.
            case 0:
                um = new UserModel();
                um.setId(1);
                um.setFirstName("Тест");
                um.setLastName("Пользователь");
                um.setPhotoSmall("https://photos.example/avatar.jpg");
                um.setCity("Москва");
                um.setCountry("Россия");
                break;
            // Position 1 sets only id 2, a first name and the photo, so its country and city keep
            // UserModel's defaults.
            case 1:
                um = new UserModel();
                um.setId(2);
                um.setFirstName("Dota");
                um.setPhotoSmall("https://photos.example/avatar.jpg");
                break;
            // Positions 2 to 7 share first name, country and photo and differ only by id, which
            // runs 3, 4, 4, 5, 6, 7. Ids are therefore not always the position plus one.
            case 2:
                um = new UserModel();
                um.setId(3);
                um.setFirstName("Fresh");
                um.setCountry("Казахстан");
                um.setPhotoSmall("https://photos.example/avatar.jpg");
                break;
            case 3:
                um = new UserModel();
                um.setId(4);
                um.setFirstName("Fresh");
                um.setCountry("Казахстан");
                um.setPhotoSmall("https://photos.example/avatar.jpg");
                break;
            case 4:
                um = new UserModel();
                um.setId(4);
                um.setFirstName("Fresh");
                um.setCountry("Казахстан");
                um.setPhotoSmall("https://photos.example/avatar.jpg");
                break;
            case 5:
                um = new UserModel();
                um.setId(5);
                um.setFirstName("Fresh");
                um.setCountry("Казахстан");
                um.setPhotoSmall("https://photos.example/avatar.jpg");
                break;
            case 6:
                um = new UserModel();
                um.setId(6);
                um.setFirstName("Fresh");
                um.setCountry("Казахстан");
                um.setPhotoSmall("https://photos.example/avatar.jpg");
                break;
            case 7:
                um = new UserModel();
                um.setId(7);
                um.setFirstName("Fresh");
                um.setCountry("Казахстан");
                um.setPhotoSmall("https://photos.example/avatar.jpg");
                break;
        }

        return um;
    }

}
