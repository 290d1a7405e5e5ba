package parents.tkb.oldhome.net;

import backend.BackendServer;
import java.lang.reflect.Method;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric with the backend stand-in on localhost:18080 (config_release.properties). The stand-in's classes stay
 * outside Robolectric's sandbox, so one server serves every test class of the run.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public static final int PORT = 18080;
    private static BackendServer server;
    private Sandbox sandbox;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("backend.")
                .doNotAcquireClass(AppTestRunner.class.getName())
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        this.sandbox = sandbox;
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /** The screens of a test stay alive after it: their requests are answered before the next test begins. */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            sandbox.bootstrappedClass(Await.class).getMethod("settle").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }

    /** The running stand-in, started on first use. */
    public static synchronized BackendServer server() {
        if (server == null) {
            server = BackendServer.start(PORT);
        }
        return server;
    }
}
