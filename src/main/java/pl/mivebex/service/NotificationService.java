/*
 * Fetches the current user's filter list from the REST API. getFilter builds a path from the
 * stored user's API key, sends a GET asking for JSON, rejects any status other than 200 with
 * WebApplicationException after closing the response, and maps the body into a list of Filter
 * objects with Gson.
 */
package pl.mivebex.service;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.WebApplicationException;

import org.apache.log4j.Logger;

import pl.mivebex.config.UserService;
import pl.mivebex.model.Filter;
import pl.mivebex.model.User;

public class NotificationService extends ApplicationService {

    private static Logger logger = Logger.getLogger(NotificationService.class.getName());

    public List<Filter> getFilter() {
        StringBuilder url = buildUrl();
        WebResource resource = apiConfig.getClient().resource(apiConfig.getUrl(url.toString()));
        ClientResponse response = resource.accept("application/json").get(ClientResponse.class);
        checkStatusHttp(response);
        // A TypeToken carries the generic element type that erasure would drop, so Gson builds
        // Filter objects instead of plain maps.
        Type listType = new TypeToken<ArrayList<Filter>>(){}.getType();
        return new Gson().fromJson(response.getEntity(String.class), listType);
    }

    private void checkStatusHttp(ClientResponse response) {
        if (response.getStatus() != 200) {
            logger.error("Problem with HTTP response");
            logger.error("Response: "+response.getStatus());
            response.close();
            throw new WebApplicationException();
        }
    }

    private StringBuilder buildUrl() {
        // Requires a stored user: the result of getUser is dereferenced without a null check. The
        // path ends up as get/<apiKey>/60.
        UserService userService = new UserService();
        User user  = userService.getUser();
        StringBuilder url = new StringBuilder();
        url.append("get/" + user.getApiKey());
        // The fixed 60 is appended as the last path segment on every request.
        url.append("/60");
        return url;
    }


    private List<Filter> mockFilters() {
        List<Filter> filters = new ArrayList<>();
        Filter f = new Filter();
        f.setId("1");
        f.setCount(56);
        f.setTitle("BMOW M1");
        filters.add(f);
        f.setId("1");
        f.setCount(56);
        f.setTitle("BMOW M1");
        filters.add(f);
        f.setId("1");
        f.setCount(56);
        f.setTitle("BMOW M1");
        filters.add(f);
        f.setId("1");
        f.setCount(56);
        f.setTitle("BMOW M1");
        filters.add(f);
        f.setId("1");
        f.setCount(56);
        f.setTitle("BMOW M1");
        filters.add(f);
        f.setId("1");
        f.setCount(56);
        f.setTitle("BMOW M1");
        filters.add(f);
        f.setId("1");
        f.setCount(56);
        f.setTitle("BMOW M1");
        filters.add(f);

        return filters;
    }
}
