/*
 * JUnit runner for the app's Robolectric tests that also starts the API server and keeps the
 * server's classes outside the sandbox class loader.
 */
package com.lanvotra.flash.android;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.ApiServer;

/**
 * Robolectric runner of the app's tests: starts the stub API server of stubs/ on this machine (the
 * port of www_head) once, outside Robolectric's sandbox, so that all tests share it.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public static final int PORT = 8765;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // Runs once for each test class that uses this runner.
        ApiServer.start(PORT);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Leaving the stubserver package to the parent class loader keeps one copy of the server
        // classes, shared across every sandbox.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver")
                .build();
    }
}
