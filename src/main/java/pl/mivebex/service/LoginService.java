/*
 * Checks a user's login and PIN against the REST API and returns the secret key it sends back.
 * Both values are Base64-encoded and placed in the auth path, a non-200 reply aborts with
 * WebApplicationException, and the JSON body is parsed into a Login whose key is returned, or an
 * empty string when the reply holds none.
 */
package pl.mivebex.service;

import com.google.gson.Gson;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import java.io.IOException;
import java.util.Base64;

import javax.ws.rs.WebApplicationException;

import org.apache.log4j.Logger;

import pl.mivebex.model.Login;
import pl.mivebex.model.User;

public class LoginService extends ApplicationService {

    private static Logger logger = Logger.getLogger(LoginService.class.getName());

    public String validUserAndGetSecretKey(User user) {
        String username = getBase64EncodedCipherText(user.getLogin());
        String pin = getBase64EncodedCipherText(String.valueOf(user.getPassword()));
        WebResource resource = apiConfig.getClient().resource(apiConfig.getUrl("auth/"+username+"/"+pin));
        ClientResponse response = resource.accept("application/json").get(ClientResponse.class);
        checkHttpStatus(response);
        String secretKey = findSecretKey(user, response);
        if(secretKey != null){
            return secretKey;
        }
        return "";
    }

    private String findSecretKey(User user, ClientResponse response) {
        String json = response.getEntity(String.class);
        Gson g = new Gson();
        Login login = g.fromJson(json, Login.class);
        logger.info("Login secret key received: " + (login.getSecretKey() != null));
        if(user != null && login.getSecretKey() != null){
            return login.getSecretKey();
        }
        return null;
    }

    private void checkHttpStatus(ClientResponse response) {
        // Any status other than 200 closes the response and throws, so callers never parse an
        // error body.
        if (response.getStatus() != 200) {
            logger.error("Problem with HTTP response");
            logger.error("Response: ");
            response.close();
            throw new WebApplicationException();
        }
    }

    /**
     * Uses the platform default charset; e.g. "ab" becomes "YWI=". The decode method below
     * reverses it.
     */
    static String getBase64EncodedCipherText(String cipherText) {
        byte[] cText = cipherText.getBytes();
        return Base64.getEncoder().encodeToString(cText);
    }

    static String getBase64DecodedCipherText(String encodedCipherText) throws IOException {
        return new String(Base64.getDecoder().decode(encodedCipherText));
    }
}
