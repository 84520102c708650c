/*
 * Gives each service subclass its own ApiConfig for REST calls.
 */
package pl.mivebex.service;

import pl.mivebex.config.ApiConfig;

public abstract class ApplicationService  {

    protected ApiConfig apiConfig;

    public ApplicationService() {
        apiConfig = new ApiConfig();
    }
}
