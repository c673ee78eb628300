// Stands in for the app's web hosts (file host, image host, EXIF page): a local HTTP server and URL routing.
package standin;

import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.drew.metadata.exif.ExifSubIFDDirectory;
import com.drew.metadata.jpeg.JpegDirectory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

public final class WebHosts {

    private static final String PORT = "standin.webhosts.port";
    private static final String ROOT = "standin.webhosts.root";
    private static final String FILES = "dl.dropboxusercontent.com";
    private static final String IMAGES = "lh6.googleusercontent.com";
    private static final String EXIF = "www.verexif.com";

    private WebHosts() {
    }

    // Serves a fresh copy of stubs/data from now on; the server and the URL factory are set up once per JVM.
    public static void start() {
        synchronized (System.class) {
            try {
                Path copy = Files.createTempDirectory("webhosts");
                Path data = Paths.get("stubs", "data");
                try (Stream<Path> files = Files.walk(data)) {
                    for (Path p : (Iterable<Path>) files::iterator) {
                        Path to = copy.resolve(data.relativize(p).toString());
                        if (Files.isDirectory(p)) {
                            Files.createDirectories(to);
                        } else {
                            Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
                System.setProperty(ROOT, copy.toString());
                if (System.getProperty(PORT) == null) {
                    System.setProperty(PORT, String.valueOf(startServer()));
                }
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // The folder served now: tests may edit or delete its files.
    public static File root() {
        return new File(System.getProperty(ROOT));
    }

    private static int startServer() throws IOException, InterruptedException {
        System.setProperty("java.awt.headless", "true");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", WebHosts::serve);
        Thread starter = new Thread(server::start); // a daemon starter gives daemon server threads
        starter.setDaemon(true);
        starter.start();
        starter.join();
        int port = server.getAddress().getPort();
        URL http = new URL("http://127.0.0.1/");
        URL https = new URL("https://127.0.0.1/");
        URL.setURLStreamHandlerFactory(p -> p.equals("http") ? router(http, http, port)
                : p.equals("https") ? router(https, http, port) : null);
        return port;
    }

    // Sends the three hosts to the local server; other hosts keep the default handler of `plain`.
    private static URLStreamHandler router(URL plain, URL local, int port) {
        return new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                return target(u).openConnection();
            }

            @Override
            protected URLConnection openConnection(URL u, Proxy proxy) throws IOException {
                return target(u).openConnection(proxy);
            }

            private URL target(URL u) throws IOException {
                if (!List.of(FILES, IMAGES, EXIF).contains(u.getHost())) {
                    return new URL(plain, u.toString());
                }
                // Unlike the real hosts, https requests for these three hosts are answered over
                // plain http by the loopback server, which takes the host name as its first path
                // segment.
                return new URL(local, "http://127.0.0.1:" + port + "/" + u.getHost() + u.getFile());
            }
        };
    }

    private static void serve(HttpExchange exchange) throws IOException {
        File root = root();
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        int cut = path.indexOf('/', 1);
        String host = cut < 0 ? "" : path.substring(1, cut);
        String rest = cut < 0 ? "" : path.substring(cut);
        byte[] body = null;
        String type = "text/plain; charset=utf-8";
        try {
            if (host.equals(FILES) && rest.startsWith("/u/")) {
                File file = new File(root, "dropbox" + rest.substring(2));
                body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
                type = rest.endsWith(".html") ? "text/html; charset=utf-8" : type;
            } else if (host.equals(IMAGES)) {
                body = image(root, rest);
                type = "image/jpeg";
            } else if (host.equals(EXIF) && rest.equals("/en/ver.php") && query != null
                    && query.startsWith("foto_url=")) {
                body = exifPage(root, URLDecoder.decode(query.substring(9), StandardCharsets.UTF_8));
                type = "text/html; charset=utf-8";
            }
        } catch (Exception e) {
            body = null;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    // "/<id>/d" is the original file images/<id>.jpg; "/<id>/sN" is it scaled so its longer side is N.
    private static byte[] image(File root, String rest) throws IOException {
        int cut = rest.lastIndexOf('/');
        File file = new File(root, "images/" + rest.substring(1, Math.max(1, cut)) + ".jpg");
        if (cut < 1 || !file.isFile()) {
            return null;
        }
        String size = rest.substring(cut + 1);
        byte[] original = Files.readAllBytes(file.toPath());
        if (size.equals("d")) {
            return original;
        }
        // Only the "d" and "sN" size forms are understood here; other size options the real image
        // host accepts, such as separate width or height ones, get a 404.
        if (!size.matches("s[1-9][0-9]*")) {
            return null;
        }
        int n = Integer.parseInt(size.substring(1));
        BufferedImage in = ImageIO.read(new ByteArrayInputStream(original));
        int w = in.getWidth(), h = in.getHeight(), max = Math.max(w, h);
        BufferedImage out = new BufferedImage(Math.max(1, w * n / max), Math.max(1, h * n / max),
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(in, 0, 0, out.getWidth(), out.getHeight(), null);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(out, "jpg", bytes);
        return bytes.toByteArray();
    }

    // The EXIF page of an image on the image host: one dd per value, or the resolution alone without EXIF.
    private static byte[] exifPage(File root, String imageUrl) throws Exception {
        String prefix = "://" + IMAGES;
        int at = imageUrl.indexOf(prefix);
        byte[] jpg = at < 0 ? null : image(root, imageUrl.substring(at + prefix.length()));
        if (jpg == null) {
            return null;
        }
        Metadata meta = ImageMetadataReader.readMetadata(new ByteArrayInputStream(jpg));
        JpegDirectory jpeg = meta.getFirstDirectoryOfType(JpegDirectory.class);
        String resolution = jpeg.getImageWidth() + "x" + jpeg.getImageHeight();
        Directory ifd0 = meta.getFirstDirectoryOfType(ExifIFD0Directory.class);
        Directory sub = meta.getFirstDirectoryOfType(ExifSubIFDDirectory.class);
        StringBuilder page = new StringBuilder("<html><head><title>EXIF</title></head><body><dl id=\"datos_foto\">");
        if (ifd0 == null && sub == null) {
            page.append("<dd>").append(resolution).append("</dd>");
        } else {
            String[] values = {value(ifd0, ExifIFD0Directory.TAG_MAKE), value(ifd0, ExifIFD0Directory.TAG_MODEL),
                value(sub, ExifSubIFDDirectory.TAG_DATETIME_ORIGINAL), resolution,
                value(sub, ExifSubIFDDirectory.TAG_FLASH), value(sub, ExifSubIFDDirectory.TAG_FOCAL_LENGTH),
                value(sub, ExifSubIFDDirectory.TAG_EXPOSURE_TIME), value(sub, ExifSubIFDDirectory.TAG_FNUMBER),
                value(sub, ExifSubIFDDirectory.TAG_ISO_EQUIVALENT),
                value(sub, ExifSubIFDDirectory.TAG_WHITE_BALANCE_MODE),
                value(sub, ExifSubIFDDirectory.TAG_METERING_MODE),
                value(sub, ExifSubIFDDirectory.TAG_EXPOSURE_PROGRAM)};
            for (String v : values) {
                page.append("<dd>").append(v).append("</dd>");
            }
        }
        return page.append("</dl></body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String value(Directory dir, int tag) {
        String text = dir == null ? null : dir.getDescription(tag);
        return text == null || text.isBlank() ? "-" : text.trim();
    }
}
