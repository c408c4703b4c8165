package it.wego.wsocrm.cas.authenticator;

import unnamed.AuthenticationException;
import unnamed.Logger;
import unnamed.NotNull;
import unnamed.UsernamePasswordCredentials;

/**
 * JDBC Authentication handler for CAS.
 * Supports Single Salted SHA-1 ({SSHA}) and plain text ({CLEARTEXT}) passwords.
 */
public class SshaQueryDatabaseAuthenticationHandler {


    public SshaQueryDatabaseAuthenticationHandler() {
		throw new Error("Unresolved compilation problems: \n"
				+ "\tThe import javax.validation cannot be resolved\n"
				+ "\tThe import org.apache cannot be resolved\n"
				+ "\tThe import org.apache cannot be resolved\n"
				+ "\tThe import org.apache cannot be resolved\n"
				+ "\tThe import org.apache cannot be resolved\n"
				+ "\tThe import org.jasig cannot be resolved\n"
				+ "\tThe import org.jasig cannot be resolved\n"
				+ "\tThe import org.jasig cannot be resolved\n"
				+ "\tThe import org.springframework cannot be resolved\n"
				+ "\tAbstractJdbcUsernamePasswordAuthenticationHandler cannot be resolved to a type\n"
				+ "\tLogger cannot be resolved to a type\n"
				+ "\tLogger cannot be resolved\n"
				+ "\tNotNull cannot be resolved to a type\n"
				+ "\tUsernamePasswordCredentials cannot be resolved to a type\n"
				+ "\tAuthenticationException cannot be resolved to a type\n"
				+ "\tThe method getPrincipalNameTransformer() is undefined for the type SshaQueryDatabaseAuthenticationHandler\n"
				+ "\tThe method getJdbcTemplate() is undefined for the type SshaQueryDatabaseAuthenticationHandler\n"
				+ "\tThe method testPsw(String, String) from the type SshaQueryDatabaseAuthenticationHandler refers to the missing type AuthenticationException\n"
				+ "\tIncorrectResultSizeDataAccessException cannot be resolved to a type\n"
				+ "\tAuthenticationException cannot be resolved to a type\n"
				+ "\tBase64 cannot be resolved\n"
				+ "\tDigestUtils cannot be resolved\n"
				+ "\tArrayUtils cannot be resolved\n"
				+ "\tLogger cannot be resolved to a type\n");
	}
    private Logger logger;

    /**
     * The query that looks up the stored password must be set before authentication, and it must
     * not be null.
     */
    @NotNull
    private String sql;

    /**
     * Stored values starting with this prefix are Salted SHA-1 hashes, as the class description
     * says; Base64 text follows the prefix.
     */
    private static final String SSHA_PREFIX = "{SSHA}";
    /**
     * Stored values with this prefix hold the password as plain text after the prefix.
     */
    private static final String CLEARTEXT_PREFIX = "{CLEARTEXT}";

    /**
     * Length of a SHA-1 digest in bytes. In an {SSHA} value, the decoded bytes hold the 20-byte
     * digest first and the salt after it. A decoded value shorter than 20 bytes therefore holds no
     * full digest.
     */
    private static final int SHA1_BYTE_SIZE = 20;

    private static final int MAX_CACHE_SIZE = 128;


	protected boolean authenticateUsernamePasswordInternal(UsernamePasswordCredentials credentials) throws AuthenticationException {
		throw new Error("Unresolved compilation problems: \n"
				+ "\tUsernamePasswordCredentials cannot be resolved to a type\n"
				+ "\tAuthenticationException cannot be resolved to a type\n"
				+ "\tThe method getPrincipalNameTransformer() is undefined for the type SshaQueryDatabaseAuthenticationHandler\n"
				+ "\tThe method getJdbcTemplate() is undefined for the type SshaQueryDatabaseAuthenticationHandler\n"
				+ "\tThe method testPsw(String, String) from the type SshaQueryDatabaseAuthenticationHandler refers to the missing type AuthenticationException\n"
				+ "\tIncorrectResultSizeDataAccessException cannot be resolved to a type\n");
	}

    public void setSql(final String sql) {
		throw new Error("Unresolved compilation problem: \n");
	}

    /**
     * Checks a plain password against a stored value that carries one of the two prefixes above.
     */
    private boolean testPsw(String plainPass, String hash) throws AuthenticationException {
    	throw new Error("Unresolved compilation problems: \n"
				+ "\tAuthenticationException cannot be resolved to a type\n"
				+ "\tBase64 cannot be resolved\n"
				+ "\tDigestUtils cannot be resolved\n"
				+ "\tArrayUtils cannot be resolved\n"
				+ "\tLogger cannot be resolved to a type\n");
	}

}
