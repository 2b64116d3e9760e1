/*
 * Builds the rule definitions that a request-routing layer receives as UpdateRequestWrapper
 * objects, one public build method per endpoint. Each builder gets a wrapper from
 * createUpdateRequestWrapper and describes the incoming call on an EndpointRule (method, URI
 * template, numbered variables taken from path, query or body). It then chains backend Executions
 * that read those numbered values as named parameters and store response fragments under new
 * numbers, and finally fills the InvocationOutput and an EndpointKey. Executions run in the order
 * they are registered, so a call that consumes a number must be registered after the call that
 * produces it. The two static URI prefixes are the only state shared across builders.
 */
package ar.com.beldano.sgi.esb.apimobile.rule.mock;

import ar.com.beldano.sgi.esb.apimobile.model.EndpointRule;
import ar.com.beldano.sgi.esb.apimobile.model.ErrorHandler;
import ar.com.beldano.sgi.esb.apimobile.model.Execution;
import ar.com.beldano.sgi.esb.apimobile.model.ExpressionCheck;
import ar.com.beldano.sgi.esb.apimobile.model.InvocationOutput;
import ar.com.beldano.sgi.esb.apimobile.model.ParallelExecution;
import ar.com.beldano.sgi.esb.apimobile.model.Parameter;
import ar.com.beldano.sgi.esb.apimobile.model.Variable;
import ar.com.beldano.sgi.esb.apimobile.rule.model.ChannelType;
import ar.com.beldano.sgi.esb.apimobile.rule.model.EndpointKey;
import ar.com.beldano.sgi.esb.apimobile.rule.model.UpdateRequestWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.Response;

/**
 * Holds only static builders and helpers; nothing here keeps per-instance state, and each call
 * returns a freshly built wrapper.
 */
public class MockAfiliados {

	/**
	 * Prefix for backend calls; every concatenation with it starts its suffix with a slash, so the
	 * prefix itself has no trailing slash.
	 */
	public static String URI_BACKEND = "http://backend.example/ws.afiliados";
	/**
	 * Unlike URI_BACKEND this prefix ends in a slash, so suffixes appended to it (buildMiPlan)
	 * begin without one.
	 */
	public static String URI_BACKEND_COBERTURA = "http://backend.example/ws.coberturas/";

    /**
     * Composes a member's full record from about ten backend calls plus up to 21 conditional
     * per-member lookups, merging them into one JSON body rendered from get-afiliado.vm.
     */
    public static UpdateRequestWrapper buildGetAfiliado() {

        UpdateRequestWrapper updateRequest=createUpdateRequestWrapper();
        EndpointRule endpointRule = new EndpointRule();
        endpointRule.setMethod("GET");
        endpointRule.setContentType("application/json");
        // Ids 2 and 3 are filled from the path and read later as contra and inte; id 1 (prepaga)
        // is not taken from the path but from the first backend response below.
        endpointRule.addVariable(new Variable(2, "3","path"));
        endpointRule.addVariable(new Variable(3, "4","path"));
        endpointRule.setUriTemplate("afiliados/afiliado/{contra}/{inte}");

        // The prepaga conversion needs only contra, which is why it can run first and supply id 1
        // to every later call that uses ${prepaga}.
        String uriBackendPrepaga = URI_BACKEND + "/app/main/afiliados/conversores/prepagas?contrato-presmed=${contra}";
        Execution executionPrepaga = new Execution(endpointRule,uriBackendPrepaga);
        executionPrepaga.setContentType("application/json");
        executionPrepaga.setMethod("GET");
        executionPrepaga.setHeaderTemplateEntry("Content-Type","application/json");
        executionPrepaga.addParameter(new Parameter(2,"contra"));
        executionPrepaga.addVariable(new Variable(1,"$.prepagaAfilmed","body","obj"));
        endpointRule.addNextExecution(executionPrepaga);

        String uriBackendContrato = URI_BACKEND + "/app/main/afiliados/conversores/contratos/presmed?contrato-presmed=${contra}";
        Execution executionContrato = new Execution(endpointRule,uriBackendContrato);
        executionContrato.setContentType("application/json");
        executionContrato.setMethod("GET");
        executionContrato.setHeaderTemplateEntry("Content-Type","application/json");
        executionContrato.addParameter(new Parameter(2,"contra"));
        // Stores into id 2 again, the same number that held the path value of contra, so the later
        // executions that read Parameter(2,"contra") are bound to id 2 after this call.
        executionContrato.addVariable(new Variable(2,"$.contraAfilmed","body","obj"));
        endpointRule.addNextExecution(executionContrato);


        // Keyed by contra alone; its whole response body becomes id 12, which addGroupInte later
        // reads as the list named grupos.
        String uriBackend = URI_BACKEND + "/app/main/afiliados/find/key/${contra}";
        // createExecutionDataAfiliado already registers the execution on the rule, so these calls
        // need no addNextExecution of their own.
        Execution executionGrupo = createExecutionDataAfiliado(endpointRule, uriBackend);
        executionGrupo.addVariable(new Variable(12,"$","body","obj"));
        endpointRule.addNextExecution(executionGrupo);

        // The plan, email and phones calls also need the member number, so each adds inte on top
        // of the prepaga and contra parameters the helper sets.
        String uriBackendPlan = URI_BACKEND + "/app/main/afiliados/getCoverage/key/${prepaga}/${contra}/${inte}";
        Execution executionPlan = createExecutionDataAfiliado(endpointRule, uriBackendPlan);
        executionPlan.addParameter(new Parameter(3,"inte"));
        // Only the first element of the coverage response is kept, whereas the other calls keep
        // the whole body.
        executionPlan.addVariable(new Variable(13,"$[0]","body","obj"));

        String uriBackendEmail = URI_BACKEND + "/app/main/afiliados/getEmails/key/${prepaga}/${contra}/${inte}";
        Execution executionEmail = createExecutionDataAfiliado(endpointRule, uriBackendEmail);
        executionEmail.addParameter(new Parameter(3,"inte"));
        executionEmail.addVariable(new Variable(14,"$","body","obj"));

        String uriBackendPhones = URI_BACKEND + "/app/main/afiliados/getPhones/key/${prepaga}/${contra}/${inte}/0";
        Execution executionPhones = createExecutionDataAfiliado(endpointRule, uriBackendPhones);
        executionPhones.addParameter(new Parameter(3,"inte"));
        executionPhones.addVariable(new Variable(15,"$","body","obj"));

        // The two address calls differ only in their last path segment, 4 against 1, and store
        // into ids 16 and 17 respectively.
        String uriBackendDomicilioParticular = URI_BACKEND + "/app/main/afiliados/getAddress/key/${prepaga}/${contra}/4";
        String uriBackendDomicilioFacturacion = URI_BACKEND + "/app/main/afiliados/getAddress/key/${prepaga}/${contra}/1";
        Execution executionParticular = createExecutionDataAfiliado(endpointRule, uriBackendDomicilioParticular);
        executionParticular.addVariable(new Variable(16,"$","body","obj"));
        Execution executionFacturacion = createExecutionDataAfiliado(endpointRule, uriBackendDomicilioFacturacion);
        executionFacturacion.addVariable(new Variable(17,"$","body","obj"));

        // una ejecucion condicional por cada posible integrante del grupo
        for (int i = 0; i <= 20; i++) {
            addGroupInte(i, endpointRule);
        }

        InvocationOutput output = endpointRule.getOutput();
        output.setHeaderTemplateEntry("Content-Type","application/json");
        // Each output parameter exposes one stored id under the name the body template uses; ids
        // 1000 to 1020 are added by addGroupInte.
        output.addParameter(new Parameter(12,"resultGrupo"));
        output.addParameter(new Parameter(13,"resultPlan"));
        output.addParameter(new Parameter(14,"resultEmail"));
        output.addParameter(new Parameter(15,"resultPhones"));
        output.addParameter(new Parameter(16,"resultParticular"));
        output.addParameter(new Parameter(17,"resultFacturacion"));
        output.addParameter(new Parameter(1,"prepaga"));
        output.addParameter(new Parameter(2,"contra"));
        output.addParameter(new Parameter(3,"inte"));
        output.setBodyTemplate(MockHelper.readMockFile("get-afiliado.vm"));

        // The rule is set both on the wrapper and on the key, so both refer to the same
        // EndpointRule instance.
        updateRequest.setRule(endpointRule);
        EndpointKey key = new EndpointKey("datosAfiliado");
        key.setRule(endpointRule);
        updateRequest.setKey(key);

        return updateRequest;

    }

    /**
     * Registers one guarded lookup for the group member at relPosition, run inside its own
     * ParallelExecution rather than in the sequential chain.
     */
    private static void addGroupInte(int relPosition, EndpointRule endpointRule) {

        // The member index is baked into the template text, e.g. relPosition 2 gives
        // ${grupos[2].inte}, so each conditional call reads a different list element.
        String uriBackendGrupoAfi = URI_BACKEND + "/app/main/afiliados/find/key/${prepaga}/${contra}/${grupos[" + relPosition + "].inte}";

        Execution executionGrupoAfi1 = new Execution(endpointRule,uriBackendGrupoAfi);
        executionGrupoAfi1.setContentType("application/json");
        executionGrupoAfi1.setMethod("GET");
        executionGrupoAfi1.setHeaderTemplateEntry("Content-Type","application/json");
        // setParameters installs prepaga and contra first and addParameter then appends grupos,
        // which the template needs to resolve grupos[n].
        List<Parameter> parameters = new ArrayList<Parameter>();
        parameters.add(new Parameter(1,"prepaga"));
        parameters.add(new Parameter(2,"contra"));
        executionGrupoAfi1.setParameters(parameters);
        executionGrupoAfi1.addParameter(new Parameter(12,"grupos"));

        // Offsetting by 1000 keeps these ids apart from the 1 to 17 used by buildGetAfiliado;
        // position 5, for example, stores into id 1005.
        executionGrupoAfi1.addVariable(new Variable(1000 + relPosition,"$","body","obj"));

        // Marked NOT_REQUIRED because for a small group the higher positions never run and their
        // id stays unset; e.g. a group of 3 fills only intePos0 to intePos2.
        endpointRule.getOutput().addParameter(new Parameter(1000 + relPosition, "intePos" + relPosition, Parameter.NOT_REQUIRED));

        // The run expression compares list size with the position, e.g. position 3 with a
        // four-member group evaluates 4 > 3 and runs, while a three-member group evaluates 3 > 3
        // and skips it.
        ParallelExecution conditionalExec = new ParallelExecution("${grupos.size()} > " + relPosition);
        // The expression has its own parameter list, so grupos (id 12) must be bound here as well
        // as on the execution it guards.
        conditionalExec.getRunExpression().addParameter(new Parameter(12,"grupos"));
        conditionalExec.addExecution(executionGrupoAfi1);
        endpointRule.addParallelExecution(conditionalExec);
    }

    /**
     * Every builder starts from this wrapper: channel MOBILE, version-segment channel type and
     * version v0, so all endpoints in this class share that routing scope.
     */
    private static UpdateRequestWrapper createUpdateRequestWrapper() {

        UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
        updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
        updateRequest.setVersion("v0");
        return updateRequest;
    }

    /**
     * Returns only the e-mail addresses of one member, passing the extracted values straight
     * through as the response body.
     */
    public static UpdateRequestWrapper buildGetEmail() {

        UpdateRequestWrapper updateRequest=createUpdateRequestWrapper();
        EndpointRule endpointRule = new EndpointRule();
        endpointRule.setMethod("GET");
        endpointRule.setContentType("application/json");
        endpointRule.addVariable(new Variable(1, "3","path"));
        endpointRule.addVariable(new Variable(2, "4","path"));
        endpointRule.addVariable(new Variable(3, "5","path"));
        // The template names the second segment {contrato} while the backend URI uses ${contra};
        // binding goes through id 2 and Parameter(2,"contra"), not through the placeholder names.
        endpointRule.setUriTemplate("afiliados/emails/{prepaga}/{contrato}/{inte}");

        String uriBackendEmail = URI_BACKEND + "/app/main/afiliados/getEmails/key/${prepaga}/${contra}/${inte}";
        Execution executionEmail = createExecutionDataAfiliado(endpointRule, uriBackendEmail);
        executionEmail.addParameter(new Parameter(3,"inte"));
        // The JSONPath $.*.dirEmail collects the dirEmail field of every top-level element, so id
        // 10 holds a list of addresses.
        executionEmail.addVariable(new Variable(10,"$.*.dirEmail","body","obj"));

        InvocationOutput output = endpointRule.getOutput();
        output.addParameter(new Parameter(10,"result"));
        output.setHeaderTemplateEntry("Content-Type","application/json");
        // A bare $result template emits the stored value as is, with no surrounding JSON written
        // here.
        output.setBodyTemplate("$result");

        updateRequest.setRule(endpointRule);
        EndpointKey key = new EndpointKey("get-email");
        key.setRule(endpointRule);
        updateRequest.setKey(key);

        return updateRequest;

    }

    /**
     * Same path layout as buildGetEmail but keeps every element of the phones response and formats
     * it with afi-telefonos-out.vm.
     */
    public static UpdateRequestWrapper buildGetPhones() {

        UpdateRequestWrapper updateRequest=createUpdateRequestWrapper();
        EndpointRule endpointRule = new EndpointRule();
        endpointRule.setMethod("GET");
        endpointRule.setContentType("application/json");
        endpointRule.addVariable(new Variable(1, "3","path"));
        endpointRule.addVariable(new Variable(2, "4","path"));
        endpointRule.addVariable(new Variable(3, "5","path"));
        endpointRule.setUriTemplate("afiliados/telefonos/{prepaga}/{contrato}/{inte}");

        String uriBackendPhones = URI_BACKEND + "/app/main/afiliados/getPhones/key/${prepaga}/${contra}/${inte}/0";
        Execution executionPhones = createExecutionDataAfiliado(endpointRule, uriBackendPhones);
        executionPhones.addParameter(new Parameter(3,"inte"));
        // $.* takes each top-level element whole, exposed to the template as numeros.
        executionPhones.addVariable(new Variable(20,"$.*","body","obj"));

        InvocationOutput output = endpointRule.getOutput();

        output.addParameter(new Parameter(20,"numeros"));

        output.setHeaderTemplateEntry("Content-Type","application/json");
        output.setBodyTemplate(MockHelper.readMockFile("afi-telefonos-out.vm"));

        updateRequest.setRule(endpointRule);
        EndpointKey key = new EndpointKey("get-phones");
        key.setRule(endpointRule);
        updateRequest.setKey(key);

        return updateRequest;
    }

    /**
     * Returns both address kinds for a contract; unlike the other lookups it has no inte, so only
     * ids 1 and 2 come from the path.
     */
    public static UpdateRequestWrapper buildGetAdress() {

        UpdateRequestWrapper updateRequest=createUpdateRequestWrapper();
        EndpointRule endpointRule = new EndpointRule();
        endpointRule.setMethod("GET");
        endpointRule.setContentType("application/json");
        endpointRule.addVariable(new Variable(1, "3","path"));
        endpointRule.addVariable(new Variable(2, "4","path"));
        endpointRule.setUriTemplate("afiliados/domicilio/{prepaga}/{contrato}");

        String uriBackendParticular = URI_BACKEND + "/app/main/afiliados/getAddress/key/${prepaga}/${contra}/4";
        String uriBackendFacturacion = URI_BACKEND + "/app/main/afiliados/getAddress/key/${prepaga}/${contra}/1";

        Execution executionParticular = createExecutionDataAfiliado(endpointRule, uriBackendParticular);
        executionParticular.addVariable(new Variable(30, "$", "body", "obj"));

        Execution executionFacturacion = createExecutionDataAfiliado(endpointRule, uriBackendFacturacion);
        executionFacturacion.addVariable(new Variable(31, "$", "body", "obj"));

        InvocationOutput output = endpointRule.getOutput();

        output.addParameter(new Parameter(30,"resultParticular"));
        output.addParameter(new Parameter(31,"resultFacturacion"));

        output.setHeaderTemplateEntry("Content-Type","application/json");
        output.setBodyTemplate(MockHelper.readMockFile("adress-out.vm"));

        updateRequest.setRule(endpointRule);
        EndpointKey key = new EndpointKey("get-adress");
        key.setRule(endpointRule);
        updateRequest.setKey(key);

        return updateRequest;
    }


    /**
     * Shared setup for GET JSON lookups that need prepaga and contra; callers add further
     * parameters and variables on the returned execution.
     */
    private static Execution createExecutionDataAfiliado(EndpointRule endpointRule, String uriBackend) {
        Execution execution = new Execution(endpointRule, uriBackend);
        execution.setContentType("application/json");
        execution.setMethod("GET");
        execution.setHeaderTemplateEntry("Content-Type", "application/json");
        // A new list per call keeps the executions from sharing one parameter list, so a later
        // addParameter on one does not affect another.
        List<Parameter> parameters = new ArrayList<Parameter>();
        parameters.add(new Parameter(1, "prepaga"));
        parameters.add(new Parameter(2, "contra"));
        execution.setParameters(parameters);
        // Registration happens here, so the order in which callers invoke this helper is the order
        // the calls run in the chain.
        endpointRule.addNextExecution(execution);
        return execution;
    }

    /**
     * Looks up the pharmacy discount for a plan and then a coverage document built from it,
     * converting the contract identifiers in the opposite direction from buildGetAfiliado.
     */
    public static UpdateRequestWrapper buildMiPlan() {

        UpdateRequestWrapper updateRequest=createUpdateRequestWrapper();
        EndpointRule endpointRule = new EndpointRule();
        endpointRule.setMethod("GET");
        endpointRule.setContentType("application/json");
        // The path is read at every other segment (prepaga, contrato, plan), giving ids 1, 2 and
        // 3.
        endpointRule.addVariable(new Variable(1, "3","path"));
        endpointRule.addVariable(new Variable(2, "5","path"));
        endpointRule.addVariable(new Variable(3, "7","path"));
        endpointRule.setUriTemplate("afiliados/prepaga/{prepaga}/contrato/{contrato}/cobertura/{plan}");

        // The date (yyyy-MM-dd, JVM default time zone) is rendered by the URI template on each
        // request, from the composer's nowDate.
        String dateStr = "$String.format('%tF', $nowDate)";

        // Converts using contrato-afilmed and stores prepagaPresmed and, below, contraPresmed
        // typed as string rather than obj as in buildGetAfiliado.
        String uriBackendPrepaga = URI_BACKEND + "/app/main/afiliados/conversores/prepagas?contrato-afilmed=${contra}";
        Execution executionPrepaga = new Execution(endpointRule,uriBackendPrepaga);
        executionPrepaga.setContentType("application/json");
        executionPrepaga.setMethod("GET");
        executionPrepaga.setHeaderTemplateEntry("Content-Type","application/json");
        executionPrepaga.addParameter(new Parameter(2,"contra"));
        executionPrepaga.addVariable(new Variable(1,"$.prepagaPresmed","body","string"));
        endpointRule.addNextExecution(executionPrepaga);

        String uriBackendContrato = URI_BACKEND + "/app/main/afiliados/conversores/contratos/afilmed?contrato-afilmed=${contra}";
        Execution executionContrato = new Execution(endpointRule,uriBackendContrato);
        executionContrato.setContentType("application/json");
        executionContrato.setMethod("GET");
        executionContrato.setHeaderTemplateEntry("Content-Type","application/json");
        executionContrato.addParameter(new Parameter(2,"contra"));
        executionContrato.addVariable(new Variable(2,"$.contraPresmed","body","string"));
        endpointRule.addNextExecution(executionContrato);

        // On 2024-03-15 this ends in ".../${plan}/2024-03-15".
        String uriBackendDescuento = URI_BACKEND_COBERTURA + "rest/json/cobertura/find/${prepaga}/${contra}/${plan}/" + dateStr;

        // Needs ids 1, 2 and 3, so it must stay after both conversion calls; its result feeds ids
        // 11 and 12.
        Execution executionDescuento = new Execution(endpointRule,uriBackendDescuento);
        executionDescuento.setContentType("application/json");
        executionDescuento.setMethod("GET");
        executionDescuento.setHeaderTemplateEntry("Content-Type","application/json");
        List<Parameter> parametersDescuento = new ArrayList<Parameter>();
        parametersDescuento.add(new Parameter(1,"prepaga"));
        parametersDescuento.add(new Parameter(2,"contra"));
        parametersDescuento.add(new Parameter(3,"plan"));
        executionDescuento.setParameters(parametersDescuento);
        // The discount and its reduction are kept as two separate ids so the next call can treat
        // them differently.
        executionDescuento.addVariable(new Variable(11,"$.coberturaAfiliado.descuentoFarmacia","body","obj"));
        executionDescuento.addVariable(new Variable(12,"$.coberturaAfiliado.reduccionDescuentoFarmacia","body","obj"));
        endpointRule.addNextExecution(executionDescuento);

        // The rest of the coverage URI is a template read from file, so its placeholders are not
        // visible here; the parameters set below are the names it can use.
        String restoUri = MockHelper.readMockFile("mi-cuenta-descuento.vm");

        String uriBackendCobertura = URI_BACKEND_COBERTURA + restoUri;
        Execution executionCobertura = new Execution(endpointRule, uriBackendCobertura);
        executionCobertura.setContentType("application/json");
        executionCobertura.setMethod("GET");
        executionCobertura.setHeaderTemplateEntry("Content-Type", "application/json");
        List<Parameter> parametersCobertura = new ArrayList<Parameter>();
        parametersCobertura.add(new Parameter(3, "plan"));
        parametersCobertura.add(new Parameter(11, "descuento"));
        // reduccion is optional, so the call still proceeds when the discount response lacks
        // reduccionDescuentoFarmacia and id 12 stays unset.
        parametersCobertura.add(new Parameter(12, "reduccion",Parameter.NOT_REQUIRED));
        executionCobertura.setParameters(parametersCobertura);
        executionCobertura.addVariable(new Variable(13, "$", "body", "obj"));
        // Registered last because it consumes ids 11 and 12 produced by the discount call.
        endpointRule.addNextExecution(executionCobertura);

        InvocationOutput output = endpointRule.getOutput();
        output.addParameter(new Parameter(13, "result"));
        output.setHeaderTemplateEntry("Content-Type", "application/json");
        output.setBodyTemplate(MockHelper.readMockFile("mi-cuenta-out.vm"));


        updateRequest.setRule(endpointRule);
        EndpointKey key = new EndpointKey("cobertura");
        key.setRule(endpointRule);
        updateRequest.setKey(key);

        return updateRequest;
    }

    /**
     * Accepts a POST with a JSON body and four path values and forwards them in one POST to a
     * process backend, returning no rendered body.
     */
    public static UpdateRequestWrapper buildActualizarCuentaMail() {
        UpdateRequestWrapper updateRequest = createUpdateRequestWrapper();

        EndpointRule endpointRule = new EndpointRule();
        endpointRule.setMethod("POST");
        endpointRule.setContentType("application/json");
        // Only the mail field of the incoming body is kept; the rest of the body is not forwarded.
        endpointRule.addVariable(new Variable(1, "$.mail", "body", "obj"));
        endpointRule.addVariable(new Variable(2, "2", "path"));
        endpointRule.addVariable(new Variable(3, "3", "path"));
        endpointRule.addVariable(new Variable(4, "4", "path"));
        endpointRule.addVariable(new Variable(5, "7", "path"));
        endpointRule.setUriTemplate("cliente/{prepaga}/{contra}/{inte}/cuenta/emails/{tipoEmail}");

        // This URI has no placeholders, so the five values reach the backend only through the body
        // template read from file.
        String uriBackendCuenta = "http://backend.example/smg/processes/";

        Execution executionMail = new Execution(endpointRule, uriBackendCuenta);
        executionMail.setMethod("POST");
        executionMail.setContentType("application/json");
        executionMail.setHeaderTemplateEntry("Content-Type", "application/json");
        executionMail.setAccept("application/json");

        executionMail.addParameter(new Parameter(1, "mail"));
        executionMail.addParameter(new Parameter(2, "prepaga"));
        executionMail.addParameter(new Parameter(3, "contra"));
        executionMail.addParameter(new Parameter(4, "inte"));
        executionMail.addParameter(new Parameter(5, "tipoEmail"));

        executionMail.setBodyTemplate(MockHelper.readMockFile("actualizar-cuenta-mail.vm"));
        endpointRule.addNextExecution(executionMail);

        InvocationOutput output = endpointRule.getOutput();
        output.setHeaderTemplateEntry("Content-Type", "application/json");
        // A null body template leaves the output body unset; nothing from the backend response is
        // stored for it.
        output.setBodyTemplate(null);

        updateRequest.setRule(endpointRule);
        EndpointKey key = new EndpointKey("actualizar-cuenta-mail");
        key.setRule(endpointRule);
        updateRequest.setKey(key);

        return updateRequest;
    }

    /**
     * Forwards an address update as an XML POST and turns a non-OK reply into a 400 through
     * errorHandler.
     */
    public static UpdateRequestWrapper buildActualizarCuentaTelDir() {
        UpdateRequestWrapper updateRequest = createUpdateRequestWrapper();

        EndpointRule endpointRule = new EndpointRule();
        endpointRule.setMethod("POST");
        endpointRule.setContentType("application/json");
        // The whole incoming JSON body becomes id 1, exposed to the backend call as body.
        endpointRule.addVariable(new Variable(1, "$", "body", "obj"));
        endpointRule.setUriTemplate("cliente/{prepaga}/{contra}/{inte}/cuenta/domicilios/{tipoDom}");
        endpointRule.addVariable(new Variable(2, "2", "path"));
        endpointRule.addVariable(new Variable(3, "3", "path"));
        endpointRule.addVariable(new Variable(4, "4", "path"));
        endpointRule.addVariable(new Variable(5, "7", "path"));

        // contra is used in the backend path; the other values reach the backend only through the
        // template in the mensaje header.
        String uriBackendDom = "http://backend.example/ws.gps12-pre/afiliados/trans/${contra}/dom/";

        Execution executionTelDir = new Execution(endpointRule, uriBackendDom);
        executionTelDir.setMethod("POST");
        executionTelDir.setContentType("application/xml");
        executionTelDir.setHeaderTemplateEntry("Content-Type", "application/xml");
        executionTelDir.addParameter(new Parameter(1, "body"));
        executionTelDir.addParameter(new Parameter(2, "prepaga"));
        executionTelDir.addParameter(new Parameter(3, "contra"));
        executionTelDir.addParameter(new Parameter(4, "inte"));
        executionTelDir.addParameter(new Parameter(5, "tipoDom"));

        // The request payload is rendered from actualizar-cuenta-teldir.vm into a header named
        // mensaje, and the body template is set to null.
        executionTelDir.setHeaderTemplateEntry("mensaje",MockHelper.readMockFile("actualizar-cuenta-teldir.vm"));
        executionTelDir.setBodyTemplate(null);
        // The reply is stored as id 6, the number both the error handler and the output read as
        // result.
        executionTelDir.addVariable(new Variable(6, "$.respuesta.datosrespuesta", "body", "obj"));

        // The handler is attached before registration, and its expressions depend on id 6 set just
        // above.
        errorHandler(executionTelDir);

        endpointRule.addNextExecution(executionTelDir);

        InvocationOutput output = endpointRule.getOutput();
        output.setHeaderTemplateEntry("Content-Type", "application/json");
        // The body template is empty even though result is bound, so a successful call answers
        // with no content.
        output.setBodyTemplate("");
        output.addParameter(new Parameter(6,"result"));

        updateRequest.setRule(endpointRule);
        EndpointKey key = new EndpointKey("actualizar-cuenta-teldir");
        key.setRule(endpointRule);
        updateRequest.setKey(key);

        return updateRequest;
    }

    /**
     * Attaches a check that maps a backend reply whose estado is not OK to a 400 response carrying
     * the backend's mensajerespuesta text.
     */
    public static void errorHandler(Execution execution) {
        ErrorHandler errorHandler = new ErrorHandler();
        ExpressionCheck contentExpression = new ExpressionCheck();

        errorHandler = new ErrorHandler();

        // Both bounds are inclusive, so statuses 200 through 300 match this expression.
        errorHandler.setInStatusExpression("$status >= 200 && $status <= 300");

        contentExpression = new ExpressionCheck();
        // The content check reads id 6 as result, so it works only for executions that store their
        // reply under that id.
        contentExpression.addParameter(new Parameter(6,"result"));
        // Both sides are quoted and compared as text, e.g. estado ERROR gives "ERROR" != "OK",
        // which is true.
        contentExpression.setExpression("\"${result.estado}\" != \"OK\"");
        errorHandler.setContentExpression(contentExpression);

        errorHandler.setOutStatus(Response.Status.BAD_REQUEST);
        errorHandler.addDescriptionParameter(new Parameter(6,"result"));
        // The $! form makes the template render nothing, instead of the reference text, when
        // result or mensajerespuesta is missing.
        errorHandler.setOutDescription("$!{result.mensajerespuesta}");

        execution.addErrorHandlers(errorHandler);
    }

    /**
     * Passes a phone number and prefix from the query string to a validation service and returns
     * its reply unchanged.
     */
    public static UpdateRequestWrapper buildValidarTelefono()
    {
        UpdateRequestWrapper updateRequest = createUpdateRequestWrapper();

        EndpointRule endpointRule = new EndpointRule();
        endpointRule.setMethod("GET");
        // Query variables are looked up by parameter name, unlike the path variables above, which
        // use position strings.
        endpointRule.addVariable(new Variable(1, "numero", "query"));
        endpointRule.addVariable(new Variable(2, "prefijo", "query"));
        endpointRule.setUriTemplate("cuenta/validar/telefono");

        String uriBackendCuenta = "http://backend.example/ws.telefonos/api/validar?numero=${numero}&prefijo=${prefijo}";

        // This execution sets a content type but adds no Content-Type header entry, unlike most
        // executions in this class.
        Execution executionTelefono = new Execution(endpointRule, uriBackendCuenta);
        executionTelefono.setMethod("GET");
        executionTelefono.setContentType("application/json");

        executionTelefono.addParameter(new Parameter(1, "numero"));
        executionTelefono.addParameter(new Parameter(2, "prefijo"));
        executionTelefono.addVariable(new Variable(3, "$", "body", "obj"));

        endpointRule.addNextExecution(executionTelefono);

        InvocationOutput output = endpointRule.getOutput();
        output.setHeaderTemplateEntry("Content-Type", "application/json");
        output.addParameter(new Parameter(3, "result"));
        output.setBodyTemplate("$result");

        updateRequest.setRule(endpointRule);
        EndpointKey key = new EndpointKey("validar-telefono");
        key.setRule(endpointRule);
        updateRequest.setKey(key);

        return updateRequest;
    }

    /**
     * Passes five address fields from the query string to a validation service and formats its
     * reply with validar-domicilio-out.vm.
     */
    public static UpdateRequestWrapper buildValidarDomicilio()
    {
        UpdateRequestWrapper updateRequest = createUpdateRequestWrapper();

        EndpointRule endpointRule = new EndpointRule();
        endpointRule.setMethod("GET");
        endpointRule.addVariable(new Variable(1, "provincia", "query"));
        endpointRule.addVariable(new Variable(2, "partido", "query"));
        endpointRule.addVariable(new Variable(3, "localidad", "query"));
        endpointRule.addVariable(new Variable(4, "calle", "query"));
        endpointRule.addVariable(new Variable(5, "altura", "query"));
        endpointRule.setUriTemplate("cuenta/validar/domicilio");

        // Each query value is inserted verbatim by its placeholder; ids 1 to 5 map one-to-one to
        // the five names.
        String uriBackendCuenta = "http://backend.example/ws.gis/api/validar?" +
                "provincia=${provincia}&partido=${partido}&localidad=${localidad}&calle=${calle}&altura=${altura}";


        Execution executionDomicilio = new Execution(endpointRule, uriBackendCuenta);
        executionDomicilio.setMethod("GET");
        executionDomicilio.setContentType("application/json");

        executionDomicilio.addParameter(new Parameter(1, "provincia"));
        executionDomicilio.addParameter(new Parameter(2, "partido"));
        executionDomicilio.addParameter(new Parameter(3, "localidad"));
        executionDomicilio.addParameter(new Parameter(4, "calle"));
        executionDomicilio.addParameter(new Parameter(5, "altura"));
        executionDomicilio.addVariable(new Variable(6, "$", "body", "obj"));

        endpointRule.addNextExecution(executionDomicilio);

        InvocationOutput output = endpointRule.getOutput();
        output.setHeaderTemplateEntry("Content-Type", "application/json");
        output.addParameter(new Parameter(6, "result"));
        // The whole reply (id 6) is exposed to the template as result.
        output.setBodyTemplate(MockHelper.readMockFile("validar-domicilio-out.vm"));

        updateRequest.setRule(endpointRule);
        EndpointKey key = new EndpointKey("validar-domicilio");
        key.setRule(endpointRule);
        updateRequest.setKey(key);

        return updateRequest;
    }


}
