/*
 * Reports a string result, or an error with a detail string, back to the caller.
 */
package app.image;

public interface ImageResultCallback {
    void onResult(String result);

    void onFailure(String error, String detail);
}
