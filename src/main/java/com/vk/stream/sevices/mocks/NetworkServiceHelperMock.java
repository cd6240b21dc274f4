/*
 * Builds fixed sample translation events: getTranslationMock(pos) returns a newly built comment
 * event for positions 0 to 3 and null for any other position. The four events differ only in their
 * comment text; each uses owner and video id 1 and the same sample user with id 1, a first and
 * last name and an avatar URL.
 */
package com.vk.stream.sevices.mocks;

import com.vk.stream.models.TranslationEventModel;
import com.vk.stream.models.UserModel;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NetworkServiceHelperMock {

    /**
     * Each call allocates new event and user objects, so a caller may change the returned model
     * without affecting later calls; the result must be null-checked, because a pos such as 4 or
     * -1 gives null.
     */
    public static TranslationEventModel getTranslationMock(final int pos) {
        final SimpleDateFormat dateFormat = new SimpleDateFormat("hh-mm-ss");

        dateFormat.format(new Date());


        // Every case sets type 2 and a comment text but never a sticker id, so eventsCleaner would
        // count these under its comment cap when the model's sticker id is zero.
        switch (pos) {
            // Braces give each case its own scope, so every case can declare the same local names.
            case 0: {
                final TranslationEventModel translationEventModel = new TranslationEventModel();
                translationEventModel.setOwnerId(1);
                translationEventModel.setVideoId(1);
                final UserModel userModel = new UserModel();
                userModel.setId(1);
                userModel.setFirstName("Anna");
                userModel.setLastName("Ivanova");
                userModel.setPhotoSmall("https://photos.example/mock/avatar.jpg");
                translationEventModel.setUserModel(userModel);
                translationEventModel.setType(2);
                translationEventModel.setCommentText("Хах аха ны ты даешь!!!");

                return translationEventModel;
            }
            case 1: {
                final TranslationEventModel translationEventModel = new TranslationEventModel();
                translationEventModel.setOwnerId(1);
                translationEventModel.setVideoId(1);
                final UserModel userModel = new UserModel();
                userModel.setId(1);
                userModel.setFirstName("Anna");
                userModel.setLastName("Ivanova");
                userModel.setPhotoSmall("https://photos.example/mock/avatar.jpg");
                translationEventModel.setUserModel(userModel);
                translationEventModel.setType(2);
                translationEventModel.setCommentText("Реально парнишка молодец,вот только кто ж его так назвал,бедолагу))))");

                return translationEventModel;
            }
            case 2: {

                final TranslationEventModel translationEventModel = new TranslationEventModel();
                translationEventModel.setOwnerId(1);
                translationEventModel.setVideoId(1);
                final UserModel userModel = new UserModel();
                userModel.setId(1);
                userModel.setFirstName("Anna");
                userModel.setLastName("Ivanova");
                userModel.setPhotoSmall("https://photos.example/mock/avatar.jpg");
                translationEventModel.setUserModel(userModel);
                translationEventModel.setType(2);
                translationEventModel.setCommentText("Оказывается незя)");

                return translationEventModel;
            }
            case 3: {
                final TranslationEventModel translationEventModel = new TranslationEventModel();
                translationEventModel.setOwnerId(1);
                translationEventModel.setVideoId(1);
                final UserModel userModel = new UserModel();
                userModel.setId(1);
                userModel.setFirstName("Anna");
                userModel.setLastName("Ivanova");
                userModel.setPhotoSmall("https://photos.example/mock/avatar.jpg");
                translationEventModel.setUserModel(userModel);
                translationEventModel.setType(2);
                translationEventModel.setCommentText("Дамал, лайк и подписка, все понравилось, продолжай.");

                return translationEventModel;
            }
            // Any pos outside 0 to 3, negative values included, falls through to null.
            default:
                return null;
        }

    }
}
