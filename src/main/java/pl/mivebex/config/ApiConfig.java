package pl.mivebex.config;

import com.sun.jersey.api.client.Client;

public class ApiConfig {

    /**
     * Base URL of the web API; the system property carscout.api.url overrides it.
     */
    private static final String API_URL = System.getProperty("carscout.api.url", "http://localhost:8088/api/");

    public Client getClient() {
        return Client.create();
    }

    public String getUrl(String path) {
        return API_URL + path;
    }
}
