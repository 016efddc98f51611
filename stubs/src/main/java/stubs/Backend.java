/*
 * Stand-in for the company's backend servers that the app talks to: the SQL Server database
 * (reached over TDS by the jTDS driver) and the web backend (HTTP). One H2 in-memory database
 * named "stone" (GlobalVars.Tab_NAME), MODE=MSSQLServer, default schema dbo, created and seeded
 * from stubs/data.sql (packed into the jar as /data.sql), serves both.
 *
 * Run: java -jar stubs/target/stone-stubs.jar [tdsPort [httpPort]]
 * (or -Dstubs.tdsPort=... -Dstubs.httpPort=...; defaults 1433 and 8080).
 */
package stubs;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public final class Backend {

    /** The database name the app uses (GlobalVars.Tab_NAME). */
    public static final String DB_NAME = "stone";

    private static final String URL = "jdbc:h2:mem:" + DB_NAME
            + ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE"
            + ";DB_CLOSE_DELAY=-1";

    private Backend() {
    }

    /** A new connection to the stand-in's database, default schema dbo. */
    public static Connection db() throws SQLException {
        Connection c = DriverManager.getConnection(URL, "sa", "");
        try (Statement s = c.createStatement()) {
            s.execute("SET SCHEMA dbo");
        }
        return c;
    }

    /** Creates and seeds the database (from /data.sql on the class path) and starts both listeners. */
    public static void main(String[] args) throws Exception {
        int tdsPort = Integer.getInteger("stubs.tdsPort", 1433);
        int httpPort = Integer.getInteger("stubs.httpPort", 8080);
        if (args.length > 0) {
            tdsPort = Integer.parseInt(args[0]);
        }
        if (args.length > 1) {
            httpPort = Integer.parseInt(args[1]);
        }
        try (Connection c = DriverManager.getConnection(URL, "sa", "");
             Statement s = c.createStatement()) {
            s.execute("CREATE SCHEMA IF NOT EXISTS dbo");
            s.execute("SET SCHEMA dbo");
            s.execute("RUNSCRIPT FROM 'classpath:/data.sql' CHARSET 'UTF-8'");
        }
        TdsServer.start(tdsPort);
        HttpStub.start(httpPort);
        System.out.println("backend stand-in ready (TDS port " + tdsPort + ", HTTP port " + httpPort + ")");
    }
}
