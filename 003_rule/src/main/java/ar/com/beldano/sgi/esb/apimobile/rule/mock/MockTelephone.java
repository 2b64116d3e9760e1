/*
 * Builds the update request for key telefonos_utiles: GET /telefonos/utiles/{plan} on the MOBILE
 * channel at version v0. The response is rendered from the telefonos.vm mock template with a JSON
 * Content-Type.
 */
package ar.com.beldano.sgi.esb.apimobile.rule.mock;

import ar.com.beldano.sgi.esb.apimobile.model.EndpointRule;
import ar.com.beldano.sgi.esb.apimobile.model.InvocationOutput;
import ar.com.beldano.sgi.esb.apimobile.model.Variable;
import ar.com.beldano.sgi.esb.apimobile.rule.model.ChannelType;
import ar.com.beldano.sgi.esb.apimobile.rule.model.EndpointKey;
import ar.com.beldano.sgi.esb.apimobile.rule.model.UpdateRequestWrapper;

public class MockTelephone {

    public static String URI_BACKEND = "http://int-host.example/ws.web";

    /**
     * Unlike the MockRudi builders, this adds no Execution, so the reply comes only from the
     * output template.
     */
    public static UpdateRequestWrapper buildUsefullPhones() {
        UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
        updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
        updateRequest.setVersion("v0");
        EndpointRule endpointRule = new EndpointRule();
        endpointRule.setUriTemplate("/telefonos/utiles/{plan}");
        endpointRule.setMethod("GET");

        endpointRule.addVariable(new Variable(1, "3", "path"));
        InvocationOutput output = endpointRule.getOutput();
        // The header goes straight into the map returned by getHeaderTemplate instead of through
        // setHeaderTemplateEntry.
        output.getHeaderTemplate().put("Content-Type", "application/json");
        output.setBodyTemplate(MockHelper.readMockFile("telefonos.vm"));

        updateRequest.setRule(endpointRule);


        final EndpointKey key = new EndpointKey("telefonos_utiles");

        key.setRule(endpointRule);
        updateRequest.setKey(key);
        return updateRequest;
    }
}
