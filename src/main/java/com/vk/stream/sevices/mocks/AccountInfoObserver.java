/*
 * Observer for account-info streams that discards every emitted value and the completion signal,
 * and only prints the stack trace of an error.
 */
package com.vk.stream.sevices.mocks;

import com.vk.stream.models.AccountInfoModel;

import io.reactivex.observers.DisposableObserver;

class AccountInfoObserver extends DisposableObserver<AccountInfoModel> {
    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(AccountInfoModel accountInfoModel) {
    }
}
