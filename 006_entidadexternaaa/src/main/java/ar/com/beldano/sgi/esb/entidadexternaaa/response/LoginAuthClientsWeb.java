package ar.com.beldano.sgi.esb.entidadexternaaa.response;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The list holds the same class, so each element is itself a wrapper with its own users list.
 */
@XmlRootElement(name="request")
public class LoginAuthClientsWeb implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private List<LoginAuthClientsWeb> users;
	
	public LoginAuthClientsWeb() {
		
	}
	
	/**
	 * The list is stored as passed, not copied.
	 */
	public LoginAuthClientsWeb(List<LoginAuthClientsWeb> users ) {
		this.setUsers(users);
		
	}

	public List<LoginAuthClientsWeb> getUsers() {
		return users;
	}

	public void setUsers(List<LoginAuthClientsWeb> users) {
		this.users = users;
	}
}
