package parents.tkb.oldhome.net;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.example.corlibmodule.http.retrofit.Api;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;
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

    /**
     * Turns the main looper until no request of the app has been on its way for ten checks in a row (5 s at most), so
     * that no answer of a test reaches the next one.
     */
    public static void settle() throws Exception {
        Field field = Api.class.getDeclaredField("okHttpClient");
        field.setAccessible(true);
        for (int quiet = 0, checks = 0; quiet < 10 && checks < 500; checks++) {
            shadowOf(Looper.getMainLooper()).idle();
            OkHttpClient client = (OkHttpClient) field.get(null);
            quiet = client == null || client.dispatcher().runningCallsCount() == 0 ? quiet + 1 : 0;
            Thread.sleep(10);
        }
    }
}
