/*
 * Callbacks the tasks invoke on the main thread, reporting either a result kind or an error kind
 * with a message.
 */
package com.seldanex.sape.tasks;

import com.seldanex.sape.enums.ErrorKind;
import com.seldanex.sape.enums.ResultKind;

public interface TaskListener {
    void onResult(ResultKind kind);

    void onError(ErrorKind kind, String message);
}
