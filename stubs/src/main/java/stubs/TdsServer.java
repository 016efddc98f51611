/*
 * Stand-in for the company's SQL Server: the listener of SQL Server's wire protocol (TDS 7.1,
 * the level the app's driver jTDS 1.3.1 speaks) in front of the H2 database of Backend.
 * Covered: pre-login (no encryption), login7 (user/password checked against stubs.user /
 * stubs.password, default sa / stone), SQL batches (run by TSql), attention. Every column goes
 * out as NVARCHAR (NTEXT when a value is longer than 4000 characters); errors go out as an
 * ERROR token and a DONE with the error flag, so the driver throws SQLException.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

final class TdsServer implements Runnable {

    static final int DONE_MORE = 0x01, DONE_ERROR = 0x02, DONE_COUNT = 0x10, DONE_ATTN = 0x20;
    static final int TOKEN_DONE = 0xFD, TOKEN_DONEPROC = 0xFE, TOKEN_DONEINPROC = 0xFF;

    /** Latin1_General_CI_AS; the data itself always goes out as UCS-2. */
    private static final byte[] COLLATION = {0x09, 0x04, (byte) 0xD0, 0x00, 0x34};

    private static final AtomicInteger SPIDS = new AtomicInteger(51);

    private final ServerSocket server;

    private TdsServer(ServerSocket server) {
        this.server = server;
    }

    static void start(int port) throws IOException {
        Thread th = new Thread(new TdsServer(new ServerSocket(port)), "tds-accept");
        th.setDaemon(false);
        th.start();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try {
                final Socket s = server.accept();
                Thread th = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        new Session(s).serve();
                    }
                }, "tds-session");
                th.setDaemon(true);
                th.start();
            } catch (IOException e) {
                if (!server.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** One client connection, with its own H2 connection. */
    static final class Session {
        private final Socket socket;
        private final int spid = SPIDS.getAndIncrement();
        private DataInputStream in;
        private OutputStream out;
        private int packetSize = 4096;
        private Connection h2;
        private final Reply reply = new Reply();

        Session(Socket socket) {
            this.socket = socket;
        }

        void serve() {
            try {
                in = new DataInputStream(socket.getInputStream());
                out = socket.getOutputStream();
                while (true) {
                    int[] type = new int[1];
                    byte[] msg = readMessage(type);
                    switch (type[0]) {
                        // Whatever options the client sends are ignored, and the reply always says
                        // encryption is not supported, so no TLS handshake ever follows; a real
                        // SQL Server reads the client's options and can negotiate encryption.
                        case 0x12: preLogin(); break;
                        case 0x10: login(msg); break;
                        case 0x01: batch(new String(msg, StandardCharsets.UTF_16LE)); break;
                        // Batches here run to completion before the next message is read, so an
                        // attention only produces the acknowledging DONE and cancels nothing; a
                        // real server stops the running request.
                        case 0x06: reply.done(TOKEN_DONE, DONE_ATTN, 0, 0); break;
                        case 0x03:
                            // A real SQL Server runs RPC requests such as stored-procedure calls;
                            // this stub rejects every one with an error.
                            reply.error(2812, 16, "RPC requests are not supported by the stand-in; use SQL batches");
                            reply.done(TOKEN_DONE, DONE_ERROR, 0, 0);
                            break;
                        // Transaction manager requests are answered with a plain DONE and nothing
                        // else happens, so no transaction is begun, committed or rolled back,
                        // unlike on a real server.
                        case 0x0E: reply.done(TOKEN_DONE, 0, 0, 0); break; // transaction manager request
                        default:
                            reply.error(4002, 16, "unsupported TDS packet type " + type[0]);
                            reply.done(TOKEN_DONE, DONE_ERROR, 0, 0);
                    }
                    flush();
                }
            } catch (EOFException e) {
                // client went away
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    System.err.println("tds: " + e);
                }
            } finally {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
                if (h2 != null) {
                    try {
                        h2.close();
                    } catch (SQLException ignored) {
                    }
                }
            }
        }

        private byte[] readMessage(int[] type) throws IOException {
            ByteArrayOutputStream msg = new ByteArrayOutputStream();
            while (true) {
                int t = in.readUnsignedByte();
                int status = in.readUnsignedByte();
                int len = in.readUnsignedShort();
                in.readFully(new byte[4]); // spid, packet id, window
                byte[] data = new byte[len - 8];
                in.readFully(data);
                msg.write(data, 0, data.length);
                type[0] = t;
                if ((status & 0x01) != 0) {
                    return msg.toByteArray();
                }
            }
        }

        private void flush() throws IOException {
            byte[] data = reply.take();
            int max = packetSize - 8;
            int off = 0;
            int id = 1;
            do {
                int n = Math.min(max, data.length - off);
                boolean last = off + n >= data.length;
                out.write(0x04);
                out.write(last ? 0x01 : 0x00);
                out.write(((n + 8) >> 8) & 0xFF);
                out.write((n + 8) & 0xFF);
                out.write((spid >> 8) & 0xFF);
                out.write(spid & 0xFF);
                out.write(id++ & 0xFF);
                out.write(0);
                out.write(data, off, n);
                off += n;
            } while (off < data.length);
            out.flush();
        }

        private void preLogin() {
            // options: VERSION (6 bytes), ENCRYPTION (1 byte: 2 = not supported), terminator
            reply.b(0x00).be16(11).be16(6);
            reply.b(0x01).be16(17).be16(1);
            reply.b(0xFF);
            reply.b(8).b(0).be16(2039).be16(0);
            reply.b(0x02);
        }

        private static String loginString(byte[] m, int pos) {
            int off = (m[pos] & 0xFF) | (m[pos + 1] & 0xFF) << 8;
            int len = (m[pos + 2] & 0xFF) | (m[pos + 3] & 0xFF) << 8;
            if (len == 0 || off + 2 * len > m.length) {
                return "";
            }
            return new String(m, off, 2 * len, StandardCharsets.UTF_16LE);
        }

        private static String loginPassword(byte[] m, int pos) {
            int off = (m[pos] & 0xFF) | (m[pos + 1] & 0xFF) << 8;
            int len = (m[pos + 2] & 0xFF) | (m[pos + 3] & 0xFF) << 8;
            byte[] p = new byte[2 * len];
            for (int i = 0; i < p.length && off + i < m.length; i++) {
                int b = (m[off + i] & 0xFF) ^ 0xA5;
                p[i] = (byte) (((b & 0x0F) << 4) | ((b >> 4) & 0x0F));
            }
            return new String(p, StandardCharsets.UTF_16LE);
        }

        private void login(byte[] m) {
            String user = loginString(m, 40);
            String password = loginPassword(m, 44);
            String database = loginString(m, 68);
            int requested = (m[8] & 0xFF) | (m[9] & 0xFF) << 8 | (m[10] & 0xFF) << 16 | (m[11] & 0xFF) << 24;
            String wantUser = System.getProperty("stubs.user", "sa");
            String wantPassword = System.getProperty("stubs.password", "stone");
            // Only the single user and password from the system properties are accepted, not a
            // real server's logins.
            if (!wantUser.equalsIgnoreCase(user) || !wantPassword.equals(password)) {
                reply.error(18456, 14, "Login failed for user '" + user + "'.");
                reply.done(TOKEN_DONE, DONE_ERROR, 0, 0);
                return;
            }
            if (database.length() > 0 && !Backend.DB_NAME.equalsIgnoreCase(database)) {
                reply.error(4060, 11, "Cannot open database \"" + database + "\" requested by the login. The login failed.");
                reply.done(TOKEN_DONE, DONE_ERROR, 0, 0);
                return;
            }
            try {
                h2 = Backend.db();
            } catch (SQLException e) {
                reply.error(4060, 11, "Cannot open database: " + e.getMessage());
                reply.done(TOKEN_DONE, DONE_ERROR, 0, 0);
                return;
            }
            if (requested >= 512 && requested <= 32767) {
                packetSize = requested;
            }
            reply.envString(1, Backend.DB_NAME, "master");
            reply.envCollation();
            // LOGINACK
            byte[] prog = "Microsoft SQL Server".getBytes(StandardCharsets.UTF_16LE);
            reply.b(0xAD).le16(1 + 4 + 1 + prog.length + 4);
            // The TDS version in LOGINACK is fixed at 7.1 whatever version the client asked for,
            // while a real server answers with the version it agrees to.
            reply.b(1).b(0x71).b(0x00).b(0x00).b(0x01);
            reply.b(prog.length / 2).bytes(prog);
            reply.b(8).b(0).b(2039 >> 8).b(2039 & 0xFF);
            reply.envString(4, String.valueOf(packetSize), "4096");
            reply.done(TOKEN_DONE, 0, 0, 0);
        }

        private void batch(String sql) {
            TSql.runBatch(sql, h2, reply);
        }
    }

    /** Builds the token stream of one reply. */
    static final class Reply {
        private ByteArrayOutputStream buf = new ByteArrayOutputStream();

        byte[] take() {
            byte[] b = buf.toByteArray();
            buf = new ByteArrayOutputStream();
            return b;
        }

        Reply b(int v) {
            buf.write(v & 0xFF);
            return this;
        }

        Reply le16(int v) {
            return b(v).b(v >> 8);
        }

        Reply be16(int v) {
            return b(v >> 8).b(v);
        }

        Reply le32(long v) {
            return le16((int) v).le16((int) (v >> 16));
        }

        Reply bytes(byte[] d) {
            buf.write(d, 0, d.length);
            return this;
        }

        Reply bVarchar(String s) {
            byte[] d = s.getBytes(StandardCharsets.UTF_16LE);
            return b(d.length / 2).bytes(d);
        }

        Reply usVarchar(String s) {
            byte[] d = s.getBytes(StandardCharsets.UTF_16LE);
            return le16(d.length / 2).bytes(d);
        }

        void envString(int type, String now, String old) {
            int len = 1 + 1 + 2 * now.length() + 1 + 2 * old.length();
            b(0xE3).le16(len).b(type).bVarchar(now).bVarchar(old);
        }

        void envCollation() {
            b(0xE3).le16(1 + 1 + 5 + 1).b(7).b(5).bytes(COLLATION).b(0);
        }

        void done(int token, int status, int curCmd, long count) {
            b(token).le16(status).le16(curCmd).le32(count);
        }

        void error(int number, int severity, String message) {
            String server = "stone-standin";
            int len = 4 + 1 + 1 + 2 + 2 * message.length() + 1 + 2 * server.length() + 1 + 2;
            // The line number in an error is always 1, unlike a real server, which reports the
            // line of the batch that failed.
            b(0xAA).le16(len).le32(number).b(1).b(severity).usVarchar(message).bVarchar(server).b(0).le16(1);
        }

        /** COLMETADATA, ROWs and the closing DONE of one result set. */
        void resultSet(List<String> names, List<String[]> rows, int doneStatus) {
            int n = names.size();
            boolean[] text = new boolean[n];
            for (String[] row : rows) {
                for (int i = 0; i < n; i++) {
                    if (row[i] != null && row[i].length() > 4000) {
                        text[i] = true;
                    }
                }
            }
            b(0x81).le16(n);
            for (int i = 0; i < n; i++) {
                le16(0).le16(0x0001 | 0x0008); // user type; flags: nullable, updatable-unknown
                if (text[i]) {
                    b(0x63).le32(0x7FFFFFFF).bytes(COLLATION).usVarchar("t");
                } else {
                    b(0xE7).le16(8000).bytes(COLLATION);
                }
                String name = names.get(i) == null ? "" : names.get(i);
                bVarchar(name.length() > 128 ? name.substring(0, 128) : name);
            }
            for (String[] row : rows) {
                b(0xD1);
                for (int i = 0; i < n; i++) {
                    String v = row[i];
                    if (text[i]) {
                        if (v == null) {
                            b(0);
                        } else {
                            byte[] d = v.getBytes(StandardCharsets.UTF_16LE);
                            // The text pointer and timestamp are all zero bytes here, where a real
                            // server sends values that identify the stored text.
                            b(16).bytes(new byte[16]).bytes(new byte[8]).le32(d.length).bytes(d);
                        }
                    } else if (v == null) {
                        le16(0xFFFF);
                    } else {
                        byte[] d = v.getBytes(StandardCharsets.UTF_16LE);
                        le16(d.length).bytes(d);
                    }
                }
            }
            done(TOKEN_DONE, doneStatus | DONE_COUNT, 0xC1, rows.size());
        }
    }
}
