package ixdafen.lingxiu.com.ixdafen;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import server.AppServer;

/**
 * Runs the app under Robolectric against the server replacement, started once in this JVM on a free
 * port before the first Application is created; the app's client is pointed at it by ixdafen.server.
 * The server's classes and this runner stay outside the sandbox, so the tests and the app see one server.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public static final AppServer SERVER = AppServer.start(0);

    static {
        System.setProperty("ixdafen.server", "http://127.0.0.1:" + SERVER.port());
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("server.")
                .doNotAcquireClass(AppTestRunner.class)
                .build();
    }
}
