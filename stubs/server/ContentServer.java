/*
 * Stand-in for the app's content and config server (a game's server, not available here): serves
 * the files of stubs/server/ on 127.0.0.1 with okhttp's MockWebServer, for the start and the tests.
 * A request path maps to the file at that path under the folder, without the hosts' leading
 * "op_dev" and "125" segments (so /op_dev/125/cfg/banner.json is cfg/banner.json); a missing file
 * is a 404. start() sets the system property paint.server.url, which points RequestClient here.
 * The folder is stubs/server under the working directory, or the system property paint.server.root.
 */
package server;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.Okio;

public final class ContentServer {
    private static MockWebServer server;

    private ContentServer() {
    }

    /** Starts the server (once) and returns its URL, e.g. http://127.0.0.1:PORT/. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            final File root = new File(System.getProperty("paint.server.root", "stubs/server"));
            MockWebServer webServer = new MockWebServer();
            webServer.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                    File file = new File(root, filePath(request.getRequestUrl().pathSegments()));
                    if (!file.isFile()) {
                        return new MockResponse().setResponseCode(404);
                    }
                    try {
                        Buffer body = new Buffer();
                        body.writeAll(Okio.source(file));
                        return new MockResponse().setBody(body);
                    } catch (IOException e) {
                        return new MockResponse().setResponseCode(500);
                    }
                }
            });
            webServer.start(InetAddress.getByName("127.0.0.1"), 0);
            server = webServer;
            System.setProperty("paint.server.url", "http://127.0.0.1:" + server.getPort() + "/");
        }
        return System.getProperty("paint.server.url");
    }

    static String filePath(List<String> segments) {
        StringBuilder path = new StringBuilder();
        int i = 0;
        while (i < segments.size() && segments.get(i).isEmpty()) {
            i++;
        }
        if (i < segments.size() && segments.get(i).equals("op_dev")) {
            i++;
            if (i < segments.size() && segments.get(i).equals("125")) {
                i++;
            }
        }
        for (; i < segments.size(); i++) {
            if (!segments.get(i).isEmpty()) {
                path.append(File.separator).append(segments.get(i));
            }
        }
        return path.toString();
    }
}
