/*
 * Serves files from one downloaded media folder over plain HTTP on the loopback interface,
 * handling one connection at a time. execute records the folder name and, on the first call or
 * after the socket has closed, binds the socket and starts a daemon thread running acceptLoop.
 * finish clears the name and closes the socket, which makes the blocked accept throw and ends that
 * loop. Each accepted connection is handled inline by handle: it reads only the request line,
 * checks the path against the current folder, answers 200 with the whole file or 404, then closes.
 * currentMedia is shared between caller threads and the server thread through the synchronized
 * methods.
 */
package com.lorlezo.aliyunplayer.videoChace;

import com.lorlezo.lib_model.util.AppTypeUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Loopback HTTP server on port 30045 that serves a downloaded video's m3u8 playlist and segments
 * from local storage, so the player can play them as a stream. The request path is the file path.
 */
public class M3u8Server {

    public static final int PORT = 30045;

    /**
     * Null or closed means no server is running; execute and finish test it under the class lock.
     */
    private static ServerSocket serverSocket;
    /**
     * Folder name under the video download path; while it is null, isInMedia fails and every
     * request gets 404.
     */
    private static String currentMedia;

    private M3u8Server() {
    }

    /** Starts serving (once) for the given downloaded media. */
    public static synchronized void execute(String media) {
        // Set before the running check, so calling execute again while serving switches the folder
        // without rebinding the port.
        currentMedia = media;
        if (serverSocket != null && !serverSocket.isClosed()) {
            return;
        }
        try {
            final ServerSocket socket = new ServerSocket(PORT, 16, InetAddress.getByName("127.0.0.1"));
            serverSocket = socket;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    acceptLoop(socket);
                }
            }, "M3u8Server");
            // A daemon thread does not keep the process alive on its own.
            thread.setDaemon(true);
            thread.start();
        } catch (IOException e) {
            // If binding fails, for example because the port is taken, the server stays off and
            // the next execute tries again.
            serverSocket = null;
        }
    }

    /** Stops serving. */
    public static synchronized void finish() {
        currentMedia = null;
        if (serverSocket != null) {
            try {
                // Closing the socket makes the accept in acceptLoop throw, which ends the server
                // thread.
                serverSocket.close();
            } catch (IOException ignored) {
            }
            serverSocket = null;
        }
    }

    public static synchronized String getCurrentMedia() {
        return currentMedia;
    }

    private static void acceptLoop(ServerSocket socket) {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                handle(client);
            } catch (IOException e) {
                return;
            }
        }
    }

    private static boolean isInMedia(File file) throws IOException {
        String media = getCurrentMedia();
        if (media == null) {
            return false;
        }
        // Both paths are made canonical, and the root gets a trailing separator. For media "a", a
        // request for /dl/a/../b/x.ts resolves to /dl/b/x.ts and fails, and a sibling folder
        // /dl/ab/ also fails the prefix test.
        String root = new File(AppTypeUtil.INSTANCE.getVideoDownLoadPath(), media).getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(root);
    }

    private static void handle(Socket client) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
            String requestLine = reader.readLine();
            OutputStream out = client.getOutputStream();
            // A line such as "GET /path/index.m3u8 HTTP/1.1" splits into three parts, and parts[1]
            // is taken as the file path. Headers are never read, and the method is not checked.
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            // The path is URL-decoded, so %20, and also '+', become spaces before the file is
            // looked up.
            File file = parts.length >= 2 ? new File(URLDecoder.decode(parts[1], "UTF-8")) : null;
            if (file == null || !file.isFile() || !isInMedia(file)) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            } else {
                // Any name not ending in .m3u8, such as a .ts segment, is labelled video/mp2t.
                String type = file.getName().endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "video/mp2t";
                // Content-Length is the full file size, because the body is always the whole file
                // from the start.
                String head = "HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + file.length()
                        + "\r\nConnection: close\r\n\r\n";
                out.write(head.getBytes(StandardCharsets.US_ASCII));
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    // read returns -1 at end of file, which ends the copy.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
            }
            out.flush();
        } catch (IOException ignored) {
        } finally {
            try {
                // Runs on every path, including 404 and failed writes, so each connection is
                // closed after one response.
                client.close();
            } catch (IOException ignored) {
            }
        }
    }
}
