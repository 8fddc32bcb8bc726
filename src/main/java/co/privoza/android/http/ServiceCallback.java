/*
 * Receives the outcome of an asynchronous service request: the parsed result on success, or the
 * exception that ended it.
 */
package co.privoza.android.http;

public interface ServiceCallback<T> {
    void onSuccess(T result);

    void onFailure(Exception e);
}
