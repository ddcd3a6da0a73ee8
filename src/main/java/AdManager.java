import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The ad loader. It fetches an ad from the host that the JAD property
 * Ad-Host names at once, then a newer one on a <i>Timer</i>. The server
 * answers with "key=value" lines: type ("image" or "text"), text or image
 * (the image's address), and click (the address the ad opens).
 */
final class AdManager {
    /**
     * Milliseconds, so one minute between refreshes. The timer's first run also waits this long.
     */
    private static final long REFRESH = 60000L;
    private final int partnerId;
    private final int clientId;
    private final MIDlet midlet;
    private final String host;
    private final Timer timer = new Timer();
    /**
     * Volatile so that an ad set on one thread is seen by getAd on another.
     */
    private volatile Ad ad;

    AdManager(int partnerId, int clientId, MIDlet midlet) {
        this.partnerId = partnerId;
        this.clientId = clientId;
        this.midlet = midlet;
        host = midlet.getAppProperty("Ad-Host");
        // The first request runs on the constructing thread, so the constructor waits for the
        // network.
        new AdRequestTask(this).run();
        timer.schedule(new AdRequestTask(this), REFRESH, REFRESH);
    }

    static String getHost(AdManager manager) {
        return manager.host;
    }

    static int getPartnerId(AdManager manager) {
        return manager.partnerId;
    }

    static int getClientId(AdManager manager) {
        return manager.clientId;
    }

    private static byte[] read(String url) throws IOException {
        HttpConnection connection = (HttpConnection) Connector.open(url);
        try {
            // Any status other than 200 becomes an IOException before the body is read.
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            InputStream in = connection.openInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            // The connection is closed on failure as well as on success.
            connection.close();
        }
    }

    /**
     * Gets the body of an HTTP answer as text.
     */
    static String fetchUrl(AdManager manager, String url) throws IOException {
        return new String(read(url), "UTF-8");
    }

    /**
     * Makes the ad of the server's answer the current one; an image ad's image is fetched.
     */
    static void handleResponse(AdManager manager, String response) throws IOException {
        String type = value(response, "type");
        if (type == null) {
            throw new IOException("No ad in the answer");
        }
        Object content;
        if (type.equals("image")) {
            // An image ad needs a second request. If it fails, the exception leaves the previous
            // ad in place.
            byte[] image = read(value(response, "image"));
            content = Image.createImage(image, 0, image.length);
        } else {
            content = value(response, "text");
        }
        manager.ad = new Ad(type, content, value(response, "click"));
    }

    private static String value(String response, String key) {
        // The leading "\n" lets a key on the first line match, and keeps "xtype=" from matching
        // "type". In "type=text\ntext=Hi", key "text" is found at 10, and the value starts at 10 +
        // 5 = 15, giving "Hi".
        int start = ("\n" + response).indexOf("\n" + key + "=");
        if (start < 0) {
            return null;
        }
        start += key.length() + 1;
        int end = response.indexOf('\n', start);
        // The value runs to the next line break or the end. Trimming also drops the "\r" of CRLF
        // lines.
        return response.substring(start, end < 0 ? response.length() : end).trim();
    }

    /**
     * Gets the ad; null when none came.
     */
    Ad getAd() {
        return ad;
    }

    /**
     * Asks the platform to open the ad's click address.
     */
    void click() {
        try {
            midlet.platformRequest(ad.click);
        } catch (ConnectionNotFoundException e) {
        }
    }

    /**
     * Stops the refreshing.
     */
    void stop() {
        timer.cancel();
    }
}
