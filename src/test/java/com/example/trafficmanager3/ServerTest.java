package com.example.trafficmanager3;

import org.junit.After;
import org.junit.Before;

import backend.BackendServer;

/** Base of the tests that use the replacement backend: a fresh server for each test, stopped after it. */
public abstract class ServerTest {
    protected BackendServer server;

    @Before
    public void startBackend() {
        server = TestSupport.startServer();
    }

    @After
    public void stopBackend() {
        TestSupport.stopServer(server);
    }
}
