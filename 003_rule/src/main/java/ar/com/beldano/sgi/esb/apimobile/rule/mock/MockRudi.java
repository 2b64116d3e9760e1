/*
 * Builds UpdateRequestWrapper objects, each registering one endpoint rule for the MOBILE channel
 * at version v0 under a named EndpointKey. Each public builder configures the inbound EndpointRule
 * (URI template, method, variables), then adds backend Executions in the order they run, sets the
 * InvocationOutput, and links the rule to both the wrapper and the key. Numeric ids connect the
 * pieces: each Parameter reuses the id of a Variable declared on the rule or on an earlier
 * execution, and the Parameter's name is the placeholder used in URI, body or header templates.
 * The private helpers getFile, getFileBK and getJsonByBk add executions to a rule the caller has
 * already partly set up. Every call creates new objects.
 */
package ar.com.beldano.sgi.esb.apimobile.rule.mock;

import ar.com.beldano.sgi.esb.apimobile.model.EndpointRule;
import ar.com.beldano.sgi.esb.apimobile.model.Execution;
import ar.com.beldano.sgi.esb.apimobile.model.InvocationOutput;
import ar.com.beldano.sgi.esb.apimobile.model.Parameter;
import ar.com.beldano.sgi.esb.apimobile.model.Variable;
import ar.com.beldano.sgi.esb.apimobile.rule.model.ChannelType;
import ar.com.beldano.sgi.esb.apimobile.rule.model.EndpointKey;
import ar.com.beldano.sgi.esb.apimobile.rule.model.UpdateRequestWrapper;

public class MockRudi {

    /**
     * Non-production backend base. altaRudi appends only "/", while the get, delete and download
     * rules append the "/${tipo}/${nro}" placeholders.
     */
    public static final String URI_BACKEND = "http://int-host.example/ws.rudi-proxy/app/main/tramites";
    /**
     * Production base. buildAltaTrmRudiPrd uses it directly, and buildgetFileRudiBkStatic passes
     * it through getFileBK.
     */
    public static final String URI_BACKEND_PRD = "http://int-host.example/ws.prd/ws.rudi-proxy/app/main/tramites";

    /**
     * Every builder starts from this wrapper, so all rules here share the MOBILE channel, the
     * VERSION_SEGMENT channel type and version "v0".
     */
    private static UpdateRequestWrapper createUpdateRequestWrapper() {
        UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
        updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
        updateRequest.setVersion("v0");
        return updateRequest;
    }

    /**
     * POST archivos under key altaRudi. Variable 1 captures the whole incoming JSON body at "$".
     * Parameter 1 exposes it as requestBody, so the body template "$requestBody" forwards it
     * unchanged to the backend.
     */
    public static UpdateRequestWrapper buildAltaTrmRudi() {
        UpdateRequestWrapper updateRequest = createUpdateRequestWrapper();

        EndpointRule endpointRule = new EndpointRule();
        endpointRule.setUriTemplate("archivos");
        endpointRule.setMethod("POST");
        endpointRule.setContentType("application/json");

        endpointRule.addVariable(new Variable(1, "$", "body", "obj"));

        final String uriBackend = URI_BACKEND + "/";
        Execution execution = new Execution(endpointRule, uriBackend);
        execution.setContentType("application/json");
        execution.setMethod("POST");
        execution.addParameter(new Parameter(1, "requestBody"));
        execution.setBodyTemplate("$requestBody");

        execution.setHeaderTemplateEntry("Content-Type", "application/json");
        execution.setHeaderTemplateEntry("Accept", "application/json");
        // Variable 10 captures the whole backend response body, and output parameter 10 below
        // reads it back as result.
        execution.addVariable(new Variable(10, "$", "body", "obj"));

        endpointRule.addNextExecution(execution);

        InvocationOutput output = endpointRule.getOutput();
        output.addParameter(new Parameter(10, "result"));
        // The response body is rendered from the mock template file, which can use the result
        // placeholder bound just above.
        output.setBodyTemplate(MockHelper.readMockFile("rudi-alta-out.vm"));
        output.setHeaderTemplateEntry("Content-Type", "application/json");
        updateRequest.setRule(endpointRule);

        final EndpointKey key = new EndpointKey("altaRudi");
        key.setRule(endpointRule);
        updateRequest.setKey(key);

        return updateRequest;
    }


    /**
     * Same flow as buildAltaTrmRudi. It differs only in the inbound path archivos/prod, the
     * production backend base and the key altaRudiPrd.
     */
    public static UpdateRequestWrapper buildAltaTrmRudiPrd() {
        final UpdateRequestWrapper updateRequest = createUpdateRequestWrapper();

        final EndpointRule endpointRule = new EndpointRule();
        endpointRule.setUriTemplate("archivos/prod");
        endpointRule.setMethod("POST");
        endpointRule.setContentType("application/json");

        endpointRule.addVariable(new Variable(1, "$", "body", "obj"));

        final String uriBackend = URI_BACKEND_PRD + "/";
        Execution execution = new Execution(endpointRule, uriBackend);
        execution.setContentType("application/json");
        execution.setMethod("POST");
        execution.addParameter(new Parameter(1, "requestBody"));
        execution.setBodyTemplate("$requestBody");

        execution.setHeaderTemplateEntry("Content-Type", "application/json");
        execution.setHeaderTemplateEntry("Accept", "application/json");
        execution.addVariable(new Variable(10, "$", "body", "obj"));

        endpointRule.addNextExecution(execution);

        InvocationOutput output = endpointRule.getOutput();
        output.addParameter(new Parameter(10, "result"));
        output.setBodyTemplate(MockHelper.readMockFile("rudi-alta-out.vm"));
        output.setHeaderTemplateEntry("Content-Type", "application/json");
        updateRequest.setRule(endpointRule);

        final EndpointKey key = new EndpointKey("altaRudiPrd");
        key.setRule(endpointRule);
        updateRequest.setKey(key);

        return updateRequest;
    }

    /**
     * GET archivos/{tipo}/{nro} under key getRudi. Variables 1 and 2 take path values, and
     * parameters 1 and 2 name them tipo and nro to fill the backend URI. For example, tipo X and
     * nro 7 make the backend call ".../tramites/X/7".
     */
    public static UpdateRequestWrapper buildgetTrmRudi() {
        final UpdateRequestWrapper updateRequest = createUpdateRequestWrapper();
        final EndpointRule endpointRule = new EndpointRule();
        endpointRule.setUriTemplate("archivos/{tipo}/{nro}");
        endpointRule.setMethod("GET");
        endpointRule.setContentType("application/json");

        endpointRule.addVariable(new Variable(1, "2", "path"));
        endpointRule.addVariable(new Variable(2, "3", "path"));


        final String uriBackend = URI_BACKEND + "/${tipo}/${nro}";
        final Execution execution = new Execution(endpointRule, uriBackend);
        execution.setContentType("application/json");
        execution.setMethod("GET");
        execution.addParameter(new Parameter(1, "tipo"));
        execution.addParameter(new Parameter(2, "nro"));
        execution.setBodyTemplate("$requestBody");

        execution.setHeaderTemplateEntry("Content-Type", "application/json");
        execution.setHeaderTemplateEntry("Accept", "application/json");
        execution.addVariable(new Variable(10, "$", "body", "obj"));

        endpointRule.addNextExecution(execution);

        InvocationOutput output = endpointRule.getOutput();
        output.addParameter(new Parameter(10, "result"));
        // Unlike the alta builders, this output has no body template, though the backend body is
        // still bound as result through parameter 10.
        output.setBodyTemplate(null);
        output.setHeaderTemplateEntry("Content-Type", "application/json");
        updateRequest.setRule(endpointRule);

        final EndpointKey key = new EndpointKey("getRudi");
        key.setRule(endpointRule);
        updateRequest.setKey(key);

        return updateRequest;
    }

    /**
     * DELETE uses the same tipo/nro path mapping as buildgetTrmRudi. It configures no content
     * type, Accept header, response capture or output parameters.
     */
    public static UpdateRequestWrapper buildDeleteTrmRudi() {
        final UpdateRequestWrapper updateRequest = createUpdateRequestWrapper();
        final EndpointRule endpointRule = new EndpointRule();
        endpointRule.setUriTemplate("archivos/{tipo}/{nro}");
        endpointRule.setMethod("DELETE");

        endpointRule.addVariable(new Variable(1, "2", "path"));
        endpointRule.addVariable(new Variable(2, "3", "path"));

        final String uriBackend = URI_BACKEND + "/${tipo}/${nro}";
        final Execution execution = new Execution(endpointRule, uriBackend);
        execution.setMethod("DELETE");
        execution.addParameter(new Parameter(1, "tipo"));
        execution.addParameter(new Parameter(2, "nro"));
        execution.setBodyTemplate("$requestBody");

        endpointRule.addNextExecution(execution);

        InvocationOutput output = endpointRule.getOutput();
        output.setBodyTemplate(null);
        updateRequest.setRule(endpointRule);

        final EndpointKey key = new EndpointKey("deleteRudi");
        key.setRule(endpointRule);
        updateRequest.setKey(key);

        return updateRequest;
    }

    /**
     * Key downloadRudiNum: the file position pos comes from a path value taken from the request
     * URI, and getFile adds everything else.
     */
    public static UpdateRequestWrapper buildgetFileNumRudi() {
        final UpdateRequestWrapper updateRequest = createUpdateRequestWrapper();
        final EndpointRule endpointRule = new EndpointRule();
        endpointRule.setUriTemplate("archivos/{tipo}/{nro}/download/{pos}");

        // Variable 3 has to exist before getFile runs, because getFile's second execution reads it
        // as pos.
        endpointRule.addVariable(new Variable(3, "5", "path"));

        getFile(endpointRule);

        updateRequest.setRule(endpointRule);
        final EndpointKey key = new EndpointKey("downloadRudiNum");
        key.setRule(endpointRule);
        updateRequest.setKey(key);

        return updateRequest;
    }

    /**
     * Key downloadRudiTrm: the same two-step download, but pos is fixed to the constant "1", so
     * the inbound URI has no {pos} segment.
     */
    public static UpdateRequestWrapper buildgetFileRudi() {
        final UpdateRequestWrapper updateRequest = createUpdateRequestWrapper();

        final EndpointRule endpointRule = new EndpointRule();
        endpointRule.setUriTemplate("archivos/{tipo}/{nro}/download");

        endpointRule.addVariable(new Variable(3, "1", "constant"));

        getFile(endpointRule);

        updateRequest.setRule(endpointRule);
        final EndpointKey key = new EndpointKey("downloadRudiTrm");
        key.setRule(endpointRule);
        updateRequest.setKey(key);

        return updateRequest;
    }

    /**
     * Completes a download rule in two steps. First, a JSON GET by tipo and nro stores the
     * $.imagenesArchivo.items array as variable 10. Then a second execution with no fixed backend
     * URI renders its URI from rudi-file-uri.vm, using pos, items and the two constant host
     * prefixes as replace and replaceWith. The caller must already have declared variable 3.
     */
    private static void getFile(EndpointRule endpointRule) {
        endpointRule.setMethod("GET");
        endpointRule.setContentType("*/*");


        endpointRule.addVariable(new Variable(1, "2", "path"));
        endpointRule.addVariable(new Variable(2, "3", "path"));
        endpointRule.addVariable(new Variable(14, "http://int-host.example/images", "constant"));
        endpointRule.addVariable(new Variable(15, "http://pub-host.example/images/publicadas", "constant"));

        final String uriBackend = URI_BACKEND + "/${tipo}/${nro}";
        final Execution execution = new Execution(endpointRule, uriBackend);
        execution.setContentType("application/json");
        execution.setMethod("GET");
        execution.addParameter(new Parameter(1, "tipo"));
        execution.addParameter(new Parameter(2, "nro"));


        execution.setHeaderTemplateEntry("Content-Type", "application/json");
        execution.setHeaderTemplateEntry("Accept", "application/json");
        execution.addVariable(new Variable(10, "$.imagenesArchivo.items", "body", "array"));

        // This execution is added first so its items array exists before the file execution, added
        // next, reads it as parameter 10.
        endpointRule.addNextExecution(execution);

        // second step: fetch the selected file using the items returned by the first call
        final Execution executionFile = new Execution(endpointRule);
        executionFile.addParameter(new Parameter(3, "pos"));
        executionFile.addParameter(new Parameter(10, "items"));
        executionFile.addParameter(new Parameter(14, "replace"));
        executionFile.addParameter(new Parameter(15, "replaceWith"));
        executionFile.setMethod("GET");
        executionFile.setContentType("*/*");
        executionFile.setAccept("*/*");
        executionFile.setUriTemplate(MockHelper.readMockFile("rudi-file-uri.vm"));
        executionFile.addVariable(new Variable(100, "Content-Type", "header"));

        endpointRule.addNextExecution(executionFile);

        final InvocationOutput output = endpointRule.getOutput();
        output.setBodyTemplate(null);
        output.addParameter(new Parameter(100, "contentType"));
        // The "$contentType" placeholder is filled from parameter 100, which is the Content-Type
        // header of the file response. The caller therefore receives the file's own media type
        // instead of a fixed one.
        output.setHeaderTemplateEntry("Content-Type", "$contentType");
    }

    /**
     * Key downloadRudiBK: the file is found by business key instead of by number. tipo comes from
     * the path, pos is the constant "1", and "1.businessKey" is passed to getFileBK as
     * matrixParam.
     */
    public static UpdateRequestWrapper buildgetFileRudiBk() {
        final UpdateRequestWrapper updateRequest = createUpdateRequestWrapper();
        final EndpointRule endpointRule = new EndpointRule();
        endpointRule.setUriTemplate("archivos/{tipo}/download");

        endpointRule.addVariable(new Variable(3, "1", "constant"));
        endpointRule.addVariable(new Variable(1, "2", "path"));

        getFileBK(endpointRule, URI_BACKEND, "1.businessKey");
        updateRequest.setRule(endpointRule);
        final EndpointKey key = new EndpointKey("downloadRudiBK");
        key.setRule(endpointRule);
        updateRequest.setKey(key);
        return updateRequest;
    }

    /**
     * Production static variant: tipo is the constant "CPRE" and pos is "1", so the inbound path
     * has no placeholders. The business key is read through "2.businessKey" against
     * URI_BACKEND_PRD.
     */
    public static UpdateRequestWrapper buildgetFileRudiBkStatic() {
        final UpdateRequestWrapper updateRequest = createUpdateRequestWrapper();
        final EndpointRule endpointRule = new EndpointRule();
        endpointRule.setUriTemplate("static/archivos/download");

        endpointRule.addVariable(new Variable(3, "1", "constant"));
        endpointRule.addVariable(new Variable(1, "CPRE", "constant"));

        getFileBK(endpointRule, URI_BACKEND_PRD, "2.businessKey");
        updateRequest.setRule(endpointRule);
        final EndpointKey key = new EndpointKey("downloadRudiBkPRD");
        key.setRule(endpointRule);
        updateRequest.setKey(key);
        return updateRequest;
    }

    /**
     * The same two-step download as getFile, except the first step is the business-key lookup
     * built by getJsonByBk. The caller must have declared variables 1 (tipo) and 3 (pos)
     * beforehand.
     */
    private static void getFileBK(EndpointRule endpointRule, String uriBackend, String matrixParam) {
        endpointRule.setMethod("GET");
        endpointRule.setContentType("*/*");


        endpointRule.addVariable(new Variable(2, matrixParam, "mxp"));
        endpointRule.addVariable(new Variable(14, "http://int-host.example/images", "constant"));
        endpointRule.addVariable(new Variable(15, "http://pub-host.example/images/publicadas", "constant"));
        // This call must come before executionFile is added below, so the lookup runs first and
        // supplies items as variable 10.
        getJsonByBk(endpointRule, uriBackend, matrixParam);

        final Execution executionFile = new Execution(endpointRule);
        executionFile.addParameter(new Parameter(3, "pos"));
        executionFile.addParameter(new Parameter(10, "items"));
        executionFile.addParameter(new Parameter(14, "replace"));
        executionFile.addParameter(new Parameter(15, "replaceWith"));
        executionFile.setMethod("GET");
        executionFile.setContentType("*/*");
        executionFile.setAccept("*/*");
        executionFile.setUriTemplate(MockHelper.readMockFile("rudi-file-uri.vm"));
        executionFile.addVariable(new Variable(100, "Content-Type", "header"));

        endpointRule.addNextExecution(executionFile);

        final InvocationOutput output = endpointRule.getOutput();
        output.setBodyTemplate(null);
        output.addParameter(new Parameter(100, "contentType"));
        // As in getFile, the outgoing Content-Type copies the file response's header through
        // parameter 100.
        output.setHeaderTemplateEntry("Content-Type", "$contentType");
    }

    /**
     * Key jsonRudiBK: only the business-key lookup, with no file step. tipo comes from the path
     * and the key from "1.businessKey", and no output parameters or template are set here.
     */
    public static UpdateRequestWrapper buildgetJsonRudiBk() {
        final UpdateRequestWrapper updateRequest = createUpdateRequestWrapper();
        final EndpointRule endpointRule = new EndpointRule();
        endpointRule.setMethod("GET");
        endpointRule.setContentType("application/json");
        endpointRule.setUriTemplate("archivos/{tipo}");
        endpointRule.addVariable(new Variable(1, "2", "path"));

        getJsonByBk(endpointRule, URI_BACKEND, "1.businessKey");
        updateRequest.setRule(endpointRule);
        final EndpointKey key = new EndpointKey("jsonRudiBK");
        key.setRule(endpointRule);
        updateRequest.setKey(key);

        return updateRequest;
    }

    /**
     * Adds a GET to uriBackendBase + "/${tipo}?businessKey=${bk}". For example, tipo X and bk ABC
     * give ".../X?businessKey=ABC". It captures the items array as variable 10 and the whole body
     * as variable 100, and the caller must already have declared variable 1.
     */
    private static void getJsonByBk(EndpointRule endpointRule, String uriBackendBase, String matrixParam) {
        // Variable 2 is read through matrixParam and becomes the bk parameter in the query string.
        endpointRule.addVariable(new Variable(2, matrixParam, "mxp"));
        final String uriBackend = uriBackendBase + "/${tipo}?businessKey=${bk}";
        final Execution execution = new Execution(endpointRule, uriBackend);
        execution.setContentType("application/json");
        execution.setMethod("GET");
        execution.addParameter(new Parameter(1, "tipo"));
        execution.addParameter(new Parameter(2, "bk"));
        execution.setHeaderTemplateEntry("Content-Type", "application/json");
        execution.setHeaderTemplateEntry("Accept", "application/json");
        execution.addVariable(new Variable(10, "$.imagenesArchivo.items", "body", "array"));
        execution.addVariable(new Variable(100, "$", "body", "obj"));

        endpointRule.addNextExecution(execution);
    }

}
