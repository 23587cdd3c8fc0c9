/*
 * Reports an outcome: onSuccess carries nothing, onError carries a message string.
 */
package ui;

public interface Callback {
    void onSuccess();
    
    void onError(String message);
}
