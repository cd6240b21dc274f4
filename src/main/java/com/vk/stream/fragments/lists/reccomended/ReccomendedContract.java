/*
 * Extends the shared stream list contract with one view call, setBell, which receives a boolean
 * bell state.
 */
package com.vk.stream.fragments.lists.reccomended;

import com.vk.stream.fragments.lists.common.StreamListContract;

public interface ReccomendedContract extends StreamListContract {

    interface Presenter extends StreamListContract.Presenter{


    }

    interface View extends StreamListContract.View{

        void setBell(boolean bellSet);
    }

}
