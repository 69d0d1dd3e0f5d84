// Replacement for the app's wallpaper API server, for running the app on this machine.
// GET /apis/alazy_apps/mahadev_wallpapers/getWallpapers1.php?page=N answers
// {"status":[{"status":"<image URL>"},...]}: at most 15 images of a folder, by name, from offset N.
// The images themselves are served under /wallpapers/.
// Run: java stubs/server/WallpaperServer.java [port, 8080] [folder, stubs/server/wallpapers]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class WallpaperServer {
    static final int PAGE_SIZE = 15;
    static final String IMAGES = "/wallpapers/";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File folder = new File(args.length > 1 ? args[1] : "stubs/server/wallpapers");
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/apis/alazy_apps/mahadev_wallpapers/getWallpapers1.php", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            int page;
            try {
                page = Integer.parseInt(query.replaceAll(".*\\bpage=(\\d+).*", "$1"));
            } catch (RuntimeException e) {
                send(exchange, 400, "text/plain", "page is missing".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String[] names = images(folder);
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + IMAGES;
            StringBuilder json = new StringBuilder("{\"status\":[");
            for (int i = page; i < Math.min(names.length, page + PAGE_SIZE); i++) {
                json.append(i > page ? "," : "").append("{\"status\":\"").append(base).append(names[i]).append("\"}");
            }
            send(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext(IMAGES, exchange -> {
            String name = exchange.getRequestURI().getPath().substring(IMAGES.length());
            if (Arrays.asList(images(folder)).contains(name)) {
                send(exchange, 200, "image/png", Files.readAllBytes(new File(folder, name).toPath()));
            } else {
                send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("Wallpaper API on http://localhost:" + port + "/ serving " + folder);
    }

    static String[] images(File folder) {
        String[] names = folder.list((dir, name) -> name.endsWith(".png") || name.endsWith(".jpg"));
        if (names == null) {
            return new String[0];
        }
        Arrays.sort(names);
        return names;
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
