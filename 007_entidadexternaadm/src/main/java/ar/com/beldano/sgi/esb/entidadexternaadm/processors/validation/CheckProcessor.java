/*
 * Prepares lookup parameters and checks lookup results for user, channel, entity, role and
 * permission routes. Each QuerySettings method reads the request object that an earlier step saved
 * under the originalBody header. It copies the request's loginName and/or an id into a fresh map
 * and makes that map the body. The check methods then inspect the lookup result left in the body
 * and throw UserException when it is missing, already present or mismatched. Otherwise they
 * restore the saved request as the body, so later steps see the original payload again. Every
 * method depends on originalBody having been set beforehand.
 */
package ar.com.beldano.sgi.esb.entidadexternaadm.processors.validation;

import ar.com.beldano.model.usuarioexterno.AdminUser;
import ar.com.beldano.model.usuarioexterno.CambioPassword;
import ar.com.beldano.model.usuarioexterno.Canal;
import ar.com.beldano.model.usuarioexterno.Entidad;
import ar.com.beldano.model.usuarioexterno.Permiso;
import ar.com.beldano.model.usuarioexterno.PermisoCanal;
import ar.com.beldano.model.usuarioexterno.Rol;
import ar.com.beldano.model.usuarioexterno.Usuario;
import ar.com.beldano.model.usuarioexterno.UsuarioCanal;
import ar.com.beldano.model.usuarioexterno.UsuarioEntidad;
import ar.com.beldano.sgi.esb.mobileclientaa.util.AESEncryptorHelper;
import ar.com.beldano.sgi.esb.entidadexternaadm.util.UserException;

import java.util.HashMap;
import java.util.Map;

import org.apache.camel.Exchange;

public class CheckProcessor {

	/**
	 * Header key for the saved incoming request; every method in this class reads it.
	 */
	private static final String ORIGINAL_BODY = "originalBody";
	private static final String LOGIN_NAME = "loginName";
	private static final String ID = "id";
	/**
	 * Exchange property holding the AES key used to encrypt the supplied password before comparing
	 * it.
	 */
	private static final String SECRET_KEY = "secretKey";

	/**
	 * The cast expects an AdminUser in originalBody; the resulting body is a one-entry map keyed
	 * loginName.
	 */
	public void userAdminQuerySettings(Exchange exchange) {
		// Get headers
		Map<String, Object> headers = exchange.getIn().getHeaders();
		// Obtain original body
		AdminUser adminUser = (AdminUser) headers.get(ORIGINAL_BODY);
		String loginName = adminUser.getLoginName();
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(LOGIN_NAME, loginName);
		exchange.getIn().setBody(map);
		exchange.setOut(exchange.getIn());
	}
	
	public void userQuerySettings(Exchange exchange) {
		// Get headers
		Map<String, Object> headers = exchange.getIn().getHeaders();
		// Obtain original body
		Usuario user = (Usuario) headers.get(ORIGINAL_BODY);
		String loginName = user.getLoginName();
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(LOGIN_NAME, loginName);
		exchange.getIn().setBody(map);
		exchange.setOut(exchange.getIn());
	}
	
	public void changePassQuerySettings(Exchange exchange) {
		// Get headers
		Map<String, Object> headers = exchange.getIn().getHeaders();
		// Obtain original body
		CambioPassword changePass = (CambioPassword) headers.get(ORIGINAL_BODY);
		String loginName = changePass.getLoginName();
				
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(LOGIN_NAME, loginName);
		exchange.getIn().setBody(map);
		exchange.setOut(exchange.getIn());
	}
	
	/**
	 * The map carries two keys, for example {loginName: "jdoe", id: 3} for a UsuarioCanal with
	 * idCanal 3.
	 */
	public void userCanalQuerySettings(Exchange exchange) {
		// Get headers
		Map<String, Object> headers = exchange.getIn().getHeaders();
		// Obtain original body
		UsuarioCanal usuarioCanal = (UsuarioCanal) headers.get(ORIGINAL_BODY);
		String loginName = usuarioCanal.getLoginName();
		Long idCanal = usuarioCanal.getIdCanal();
				
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(LOGIN_NAME, loginName);
		map.put(ID, idCanal);
		exchange.getIn().setBody(map);
		exchange.setOut(exchange.getIn());
	}
	
	public void userEntidadQuerySettings(Exchange exchange) {
		// Get headers
		Map<String, Object> headers = exchange.getIn().getHeaders();
		// Obtain original body
		UsuarioEntidad usuarioEntidad = (UsuarioEntidad) headers.get(ORIGINAL_BODY);
		String loginName = usuarioEntidad.getLoginName();
		Long idEntidad = usuarioEntidad.getIdEntidad();
		
				
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(LOGIN_NAME, loginName);
		map.put(ID, idEntidad);
		exchange.getIn().setBody(map);
		exchange.setOut(exchange.getIn());
	}
	
	/**
	 * Only the entity id goes into the map, under the generic key id. The role and channel
	 * variants below use the same key, so the key alone does not tell which kind of id it holds.
	 */
	public void permisoEntidadQuerySettings(Exchange exchange) {
		// Get headers
		Map<String, Object> headers = exchange.getIn().getHeaders();
		// Obtain original body
		Permiso permiso = (Permiso) headers.get(ORIGINAL_BODY);
		Long idEntidad = permiso.getIdEntidad();
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(ID, idEntidad);
		exchange.getIn().setBody(map);
		exchange.setOut(exchange.getIn());
	}
	
	/*****************************   Permiso Rol    *********************/
	
	public void permisoRolQuerySettings(Exchange exchange) {
		// Get headers
		Map<String, Object> headers = exchange.getIn().getHeaders();
		// Obtain original body
		Permiso permiso = (Permiso) headers.get(ORIGINAL_BODY);
		Long idRol = permiso.getIdRol();
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(ID, idRol);
		exchange.getIn().setBody(map);
		exchange.setOut(exchange.getIn());
	}
	
	/**
	 * Same pattern for PermisoCanal: this method puts the role id under id, and the next one puts
	 * the channel id there.
	 */
	public void permisoCanalRolQuerySettings(Exchange exchange) {
		// Get headers
		Map<String, Object> headers = exchange.getIn().getHeaders();
		// Obtain original body
		PermisoCanal permiso = (PermisoCanal) headers.get(ORIGINAL_BODY);
		Long idRol = permiso.getIdRol();
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(ID, idRol);
		exchange.getIn().setBody(map);
		exchange.setOut(exchange.getIn());
	}
	
	public void permisoCanalCanalQuerySettings(Exchange exchange) {
		// Get headers
		Map<String, Object> headers = exchange.getIn().getHeaders();
		// Obtain original body
		PermisoCanal permiso = (PermisoCanal) headers.get(ORIGINAL_BODY);
		Long idCanal = permiso.getIdCanal();
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(ID, idCanal);
		exchange.getIn().setBody(map);
		exchange.setOut(exchange.getIn());
	}
	

	/************** EXCEPTION CHECKERS ***************/
	
	public void checkFoundUser(Exchange exchange) throws UserException {
		// A non-null body means the lookup found a user with this login, which is rejected. A null
		// body passes, and the saved request is restored.
		Usuario user = (Usuario) exchange.getIn().getBody();
		if (user != null) {
			throw new UserException("El usuario " + user.getLoginName() + " ya existe");
		}
		setOriginalBody(exchange);
	}
	
	public void checkNotFoundUser(Exchange exchange) throws UserException {
		// The inverse of checkFoundUser: the user must exist, so a null lookup result throws.
		Usuario user = (Usuario) exchange.getIn().getBody();
		if (user == null) {
			throw new UserException("El usuario indicado no existe");
		}
		setOriginalBody(exchange);
	}
	
	public void checkCanal(Exchange exchange) throws UserException {
		// checkCanal, checkEntidad and checkRol share one rule: a null lookup result is rejected
		// with a message naming the missing item. Otherwise the saved request replaces the body.
		Canal canal = (Canal) exchange.getIn().getBody();
		if (canal == null) {
			throw new UserException("El canal indicado no existe");
		}
		setOriginalBody(exchange);
	}
	
	public void checkEntidad(Exchange exchange) throws UserException {
		Entidad entidad = (Entidad) exchange.getIn().getBody();
		if (entidad == null) {
			throw new UserException("La entidad indicada no existe");
		}
		setOriginalBody(exchange);
	}
	
	public void checkRol(Exchange exchange) throws UserException {
		Rol rol = (Rol) exchange.getIn().getBody();
		if (rol == null) {
			throw new UserException("El rol indicado no existe");
		}
		setOriginalBody(exchange);
	}
	
	/**
	 * Checks that the entered password and the current user password matches 
	 */
	public void checkCurrentPassword(Exchange exchange) throws UserException {
		
		// A missing user is rejected first, so the comparison below always has a stored record to
		// read.
		Usuario usuario = (Usuario) exchange.getIn().getBody();
		if (usuario == null) {
			throw new UserException("El usuario indicado no existe");
		}
		// The supplied password is encrypted with this key and compared as a string with the
		// stored value. A match therefore needs the stored password to be in the same encrypted
		// form that AESEncryptorHelper.encrypt produces with this key.
		String key = (String) exchange.getProperty(SECRET_KEY);
		
		// Get headers
		Map<String, Object> headers = exchange.getIn().getHeaders();
		// Obtain original body
		CambioPassword changePass = (CambioPassword) headers.get(ORIGINAL_BODY);
		
		// Encrypted current password
		String currentPasswordReq = AESEncryptorHelper.encrypt(key, changePass.getPassword());
		
		// Password from DB
		String currentPasswordDB = usuario.getPassword();
		
		// A mismatch throws. On equality, the saved CambioPassword becomes the body again.
		if (!currentPasswordDB.equals(currentPasswordReq)) {
			throw new UserException("El password actual indicado es err\u00f3neo");
		}
		setOriginalBody(exchange);
	}
	
	/**
	 * Sets the incoming body in the out body
	 * @param exchange
	 */
	private void setOriginalBody(Exchange exchange) {
		// Get headers
		Map<String, Object> headers = exchange.getIn().getHeaders();
		// Recovers the incoming body
		exchange.getIn().setBody(headers.get(ORIGINAL_BODY));
		// Copying in to out keeps every header, including originalBody, available to later steps.
		exchange.setOut(exchange.getIn());
	}
}
