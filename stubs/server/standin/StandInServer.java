// Stand-in for the app's server (the sticker store and the more-apps feed), on this machine at
// the port that the keys library's addresses name. It serves from a data folder:
//   /stickers.json           the catalogue, built from the folders of data/stickers: each folder's
//                            name and the count of its <name>_<n>.png files
//   /stickers/<cat>/<file>   the sticker images      /category/<cat>.png   the category icons
//   /moreapps.json           the more-apps feed, data/moreapps.json       /apps/<file>  its images
// Run with: java stubs/server/standin/StandInServer.java [data folder]   (default stubs/server/data)
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class StandInServer {
    public static final int PORT = 8471;

    public static void main(String[] args) throws IOException {
        File data = new File(args.length > 0 ? args[0] : "stubs/server/data");
        start(data, "0");
        System.out.println("Stand-in server on http://localhost:" + PORT + "/ serving " + data.getAbsolutePath());
    }

    /** Starts serving the data folder; clear is the catalogue's "clear" value. */
    public static HttpServer start(File data, String clear) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/", exchange -> {
            try {
                String path = exchange.getRequestURI().getPath();
                if (path.equals("/stickers.json")) {
                    send(exchange, 200, "application/json", catalogue(new File(data, "stickers"), clear).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                File file = new File(data, path).getCanonicalFile();
                if (!file.toPath().startsWith(data.getCanonicalFile().toPath()) || !file.isFile()) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                send(exchange, 200, path.endsWith(".json") ? "application/json" : "image/png", Files.readAllBytes(file.toPath()));
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    static String catalogue(File stickers, String clear) {
        File[] folders = stickers.listFiles(File::isDirectory);
        Arrays.sort(folders);
        StringBuilder names = new StringBuilder();
        StringBuilder counts = new StringBuilder();
        for (File folder : folders) {
            String name = folder.getName();
            String[] files = folder.list((dir, file) -> file.matches(java.util.regex.Pattern.quote(name) + "_\\d+\\.png"));
            names.append(names.length() > 0 ? "," : "").append('"').append(name).append('"');
            counts.append(counts.length() > 0 ? "," : "").append(files.length);
        }
        return "{\"ResultData\":{\"name\":[" + names + "],\"data\":[" + counts + "]},\"clear\":\"" + clear + "\"}";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
