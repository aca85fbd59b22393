package app.measure;

import java.util.concurrent.CountDownLatch;

/**
 * A request to a ConsentManager that a caller may wait for until it completes.
 */
public final class ConsentRequest {
    public final Object manager;
    final CountDownLatch completed = new CountDownLatch(1);

    public ConsentRequest(ConsentManager manager) {
        this.manager = manager;
    }

    public void complete() {
        completed.countDown();
    }
}
