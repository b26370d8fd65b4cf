/*
 * Stand-in for the host platform's database access: runs the SQL as given on H2 through JDBC, with
 * bound parameters. The URL is the system property license.db.url (an in-memory database by
 * default). On first use the library's schema and the stand-ins' host tables are created. Inside
 * a transaction of kd.bos.db.tx.TX the calls run on that transaction's connection.
 */
package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.db.tx.TXHandle;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;

public class DB {
    public static final String URL_KEY = "license.db.url";
    private static final ErrorCode DB_ERROR = new ErrorCode("bos.db", "%s");
    private static volatile boolean initialized;

    private interface Work<T> {
        T run(Connection connection) throws Exception;
    }

    public static synchronized Connection getConnection() throws Exception {
        Connection connection = DriverManager.getConnection(System.getProperty(URL_KEY, "jdbc:h2:mem:license;DB_CLOSE_DELAY=-1"));
        if (!initialized) {
            try (Statement statement = connection.createStatement()) {
                statement.execute("RUNSCRIPT FROM 'classpath:/license_schema.sql'");
                statement.execute("RUNSCRIPT FROM 'classpath:/host_schema.sql'");
            }
            initialized = true;
        }
        return connection;
    }

    private static <T> T run(Work<T> work) {
        try {
            TXHandle tx = TXHandle.current();
            if (tx != null) {
                return work.run(tx.getConnection());
            }
            try (Connection connection = getConnection()) {
                return work.run(connection);
            }
        } catch (KDException e) {
            throw e;
        } catch (Exception e) {
            throw new KDException(e, DB_ERROR, e.getMessage());
        }
    }

    private static PreparedStatement prepare(Connection connection, String sql, Object[] params) throws Exception {
        PreparedStatement statement = connection.prepareStatement(sql);
        bind(statement, params);
        return statement;
    }

    private static void bind(PreparedStatement statement, Object[] params) throws Exception {
        for (int i = 0; params != null && i < params.length; i++) {
            Object value = params[i];
            if (value instanceof java.util.Date && !(value instanceof java.sql.Timestamp)) {
                value = new java.sql.Timestamp(((java.util.Date) value).getTime());
            }
            statement.setObject(i + 1, value);
        }
    }

    public static <T> T query(DBRoute route, String sql, ResultSetHandler<T> handler) {
        return query(route, sql, null, handler);
    }

    /**
     * The route argument is not used in this stub, so every call runs on the one H2 database,
     * unlike the platform's DB, which sends each call to the database that its route names.
     */
    public static <T> T query(DBRoute route, String sql, Object[] params, ResultSetHandler<T> handler) {
        return run(connection -> {
            try (PreparedStatement statement = prepare(connection, sql, params);
                 ResultSet resultSet = statement.executeQuery()) {
                return handler.handle(resultSet);
            }
        });
    }

    public static DataSet queryDataSet(String algoKey, DBRoute route, String sql) {
        return query(route, sql, DataSet::new);
    }

    public static DataSet queryDataSet(String algoKey, DBRoute route, SqlBuilder builder) {
        return query(route, builder.sql.toString(), builder.params.toArray(), DataSet::new);
    }

    public static int execute(DBRoute route, String sql) {
        return execute(route, sql, null);
    }

    public static int execute(DBRoute route, SqlBuilder builder) {
        return execute(route, builder.sql.toString(), builder.params.toArray());
    }

    public static int execute(DBRoute route, String sql, Object[] params) {
        return run(connection -> {
            try (PreparedStatement statement = prepare(connection, sql, params)) {
                return statement.executeUpdate();
            }
        });
    }

    public static int[] executeBatch(DBRoute route, String sql, List<Object[]> paramsList) {
        return run(connection -> {
            try (PreparedStatement statement = connection.prepareStatement(sql)) {
                for (Object[] params : paramsList) {
                    bind(statement, params);
                    statement.addBatch();
                }
                return statement.executeBatch();
            }
        });
    }

    public static long genGlobalLongId() {
        return query(DBRoute.base, "select next value for t_global_id", resultSet -> {
            resultSet.next();
            return resultSet.getLong(1);
        });
    }
}
