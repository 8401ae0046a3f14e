package lg.webhard;

import lg.webhard.stub.FileStoreServer;

import org.junit.rules.ExternalResource;

/** Each test gets the stand-in server on fresh stored state, and a fresh app process. */
public class StubServer extends ExternalResource {
    public FileStoreServer server;

    @Override
    protected void before() throws Throwable {
        server = FileStoreServer.start();
        AppRun.freshProcess();
    }

    @Override
    protected void after() {
        server.stop();
    }
}
