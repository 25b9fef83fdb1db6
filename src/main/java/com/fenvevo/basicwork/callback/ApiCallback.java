/*
 * OkGo callback base that hands subclasses each reply body as text.
 */
package com.fenvevo.basicwork.callback;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

/**
 * The callback of the app's requests: the reply body comes as a string.
 */
@SuppressWarnings("unchecked")
public abstract class ApiCallback<T> extends AbsCallback<T> {
    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // The cast is unchecked, so whatever T is, the value is a String, and any other T fails
        // where the result is used as T.
        return (T) response.body().string();
    }

    @Override
    public abstract void onSuccess(Response<T> response);

    @Override
    public abstract void onError(Response<T> response);
}
