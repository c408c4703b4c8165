/*
 * Checks CAS username/password credentials against a database: the configured SQL is run with the
 * transformed username to fetch one stored password string, which testPsw then checks by its
 * prefix. {SSHA} values hold Base64 of a 20-byte SHA-1 digest followed by salt, while {CLEARTEXT}
 * values are compared directly. setSql must be called before any authentication.
 */
package it.wego.wsocrm.cas.authenticator;

import java.util.Arrays;

import javax.validation.constraints.NotNull;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.StringUtils;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;
import org.jasig.cas.adaptors.jdbc.AbstractJdbcUsernamePasswordAuthenticationHandler;
import org.jasig.cas.authentication.handler.AuthenticationException;
import org.jasig.cas.authentication.principal.UsernamePasswordCredentials;
import org.springframework.dao.IncorrectResultSizeDataAccessException;

/**
 * JDBC Authentication handler for CAS.
 * Supports Single Salted SHA-1 ({SSHA}) and plain text ({CLEARTEXT}) passwords.
 */
public class SshaQueryDatabaseAuthenticationHandler extends AbstractJdbcUsernamePasswordAuthenticationHandler {


    public SshaQueryDatabaseAuthenticationHandler() {
		logger = Logger.getLogger(SshaQueryDatabaseAuthenticationHandler.class);
	}
    private Logger logger;

    @NotNull
    private String sql;

    private static final String SSHA_PREFIX = "{SSHA}";
    private static final String CLEARTEXT_PREFIX = "{CLEARTEXT}";

    private static final int SHA1_BYTE_SIZE = 20;

    private static final int MAX_CACHE_SIZE = 128;


	protected boolean authenticateUsernamePasswordInternal(UsernamePasswordCredentials credentials) throws AuthenticationException {
		final String username = getPrincipalNameTransformer().transform(credentials.getUsername());
		try {
			// queryForObject expects exactly one row.
			final String hash = getJdbcTemplate().queryForObject(sql, String.class, username);
			return testPsw(credentials.getPassword(), hash);
		} catch (final IncorrectResultSizeDataAccessException e) {
			// Zero rows or several rows for the username are reported as a failed login rather
			// than an error.
			return false;
		}
	}

    public void setSql(final String sql) {
		this.sql = sql;
	}

    private boolean testPsw(String plainPass, String hash) throws AuthenticationException {
    	if (hash.startsWith(SSHA_PREFIX)) {
			byte[] decoded = Base64.decodeBase64(hash.substring(SSHA_PREFIX.length()));
			// Without 20 bytes there is no complete digest to compare.
			if (decoded.length < SHA1_BYTE_SIZE) {
				logger.warn("Stored {SSHA} value is too short to hold a SHA-1 digest");
				return false;
			}
			byte[] digest = ArrayUtils.subarray(decoded, 0, SHA1_BYTE_SIZE);
			// For example, 24 decoded bytes split into digest bytes 0–19 and a 4-byte salt from
			// bytes 20–23.
			byte[] salt = ArrayUtils.subarray(decoded, SHA1_BYTE_SIZE, decoded.length);
			// The salt is appended after the UTF-8 password bytes, so the byte order must match
			// how the stored value was made.
			return Arrays.equals(digest, DigestUtils.sha(ArrayUtils.addAll(StringUtils.getBytesUtf8(plainPass), salt)));
		}
		if (hash.startsWith(CLEARTEXT_PREFIX)) {
			return hash.substring(CLEARTEXT_PREFIX.length()).equals(plainPass);
		}
		// Values with no recognised prefix are always rejected.
		logger.warn("Stored password has an unknown prefix");
		return false;
	}

}
