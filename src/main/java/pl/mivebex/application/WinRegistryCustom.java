/*
 * Writes and deletes registry values through Windows' own reg command.
 */
package pl.mivebex.application;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class WinRegistryCustom {

    public static final int HKEY_CURRENT_USER = 0x80000001;

    public static void writeStringValue(int hkey, String key, String valueName, String value)
            throws IllegalAccessException, InvocationTargetException {
        reg("add", hkey, key, valueName, "/d", value, "/f");
    }

    public static void deleteValue(int hkey, String key, String valueName)
            throws IllegalAccessException, InvocationTargetException {
        reg("delete", hkey, key, valueName, "/f");
    }

    private static void reg(String command, int hkey, String key, String valueName, String... rest)
            throws IllegalAccessException, InvocationTargetException {
        if (hkey != HKEY_CURRENT_USER) {
            throw new IllegalAccessException("hkey=" + hkey);
        }
        String[] args = new String[5 + rest.length];
        args[0] = "reg";
        args[1] = command;
        args[2] = "HKCU\\" + key;
        args[3] = "/v";
        args[4] = valueName;
        System.arraycopy(rest, 0, args, 5, rest.length);
        try {
            int rc = new ProcessBuilder(args).inheritIO().start().waitFor();
            if (rc != 0) {
                throw new InvocationTargetException(null, "reg " + command + " exited with " + rc);
            }
        } catch (IOException | InterruptedException e) {
            throw new InvocationTargetException(e);
        }
    }
}
