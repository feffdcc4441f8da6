/*
 * Delivers one ErrorInfo per call, where code 0 means success.
 */
package core.callback;

import sdk.result.ErrorInfo;

public interface PayCallback {
    void onResult(ErrorInfo info);
}
