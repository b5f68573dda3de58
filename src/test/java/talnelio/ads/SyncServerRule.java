/*
 * Runs the local sync server as a child Java process on a free port for a test, with temporary
 * data and reports files; tests call serve() to set its answers, and after() stops the process and
 * deletes both files.
 */
package talnelio.ads;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

/** Runs the replacement server of stubs/server on a free local port, with its own data file. */
final class SyncServerRule extends ExternalResource {
    File data;
    File reports;
    String base;
    private Process process;

    @Override
    protected void before() throws Exception {
        data = File.createTempFile("apps", ".properties");
        reports = File.createTempFile("reports", ".log");
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/SyncServer.java",
                String.valueOf(port), data.getPath(), reports.getPath()).inheritIO().start();
        base = "http://127.0.0.1:" + port + "/";
        // start() returns before the child process is listening, so this polls every 100 ms and
        // rethrows the last connection error once 30 s have passed.
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException notYet) {
                if (System.currentTimeMillis() > deadline)
                    throw notYet;
                Thread.sleep(100);
            }
        }
    }

    /**
     * The server rereads this file on each sync request, with keys of the form <App>.<field>, so
     * new contents apply to the next request.
     */
    void serve(String properties) throws IOException {
        Files.write(data.toPath(), properties.getBytes("UTF-8"));
    }

    @Override
    protected void after() {
        process.destroy();
        data.delete();
        reports.delete();
    }
}
