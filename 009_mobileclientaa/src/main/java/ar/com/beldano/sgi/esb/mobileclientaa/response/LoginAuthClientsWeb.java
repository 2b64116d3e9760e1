/*
 * Wraps a list of LoginAuthClientWeb profiles so that JAXB can marshal them under a single root
 * element.
 */
package ar.com.beldano.sgi.esb.mobileclientaa.response;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Wrapper of the authenticated client web users (LoginAuthClientWeb).
 */
@XmlRootElement(name = "request")
public class LoginAuthClientsWeb implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<LoginAuthClientWeb> users;

	/**
	 * JAXB needs this no-argument constructor to create the object when it unmarshals.
	 */
	public LoginAuthClientsWeb() {
		
	}
	/**
	 * Passes the list to setUsers, which stores the caller's own list object. Later changes the
	 * caller makes to that list therefore show through this wrapper.
	 */
	public LoginAuthClientsWeb(List<LoginAuthClientWeb> users) {
		this.setUsers(users);
	}
	public List<LoginAuthClientWeb> getUsers() {
		return users;
	}

	public void setUsers(List<LoginAuthClientWeb> users) {
		this.users = users;
	}

}
