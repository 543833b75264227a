/*
 * Callback that receives a single string result.
 */
package o;

public interface StringCallback {
    void onResult(String str);
}
