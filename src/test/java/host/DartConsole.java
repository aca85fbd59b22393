package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The program's start: runs DartSession, HostActivity under Robolectric with stdin as the Dart side. */
public final class DartConsole {

    public static void main(String[] args) {
        // Only the session test runs, and failure traces go to stderr so that stdout carries the
        // session output alone.
        Result result = new JUnitCore().run(DartSession.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit code 0 only when every test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
