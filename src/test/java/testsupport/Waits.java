/*
 * Polls for a condition met by work on other threads: each round runs the main looper's pending
 * tasks and checks the condition. After 10 s without success it throws an AssertionError; rounds
 * are 20 ms apart.
 */
package testsupport;

import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper until a condition holds (requests run on RxJava's io threads). */
public final class Waits {
    private Waits() {
    }

    public interface Condition {
        boolean holds();
    }

    public static void until(Condition condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling first lets callbacks those threads posted to the main looper run before the
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
