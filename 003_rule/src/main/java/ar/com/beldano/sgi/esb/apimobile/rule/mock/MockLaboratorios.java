/*
 * Builds update requests that register laboratory-study endpoints for the mobile channel under
 * "/pacientes", each tying an incoming URI to backend calls and a response template. Each builder
 * stands alone and shares only the constants. Each one wraps a rule for "MOBILE" with version
 * segment "v0" and declares variables read from path segments or matrix parameters. It then
 * creates backend Executions whose parameters reuse those variable ids under template names, and
 * captures values from backend bodies as new variables. The endpoint output names those captured
 * ids for its body template, and an EndpointKey names the rule for registration.
 */
package ar.com.beldano.sgi.esb.apimobile.rule.mock;

import ar.com.beldano.sgi.esb.apimobile.model.EndpointRule;
import ar.com.beldano.sgi.esb.apimobile.model.Execution;
import ar.com.beldano.sgi.esb.apimobile.model.InvocationOutput;
import ar.com.beldano.sgi.esb.apimobile.model.ParallelExecution;
import ar.com.beldano.sgi.esb.apimobile.model.Parameter;
import ar.com.beldano.sgi.esb.apimobile.model.Variable;
import ar.com.beldano.sgi.esb.apimobile.rule.model.ChannelType;
import ar.com.beldano.sgi.esb.apimobile.rule.model.EndpointKey;
import ar.com.beldano.sgi.esb.apimobile.rule.model.UpdateRequestWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MockLaboratorios {

    /**
     * Prefix of every endpoint URI template below, so it is always segment 1 when path indexes are
     * counted.
     */
    private static final String CONTEXT_ROOT               = "/pacientes";
    public static final  String URI_BACKEND_IMAGENES       = "http://apps-backend.example";
    /**
     * Read once at class initialisation: the "backend.laboratorios" system property overrides the
     * localhost default, and later changes to the property are not seen.
     */
    public static final  String URI_BACKEND_LABORATORIOS   = System.getProperty("backend.laboratorios", "http://localhost:81");

    public static UpdateRequestWrapper buildLabWithImagesGet(){
        UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
        updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
        updateRequest.setVersion("v0");

        EndpointRule endpointRule = new EndpointRule();
        InvocationOutput outPutEndpoint = endpointRule.getOutput();

        // Both backend calls of this endpoint are placed in this single parallel node rather than
        // chained with addNextExecution as in the other builders.
        ParallelExecution nodoTrue = new ParallelExecution();
        endpointRule.addParallelExecution(nodoTrue);
        endpointRule.setUriTemplate(CONTEXT_ROOT + "/{prepaga}/{contra}/integrantes;credencial={credencial};tipodoc={tipodoc};documento={documento};inte={inte};fechanac={fechanac}/estudios/laboratorio/imagenes");

        String uriBackendEXecution1 = URI_BACKEND_LABORATORIOS + "/Query_1_64/getOrdenes.aspx";
        Execution exec1 = new Execution(endpointRule, uriBackendEXecution1);

        String uriBackendEXecution2 = URI_BACKEND_IMAGENES + "/SRVUC-PortalServicios/servicios/CMA/InformeRisEndLine";
        Execution exec2 = new Execution(endpointRule, uriBackendEXecution2);

        endpointRule.setMethod("GET");
        // Path indexes count segments of the URI template from 1. Here segment 2 is {prepaga} and
        // 3 is {contra}, and "4.x" names matrix parameter x on segment 4
        // ("integrantes;credencial=...").
        endpointRule.addVariable(new Variable(1201, "3", "path"));
        endpointRule.addVariable(new Variable(1202, "4.credencial", "mxp"));
        endpointRule.addVariable(new Variable(1203, "4.tipodoc", "mxp"));
        endpointRule.addVariable(new Variable(1204, "4.documento", "mxp"));
        endpointRule.addVariable(new Variable(1205, "4.inte", "mxp"));
        // Id 1251 breaks the 1201-1205 run but is matched by Parameter 1251 "prepaga" below, so
        // any id change must be made in both places.
        endpointRule.addVariable(new Variable(1251, "2", "path"));
        endpointRule.addVariable(new Variable(1253, "4.fechanac", "mxp"));

        exec1.setHeaderTemplateEntry("Accept", "application/xml; charset=UTF-8");
        exec1.setHeaderTemplateEntry("Content-Type", "application/xml");
        exec1.setMethod("POST");
        exec1.setContentType("application/xml");

        // Each ${name} is filled from the Parameter of that name, which points back to a variable
        // by id: ${credencial} takes 1202, the "credencial" matrix value.
        exec1.setBodyTemplate("<QRY_ORDENES><TIPO>3</TIPO><SOCIO>${credencial}</SOCIO><TIPO_DOC>${tipodoc}</TIPO_DOC><DOC>${documento}</DOC></QRY_ORDENES>");
        exec1.setHeaderTemplateEntry("Cache-Control", "no-cache");

        List<Parameter> paramRequestExec1 = new ArrayList<>();
        paramRequestExec1.add(new Parameter(1202, "credencial"));
        paramRequestExec1.add(new Parameter(1203, "tipodoc"));
        paramRequestExec1.add(new Parameter(1204, "documento"));
        exec1.setParameters(paramRequestExec1);
        // Captures the ORDEN entries under ORDENES in this backend's response body as an array
        // under id 1206, which the endpoint output exposes as "ordenes".
        exec1.addVariable(new Variable(1206, "$.ORDENES.ORDEN", "body", "array"));
        List<Parameter>  listParameterEndpoint = new ArrayList<>();
        // Marked NOT_REQUIRED, unlike the single-call order listing, where id 205 uses the
        // two-argument constructor.
        listParameterEndpoint.add(new Parameter(1206,"ordenes", Parameter.NOT_REQUIRED));

        exec2.setHeaderTemplateEntry("Content-Type", "application/xml");
        exec2.setMethod("GET");
        exec2.setContentType("application/xml");
        // The "mensaje" header value is the content of a mock template file, put straight into the
        // header map instead of through setHeaderTemplateEntry.
        exec2.getHeaderTemplate().put("mensaje",MockHelper.readMockFile("laboratorio-estudios-informes.vm"));
        exec2.setHeaderTemplateEntry("Cache-Control", "no-cache");

        List<Parameter> paramRequestExecution2 = new ArrayList<>();
        // Exec2 takes its inputs from the endpoint variables: 1201 from segment 3, 1251 from
        // segment 2, and 1204, 1205 and 1253 from matrix parameters.
        paramRequestExecution2.add(new Parameter(1201, "contra"));
        paramRequestExecution2.add(new Parameter(1205, "inte"));
        paramRequestExecution2.add(new Parameter(1204, "documento"));
        paramRequestExecution2.add(new Parameter(1251, "prepaga"));
        paramRequestExecution2.add(new Parameter(1253, "fechaNac"));
        exec2.setParameters(paramRequestExecution2);
        // Id 1252 captures the whole response body as an object; it does not appear in the
        // endpoint output parameters.
        exec2.addVariable(new Variable(1252, "$", "body", "obj"));
        exec2.addVariable(new Variable(1211, "$.respuesta.informes.informe", "body", "array"));

        // The output list now holds results from both calls: "ordenes" from exec1 (1206) and
        // "informes" from exec2 (1211).
        listParameterEndpoint.add(new Parameter(1211,"informes",Parameter.NOT_REQUIRED));

        outPutEndpoint.setParameters(listParameterEndpoint);

        Map<String, String> headers = outPutEndpoint.getHeaderTemplate();
        headers.put("Content-Type", "application/json");
        // The response is JSON built from the named output parameters, while both backend calls
        // use XML content types.
        outPutEndpoint.setBodyTemplate(MockHelper.readMockFile("laboratorioEstudiosImagenes.vm"));

        updateRequest.setRule(endpointRule);

        EndpointKey key = new EndpointKey("laboratorioEstudiosConImagenes");
        key.setRule(endpointRule);

        updateRequest.setKey(key);
        nodoTrue.addExecution(exec1);
        nodoTrue.addExecution(exec2);
        return updateRequest;
    }

    /**
     * Builds the order-listing rule with one POST call to the orders query and a JSON response
     * carrying the captured orders.
     */
    public static UpdateRequestWrapper buildLabGet() {

        UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
        updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
        updateRequest.setVersion("v0");
        EndpointRule endpointRule = new EndpointRule();

        // With no {prepaga} segment here, the indexes shift down by one compared with the image
        // variant: {contra} is segment 2 and the matrix parameters sit on segment 3.
        endpointRule.setUriTemplate(CONTEXT_ROOT + "/{contra}/integrantes;credencial={credencial};tipodoc={tipodoc};documento={documento}/estudios/laboratorio/ordenes");

        endpointRule.setMethod("GET");

        endpointRule.addVariable(new Variable(201, "2", "path"));
        endpointRule.addVariable(new Variable(202, "3.credencial", "mxp"));
        endpointRule.addVariable(new Variable(203, "3.tipodoc", "mxp"));
        endpointRule.addVariable(new Variable(204, "3.documento", "mxp"));

        String uriBackendExecution = URI_BACKEND_LABORATORIOS + "/Query_1_64/getOrdenes.aspx";
        Execution exec = new Execution(endpointRule, uriBackendExecution);
        exec.setHeaderTemplateEntry("Accept", "application/xml; charset=UTF-8");
        exec.setHeaderTemplateEntry("Content-Type", "application/xml");
        exec.setMethod("POST");
        exec.setContentType("application/xml");

        exec.setBodyTemplate("<QRY_ORDENES><TIPO>3</TIPO><SOCIO>${credencial}</SOCIO><TIPO_DOC>${tipodoc}</TIPO_DOC><DOC>${documento}</DOC></QRY_ORDENES>");
        exec.setHeaderTemplateEntry("Cache-Control", "no-cache");

        List<Parameter> listParameter = new ArrayList<>();
        listParameter.add(new Parameter(202, "credencial"));
        listParameter.add(new Parameter(203, "tipodoc"));
        listParameter.add(new Parameter(204, "documento"));
        exec.setParameters(listParameter);
        exec.addVariable(new Variable(205, "$.ORDENES.ORDEN", "body", "array"));
        // Here the execution is chained directly on the rule rather than placed in a parallel
        // node.
        endpointRule.addNextExecution(exec);

        InvocationOutput output = endpointRule.getOutput();
        List<Parameter> listParameterEndpoint = new ArrayList<>();
        // Parameter 205 uses the default constructor, not NOT_REQUIRED as the image variant does.
        listParameterEndpoint.add(new Parameter(205, "ordenes"));

        output.setParameters(listParameterEndpoint);

        Map<String, String> headers = output.getHeaderTemplate();
        headers.put("Content-Type", "application/json");
        output.setBodyTemplate(MockHelper.readMockFile("laboratorioEstudios.vm"));

        updateRequest.setRule(endpointRule);

        EndpointKey key = new EndpointKey("laboratorioEstudios");
        key.setRule(endpointRule);

        updateRequest.setKey(key);

        return updateRequest;
    }

    /**
     * Builds the authorisation rule: the order id from the path is posted to the same backend
     * query page inside an update body, and the acknowledgement and message are returned.
     */
    public static UpdateRequestWrapper buildLabPut() {

        UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
        updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
        updateRequest.setVersion("v0");

        EndpointRule endpointRule = new EndpointRule();

        endpointRule.setUriTemplate(CONTEXT_ROOT + "/{contra}/integrantes;credencial={credencial};tipodoc={tipodoc};documento={documento}/estudios/laboratorio/ordenes/{idorden}/autorizar");
        // The endpoint content type is JSON, while the backend call is sent as XML.
        endpointRule.setContentType("application/json");

        // Only variable 405 is bound into the backend call. 401 to 404 are declared from the URI
        // but no Parameter here uses them.
        endpointRule.addVariable(new Variable(401, "2", "path"));
        endpointRule.addVariable(new Variable(402, "3.credencial", "mxp"));
        endpointRule.addVariable(new Variable(403, "3.tipodoc", "mxp"));
        endpointRule.addVariable(new Variable(404, "3.documento", "mxp"));
        // Segment 7 is {idorden}: 1 pacientes, 2 {contra}, 3 integrantes;..., 4 estudios, 5
        // laboratorio, 6 ordenes, 7 {idorden}, 8 autorizar.
        endpointRule.addVariable(new Variable(405, "7", "path"));

        String uriBackendExecution = URI_BACKEND_LABORATORIOS + "/Query_1_64/getOrdenes.aspx";

        Execution exec = new Execution(endpointRule, uriBackendExecution);

        exec.setHeaderTemplateEntry("Accept", "application/xml; charset=UTF-8");
        exec.setHeaderTemplateEntry("Content-Type", "application/xml");
        // The endpoint is exposed as POST, even though the builder name suggests PUT.
        endpointRule.setMethod("POST");

        exec.setContentType("application/xml");

        exec.setBodyTemplate("<UPD_ORDEN><NUMERO>${idorden}</NUMERO><WEB_AUTORIZACION>1</WEB_AUTORIZACION></UPD_ORDEN>");

        exec.setMethod("POST");
        exec.setHeaderTemplateEntry("Cache-Control", "no-cache");

        List<Parameter> listParameter = new ArrayList<>();
        listParameter.add(new Parameter(405, "idorden"));
        exec.setParameters(listParameter);

        // Both values are read as strings from the UPD_ORDEN element of the backend response and
        // exposed as "ack" and "msg".
        exec.addVariable(new Variable(406, "$.UPD_ORDEN.ACK", "body", "string"));
        exec.addVariable(new Variable(407, "$.UPD_ORDEN.MSG", "body", "string"));

        endpointRule.addNextExecution(exec);

        InvocationOutput output = endpointRule.getOutput();
        List<Parameter> listParameterEndpoint = new ArrayList<>();
        listParameterEndpoint.add(new Parameter(406, "ack"));
        listParameterEndpoint.add(new Parameter(407, "msg"));

        output.setParameters(listParameterEndpoint);

        // No Content-Type header is put on this output, unlike the two GET builders, which set
        // application/json.
        output.setBodyTemplate(MockHelper.readMockFile("laboratorioEstudiosAutorizacion-out.vm"));

        updateRequest.setRule(endpointRule);

        EndpointKey key = new EndpointKey("laboratorioEstudiosAutorizacion");
        key.setRule(endpointRule);

        updateRequest.setKey(key);

        return updateRequest;
    }

    /**
     * Builds the PDF download rule, where a single GET to a report page uses the order id from the
     * path.
     */
    public static UpdateRequestWrapper buildLabPdf(){

    UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
    updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
    updateRequest.setVersion("v0");
    EndpointRule endpointRule = new EndpointRule();

    // Segments are 1 pacientes, 2 {contra}, 3 integrantes, 4 {inte}, 5 estudios, 6 laboratorio, 7
    // ordenes, 8 {idOrden}, matching variables 301, 302 and 303.
    endpointRule.setUriTemplate(CONTEXT_ROOT + "/{contra}/integrantes/{inte}/estudios/laboratorio/ordenes/{idOrden}");
    endpointRule.setContentType("application/pdf");

        endpointRule.setMethod("GET");

        endpointRule.addVariable(new Variable(301, "2", "path"));
        endpointRule.addVariable(new Variable(302, "4", "path"));
        endpointRule.addVariable(new Variable(303, "8", "path"));

        // The placeholder sits in the backend URI itself rather than in a body, so Parameter 303
        // "codOrden" fills the CodOrden query value from path segment 8.
        String uriBackendExecution = URI_BACKEND_LABORATORIOS + "/resultados/Consulta/ReporteLabCoreWS.asp?CodOrden=${codOrden}";
        Execution exec = new Execution(endpointRule, uriBackendExecution);
        exec.setHeaderTemplateEntry("Cache-Control", "no-cache");
        exec.setMethod("GET");
        // Only Accept is set, with no content type or body template, since this is a plain GET.
        exec.setAccept("application/pdf");

        List<Parameter> listParameter = new ArrayList<>();
        listParameter.add(new Parameter(303, "codOrden"));

        exec.setParameters(listParameter);

        endpointRule.addNextExecution(exec);

        // The output clears its body template and parameter list and sets only a PDF Content-Type
        // header. The execution above captures no variables either.
        endpointRule.getOutput().setBodyTemplate(null);
        endpointRule.getOutput().getHeaderTemplate().put("Content-Type", "application/pdf");
        endpointRule.getOutput().setParameters(new ArrayList<>());

        updateRequest.setRule(endpointRule);

        EndpointKey key = new EndpointKey("laboratorioEstudiosPdf");
        key.setRule(endpointRule);

        updateRequest.setKey(key);

        return updateRequest;
    }

}
