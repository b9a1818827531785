/*
 * Stand-in for the speed-test server and the ping host that NetworkSpeedFragment names, which
 * can't be reached here; stubs/hosts points their names at this machine. On 127.0.0.1 port 80 it
 * answers GET /1M.iso with 1,048,576 octets and a POST, once its whole body is read, with 200 OK
 * 300 ms later, as a reply over a real network comes well after the client's last write; on port
 * 443 it takes the connections that ping() opens. Ports under 1024 need root.
 * Alone: java stubs/server/speedtest/SpeedTestServer.java
 */
package speedtest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class SpeedTestServer {
    static final int DOWNLOAD_SIZE = 1048576;
    static final long REPLY_DELAY_MS = 300;
    private static boolean started;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Serving on 127.0.0.1, ports 80 and 443");
        Thread.currentThread().join();
    }

    public static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        listen(new ServerSocket(80, 50, loopback), true);
        listen(new ServerSocket(443, 50, loopback), false);
        started = true;
    }

    private static void listen(ServerSocket server, boolean http) {
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    if (http) {
                        new Thread(() -> serve(socket)).start();
                    } else {
                        socket.close();
                    }
                } catch (IOException e) {
                    return;
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private static void serve(Socket socket) {
        try (socket) {
            InputStream in = socket.getInputStream();
            String requestLine = readLine(in);
            long length = 0;
            for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
                if (header.toLowerCase().startsWith("content-length:")) {
                    length = Long.parseLong(header.substring(15).trim());
                }
            }
            String[] parts = requestLine.split(" ");
            OutputStream out = socket.getOutputStream();
            if (parts[0].equals("POST")) {
                in.readNBytes((int) length);
                Thread.sleep(REPLY_DELAY_MS);
                out.write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            } else if (parts[0].equals("GET") && parts.length > 1 && parts[1].endsWith("/1M.iso")) {
                out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + DOWNLOAD_SIZE + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(new byte[DOWNLOAD_SIZE]);
            } else {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            }
            out.flush();
        } catch (IOException | InterruptedException | RuntimeException e) {
            // The client went away; nothing to answer.
        }
    }

    /** One header line without its CRLF; empty at the end of the headers or of the stream. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }
}
