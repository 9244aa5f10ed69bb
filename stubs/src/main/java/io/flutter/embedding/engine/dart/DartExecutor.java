// Stand-in for Flutter's io.flutter.embedding.engine.dart.DartExecutor: the engine's messenger. It keeps each channel's
// native handler and Dart handler; the Dart side (played by tests and the start example) calls invokeFromDart and
// setDartMethodCallHandler once the entrypoint runs.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> nativeHandlers = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();
    private DartEntrypoint entrypoint;

    /**
     * Only stores the entrypoint, so a second call replaces it, whereas Flutter ignores a call on
     * a running executor with a warning.
     */
    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        entrypoint = dartEntrypoint;
    }

    /**
     * The engine is destroyed: Dart stops and no handler is reached any more.
     */
    public void onDetachedFromJNI() {
        entrypoint = null;
        nativeHandlers.clear();
        dartHandlers.clear();
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) nativeHandlers.remove(channel);
        else nativeHandlers.put(channel, handler);
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        deliver(dartHandlers.get(channel), call, result);
    }

    /**
     * Dart side: its handler for native invokeMethod calls on this channel.
     */
    public void setDartMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        dartHandlers.put(channel, handler);
    }

    /**
     * Dart side: a method call into the channel's native handler; the reply goes to result
     * (notImplemented when no native handler is set).
     */
    public void invokeFromDart(String channel, String method, Object arguments, MethodChannel.Result result) {
        if (entrypoint == null) throw new IllegalStateException("Dart is not running");
        deliver(nativeHandlers.get(channel), new MethodCall(method, arguments), result);
    }

    private static void deliver(MethodChannel.MethodCallHandler handler, MethodCall call, MethodChannel.Result result) {
        Reply reply = new Reply(result);
        if (handler == null) reply.notImplemented();
        else handler.onMethodCall(call, reply);
    }

    /**
     * A call is answered once; a second reply throws, as in Flutter.
     */
    private static class Reply implements MethodChannel.Result {
        private final MethodChannel.Result result;
        private boolean done;

        Reply(MethodChannel.Result result) {
            this.result = result;
        }

        private void submit() {
            if (done) throw new IllegalStateException("Reply already submitted");
            done = true;
        }

        @Override
        public void success(Object o) {
            submit();
            if (result != null) result.success(o);
        }

        @Override
        public void error(String code, String message, Object details) {
            submit();
            if (result != null) result.error(code, message, details);
        }

        @Override
        public void notImplemented() {
            submit();
            if (result != null) result.notImplemented();
        }
    }

    public static class DartEntrypoint {
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String dartEntrypointFunctionName) {
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("main");
        }
    }
}
