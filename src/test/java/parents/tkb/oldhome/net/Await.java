package parents.tkb.oldhome.net;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.concurrent.TimeUnit;
import rx.Observable;
import rx.Subscriber;

/** Runs an Observable to its end while the main looper (where the app delivers results) keeps turning. */
public final class Await {

    /** What an Observable ended with: its last item, or its error. */
    public static final class Result<T> {
        public T value;
        public Throwable error;
        volatile boolean done;
    }

    private Await() {
    }

    public static <T> Result<T> of(Observable<T> observable) {
        final Result<T> result = new Result<>();
        observable.subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
                result.done = true;
            }

            @Override
            public void onError(Throwable e) {
                result.error = e;
                result.done = true;
            }

            @Override
            public void onNext(T t) {
                result.value = t;
            }
        });
        until(() -> result.done);
        return result;
    }

    /** Turns the main looper until the condition holds (10 s at most). */
    public static void until(java.util.function.BooleanSupplier condition) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
