/*
 * Checks the database authentication handler against an in-memory H2 database: class setup seeds
 * users with differently prefixed stored passwords and sets the lookup query, then each test logs
 * in through a shared helper and asserts accept or reject.
 */
package it.wego.wsocrm.cas.authenticator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.jasig.cas.authentication.principal.UsernamePasswordCredentials;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

public class SshaQueryDatabaseAuthenticationHandlerTest {

    private static final SshaQueryDatabaseAuthenticationHandler handler = new SshaQueryDatabaseAuthenticationHandler();

    @BeforeClass
    public static void setUp() {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so the rows
        // inserted here stay visible to the handler.
        DriverManagerDataSource dataSource = new DriverManagerDataSource(
                "jdbc:h2:mem:users;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:users.sql'", "sa", "");
        JdbcTemplate jdbc = new JdbcTemplate(dataSource);
        // One row per case: SSHA, cleartext, an MD5 prefix expected to be refused, and an SSHA
        // value expected to be refused.
        jdbc.update("INSERT INTO users VALUES ('ssha', '{SSHA}cDRZcir4jTXzccFhlqXvSWeJELpzYWx0U0FMVA==')");
        jdbc.update("INSERT INTO users VALUES ('clear', '{CLEARTEXT}s3cret')");
        jdbc.update("INSERT INTO users VALUES ('md5', '{MD5}s3cret')");
        jdbc.update("INSERT INTO users VALUES ('short', '{SSHA}c2hvcnQ=')");
        handler.setDataSource(dataSource);
        handler.setSql("SELECT password FROM users WHERE username = ?");
    }

    /**
     * Exceptions from authenticate propagate and fail the calling test.
     */
    private static boolean login(String username, String password) throws Exception {
        UsernamePasswordCredentials credentials = new UsernamePasswordCredentials();
        credentials.setUsername(username);
        credentials.setPassword(password);
        return handler.authenticate(credentials);
    }

    @Test
    public void sshaPasswordLogsIn() throws Exception {
        assertTrue(login("ssha", "s3cret"));
        assertFalse(login("ssha", "wrong"));
    }

    @Test
    public void cleartextPasswordLogsIn() throws Exception {
        assertTrue(login("clear", "s3cret"));
        assertFalse(login("clear", "wrong"));
    }

    @Test
    public void refusesUnknownUserOtherPrefixAndShortSsha() throws Exception {
        assertFalse(login("nobody", "s3cret"));
        assertFalse(login("md5", "s3cret"));
        // Refused even though the password is the same word as the username.
        assertFalse(login("short", "short"));
    }
}
