// Stand-in for ByteDance's analytics SDK logger type com.bytedance.applog.ILogger.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
