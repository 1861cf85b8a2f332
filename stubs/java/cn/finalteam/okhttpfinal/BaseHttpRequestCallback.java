/*
 * Replacement for the HTTP library's callback (not served here). T is read from the subclass's
 * type argument; HttpRequest parses the answer into it.
 */
package cn.finalteam.okhttpfinal;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class BaseHttpRequestCallback<T> {
    final Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

    protected void onSuccess(T t) {
    }

    public void onFailure(int errorCode, String msg) {
    }
}
