/*
 * Gives JDBC access to the embedded Derby database isa2019db. getConnection opens it and runs the
 * bundled SQL script when the database is new. lista and aggiorna each open their own connection,
 * run one prepared statement and close everything. lista maps each result row onto a new bean by
 * reflection, and dbShutdown stops the Derby engine.
 */
package it.mef.sogei.isa.a2019.lib.util;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Accesso al database Derby embedded; alla prima connessione crea schema e dati di /db/isa2019.sql.
 */
public class DerbyDbUtil {

    /**
     * create=true makes Derby create the database on first use instead of failing.
     */
    private static final String URL = "jdbc:derby:isa2019db;create=true";

    public Connection getConnection() throws Exception {
        Connection conn = DriverManager.getConnection(URL);
        // Without the warning "database not created" the database is new.
        if (conn.getWarnings() == null) {
            try (InputStream is = DerbyDbUtil.class.getResourceAsStream("/db/isa2019.sql");
                    Statement st = conn.createStatement()) {
                // The script is split on every ";", so no statement may contain a semicolon inside
                // a string literal; blank pieces, such as the text after the last ";", are
                // skipped.
                for (String sql : new String(is.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
                    if (!sql.isBlank()) {
                        st.execute(sql);
                    }
                }
            }
        }
        return conn;
    }

    /**
     * Un bean per riga; ogni colonna nel campo di ugual nome (senza distinguere maiuscole).
     */
    public <T> List<T> lista(Class<T> classe, String sql, Object... parametri) throws Exception {
        List<T> lista = new ArrayList<>();
        try (Connection conn = getConnection(); PreparedStatement ps = prepara(conn, sql, parametri);
                ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                // Each bean class needs an accessible no-argument constructor.
                T bean = classe.getDeclaredConstructor().newInstance();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    // Column labels match field names regardless of case, so an alias such as AS
                    // NUMERODOCUMENTO fills numeroDocumento; a column with no matching field
                    // throws NoSuchFieldException.
                    Field campo = campo(classe, md.getColumnLabel(i));
                    Object valore = rs.getObject(i);
                    // Text read into a field that is not a String is parsed as JSON into the
                    // field's generic type; this is how the DATI text read by findPrecalcolata
                    // becomes the dati field.
                    if (valore instanceof String && !campo.getType().isInstance(valore)) {
                        valore = JsonUtil.GSON_NUMERI_TESTO.fromJson((String) valore, campo.getGenericType());
                    }
                    campo.setAccessible(true);
                    campo.set(bean, valore);
                }
                lista.add(bean);
            }
        }
        return lista;
    }

    public int aggiorna(String sql, Object... parametri) throws Exception {
        try (Connection conn = getConnection(); PreparedStatement ps = prepara(conn, sql, parametri)) {
            return ps.executeUpdate();
        }
    }

    /**
     * Any SQLException is logged with its SQLState and never rethrown.
     */
    public void dbShutdown(Logger logger, Level level) {
        try {
            DriverManager.getConnection("jdbc:derby:;shutdown=true");
        } catch (SQLException e) {
            // Derby reports a clean shutdown as an exception too, with SQLState XJ015.
            logger.log(level, "Chiusura database, SQLState " + e.getSQLState());
        }
    }

    private static PreparedStatement prepara(Connection conn, String sql, Object... parametri) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(sql);
        for (int i = 0; i < parametri.length; i++) {
            Object p = parametri[i];
            // java.util.Date values such as dataModifica are bound as Timestamp, and positions are
            // 1-based, so parametri[0] fills the first placeholder.
            ps.setObject(i + 1, p instanceof Date ? new Timestamp(((Date) p).getTime()) : p);
        }
        return ps;
    }

    private static Field campo(Class<?> classe, String nome) throws NoSuchFieldException {
        // Walks up the superclass chain, so inherited fields match as well; a field in the most
        // specific class is found first.
        for (Class<?> c = classe; c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equalsIgnoreCase(nome)) {
                    return f;
                }
            }
        }
        throw new NoSuchFieldException(nome);
    }
}
