/*
 * Serves ads over HTTP on the loopback address. A request to /ad with the expected query gets the
 * next of three fixed entries in turn, with the image entry's path made absolute using this
 * server's port. /ad.png returns a 160x20 grey PNG, and anything else gets a 400.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the ad server: a small Java SE HTTP server on 127.0.0.1.
 * It answers the ad loader's request (/ad?partnerid=P&clientid=C&v=2&mads=1)
 * with the next ad of a short list, as "key=value" lines, and serves the
 * image ad's blank placeholder image at /ad.png.
 * Run: java -cp target/test-classes AdServer [port], 8765 by default.
 */
public final class AdServer {
    private static final String[] ADS = {
        "type=text\ntext=Train your logic: a new puzzle every day\nclick=http://ads.example/click?id=1\n",
        "type=image\nimage=/ad.png\nclick=http://ads.example/click?id=2\n",
        "type=text\ntext=Puzzle books for the whole family\nclick=http://ads.example/click?id=3\n",
    };
    private final HttpServer server;
    private final byte[] image;
    private int next;

    public AdServer(int port) throws IOException {
        BufferedImage blank = new BufferedImage(160, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = blank.createGraphics();
        g.setColor(Color.LIGHT_GRAY);
        g.fillRect(0, 0, 160, 20);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(blank, "png", png);
        image = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ad", this::answer);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        if (path.equals("/ad.png")) {
            send(exchange, 200, "image/png", image);
        } else if (path.equals("/ad") && query != null && query.matches(
                "partnerid=\\d+&clientid=\\d+&v=2&mads=1")) {
            String ad;
            synchronized (this) {
                ad = ADS[next++ % ADS.length];
            }
            String base = "http://127.0.0.1:" + port();
            send(exchange, 200, "text/plain", ad.replace("image=/", "image=" + base + "/")
                .getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 400, "text/plain", "Bad request\n".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        AdServer server = new AdServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Ad server on 127.0.0.1:" + server.port());
    }
}
