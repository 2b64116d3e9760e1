/*
 * Gathers the response types and HTTP status constants of the administration API in one holder
 * that cannot be instantiated. Each model type gets two concrete nested classes, one binding
 * CustomSingleResponse to it and one binding CustomListResponse, so a plain class literal names
 * every generic response shape. The status codes and their messages are paired by suffix, and
 * createResponse hands back the common AbstractResponse class.
 */
package ar.com.beldano.sgi.esb.entidadexternaadm.util;

import ar.com.beldano.model.usuarioexterno.AdminUser;
import ar.com.beldano.model.usuarioexterno.Auditoria;
import ar.com.beldano.model.usuarioexterno.CambioPassword;
import ar.com.beldano.model.usuarioexterno.Canal;
import ar.com.beldano.model.usuarioexterno.Entidad;
import ar.com.beldano.model.usuarioexterno.EntidadExterna;
import ar.com.beldano.model.usuarioexterno.Permiso;
import ar.com.beldano.model.usuarioexterno.PermisoCanal;
import ar.com.beldano.model.usuarioexterno.Rol;
import ar.com.beldano.model.usuarioexterno.RolUri;
import ar.com.beldano.model.usuarioexterno.Uri;
import ar.com.beldano.model.usuarioexterno.Usuario;
import ar.com.beldano.model.usuarioexterno.UsuarioCanal;
import ar.com.beldano.model.usuarioexterno.UsuarioEntidad;
import ar.com.beldano.sgi.esb.entidadexternaadm.response.AbstractResponse;
import ar.com.beldano.sgi.esb.entidadexternaadm.response.CustomListResponse;
import ar.com.beldano.sgi.esb.entidadexternaadm.response.CustomSingleResponse;

public final class SwaggerResponse {

    /**
     * Kept as int compile-time constants so they can appear where Java demands constant
     * expressions, such as annotation attributes.
     */
    public static final int SC_200 = 200;
    public static final int SC_201 = 201;
    public static final int SC_204 = 204;
    public static final int SC_401 = 401;
    public static final int SC_500 = 500;

    /**
     * Each message matches the code with the same suffix, so SC_401 goes with "Unauthorized".
     */
    public static final String SC_200_MSG = "OK";
    public static final String SC_201_MSG = "Created";
    public static final String SC_204_MSG = "No Content";
    public static final String SC_401_MSG = "Unauthorized";
    public static final String SC_500_MSG = "Internal Server Error";

    /**
     * Simple Error
     */
    public final static class ErrorResponseClass
            extends CustomSingleResponse< ar.com.beldano.sgi.esb.entidadexternaadm.response.Error > {
    }

    /**
     * AdminUser
     */
    public final static class AdminUserResponseClass extends CustomSingleResponse<AdminUser> {
    }

    /**
     * Java erases generic arguments, so CustomListResponse<AdminUser>.class cannot be written;
     * this empty subclass fixes the argument and supplies a usable class literal.
     */
    public final static class AdminUserListResponseClass extends CustomListResponse<AdminUser> {
    }

    /**
     * Auditoria
     */
    public final static class AuditoriaResponseClass extends CustomSingleResponse<Auditoria> {
    }

    /**
     * List counterpart of AuditoriaResponseClass, following the same single-and-list pairing used
     * for every model type here.
     */
    public final static class AuditoriaListResponseClass extends CustomListResponse<Auditoria> {
    }

    /**
     * CambioPassword
     */
    public final static class CambioPasswordResponseClass extends CustomSingleResponse<CambioPassword> {
    }

    /**
     * Declares no members; everything comes from CustomListResponse with CambioPassword as the
     * element type.
     */
    public final static class CambioPasswordListResponseClass extends CustomListResponse<CambioPassword> {
    }

    /**
     * Canal
     */
    public final static class CanalResponseClass extends CustomSingleResponse<Canal> {
    }

    /**
     * List form bound to Canal.
     */
    public final static class CanalListResponseClass extends CustomListResponse<Canal> {
    }

    /**
     * Entidad
     */
    public final static class EntidadResponseClass extends CustomSingleResponse<Entidad> {
    }

    /**
     * List form for Entidad, kept separate from the EntidadExterna pair below since each binds a
     * different model class.
     */
    public final static class EntidadListResponseClass extends CustomListResponse<Entidad> {
    }

    /**
     * EntidadExterna
     */
    public final static class EntidadExternaResponseClass extends CustomSingleResponse<EntidadExterna> {
    }

    /**
     * List form bound to EntidadExterna, distinct from the plain Entidad pair above.
     */
    public final static class EntidadExternaListResponseClass extends CustomListResponse<EntidadExterna> {
    }

    /**
     * Permiso
     */
    public final static class PermisoResponseClass extends CustomSingleResponse<Permiso> {
    }

    /**
     * List form for Permiso; PermisoCanal gets its own pair rather than reusing this one.
     */
    public final static class PermisoListResponseClass extends CustomListResponse<Permiso> {
    }

    /**
     * Permiso Canal
     */
    public final static class PermisoCanalResponseClass extends CustomSingleResponse<PermisoCanal> {
    }

    /**
     * List form bound to PermisoCanal.
     */
    public final static class PermisoCanalListResponseClass extends CustomListResponse<PermisoCanal> {
    }

    /**
     * Rol
     */
    public final static class RolResponseClass extends CustomSingleResponse<Rol> {
    }

    /**
     * List form for Rol; RolUri has its own pair below.
     */
    public final static class RolListResponseClass extends CustomListResponse<Rol> {
    }

    /**
     * RolUri
     */
    public final static class RolUriResponseClass extends CustomSingleResponse<RolUri> {
    }

    /**
     * List form bound to RolUri.
     */
    public final static class RolUriListResponseClass extends CustomListResponse<RolUri> {
    }

    /**
     * Uri
     */
    public final static class UriResponseClass extends CustomSingleResponse<Uri> {
    }

    /**
     * List form bound to Uri.
     */
    public final static class UriListResponseClass extends CustomListResponse<Uri> {
    }

    /**
     * Usuario
     */
    public final static class UsuarioResponseClass extends CustomSingleResponse<Usuario> {
    }

    /**
     * List form for Usuario; UsuarioCanal and UsuarioEntidad each follow with their own pairs.
     */
    public final static class UsuarioListResponseClass extends CustomListResponse<Usuario> {
    }

    /**
     * UsuarioCanal
     */
    public final static class UsuarioCanalResponseClass extends CustomSingleResponse<UsuarioCanal> {
    }

    /**
     * List form bound to UsuarioCanal.
     */
    public final static class UsuarioCanalListResponseClass extends CustomListResponse<UsuarioCanal> {
    }

    /**
     * UsuarioEntidad
     */
    public final static class UsuarioEntidadResponseClass extends CustomSingleResponse<UsuarioEntidad> {
    }

    /**
     * List form bound to UsuarioEntidad, the last of the pairs.
     */
    public final static class UsuarioEntidadListResponseClass extends CustomListResponse<UsuarioEntidad> {
    }

    /**
     * Returns the AbstractResponse class object itself; despite the name, no response instance is
     * built.
     */
    public static Class<?> createResponse() {
        return AbstractResponse.class;
    }

    /**
     * The private constructor, together with final, keeps this holder from being instantiated or
     * extended.
     */
    private SwaggerResponse() {
    }
}
