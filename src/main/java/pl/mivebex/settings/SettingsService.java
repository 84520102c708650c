/*
 * Reads and writes the application settings in the settings table, storing sound, interval and
 * autostart as strings. It also adds or deletes a value under the Windows Run registry key to
 * match the autostart flag. Each database method gets a connection through Database.getConnection
 * and calls closeConnection when done. checkExistSetting and changeInterval both call getSettings
 * first, and getSettings closes its connection before they open one again.
 */
package pl.mivebex.settings;

import java.lang.reflect.InvocationTargetException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

import pl.mivebex.application.WinRegistryCustom;
import pl.mivebex.config.Database;
import pl.mivebex.model.Settings;

public class SettingsService {

    private Database database;
    static final Logger logger = Logger.getLogger(SettingsService.class.getName());


    /**
     * Name of the value written under the Run key; adding and deleting use the same name.
     */
    public static final String KEY_REGISTRY = "Autohunter24";

    public SettingsService() {
        database = new Database();
    }

    /**
     * Inserts a default row (sound "1", interval "5000", autostart "1") and registers autostart
     * when the stored sound or interval is null. An empty table gives a Settings with null fields,
     * so it also leads to the insert. A SQL error in getSettings returns null, and then nothing is
     * inserted.
     */
    public void checkExistSetting() throws SQLException {
        Settings settings = getSettings();
        if (settings != null) {
            System.out.println("settings: " + settings);
            if (settings.getSound() == null || settings.getInterval() == null) {
                String query = "INSERT INTO settings(sound, interval_notification, autostart) VALUES('1', '5000', '1')";
                addToRegistryAutostart();
                Statement stat = database.getConnection().createStatement();
                stat.execute(query);
                stat.close();
                database.closeConnection();
            }
        }
    }

    private void checkChangeAutostart(String newSelected) {
        Settings settings = getSettings();
        String oldAutostart = settings.getAutostart();
        // The registry changes only when the flag differs from the stored one; "1" adds the entry,
        // and any other new value deletes it.
        if(!oldAutostart.equals(newSelected)) {
            if(newSelected.equals("1")) {
                addToRegistryAutostart();
            } else {
                removeFromRegistryAutostart();
            }
        }
    }

    private void removeFromRegistryAutostart() {
        try {
            // Exceptions from the registry call are printed and otherwise ignored.
            WinRegistryCustom.deleteValue(WinRegistryCustom.HKEY_CURRENT_USER,
                    "Software\\Microsoft\\Windows\\CurrentVersion\\Run",
                    KEY_REGISTRY);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private void addToRegistryAutostart() {
        try {
            // The value's data is "Autohunter24.exe".
            WinRegistryCustom.writeStringValue(WinRegistryCustom.HKEY_CURRENT_USER, "Software\\Microsoft\\Windows\\CurrentVersion\\Run", KEY_REGISTRY, "Autohunter24.exe");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("static-access")
    public Settings getSettings() {
        // The fields stay unset when the table has no rows, and callers read those null fields as
        // "no settings".
        Settings settings = new Settings();
        Statement stat = null;
        ResultSet result = null;
        try {
            stat = database.getConnection().createStatement();
            // Only the first row is read.
            result = stat.executeQuery("SELECT * FROM settings LIMIT 1");
            if (result.next()) {
                settings.setInterval(result.getString("interval_notification"));
                settings.setSound(result.getString("sound"));
                settings.setAutostart(result.getString("autostart"));
            }


        } catch (SQLException e) {
            e.printStackTrace();
            // A query failure returns null rather than a partly filled object; the finally block
            // still closes the result set, statement and connection.
            return null;
        } finally {
            try {
                if (result != null) {
                    result.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            try {
                if (stat != null) {
                    stat.close();
                }
                // closeConnection shares a try block with stat.close, so it is skipped if closing
                // the statement throws.
                database.closeConnection();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return settings;

    }

    /**
     * Updates all three columns on every row of the table. It returns false only when preparing or
     * executing the update throws.
     */
    public boolean changeInterval(String newInterval, String sound, String autostart) {
        PreparedStatement prepStmt = null;
        // Must run before the UPDATE, because it compares the new flag against the autostart value
        // still stored.
        checkChangeAutostart(autostart);
        try {
            prepStmt = database.getConnection().prepareStatement("UPDATE settings SET interval_notification = ?, sound = ?, autostart = ?");
            prepStmt.setString(1, newInterval);
            prepStmt.setString(2, sound);
            prepStmt.setString(3, autostart);
            prepStmt.execute();
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (prepStmt != null) {
                    prepStmt.close();
                }
                database.closeConnection();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

}
