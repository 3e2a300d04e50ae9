/*
 * Stand-in for the servers the app talks to, which can't be had here: the game's score server
 * (/hspunchmouse) and the vendor's banner and more-apps service (/vendormobile/..., answered from
 * the data files beside this one). A plain HTTP server on this machine; the app reaches it through
 * the JVM's proxy settings (http.proxyHost, http.proxyPort, and the https ones), which send every
 * request here.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Runs a small HTTP server on the loopback address that answers requests sent to it as a proxy. An
 * acceptor thread hands each connection to its own daemon worker running handle, which reads the
 * request line and headers and drains the body. A CONNECT request is wrapped in TLS on the same
 * socket and handled again. /hspunchmouse goes to ranking, which shares the scores list across
 * workers under the object's lock, and any other path is served from a class resource. securePaths
 * can be read by a test while workers append to it, and stop closes the socket and waits for the
 * acceptor to end.
 */
public class StandInServer {
    private static final char[] PASSWORD = "standin".toCharArray();
    private static SSLContext tlsContext;
    private final ServerSocket serverSocket;
    private final Thread acceptor;
    /** Posted scores as { name, score }, in the order they came. */
    private final List<String[]> scores = new ArrayList<>();
    /** The paths asked for over TLS. */
    public final List<String> securePaths = new CopyOnWriteArrayList<>();

    private StandInServer(int port) throws IOException {
        serverSocket = new ServerSocket();
        // Lets a new server bind the same port soon after stop, while old connections may still
        // linger.
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        acceptor = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    Thread worker = new Thread(() -> handle(socket));
                    // Workers are daemons, so an unfinished connection never keeps the JVM alive.
                    worker.setDaemon(true);
                    worker.start();
                } catch (IOException closed) {
                    // accept throws once stop has closed the socket, which ends this thread.
                    return;
                }
            }
        }, "stand-in server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    /**
     * Returns once the port is free: the socket is only let go when the acceptor leaves accept().
     */
    public void stop() throws IOException, InterruptedException {
        serverSocket.close();
        acceptor.join();
    }

    private void handle(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            String[] requestLine = readLine(in).split(" ");
            int contentLength = 0;
            // readLine also gives an empty string at end of stream, so a cut-off request ends the
            // header loop too.
            for (String header; !(header = readLine(in)).isEmpty(); ) {
                if (header.toLowerCase().startsWith("content-length:")) {
                    // 15 is the length of "content-length:", so only the number is left.
                    contentLength = Integer.parseInt(header.substring(15).trim());
                }
            }
            // The body is read and dropped, so that nothing is left unread on the connection. A
            // body shorter than announced throws EOFException, which the catch below logs.
            in.readFully(new byte[contentLength]);
            if (requestLine[0].equals("CONNECT")) {
                // An https:// request through the proxy: its TLS ends here, with a certificate of
                // this stand-in's own for the vendor's host (vendor.p12, which the tests trust).
                s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                // For a target "host:443", only the host part is passed. The final true means
                // closing the tunnel also closes the plain socket under it.
                SSLSocket tunnel = (SSLSocket) tls().getSocketFactory().createSocket(s, requestLine[1].split(":")[0], s.getPort(), true);
                tunnel.setUseClientMode(false);
                // The request read next is the decrypted one inside the tunnel. The try block
                // closes the tunnel when it ends.
                handle(tunnel);
                return;
            }
            String target = requestLine[1];
            if (target.startsWith("http://")) {
                int slash = target.indexOf('/', 7);
                target = slash < 0 ? "/" : target.substring(slash);
            }
            int question = target.indexOf('?');
            String path = question < 0 ? target : target.substring(0, question);
            String query = question < 0 ? "" : target.substring(question + 1);
            if (s instanceof SSLSocket) {
                securePaths.add(path);
            }
            if (path.equals("/hspunchmouse")) {
                respond(s.getOutputStream(), 200, "text/xml", ranking(query).getBytes(StandardCharsets.UTF_8));
                return;
            }
            // The name has no leading slash, so it resolves relative to this class's package:
            // "/vendormobile/x" is looked up as vendormobile/x beside this class.
            InputStream file = StandInServer.class.getResourceAsStream(path.substring(1));
            if (file == null) {
                respond(s.getOutputStream(), 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            file.transferTo(body);
            respond(s.getOutputStream(), 200, path.endsWith(".png") ? "image/png" : "text/xml", body.toByteArray());
        } catch (IOException | RuntimeException e) {
            // On any failure, nothing is written back and the socket just closes.
            e.printStackTrace();
        }
    }

    /**
     * With did, name and score, records that score first; then the ten best, best first.
     */
    private synchronized String ranking(String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs with no '=' or an empty name are skipped, and a later duplicate name replaces
            // the earlier value.
            if (eq > 0) {
                params.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
            }
        }
        String score = params.get("score");
        // did is required but not stored. Only a plain integer score is recorded.
        if (params.containsKey("did") && params.containsKey("name") && score != null && score.matches("-?\\d+")) {
            scores.add(new String[]{params.get("name"), score});
        }
        // Sorting a copy keeps scores in arrival order. The sort is stable, so tied scores stay in
        // the order they came.
        List<String[]> best = new ArrayList<>(scores);
        best.sort((a, b) -> Integer.compare(Integer.parseInt(b[1]), Integer.parseInt(a[1])));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<RESULTS>");
        // With fewer than ten scores, all of them are listed.
        for (String[] entry : best.subList(0, Math.min(10, best.size()))) {
            xml.append("<RESULT><NAME>").append(escape(entry[0])).append("</NAME><SCORE>")
                    .append(entry[1]).append("</SCORE></RESULT>");
        }
        return xml.append("</RESULTS>\n").toString();
    }

    /** A value that is not valid percent-encoding is kept as it came. */
    private static String decode(String value) {
        try {
            // This turns "+" into a space and decodes %XX escapes as UTF-8.
            return URLDecoder.decode(value, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return value;
        }
    }

    private static String escape(String text) {
        // "&" is replaced first, so the "&" of "&lt;" and "&gt;" is not escaped a second time.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Built once and then shared by every tunnel. The synchronized lock keeps two workers from
     * loading the keystore at the same time.
     */
    private static synchronized SSLContext tls() throws IOException {
        try {
            if (tlsContext == null) {
                KeyStore keys = KeyStore.getInstance("PKCS12");
                keys.load(StandInServer.class.getResourceAsStream("vendor.p12"), PASSWORD);
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagers.init(keys, PASSWORD);
                tlsContext = SSLContext.getInstance("TLS");
                // With no trust managers, the server asks for no client certificate, and null also
                // selects the default random source.
                tlsContext.init(keyManagers.getKeyManagers(), null, null);
            }
            return tlsContext;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        // Reads one byte at a time, so no byte after the line is consumed, whether it is request
        // body or the TLS handshake. Each byte becomes one Latin-1 character.
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) {
                break;
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private static void respond(OutputStream out, int status, String type, byte[] body) throws IOException {
        // Any status other than 200 is labelled Not Found. Connection: close matches the socket
        // closing after this one response.
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }
}
