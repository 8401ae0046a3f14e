package lg.webhard;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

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

    /** The requests the server got for the call (e.g. "GetFile.php"), in order, with their forms. */
    public List<Map<String, List<String>>> sent(String call) {
        return server.calls.stream().filter(c -> call.equals(c.get("@call").get(0))).collect(Collectors.toList());
    }

    @Override
    protected void after() {
        server.stop();
        AppRun.endBackgroundWork();
    }
}
