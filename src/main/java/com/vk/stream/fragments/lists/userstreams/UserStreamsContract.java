/*
 * Extends the shared stream list contract with setModel, which hands the view a user id and a mine
 * flag.
 */
package com.vk.stream.fragments.lists.userstreams;

import com.vk.stream.fragments.lists.common.StreamListContract;

public interface UserStreamsContract extends StreamListContract {

    interface View extends StreamListContract.View{

        void setModel(int userId, boolean mine);

    }

    interface Presenter  extends StreamListContract.Presenter{

    }

}
