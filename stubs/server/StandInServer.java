package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the update server and the featured-apps server, which can't be had here: an HTTP
 * server on the loopback address that serves, for whatever host a request names, the file
 * root/host/path out of the folder it is given ("index" for an empty path or one ending in "/"),
 * and 404 when there is none. The app reaches it as a proxy (http.proxyHost=127.0.0.1,
 * http.proxyPort=port), so no address in the code changes; whoever starts it writes the files.
 */
public class StandInServer implements Runnable {
    public final ServerSocket socket;
    public final File root;

    public StandInServer(File root) throws IOException {
        this.root = root;
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this, "StandInServer");
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** Points the JVM's HTTP proxy setting at this server. */
    public StandInServer asProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    public void stop() throws IOException {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        socket.close();
    }

    public void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                serve(client);
            } catch (IOException ex) {
                // closed, or the client went away
            }
        }
    }

    private void serve(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
        String[] request = String.valueOf(in.readLine()).split(" ");
        String host = null;
        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
            if (line.toLowerCase().startsWith("host:")) host = line.substring(5).trim().replaceAll(":\\d+$", "");
        }
        // The target is absolute through a proxy ("http://host/path"), else just the path.
        String path = request.length > 1 ? request[1].replaceFirst("^[a-z]+://[^/]*", "") : "";
        if (path.isEmpty() || path.endsWith("/")) path += "index";
        File file = new File(new File(root, String.valueOf(host)), path);
        boolean found = host != null && !path.contains("..") && file.isFile();
        byte[] body = found ? Files.readAllBytes(file.toPath()) : "Not found\n".getBytes(StandardCharsets.US_ASCII);
        OutputStream out = client.getOutputStream();
        out.write(((found ? "HTTP/1.1 200 OK" : "HTTP/1.1 404 Not Found") + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }
}
