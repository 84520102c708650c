/*
 * Stores and reads the signed-in user's API key in a local table through Database. createUser
 * inserts a row with the key and a flag of 1. getUser reads the first row into a User and returns
 * that User even when the query fails, leaving fields unset. Each method closes its statement, any
 * result set and the connection from Database in a finally block.
 */
package pl.mivebex.config;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

import pl.mivebex.model.User;

public class UserService {

    private static Logger logger = Logger.getLogger(UserService.class.getName());
    /**
     * Each UserService owns its own Database instance.
     */
    private Database database = new Database();

    public boolean createUser(String apiKey) {
        PreparedStatement prepStmt = null;
        try {
            // Positional insert: the key fills the first column and the literal 1 fills the
            // second.
            prepStmt = database.getConnection().prepareStatement("insert into user values (?, 1);");
            prepStmt.setString(1, apiKey);
            prepStmt.execute();
        } catch (SQLException e) {
            logger.error("Cannot inset user into table.", e);
            // The finally block still runs before this false is returned, so the statement and
            // connection are closed on failure too.
            return false;
        } finally {
            try {
                if (prepStmt != null) {
                    prepStmt.close();
                }
                database.getConnection().close();
            } catch (SQLException e) {
                logger.error("Cannot close connection.", e);
            }

        }
        return true;
    }


    public User getUser() {
        User user = new User();
        ResultSet result = null;
        Statement statement = null;
        try {
            statement = database.getConnection().createStatement();
            // selectUser fills user in place and returns the ResultSet so the finally block can
            // close it.
            result = selectUser(user, result, statement);
        } catch (SQLException e) {
            logger.error("Cannot get user from table.", e);
        } finally {
            closeConnectionFromGetUser(result, statement);
        }
        return user;
    }

    private ResultSet selectUser(User user, ResultSet result, Statement statement) throws SQLException {
        // LIMIT 1 reads only the first stored row; when the table is empty, user keeps its default
        // fields.
        result = statement.executeQuery("SELECT * FROM user LIMIT 1");
        if (result.next()) {
            user.setApiKey(result.getString("apiKey"));
            user.setLogin(result.getBoolean("isLogin"));
        }
        return result;
    }

    private void closeConnectionFromGetUser(ResultSet result, Statement statement) {
        try {
            if (result != null) {
                result.close();
            }
            if (statement != null) {
                statement.close();
            }
            database.getConnection().close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
