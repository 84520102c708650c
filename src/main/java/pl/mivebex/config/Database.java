package pl.mivebex.config;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

public class Database {

    private static Logger logger = Logger.getLogger(Database.class.getName());
    public static final String DB_URL = "jdbc:sqlite:" + System.getProperty("user.home") + File.separator + "carscout.db";

    private Connection connection;

    public Connection getConnection() throws SQLException {
        if (connection == null || connection.isClosed()) {
            connection = DriverManager.getConnection(DB_URL);
            try (Statement stat = connection.createStatement()) {
                stat.execute("CREATE TABLE IF NOT EXISTS user(apiKey TEXT, isLogin INTEGER)");
                stat.execute("CREATE TABLE IF NOT EXISTS settings(sound TEXT, interval_notification TEXT, autostart TEXT)");
            }
        }
        return connection;
    }

    public void closeConnection() throws SQLException {
        if (connection != null) {
            connection.close();
        }
    }

    public boolean clearDatabase() {
        try (Statement stat = getConnection().createStatement()) {
            stat.execute("DELETE FROM user");
            stat.execute("DELETE FROM settings");
            return true;
        } catch (SQLException e) {
            logger.error("Cannot clear database.", e);
            return false;
        } finally {
            try {
                closeConnection();
            } catch (SQLException e) {
                logger.error("Cannot close connection.", e);
            }
        }
    }
}
