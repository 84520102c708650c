package pl.mivebex.model;

public class Login {

    private String secretKey;

    public String getSecretKey() {
        return secretKey;
    }
}
