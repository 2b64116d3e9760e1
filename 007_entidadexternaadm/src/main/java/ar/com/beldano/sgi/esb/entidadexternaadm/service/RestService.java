/*
 * Declares a REST interface for administering external users and the records around them:
 * entities, channels, roles, admin users, users, permissions, URIs, external keys and routes. Each
 * public method is a JAX-RS resource method: its annotations fix the HTTP verb and the path
 * template, bind template segments and query strings to parameters, and let JSON or XML be chosen
 * through Content-Type and Accept. Path templates are put together from the shared string
 * constants, and the same constants name the @PathParam and @QueryParam bindings. Swagger
 * annotations document each operation, its tag and its documented response classes. The methods
 * share no state.
 */
package ar.com.beldano.sgi.esb.entidadexternaadm.service;

import ar.com.beldano.model.usuarioexterno.AdminUser;
import ar.com.beldano.model.usuarioexterno.CambioPassword;
import ar.com.beldano.model.usuarioexterno.Canal;
import ar.com.beldano.model.usuarioexterno.Entidad;
import ar.com.beldano.model.usuarioexterno.Permiso;
import ar.com.beldano.model.usuarioexterno.PermisoCanal;
import ar.com.beldano.model.usuarioexterno.Rol;
import ar.com.beldano.model.usuarioexterno.RolUri;
import ar.com.beldano.model.usuarioexterno.Route;
import ar.com.beldano.model.usuarioexterno.Uri;
import ar.com.beldano.model.usuarioexterno.Usuario;
import ar.com.beldano.model.usuarioexterno.UsuarioCanal;
import ar.com.beldano.model.usuarioexterno.UsuarioEntidad;
import ar.com.beldano.sgi.esb.entidadexternaadm.response.AbstractResponse;
import ar.com.beldano.sgi.esb.entidadexternaadm.util.SwaggerResponse.AdminUserListResponseClass;
import ar.com.beldano.sgi.esb.entidadexternaadm.util.SwaggerResponse.CanalListResponseClass;
import ar.com.beldano.sgi.esb.entidadexternaadm.util.SwaggerResponse.CanalResponseClass;
import ar.com.beldano.sgi.esb.entidadexternaadm.util.SwaggerResponse.EntidadListResponseClass;
import ar.com.beldano.sgi.esb.entidadexternaadm.util.SwaggerResponse.EntidadResponseClass;
import ar.com.beldano.sgi.esb.entidadexternaadm.util.SwaggerResponse.ErrorResponseClass;
import ar.com.beldano.sgi.esb.entidadexternaadm.util.SwaggerResponse.PermisoCanalListResponseClass;
import ar.com.beldano.sgi.esb.entidadexternaadm.util.SwaggerResponse.PermisoListResponseClass;
import ar.com.beldano.sgi.esb.entidadexternaadm.util.SwaggerResponse.RolListResponseClass;
import ar.com.beldano.sgi.esb.entidadexternaadm.util.SwaggerResponse.RolResponseClass;
import ar.com.beldano.sgi.esb.entidadexternaadm.util.SwaggerResponse.RolUriListResponseClass;
import ar.com.beldano.sgi.esb.entidadexternaadm.util.SwaggerResponse.UriListResponseClass;
import ar.com.beldano.sgi.esb.entidadexternaadm.util.SwaggerResponse.UriResponseClass;
import ar.com.beldano.sgi.esb.entidadexternaadm.util.SwaggerResponse.UsuarioCanalListResponseClass;
import ar.com.beldano.sgi.esb.entidadexternaadm.util.SwaggerResponse.UsuarioEntidadListResponseClass;
import ar.com.beldano.sgi.esb.entidadexternaadm.util.SwaggerResponse.UsuarioListResponseClass;
import ar.com.beldano.sgi.esb.entidadexternaadm.util.SwaggerResponse.UsuarioResponseClass;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.camel.CamelException;

/**
 * Every method path below is resolved relative to this root, so the full URL is whatever base the
 * application is mounted on followed by the composed template, for example base + "/canales/{id}".
 */
@Path("/")
public class RestService {

    private static final String ID = "id";
    private static final String ID_CANAL = "idCanal";
    private static final String ID_ROL = "idRol";
    private static final String ID_URI = "idUri";
    /**
     * Used both as a path segment name (most user routes) and as an optional query filter
     * (getUsers, getUsuariosEntidades), depending on the annotation that refers to it.
     */
    private static final String LOGIN_NAME = "loginName";
    /**
     * Bound as a query filter in getAdminUsers but as a path segment in the admin delete and
     * reactivate routes.
     */
    private static final String LOGIN_NAME_ADMIN = "loginNameAdmin";
    private static final String EMAIL = "email";
    private static final String NOMBRE = "nombre";
    private static final String APELLIDO = "apellido";
    /**
     * Always bound to a String parameter, so JAX-RS applies no conversion: any text, or null when
     * the query string omits it, reaches the method unchecked.
     */
    private static final String INCLUYE_BAJAS = "incluyeBajas";
    private static final String ES_AMBITO = "esAmbito";
    private static final String ID_ENTIDAD = "idEntidad";
    /**
     * Segment name for the business key that follows an entity id in the assignment and permission
     * routes, e.g. "/entidades/{idEntidad}/permisos/{claveNegocio}".
     */
    private static final String CLAVE_NEGOCIO = "claveNegocio";
    private static final String METODO = "metodo";
    /**
     * Query parameter name for filtering URIs by context root in getUris.
     */
    private static final String CTXROOT = "ctxroot";
    /**
     * This is only the query parameter name "path" used by getUris; it has nothing to do with the
     * javax.ws.rs.Path annotation.
     */
    private static final String PATH = "path";
    /**
     * Query flag read by every "/reactivar" route. It is bound as a String, so the
     * enable-or-disable decision depends on text that the binding itself never checks.
     */
    private static final String HABILITAR = "habilitar";

    /**
     * Relation routes hang under "/entidades/{idEntidad}/...", while plain entity create, read,
     * update and delete use ENTIDADES_SMG. The extra literal "smg" segment keeps the two families
     * apart.
     */
    private static final String ENTIDADES = "/entidades";
    private static final String ENTIDADES_SMG = "/entidades/smg";
    private static final String CANALES = "/canales";
    private static final String ROUTES = "/routes";
    private static final String ROLES = "/roles";
    /**
     * A literal sub-path of USERS. JAX-RS prefers the template with more literal characters, so
     * GET "/usuarios/administradores" reaches getAdminUsers rather than getUserByLoginName with
     * loginName = "administradores".
     */
    private static final String ADMIN_USERS = "/usuarios/administradores";
    private static final String USERS = "/usuarios";
    private static final String ASIGNACIONES = "/asignaciones";
    private static final String PERMISOS = "/permisos";
    private static final String CAMBIO_PASSWORD = "/cambioPassword";
    private static final String PERMISOS_EFECTIVOS = "/permisosEfectivos";
    private static final String URIS = "/uris";
    /**
     * Suffix shared by every enable/disable route. Each of those routes pairs the PUT verb with
     * this suffix and the HABILITAR query flag.
     */
    private static final String REACTIVAR = "/reactivar";
    private static final String APIKEY = "/apikey";

    /**
     * Sub-path for the entities linked to one user, used only by getUserEntidadesAsociadas.
     */
    private static final String ENTIDADESASOCIADAS = "/entidadesAsociadas";

    private static final String PATH_ID = "/{" + ID + "}";
    private static final String PATH_ID_CANAL = "/{" + ID_CANAL + "}";
    private static final String PATH_ID_ROL = "/{" + ID_ROL + "}";
    private static final String PATH_ID_ENTIDAD = "/{" + ID_ENTIDAD + "}";
    private static final String PATH_LOGIN_NAME = "/{" + LOGIN_NAME + "}";
    private static final String PATH_LOGIN_NAME_ADMIN = "/{" + LOGIN_NAME_ADMIN + "}";
    /**
     * The business-key segment is always bound as a String, so it is not converted and accepts any
     * single path segment.
     */
    private static final String PATH_CLAVE_NEGOCIO = "/{" + CLAVE_NEGOCIO + "}";
    private static final String PATH_ID_URI = "/{" + ID_URI + "}";

    /**
     * Matches GET "/entidades/smg/{id}". The segment is converted to Long before the method runs,
     * so "/entidades/smg/abc" fails conversion and JAX-RS answers 404 without calling it. The
     * response format follows the client's Accept header, JSON or XML.
     */
    @GET
    @Path(ENTIDADES_SMG + PATH_ID)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Entidades", value = "Buscar una entidad", notes = "Buscar una entidad por su Id", httpMethod = "GET")
    @ApiResponses(value = { 
            @ApiResponse(code = 200, message = "OK", response = EntidadResponseClass.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response getEntidadById(@PathParam(ID) Long id) throws CamelException {
        return null;
    }

    /**
     * Both filters are optional query strings. If one is left out its parameter is null, so GET
     * "/entidades/smg" with no query passes (null, null).
     */
    @GET
    @Path(ENTIDADES_SMG)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Entidades", value = "Busqueda", notes = "Busqueda de entidades por filtro", httpMethod = "GET")
    @ApiResponses(value = { 
            @ApiResponse(code = 200, message = "OK", response = EntidadListResponseClass.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response getEntidades(@QueryParam(NOMBRE) String nombre,
            @QueryParam(INCLUYE_BAJAS) String incluyeBajas) throws CamelException {
        return null;
    }

    @POST
    @Path(ENTIDADES_SMG)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Entidades", value = "Crear una entidad", notes = "Creación de entidades", httpMethod = "POST")
    @ApiResponses(value = {  
            @ApiResponse(code = 201, message = "Created", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response insertEntidad(Entidad entidad) throws CamelException {
        return null;
    }

    /**
     * The target id comes from the path and the new data from the body. The two arrive as separate
     * parameters, and the binding does not relate one to the other.
     */
    @PUT
    @Path(ENTIDADES_SMG + PATH_ID)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Entidades", value = "Modificar una entidad", notes = "Modificar una entidad por su Id", httpMethod = "PUT")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response updateEntidad(@PathParam(ID) Long id, Entidad entidad) throws CamelException {
        return null;
    }

    /**
     * Uses the same template as getEntidadById and updateEntidad. Only the HTTP verb tells the
     * three apart, and the swagger docs list 204 No Content on success.
     */
    @DELETE
    @Path(ENTIDADES_SMG + PATH_ID)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Entidades", value = "Eliminar una entidad", notes = "Eliminar una entidad por su Id", httpMethod = "DELETE")
    @ApiResponses(value = {  
            @ApiResponse(code = 204, message = "No Content", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response deleteEntidad(@PathParam(ID) Long id) throws CamelException {
        return null;
    }

    /**
     * One PUT route covers both enabling and disabling. The choice travels in the habilitar query
     * flag, e.g. PUT "/entidades/smg/12/reactivar?habilitar=...", and the id is converted to Long
     * as in the other entity routes.
     */
    @PUT
    @Path(ENTIDADES_SMG + PATH_ID + REACTIVAR)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Entidades", value = "Habilitar una entidad", notes = "Habilitar y deshabilitar una entidad por su Id", httpMethod = "PUT")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response reactivarEntidad(@PathParam(ID) Long id, @QueryParam(HABILITAR) String habilitar) throws CamelException {
        return null;
    }

    /**
     * Here the channel id segment is named "id", while the nested channel routes call the same
     * position "idCanal". Each method carries its own template, so the two names do not clash.
     */
    @GET
    @Path(CANALES + PATH_ID)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Canales", value = "Buscar un canal", notes = "Buscar un canal por su Id", httpMethod = "GET")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = CanalResponseClass.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response getCanalById(@PathParam(ID) Long id) throws CamelException {
        return null;
    }

    /**
     * Optional name and incluyeBajas filters, each null when left out of the query string.
     */
    @GET
    @Path(CANALES)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Canales", value = "Buscar canales", notes = "Buscar canales por filtro", httpMethod = "GET")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = CanalListResponseClass.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response getCanales(@QueryParam(NOMBRE) String nombre,
            @QueryParam(INCLUYE_BAJAS) String incluyeBajas) throws CamelException {
        return null;
    }

    /**
     * The request body is read into a Canal. No path variables are involved.
     */
    @POST
    @Path(CANALES)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Canales", value = "Crear canales", notes = "Crear canales", httpMethod = "POST")
    @ApiResponses(value = {  
            @ApiResponse(code = 201, message = "Created", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response insertCanal(Canal canal) throws CamelException {
        return null;
    }

    /**
     * Binds the channel id from "/canales/{id}" and takes the changed channel as the body.
     */
    @PUT
    @Path(CANALES + PATH_ID)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Canales", value = "Modificar canales", notes = "Modificar canales", httpMethod = "PUT")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response updateCanal(@PathParam(ID) Long id, Canal canal) throws CamelException {
        return null;
    }
    
    /**
     * The body is read into an untyped Map<String,Object> rather than a model class. The binding
     * therefore checks no keys or value types, and any JSON object is accepted as is.
     */
    @PUT
    @Path(CANALES + PATH_ID + APIKEY)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Canales", value = "Apikey", notes = "Modificar el apikey de un canal", httpMethod = "PUT")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response updateApikeyCanal(@PathParam(ID) Long id, Map<String,Object> canal) throws CamelException {
        return null;
    }
    
	/**
	 * This path is written literally instead of being built from the constants. The body is again
	 * a free-form Map.
	 */
	@POST
    @Path("/extkey/type")
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "extkey", value = "Type", notes = "Insertar un ext key type", httpMethod = "POST")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response insertExtKeyType(Map<String,Object> extKeyType) throws CamelException {
        return null;
    }
    
    /**
     * GET "/extkey" takes no parameters. Because "/extkey/type" and "/extkey/value" are declared
     * only for POST, a GET on those paths matches a template with no GET method, and JAX-RS
     * answers 405.
     */
    @GET
    @Path("/extkey")
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "extkey", value = "Type", notes = "Info de ext key type", httpMethod = "GET")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response getExtKeyInfo() throws CamelException {
        return null;
    }
    
    /**
     * Same shape as insertExtKeyType, but under "/extkey/value": a POST with a free-form Map body.
     */
    @POST
    @Path("/extkey/value")
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "extkey", value = "Type", notes = "Insertar un ext key value", httpMethod = "POST")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response insertExtKeyValue(Map<String,Object> extKeyValue) throws CamelException {
        return null;
    }

    /**
     * DELETE on "/canales/{id}". The id is converted to Long, and a non-numeric segment yields 404
     * before the method runs.
     */
    @DELETE
    @Path(CANALES + PATH_ID)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Canales", value = "Eliminar canales", notes = "Eliminar canales", httpMethod = "DELETE")
    @ApiResponses(value = {  
            @ApiResponse(code = 204, message = "No Content", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response deleteCanal(@PathParam(ID) Long id) throws CamelException {
        return null;
    }

    /**
     * Enables or disables a channel according to the habilitar query flag. The suffix "/reactivar"
     * sets it apart from updateCanal on the same base template.
     */
    @PUT
    @Path(CANALES + PATH_ID + REACTIVAR)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Canales", value = "Activar canales", notes = "Activar o desactivar canales", httpMethod = "PUT")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response reactivarCanal(@PathParam(ID) Long id, @QueryParam(HABILITAR) String habilitar) throws CamelException {
        return null;
    }

    /**
     * GET "/roles/{id}", with the id converted to Long.
     */
    @GET
    @Path(ROLES + PATH_ID)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Roles", value = "Buscar rol", notes = "Buscar un rol por id", httpMethod = "GET")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = RolResponseClass.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response getRolById(@PathParam(ID) Long id) throws CamelException {
        return null;
    }

    /**
     * Three optional query filters. esAmbito and incluyeBajas are taken as raw strings, so their
     * meaning depends entirely on the text the caller sends.
     */
    @GET
    @Path(ROLES)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Roles", value = "Buscar roles", notes = "Buscar roles por filtros", httpMethod = "GET")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = RolListResponseClass.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response getRoles(@QueryParam(NOMBRE) String nombre,
            @QueryParam(ES_AMBITO) String esAmbito,
            @QueryParam(INCLUYE_BAJAS) String incluyeBajas) throws CamelException {
        return null;
    }

    /**
     * The request body is read into a Rol. The id is not taken from the path.
     */
    @POST
    @Path(ROLES)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Roles", value = "Crear rol", notes = "Crear un rol", httpMethod = "POST")
    @ApiResponses(value = {  
            @ApiResponse(code = 201, message = "Created", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response insertRol(Rol rol) throws CamelException {
        return null;
    }

    /**
     * The role id comes from the path and the changed role from the body.
     */
    @PUT
    @Path(ROLES + PATH_ID)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Roles", value = "Modificar rol", notes = "Modificar un rol por id", httpMethod = "PUT")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response updateRol(@PathParam(ID) Long id, Rol rol) throws CamelException {
        return null;
    }

    /**
     * DELETE on the same template used by getRolById and updateRol.
     */
    @DELETE
    @Path(ROLES + PATH_ID)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Roles", value = "Eliminar rol", notes = "Eliminar un rol por id", httpMethod = "DELETE")
    @ApiResponses(value = {  
            @ApiResponse(code = 204, message = "No Content", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response deleteRol(@PathParam(ID) Long id) throws CamelException {
        return null;
    }

    /**
     * Enable-or-disable route for roles, driven by the habilitar query flag.
     */
    @PUT
    @Path(ROLES + PATH_ID + REACTIVAR)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Roles", value = "Reactivar rol", notes = "Activar/desactivar un rol por id", httpMethod = "PUT")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response reactivarRol(@PathParam(ID) Long id, @QueryParam(HABILITAR) String habilitar) throws CamelException {
        return null;
    }

    /**
     * Here loginNameAdmin is a query filter, unlike the delete and reactivate routes where it is a
     * path segment. The literal "administradores" makes this template win over
     * "/usuarios/{loginName}".
     */
    @GET
    @Path(ADMIN_USERS)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Usuarios Administradores", value = "Buscar usuarios administradores", notes = "Buscar un uusario administrador por nombre", httpMethod = "GET")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = AdminUserListResponseClass.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response getAdminUsers(@QueryParam(LOGIN_NAME_ADMIN) String loginNameAdmin,
            @QueryParam(INCLUYE_BAJAS) String incluyeBajas) throws CamelException {
        return null;
    }

    /**
     * POST to "/usuarios/administradores" with an AdminUser body. It does not collide with
     * insertUser, which posts to "/usuarios".
     */
    @POST
    @Path(ADMIN_USERS)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Usuarios Administradores", value = "Crear usuarios administradores", notes = "Crear un uusario administrador", httpMethod = "POST")
    @ApiResponses(value = {  
            @ApiResponse(code = 201, message = "Created", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response insertAdminUser(AdminUser adminUser) throws CamelException {
        return null;
    }

    /**
     * Parameters bind by name, not by position. So DELETE "/usuarios/administradores/a1/u1" gives
     * loginNameAdmin = "a1" and loginName = "u1", even though loginName is listed first. A URL
     * such as "/usuarios/administradores/canales/5" also fits the template of deleteUserCanal, but
     * this template has more literal characters, so JAX-RS picks this one.
     */
    @DELETE
    @Path(ADMIN_USERS + PATH_LOGIN_NAME_ADMIN + PATH_LOGIN_NAME)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Usuarios Administradores", value = "Eliminar usuarios administradores", notes = "Eliminar un uusario administrador", httpMethod = "DELETE")
    @ApiResponses(value = {  
            @ApiResponse(code = 204, message = "No Content", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response deleteAdminUser(@PathParam(LOGIN_NAME) String loginName,
            @PathParam(LOGIN_NAME_ADMIN) String loginNameAdmin) throws CamelException {
        return null;
    }

    /**
     * Same two path names as deleteAdminUser plus the "/reactivar" suffix. The habilitar query
     * flag decides whether the admin user is enabled or disabled.
     */
    @PUT
    @Path(ADMIN_USERS + PATH_LOGIN_NAME_ADMIN + PATH_LOGIN_NAME + REACTIVAR)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Usuarios Administradores", value = "Activar usuarios administradores", notes = "Activar/desactivar un uusario administrador", httpMethod = "PUT")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response reactivarAdminUser(@PathParam(LOGIN_NAME) String loginName,
            @PathParam(LOGIN_NAME_ADMIN) String loginNameAdmin,
            @QueryParam(HABILITAR) String habilitar) throws CamelException {
        return null;
    }

    /**
     * loginName comes from the path, while idCanal and incluyeBajas come from the query.
     */
    @GET
    @Path(USERS + PATH_LOGIN_NAME + CANALES)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Relaciones", value = "Usuarios y Canales", notes = "Buscar usuarios asociados a canales", httpMethod = "GET")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = UsuarioCanalListResponseClass.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response getUsersCanales(@PathParam(LOGIN_NAME) String loginName, @QueryParam(ID_CANAL) String idCanal,
            @QueryParam(INCLUYE_BAJAS) String incluyeBajas) throws CamelException {
        return null;
    }
    
    /**
     * GET "/usuarios/{loginName}/entidadesAsociadas". Only the login name and the optional
     * incluyeBajas string are bound.
     */
    @GET
    @Path(USERS + PATH_LOGIN_NAME + ENTIDADESASOCIADAS)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = UsuarioEntidadListResponseClass.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
	public Response getUserEntidadesAsociadas(@PathParam(LOGIN_NAME) String loginName,
			@QueryParam(INCLUYE_BAJAS) String incluyeBajas) throws CamelException {
    	return null;
    }

    /**
     * The template contains {loginName}, but no parameter binds it. The segment is needed to match
     * the URL, yet only the UsuarioCanal body reaches the method.
     */
    @POST
    @Path(USERS + PATH_LOGIN_NAME + CANALES)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Relaciones", value = "Usuarios y Canales", notes = "Crear usuarios asociados a canales", httpMethod = "POST")
    @ApiResponses(value = {  
            @ApiResponse(code = 201, message = "Created", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response insertUserCanal(UsuarioCanal usuarioCanal) throws CamelException {
        return null;
    }

    /**
     * Both keys of the user-channel link come from the path. idCanal is converted to Long, so
     * "/usuarios/u1/canales/x" gives 404.
     */
    @DELETE
    @Path(USERS + PATH_LOGIN_NAME + CANALES + PATH_ID_CANAL)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Relaciones", value = "Usuarios y Canales", notes = "Eliminar usuarios asociados a canales", httpMethod = "DELETE")
    @ApiResponses(value = {  
            @ApiResponse(code = 204, message = "No Content", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response deleteUserCanal(@PathParam(LOGIN_NAME) String loginName,
            @PathParam(ID_CANAL) Long idCanal) throws CamelException {
        return null;
    }

    /**
     * Extends the deleteUserCanal template with "/reactivar". habilitar picks enable or disable.
     */
    @PUT
    @Path(USERS + PATH_LOGIN_NAME + CANALES + PATH_ID_CANAL + REACTIVAR)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Relaciones", value = "Usuarios y Canales", notes = "Activar/Reactivar usuarios asociados a canales", httpMethod = "PUT")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response reactivarUserCanal(@PathParam(LOGIN_NAME) String loginName,
            @PathParam(ID_CANAL) Long idCanal,
            @QueryParam(HABILITAR) String habilitar) throws CamelException {
        return null;
    }


    /**
     * {idEntidad} and {claveNegocio} come from the path; loginName is an optional query filter.
     */
    @GET
    @Path(ENTIDADES + PATH_ID_ENTIDAD + ASIGNACIONES + PATH_CLAVE_NEGOCIO)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Relaciones", value = "Usuarios y Entidades", notes = "Buscar usuarios asociados a entidades", httpMethod = "GET")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = UsuarioEntidadListResponseClass.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response getUsuariosEntidades(@PathParam(ID_ENTIDAD) Long idEntidad,
            @PathParam(CLAVE_NEGOCIO) String claveNegocio, @QueryParam(LOGIN_NAME) String loginName,
            @QueryParam(INCLUYE_BAJAS) String incluyeBajas) throws CamelException {
        return null;
    }

    /**
     * Shares its template with getUsuariosEntidades. The {idEntidad} and {claveNegocio} segments
     * take part in matching, but only the UsuarioEntidad body is passed in.
     */
    @POST
    @Path(ENTIDADES + PATH_ID_ENTIDAD + ASIGNACIONES + PATH_CLAVE_NEGOCIO)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Relaciones", value = "Usuarios y Entidades", notes = "crear usuarios asociados a entidades", httpMethod = "POST")
    @ApiResponses(value = {  
            @ApiResponse(code = 201, message = "Created", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response insertUserEntidad(UsuarioEntidad usuarioEntidad) throws CamelException {
        return null;
    }

    /**
     * Every part of the key comes from the path. For example, DELETE
     * "/entidades/3/asignaciones/k1/usuarios/u1" binds idEntidad = 3L, claveNegocio = "k1" and
     * loginName = "u1".
     */
    @DELETE
    @Path(ENTIDADES + PATH_ID_ENTIDAD + ASIGNACIONES + PATH_CLAVE_NEGOCIO + USERS + PATH_LOGIN_NAME)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Relaciones", value = "Usuarios y Entidades", notes = "Eliminar usuarios asociados a entidades", httpMethod = "DELETE")
    @ApiResponses(value = {  
            @ApiResponse(code = 204, message = "No Content", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response deleteUserEntidad(@PathParam(ID_ENTIDAD) Long idEntidad,
            @PathParam(CLAVE_NEGOCIO) String claveNegocio,
            @PathParam(LOGIN_NAME) String loginName) throws CamelException {
        return null;
    }

    /**
     * Same three path keys as deleteUserEntidad, plus the habilitar query flag.
     */
    @PUT
    @Path(ENTIDADES + PATH_ID_ENTIDAD + ASIGNACIONES + PATH_CLAVE_NEGOCIO + USERS + PATH_LOGIN_NAME + REACTIVAR)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Relaciones", value = "Usuarios y Entidades", notes = "Activar/reactivar usuarios asociados a entidades", httpMethod = "PUT")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response reactivarUserEntidad(@PathParam(ID_ENTIDAD) Long idEntidad,
            @PathParam(CLAVE_NEGOCIO) String claveNegocio, 
            @PathParam(LOGIN_NAME) String loginName,
            @QueryParam(HABILITAR) String habilitar) throws CamelException {
        return null;
    }



    /**
     * The role filter is an optional String query parameter here, while deletePermiso takes idRol
     * as a Long path segment. The list route therefore does no numeric check on it.
     */
    @GET
    @Path(ENTIDADES + PATH_ID_ENTIDAD + PERMISOS + PATH_CLAVE_NEGOCIO)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Permisos", value = "buscar permisos", notes = "Buscar permisos por rol", httpMethod = "GET")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = PermisoListResponseClass.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response getPermisos(@PathParam(ID_ENTIDAD) Long idEntidad,
            @PathParam(CLAVE_NEGOCIO) String claveNegocio, @QueryParam(ID_ROL) String idRol, 
            @QueryParam(INCLUYE_BAJAS) String incluyeBajas) throws CamelException {
        return null;
    }

    /**
     * The entity and business-key segments must be present to match the template, but they are not
     * bound. The Permiso body is the only input.
     */
    @POST
    @Path(ENTIDADES + PATH_ID_ENTIDAD + PERMISOS + PATH_CLAVE_NEGOCIO)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Permisos", value = "Crear permisos", notes = "Crear permisos", httpMethod = "POST")
    @ApiResponses(value = {  
            @ApiResponse(code = 201, message = "Created", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response insertPermiso(Permiso permiso) throws CamelException {
        return null;
    }

    /**
     * The permission is identified by entity, business key and role, all from the path. For
     * example, "/entidades/3/permisos/k1/roles/7" binds (3L, "k1", 7L).
     */
    @DELETE
    @Path(ENTIDADES + PATH_ID_ENTIDAD + PERMISOS + PATH_CLAVE_NEGOCIO + ROLES + PATH_ID_ROL)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Permisos", value = "Eliminar permisos", notes = "Eliminar permisos", httpMethod = "DELETE")
    @ApiResponses(value = {  
            @ApiResponse(code = 204, message = "No Content", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response deletePermiso(@PathParam(ID_ENTIDAD) Long idEntidad,
            @PathParam(CLAVE_NEGOCIO) String claveNegocio, 
            @PathParam(ID_ROL) Long idRol) throws CamelException {
        return null;
    }

    /**
     * Same key as deletePermiso, plus "/reactivar" and the habilitar flag.
     */
    @PUT
    @Path(ENTIDADES + PATH_ID_ENTIDAD + PERMISOS + PATH_CLAVE_NEGOCIO + ROLES + PATH_ID_ROL + REACTIVAR)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Permisos", value = "Activar permisos", notes = "Activar/reactivar permisos", httpMethod = "PUT")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response reactivarPermiso(@PathParam(ID_ENTIDAD) Long idEntidad,
            @PathParam(CLAVE_NEGOCIO) String claveNegocio,
            @PathParam(ID_ROL) Long idRol, 
            @QueryParam(HABILITAR) String habilitar
) throws CamelException {
        return null;
    }




    /**
     * Any single segment after "/usuarios" except the literal "administradores" lands here as the
     * login name. That literal is taken by getAdminUsers.
     */
    @GET
    @Path(USERS + PATH_LOGIN_NAME)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Usuarios", value = "buscar usuarios", notes = "Buscar usuarios", httpMethod = "GET")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = UsuarioResponseClass.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response getUserByLoginName(@PathParam(LOGIN_NAME) String loginName) throws CamelException {
        return null;
    }

    /**
     * Five optional filters, all raw strings. Any combination may be left out, and each missing
     * one is null.
     */
    @GET
    @Path(USERS)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Usuarios", value = "buscar usuarios", notes = "Buscar usuarios por filtro", httpMethod = "GET")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = UsuarioListResponseClass.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response getUsers(@QueryParam(LOGIN_NAME) String loginName,
            @QueryParam(EMAIL) String email,
            @QueryParam(NOMBRE) String nombre,
            @QueryParam(APELLIDO) String apellido,
            @QueryParam(INCLUYE_BAJAS) String incluyeBajas) throws CamelException {
        return null;
    }

    /**
     * Binds the login name from the path and the optional incluyeBajas string. The swagger docs
     * list a role list as the result.
     */
    @GET
    @Path(USERS + PATH_LOGIN_NAME + PERMISOS_EFECTIVOS)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Usuarios", value = "Permisos", notes = "ver permisos del usuario", httpMethod = "GET")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = RolListResponseClass.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response getPermisosEfectivos(@PathParam(LOGIN_NAME) String loginName, 
            @QueryParam(INCLUYE_BAJAS) String incluyeBajas) throws CamelException {
        return null;
    }

    /**
     * POST to "/usuarios" with a Usuario body. The login name is not taken from the path.
     */
    @POST
    @Path(USERS)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Usuarios", value = "Crear usuarios", notes = "Crear usuarios", httpMethod = "POST")
    @ApiResponses(value = {  
            @ApiResponse(code = 201, message = "Created", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response insertUser(Usuario usuario) throws CamelException {
        return null;
    }

    /**
     * The login name in the path and the Usuario body arrive separately. Changing the login name
     * inside the body does not change which URL was matched.
     */
    @PUT
    @Path(USERS + PATH_LOGIN_NAME)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Usuarios", value = "Modificar usuarios", notes = "Modificar usuarios", httpMethod = "PUT")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response updateUser(@PathParam(LOGIN_NAME) String loginName,
            Usuario usuario) throws CamelException {
        return null;
    }

    /**
     * A PUT on its own sub-path, separate from updateUser. It takes a CambioPassword body instead
     * of a full Usuario.
     */
    @PUT
    @Path(USERS + PATH_LOGIN_NAME + CAMBIO_PASSWORD)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Usuarios", value = "Cambiar password", notes = "Cambio de password", httpMethod = "PUT")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response updatePassword(@PathParam(LOGIN_NAME) String loginName, 
            CambioPassword cambioPassword) throws CamelException {
        return null;
    }

    /**
     * Shares "/usuarios/{loginName}" with getUserByLoginName and updateUser, and is selected by
     * the DELETE verb.
     */
    @DELETE
    @Path(USERS + PATH_LOGIN_NAME)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Usuarios", value = "Eliminar usuarios", notes = "Eliminar usuarios", httpMethod = "DELETE")
    @ApiResponses(value = {  
            @ApiResponse(code = 204, message = "No Content", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response deleteUser(@PathParam(LOGIN_NAME) String loginName) throws CamelException {
        return null;
    }

    /**
     * Enables or disables the user named in the path, according to the habilitar query flag.
     */
    @PUT
    @Path(USERS + PATH_LOGIN_NAME + REACTIVAR)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Usuarios", value = "activar usuarios", notes = "Activar / desactivar usuarios", httpMethod = "PUT")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response reactivarUser(@PathParam(LOGIN_NAME) String loginName, @QueryParam(HABILITAR) String habilitar) throws CamelException {
        return null;
    }

    /**
     * idRol is a Long query parameter. If it is left out it arrives as null, and if the text is
     * not numeric, such as "?idRol=x", conversion fails and JAX-RS answers 404.
     */
    @GET
    @Path(CANALES + PATH_ID_CANAL + PERMISOS)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Canales", value = "Permisos", notes = "Permisos de un canal", httpMethod = "GET")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = PermisoCanalListResponseClass.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response getPermisosCanales(@PathParam(ID_CANAL) Long idCanal, @QueryParam(ID_ROL) Long idRol, 
            @QueryParam(INCLUYE_BAJAS) String incluyeBajas) throws CamelException {
        return null;
    }

    /**
     * The {idCanal} segment only matches the URL. The channel permission itself arrives as the
     * PermisoCanal body.
     */
    @POST
    @Path(CANALES + PATH_ID_CANAL + PERMISOS)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Canales", value = "Crear permisos de un canal", notes = "Crear permisos de un canal", httpMethod = "POST")
    @ApiResponses(value = {  
            @ApiResponse(code = 201, message = "Created", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response insertPermisoCanal(PermisoCanal permisoCanal) throws CamelException {
        return null;
    }

    /**
     * Both ids come from the path as Long. A non-numeric segment in either position gives 404.
     */
    @DELETE
    @Path(CANALES + PATH_ID_CANAL + PERMISOS + PATH_ID_ROL)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Canales", value = "Eliminar permisos de un canal", notes = "Eliminar permisos de un canal", httpMethod = "DELETE")
    @ApiResponses(value = {  
            @ApiResponse(code = 204, message = "No Content", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response deletePermisoCanal(@PathParam(ID_CANAL) Long idCanal, @PathParam(ID_ROL) Long idRol) throws CamelException {
        return null;
    }

    /**
     * Same key as deletePermisoCanal, plus "/reactivar" and the habilitar query flag.
     */
    @PUT
    @Path(CANALES + PATH_ID_CANAL + PERMISOS + PATH_ID_ROL + REACTIVAR)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Canales", value = "Reactivar permisos de un canal", notes = "Activar / reactivar permisos de un canal", httpMethod = "PUT")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response reactivarPermisoCanal(@PathParam(ID_CANAL) Long idCanal,
            @PathParam(ID_ROL) Long idRol, @QueryParam(HABILITAR) String habilitar) throws CamelException {
        return null;
    }

    /**
     * GET "/uris/{id}", with the id converted to Long.
     */
    @GET
    @Path(URIS + PATH_ID)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "URIs", value = "Buscar una URI", notes = "Buscar una URI por su id", httpMethod = "GET")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = UriResponseClass.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response getUriById(@PathParam(ID) Long id) throws CamelException {
        return null;
    }

    /**
     * Four optional string filters: metodo, ctxroot, path and incluyeBajas. Each is null when it
     * is not sent.
     */
    @GET
    @Path(URIS)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "URIs", value = "Buscar URIs", notes = "Buscar URIs por filtro", httpMethod = "GET")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = UriListResponseClass.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response getUris(@QueryParam(METODO) String metodo, @QueryParam(CTXROOT) String ctxroot,
            @QueryParam(PATH) String path, @QueryParam(INCLUYE_BAJAS) String incluyeBajas) throws CamelException {
        return null;
    }

    /**
     * Reached through the user tree ("/usuarios/{loginName}/uris"), not the URI tree. The swagger
     * docs list the same UriListResponseClass as getUris.
     */
    @GET
    @Path(USERS + PATH_LOGIN_NAME + URIS)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "URIs", value = "Buscar URIs por usuario", notes = "Buscar URIs asociadas a un usuario", httpMethod = "GET")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = UriListResponseClass.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response getUrisByUser(@PathParam(LOGIN_NAME) String loginName, @QueryParam(INCLUYE_BAJAS) String incluyeBajas) throws CamelException {
        return null;
    }

    /**
     * POST to "/uris" with a Uri body.
     */
    @POST
    @Path(URIS)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "URIs", value = "Crear URIs", notes = "Crear URIs", httpMethod = "POST")
    @ApiResponses(value = {  
            @ApiResponse(code = 201, message = "Created", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response insertUri(Uri uri) throws CamelException {
        return null;
    }

    /**
     * The uri to change is the one named by the path {id}.
     */
    @PUT
    @Path(URIS + PATH_ID)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "URIs", value = "Modificar URIs", notes = "Modificar URIs", httpMethod = "PUT")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response updateUri(@PathParam(ID) Long id, Uri uri) throws CamelException {
        return null;
    }

    /**
     * DELETE on the same "/uris/{id}" template used by getUriById and updateUri.
     */
    @DELETE
    @Path(URIS + PATH_ID)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "URIs", value = "Eliminar URIs", notes = "Eliminar URIs", httpMethod = "DELETE")
    @ApiResponses(value = {  
            @ApiResponse(code = 204, message = "No Content", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response deleteUri(@PathParam(ID) Long id) throws CamelException {
        return null;
    }

    /**
     * Enables or disables the URI named in the path, according to habilitar.
     */
    @PUT
    @Path(URIS + PATH_ID + REACTIVAR)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "URIs", value = "Activar URIs", notes = "Activar / reactivar URIs", httpMethod = "PUT")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response reactivarUri(@PathParam(ID) Long id, @QueryParam(HABILITAR) String habilitar) throws CamelException {
        return null;
    }

    /**
     * The role comes from the path and the URI filter from the query, both as Long. An omitted
     * idUri is null, and a non-numeric one gives 404.
     */
    @GET
    @Path(ROLES + PATH_ID_ROL + URIS)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "URIs", value = "Buscar Roles x URI", notes = "Muestra las URIs asociadas a un Rol", httpMethod = "GET")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = RolUriListResponseClass.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response getRolesUris(@PathParam(ID_ROL) Long idRol,
            @QueryParam(ID_URI) Long idUri,
            @QueryParam(INCLUYE_BAJAS) String incluyeBajas) throws CamelException {
        return null;
    }

    /**
     * {idRol} is matched but not bound. The RolUri body carries the association.
     */
    @POST
    @Path(ROLES + PATH_ID_ROL + URIS)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "URIs", value = "Asociar una URI a un Rol", notes = "Asociar una URI a un Rol", httpMethod = "POST")
    @ApiResponses(value = {  
            @ApiResponse(code = 201, message = "Created", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response insertRolUri(RolUri rolUri) throws CamelException {
        return null;
    }

    /**
     * The association key is (idRol, idUri), both taken from the path and converted to Long.
     */
    @DELETE
    @Path(ROLES + PATH_ID_ROL + URIS + PATH_ID_URI)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "URIs", value = "Eliminar una asociación de una URI a un Rol", notes = "Eliminar una asociación"
            + "de una URI a un Rol", httpMethod = "DELETE")
    @ApiResponses(value = {  
            @ApiResponse(code = 204, message = "No Content", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response deleteRolesUris(@PathParam(ID_ROL) Long idRol,
            @PathParam(ID_URI) Long idUri) throws CamelException {
        return null;
    }

    /**
     * Same key as deleteRolesUris, plus "/reactivar" and the habilitar query flag.
     */
    @PUT
    @Path(ROLES + PATH_ID_ROL + URIS + PATH_ID_URI + REACTIVAR)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "URIs", value = "Activar una asociación de una URI a un Rol", notes = "Activar una "
            + "asociación de una URI a un Rol", httpMethod = "PUT")
    @ApiResponses(value = {  
            @ApiResponse(code = 200, message = "OK", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response reactivarRolesUris(@PathParam(ID_ROL) Long idRol,
            @PathParam(ID_URI) Long idUri,
            @QueryParam(HABILITAR) String habilitar) throws CamelException {
        return null;
    }

    /**
     * Unlike the other channel routes, idCanal is bound as a String here, so no numeric conversion
     * happens and any segment text reaches the method together with the Route body.
     */
    @POST
    @Path(CANALES + PATH_ID_CANAL + ROUTES)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Canales", value = "Asociar rutas", notes = "Asociar rutas a un apiKey de autenticación, autorizacion, generación y validación de token", httpMethod = "POST")
    @ApiResponses(value = {  
            @ApiResponse(code = 201, message = "Created", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response insertarRutas(@PathParam(ID_CANAL) String idCanal,Route route) throws CamelException {
        return null;
    }    
    
    /**
     * GET "/routes" with no parameters, a top-level path outside the "/canales" tree.
     */
    @GET
    @Path(ROUTES)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Canales", value = "Traer todas las rutas", notes = "Trae todas las rutas asocias de las api keys", httpMethod = "POST")
    @ApiResponses(value = {  
            @ApiResponse(code = 201, message = "Created", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response getAllRoutes() throws CamelException {
        return null;
    }
    
    /**
     * The {idCanal} segment is handed to a parameter named apiKey. It is the same path value,
     * bound by the ID_CANAL name, and it is not converted.
     */
    @GET
    @Path(CANALES + PATH_ID_CANAL + ROUTES)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Canales", value = "Traer rutas de apiKey", notes = "Traer rutas de un apiKey", httpMethod = "POST")
    @ApiResponses(value = {  
            @ApiResponse(code = 201, message = "Created", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response getRoutes(@PathParam(ID_CANAL) String apiKey) throws CamelException {
        return null;
    }
    
    /**
     * The id is bound as Integer, while the other ids use Long.
     */
    @DELETE
    @Path(CANALES + PATH_ID_CANAL + ROUTES + PATH_ID)
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @ApiOperation(tags = "Canales", value = "Borrar rutas", notes = "Borrar rutas por id de configuracion", httpMethod = "POST")
    @ApiResponses(value = {  
            @ApiResponse(code = 201, message = "Created", response = AbstractResponse.class),
            @ApiResponse(code = 500, message = "Internal Server Error", response = ErrorResponseClass.class) })
    public Response deleteRoutes(@PathParam(ID_CANAL) String idCanal, @PathParam(ID) Integer id,Route route) throws CamelException {
        return null;
    }
    
    
}
