/*
 * Declares a single callback, logOut, for reacting to a logout.
 */
package pl.mivebex.application;

public interface LogoutListener {
    void logOut();
}
