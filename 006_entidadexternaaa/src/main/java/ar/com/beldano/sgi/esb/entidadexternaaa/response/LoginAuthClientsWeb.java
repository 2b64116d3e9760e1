/*
 * Wrapper with root "request" that holds a list of LoginAuthClientWeb profiles. It has a
 * no-argument constructor for unmarshalling and one that takes the list.
 */
package ar.com.beldano.sgi.esb.entidadexternaaa.response;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The list of authenticated client web users (their profiles).
 */
@XmlRootElement(name="request")
public class LoginAuthClientsWeb implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private List<LoginAuthClientWeb> users;
	
	public LoginAuthClientsWeb() {
		
	}
	
	/**
	 * Stores the list reference as given, through setUsers; a null list stays null.
	 */
	public LoginAuthClientsWeb(List<LoginAuthClientWeb> users ) {
		this.setUsers(users);
		
	}

	public List<LoginAuthClientWeb> getUsers() {
		return users;
	}

	public void setUsers(List<LoginAuthClientWeb> users) {
		this.users = users;
	}
}
