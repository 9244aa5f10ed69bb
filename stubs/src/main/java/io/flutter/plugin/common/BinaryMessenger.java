// Stand-in for Flutter's io.flutter.plugin.common.BinaryMessenger: carries method calls between the native side and the Dart side, per channel name.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /**
     * Native side: the handler for calls the Dart side makes on this channel (null removes it).
     */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /**
     * Native side: a call to the Dart side's handler of this channel; its reply goes to result.
     */
    void send(String channel, MethodCall call, MethodChannel.Result result);
}
