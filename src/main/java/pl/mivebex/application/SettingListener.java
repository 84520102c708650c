/*
 * Empty interface with no methods, declared in the application package.
 */
package pl.mivebex.application;

public interface SettingListener {
}
