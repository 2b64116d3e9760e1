/*
 * Builds the HTTP response sent to the client, and the URI, headers and body of backend calls, by
 * rendering Velocity templates against rule variables stored on the Camel exchange.
 * composeEndpointRule reads the invocation output and records it as the current output. It then
 * takes headers and body either as they already sit on the exchange or from buildHeaders and
 * buildBody when the output carries a template. Every template path ends in the private
 * buildTemplate, which fills a Velocity context from the current output's parameters plus a fixed
 * set of helper objects and renders the text. buildTemplate reads ExchangeUtil.getCurrentOutput,
 * so the current output must be set before any header, body or URI is built.
 */
package ar.com.beldano.sgi.esb.apimobile.flow.bean;

import ar.com.sm.sdk.Tracker;
import ar.com.beldano.sgi.esb.apimobile.flow.model.VariableWrapper;
import ar.com.beldano.sgi.esb.apimobile.flow.util.formatter.APIFormatter;
import ar.com.beldano.sgi.esb.apimobile.model.Execution;
import ar.com.beldano.sgi.esb.apimobile.model.InvocationOutput;
import ar.com.beldano.sgi.esb.apimobile.model.Output;
import ar.com.beldano.sgi.esb.apimobile.model.Parameter;
import ar.com.beldano.sgi.esb.apimobile.model.exception.ApiSmgException;
import ar.com.beldano.sgi.esb.apimobile.model.tracker.TrackProperty;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.NoSuchElementException;
import java.util.TimeZone;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

import org.apache.camel.Exchange;
import org.apache.commons.codec.Encoder;
import org.apache.commons.codec.EncoderException;
import org.apache.commons.codec.net.URLCodec;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Utilitario para construir el entity de respuesta hacia el cliente.
 */
public final class ComposerUtil {

    private static final Logger logger = Logger.getLogger(ComposerUtil.class);
    /**
     * Instance-level tracker tagged with the composer code; each error path below reports through
     * it with the request id and current backend.
     */
    private Tracker bsLogger = Tracker.getInstance(TrackProperty.COMPOSER_CODE);

    private static String ipHost = null;

    /**
     * Returns a 200 response whose headers and entity come from the exchange or from templates. It
     * records composer_status_code as 200 on success and as 500 when an argument is missing; for
     * any other exception it sets that header to 0. Every caught exception is rethrown after
     * logging.
     */
    public Response composeEndpointRule(final Exchange exchange)
            throws NoSuchElementException, Exception {
        Response.ResponseBuilder response = null;

        try {
            final InvocationOutput output = ExchangeUtil.getOutput(exchange);
            // Must run before buildHeaders or buildBody, because both read the current output
            // through ExchangeUtil.getCurrentOutput.
            ExchangeUtil.setCurrentOutput(exchange, output);

            response = Response.ok();
            response.status(Status.OK);


            Map<String, String> responseHeaders = null;
            // Without a header template, the exchange's current response headers are used as they
            // are; with one, each template key and value is rendered.
            if (output.getHeaderTemplate() == null) {
                responseHeaders = ExchangeUtil.getCurrentResponseHeaders(exchange);
            } else {
                responseHeaders = buildHeaders(exchange);

            }
            // The JSON content type is added only when no Content-Type key is present, so a
            // template or backend value takes precedence.
            if (!responseHeaders.containsKey("Content-Type"))
                responseHeaders.put("Content-Type", "application/json");
            for (final Entry<String, String> entry : responseHeaders.entrySet()) {
                response.header(entry.getKey(), entry.getValue());
            }

            // The 200 status is recorded before the body is rendered, so a failure in buildBody
            // overwrites it in the catch blocks below.
            ExchangeUtil.setStatus(exchange, "composer_status_code", 200);
            if (output.getBodyTemplate() == null) {
                response.entity(ExchangeUtil.getCurrentBody(exchange));
            } else {
                response.entity(buildBody(exchange));
            }

        } catch (final NoSuchElementException e) {
            bsLogger.error(TrackProperty.getRid(exchange),
                    ExchangeUtil.getCurrentBackend(exchange),
                    "Status code 500 - faltan argumentos -" + e.getMessage());
            ExchangeUtil.setStatus(exchange, "composer_status_code", 500);
            response = Response.status(Status.INTERNAL_SERVER_ERROR);
            logger.error("Ocurrio una excepcion componiendo el output, faltan argumentos");
            throw e;
        } catch (final Exception e) {
            bsLogger.error(TrackProperty.getRid(exchange),
                    ExchangeUtil.getCurrentBackend(exchange),
                    "Exception no controlada " + e.getMessage());
            // This branch writes the header directly rather than through ExchangeUtil.setStatus,
            // and uses 0 to mark an unexpected failure.
            exchange.getIn().setHeader("composer_status_code", 0);
            logger.error("Ocurrio una excepcion componiendo el output!");
            logger.error(e);
            throw e;
        }

        return response.build();
    }

    /**
     * Genera la URI de la invocacion al endpoint.
     */
    public static String buildUri(final Exchange exchange)
            throws UnsupportedEncodingException, ApiSmgException {

        // Only the URI path passes an encoder, so only URI values from encodeable variables are
        // URL-encoded; bodies and headers are rendered unencoded.
        final Encoder urlEncoder = new URLCodec();

        final Execution currentExecution = ExchangeUtil.getCurrentExecution(exchange);

        return buildTemplate(exchange, currentExecution.getUriTemplate(), urlEncoder);
    }

    /**
     * Genera el body para la invocacion al endpoint.
     */
    public static String buildBody(final Exchange exchange)
            throws UnsupportedEncodingException, ApiSmgException {

        final Output currentOutput = ExchangeUtil.getCurrentOutput(exchange);

        final String bodyTemplate = currentOutput.getBodyTemplate();
        // A missing body template yields an empty string instead of a Velocity evaluation of null.
        if (bodyTemplate == null) {
            return "";
        }

        return buildTemplate(exchange, bodyTemplate);
    }

    /**
     * Genera los headers para invocacion al endpoint.
     */
    public static Map<String, String> buildHeaders(final Exchange exchange)
            throws UnsupportedEncodingException, ApiSmgException {
        final Map<String, String> composedHeaders = new HashMap<>();
        final Output currentOutput = ExchangeUtil.getCurrentOutput(exchange);

        // Keys and values are both templates; if two keys render to the same text, the later put
        // replaces the earlier one.
        for (final Entry<String, String> currentHeader : currentOutput.getHeaderTemplate()
                .entrySet()) {
            composedHeaders.put(buildTemplate(exchange, currentHeader.getKey()),
                                buildTemplate(exchange, currentHeader.getValue()));
        }
        return composedHeaders;
    }

    /**
     * Busca todos los paramentros del 'template' para reemplazarlos por el valor correspondiente.
     */
    public static String buildTemplate(final Exchange exchange, final String template)
            throws UnsupportedEncodingException, ApiSmgException {

        // Delegates with a null encoder, so no parameter value is URL-encoded.
        return buildTemplate(exchange, template, null);
    }

    /**
     * Evalua el template con Velocity; si hay encoder, los valores encodeables se encodean.
     */
    private static String buildTemplate(final Exchange exchange, final String template,
                                        final Encoder encoder)
            throws UnsupportedEncodingException, ApiSmgException {

        // Each call renders with a fresh context, so values from one render never leak into the
        // next.
        final VelocityContext velocity = new VelocityContext();
        final StringWriter writer = new StringWriter();

        final Output output = ExchangeUtil.getCurrentOutput(exchange);
        final List<Parameter> parameters = output.getParameters();
        for (final Parameter p : parameters) {

            // Parameters bound to loop variables become lists; all others become a single value.
            if (!ExchangeUtil.containsLoopRuleVariable(exchange, p.getVariableId())) {

                Object processedValue = null;
                final VariableWrapper var = ExchangeUtil.getRuleVariable(exchange, p.getVariableId());
                try {
                    if (var == null) {
                        throw new NoSuchElementException(
                                "No se encontró la variable para el ID: " + p.getVariableId() + "\t nombre: " + p.getName());
                    }
                    // Encodeable variables are formatted as text using the parameter's type and
                    // format; other variables go into the context as raw objects, so templates can
                    // navigate them.
                    if (var.encodeable()) {
                        processedValue = APIFormatter.writeValue(
                                ExchangeUtil.getRuleVariableValue(exchange, p.getVariableId()), p.getType(),
                                p.getFormat());
                    } else {
                        processedValue = var.getValue();
                    }

                    // A null value is handled like a missing variable, so the catch below decides
                    // between failing and using an empty string.
                    if (processedValue == null) {
                        throw new NoSuchElementException("No hay parametros para id: " + p.getVariableId() + "\t nombre: "
                                + p.getName());

                    }

                    // SE ENCODEA EL VALOR ?
                    if (encoder != null && var.encodeable()) {
                        try {
                            // The value is URL-encoded twice: "a b" becomes "a+b" after the first
                            // pass and "a%2Bb" after the second.
                            processedValue = encoder.encode(encoder.encode(processedValue.toString()));
                        } catch (final EncoderException e) {
                            throw new RuntimeException(e);
                        }
                    }
                } catch (final NoSuchElementException e) {
                    // Only missing or null values reach this catch; an optional parameter renders
                    // as an empty string, and a required one aborts the whole render.
                    if (p.isRequired()) {
                        throw e;
                    } else {
                        processedValue = "";
                    }
                }

                // The parameter name is the Velocity variable name; a later parameter with the
                // same name replaces the earlier value.
                velocity.put(p.getName(), processedValue);

            } else {
                // creo una lista para pasar por el template

                final List<Object> processedValues = new ArrayList<>();
                final VariableWrapper[] vars =
                         ExchangeUtil.getRuleLoopVariable(exchange, p.getVariableId());
                // A missing loop variable that is optional is not an error and produces an empty
                // list.
                if(vars == null && p.isRequired()){
                    throw new NoSuchElementException(
                            "NO se encontró la variable para el ID: " + p.getVariableId() + "\t nombre: " + p.getName());
                }

                for (int i=0 ; vars != null && i<vars.length ;++i){
                    Object processedValue = null;
                    final VariableWrapper var = vars[i];
                    // Null slots become empty strings. A present element whose value is null
                    // throws out of the method whether or not the parameter is required, since no
                    // catch surrounds this loop.
                    if(var != null) {

                        processedValue = var.getValue();
                        if (processedValue == null) {
                            throw new NoSuchElementException("No hay parametros para id: " + p.getVariableId() + "\t nombre: "
                                    + p.getName());

                        }

                        // SE ENCODEA EL VALOR ?
                        if (encoder != null && var.encodeable()) {
                            try {
                                processedValue = encoder.encode(encoder.encode(processedValue.toString()));
                            } catch (final EncoderException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    } else {
                        processedValue = "";
                    }
                    processedValues.add(processedValue);
                }

                // The list keeps the order of the loop variable array, one entry per element.
                velocity.put(p.getName(), processedValues);

            }
        }

        // Exposes the current loop position to templates as $index, alongside the per-parameter
        // lists.
        velocity.put("index", ExchangeUtil.getCurrentLoop(exchange));

        // Both formatters use the yyyyMMdd pattern, but only the es-AR one is pinned to the Buenos
        // Aires time zone; the en-US one uses the JVM default zone.
        final SimpleDateFormat simpleDateFormatEs = new SimpleDateFormat("yyyyMMdd",
                new Locale.Builder().setLanguage("es").setRegion("AR").build());
        final SimpleDateFormat simpleDateFormatEn = new SimpleDateFormat("yyyyMMdd",
                new Locale.Builder().setLanguage("en").setRegion("US").build());
        simpleDateFormatEs.setTimeZone(TimeZone.getTimeZone("America/Argentina/Buenos_Aires"));
        velocity.put("simpleDateFormat", simpleDateFormatEn);
        velocity.put("simpleDateFormatEs", simpleDateFormatEs);
        // Class objects are exposed so that templates can reach their static methods.
        velocity.put("String", String.class);
        velocity.put("urlEncoder", new URLCodec());
        velocity.put("collectionsUtil", Collections.class);

        velocity.put("stringEscapeUtils", StringEscapeUtils.class);
        // Each render gets its own current date and new empty JSON containers, so templates can
        // fill them without affecting other renders.
        velocity.put("nowDate", new Date());
        velocity.put("Calendar", Calendar.class);
        velocity.put("serverIp", getIpHost());
        velocity.put("jsonArray", new JSONArray());
        velocity.put("jsonObject", new JSONObject());
        velocity.put("newLine", System.lineSeparator());

        // The log tag "VELOCITY COMPOSER" identifies this evaluation in Velocity's error messages.
        Velocity.evaluate(velocity, writer, "VELOCITY COMPOSER", template);

        // This UTF-8 round trip is the source of the UnsupportedEncodingException that the public
        // builders declare.
        final byte[] ptext = writer.toString().getBytes("UTF-8");
        return new String(ptext, "UTF-8");
    }

    /**
     * Resolves the local host address on the first successful call and returns the cached value
     * afterwards.
     */
    private static String getIpHost() {
        try {
            if (ipHost == null) {
                ipHost = InetAddress.getLocalHost().getHostAddress();
            }
        } catch (final UnknownHostException e) {
            ipHost = "0.0.0.0";
            logger.warn(
                    "Error al intentar determinar la IP del Host del api manager excepcion es:\n" +
                            e.getLocalizedMessage());
        }
        return ipHost;
    }

}
