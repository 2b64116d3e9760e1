/*
 * Non-instantiable holder of HTTP status codes and their reason phrases, plus final subclasses
 * that fix Response's type argument so each payload shape has its own concrete class.
 */
package ar.com.beldano.sgi.esb.ofvirtaa.util;

import ar.com.beldano.sgi.esb.ofvirtaa.response.ErrorResponse;
import ar.com.beldano.sgi.esb.mobileclientaa.response.ErrorLoginResponse;
import ar.com.beldano.sgi.esb.mobileclientaa.response.LoginResponse;
import ar.com.beldano.sgi.esb.mobileclientaa.response.Response;

public final class SwaggerResponse {
	
	public static final int SC_200 = 200;
	public static final int SC_401 = 401;
	public static final int SC_500 = 500;
	
	public static final String SC_200_MSG = "OK";
	public static final String SC_401_MSG = "Unauthorized";
	public static final String SC_500_MSG = "Internal Server Error";
	
	/**
	 * A class literal cannot carry type arguments, so these empty subclasses let code refer to
	 * types such as Response<LoginResponse> by class.
	 */
	public static final class LoginResponseClass extends Response<LoginResponse>{
		private static final long serialVersionUID = -5823616963095571448L;
	}
	
	public static final class ChangePasswordResponseClass extends Response<String>{
		private static final long serialVersionUID = -5482835707442825208L;
	}
	
	public static final class ErrorResponseClass extends Response<ErrorResponse>{
		private static final long serialVersionUID = -1522601456929605940L;
	}
	
	public static final class ErrorLoginResponseClass extends Response<ErrorLoginResponse>{
		private static final long serialVersionUID = -6502486590395668297L;
	}

	/**
	 * Private, so the class is used only through its constants and nested types.
	 */
	private SwaggerResponse(){
		
	}
}
