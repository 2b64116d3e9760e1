/*
 * Matches the inbound request's relative URI against every URI template in the api_config property
 * and writes a JSON array string to the in body, with one entry per template in config order. Each
 * entry holds the template, the request's query params and a match flag as the string "true" or
 * "false". A matching entry also holds the path variables extracted from the URI.
 */
package ar.com.beldano.sgi.esb.apimobile.flow.bean;

import ar.com.beldano.sgi.esb.apimobile.flow.model.InboundRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.camel.Body;
import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.log4j.Logger;
import org.json.simple.JSONArray;
import org.springframework.web.util.UriTemplate;

public final class ValidatorUtil {

    private static final Logger logger = Logger.getLogger(ValidatorUtil.class);

    /**
     * Verifica cual es la ruta match
     */
    public void checkUri(@Body Object body, Exchange exchange) throws InterruptedException, CamelException {
        InboundRequest request = (InboundRequest) exchange.getProperty("in_request");
        List<Map<String, Object>> templates = (List) exchange.getProperty("api_config");

        List<Map<String, Object>> result = new ArrayList<>();

        for (Map<String, Object> map : templates) {
            Map<String, Object> resultTemplate = new LinkedHashMap<>();
            String templateUri = (String) map.get("uri");
            resultTemplate.put("uriToMatch", templateUri);
            resultTemplate.put("queryParams", request.getQueryParamsMap());
            UriTemplate template = new UriTemplate(templateUri);
            if (template.matches(request.getRelativeUri())) {
                resultTemplate.put("match", "true");
                // Each matching template overwrites the request's path params, so after several
                // matches the request keeps the last ones; e.g. /users/{id} against /users/42
                // gives {id=42}.
                request.setPathParams(template.match(request.getRelativeUri()));
                resultTemplate.put("pathParams", request.getPathParams());

            } else {
                resultTemplate.put("match", "false");
            }
            result.add(resultTemplate);
        }
        org.json.simple.JSONArray jArr = new JSONArray();
        jArr.addAll(result);

        exchange.getIn().setBody(jArr.toJSONString());
    }

}
