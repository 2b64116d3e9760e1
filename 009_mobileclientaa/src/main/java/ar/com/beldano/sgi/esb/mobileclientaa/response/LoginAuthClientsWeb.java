package ar.com.beldano.sgi.esb.mobileclientaa.response;

import java.io.Serializable;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Wrapper whose users list holds instances of its own type, not LoginAuthClientWeb.
 */
@XmlRootElement(name = "request")
public class LoginAuthClientsWeb implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<LoginAuthClientsWeb> users;

	public LoginAuthClientsWeb() {
		
	}
	/**
	 * Stores the given list as is; a null list stays null.
	 */
	public LoginAuthClientsWeb(List<LoginAuthClientsWeb> users) {
		this.setUsers(users);
	}
	public List<LoginAuthClientsWeb> getUsers() {
		return users;
	}

	public void setUsers(List<LoginAuthClientsWeb> users) {
		this.users = users;
	}

}
