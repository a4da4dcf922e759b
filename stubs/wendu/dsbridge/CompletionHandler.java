/*
 * Stands for DSBridge-Android's wendu.dsbridge.CompletionHandler (com.github.wendux:DSBridge-Android,
 * served by JitPack only): the reply channel of an asynchronous JavaScript API method.
 */
package wendu.dsbridge;

public interface CompletionHandler<T> {
    /** Sends the final reply to the page; the page's callback is dropped afterwards. */
    void complete(T retValue);

    /** Ends the call with no value. */
    void complete();

    /** Sends an intermediate reply; the page's callback stays for more. */
    void setProgressData(T value);
}
