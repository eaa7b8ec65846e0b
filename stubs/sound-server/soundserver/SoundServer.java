/*
 * Stand-in for the app's sound server (R.string.url_sound), which can't be had here: a small
 * static file server over a folder of short placeholder sounds named as the data's sound paths.
 * Start it from the project's root: java stubs/sound-server/soundserver/SoundServer.java [port] [folder]
 */
package soundserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class SoundServer {

    /**
     * Serves the files below root on the loopback address; anything else answers 404.
     */
    public static HttpServer start(int port, Path root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (file.startsWith(root) && Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(200, Files.size(file));
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file, out);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path root = Paths.get(args.length > 1 ? args[1] : "stubs/sound-server/files").toAbsolutePath().normalize();
        start(port, root);
        System.out.println("Serving " + root + " at http://localhost:" + port + "/");
    }
}
