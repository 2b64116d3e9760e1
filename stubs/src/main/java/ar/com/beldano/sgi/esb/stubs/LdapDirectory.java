/*
 * Stand-in for the LDAP directory (008): an in-memory LDAP server (UnboundID) under
 * dc=beldano,dc=com,dc=ar with its own people in ou=personas (uid, cn, sn, userPassword),
 * answering binds and searches. Started once per JVM by StubServer.start.
 */
package ar.com.beldano.sgi.esb.stubs;

import java.io.IOException;

import org.apache.log4j.Logger;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldif.LDIFException;

public final class LdapDirectory {

	private static final Logger LOGGER = Logger.getLogger(LdapDirectory.class);
	private static final String BASE = "dc=beldano,dc=com,dc=ar";
	private static InMemoryDirectoryServer server;

	private LdapDirectory() {
	}

	static synchronized void start(int port) throws IOException {
		if (server != null) {
			return;
		}
		try {
			InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE);
			config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", port));
			server = new InMemoryDirectoryServer(config);
			server.add("dn: " + BASE, "objectClass: domain", "dc: beldano");
			server.add("dn: ou=personas," + BASE, "objectClass: organizationalUnit", "ou: personas");
			persona("lgarcia", "Lucia", "Garcia", "ldap123");
			persona("mfernandez", "Martin", "Fernandez", "ldap456");
			server.startListening();
			LOGGER.info("Stand-in LDAP directory listening on ldap://localhost:" + port + "/" + BASE);
		} catch (LDAPException | LDIFException e) {
			throw new IOException(e);
		}
	}

	private static void persona(String uid, String nombre, String apellido, String password) throws LDAPException, LDIFException {
		server.add("dn: uid=" + uid + ",ou=personas," + BASE, "objectClass: inetOrgPerson", "uid: " + uid,
				"cn: " + nombre + " " + apellido, "givenName: " + nombre, "sn: " + apellido,
				"userPassword: " + password);
	}
}
