/*
 * Chooses the configured error handler that matches a backend response and turns it into an error
 * status with a rendered message. A handler matches when the HTTP response code header equals its
 * fixed status or satisfies its status expression, and its content expression also holds.
 * getErrorHandler returns the first match, getErrorHandlersByStatus returns every match in list
 * order, and setErrorHandler stores the first match, possibly null, on the exchange.
 * doCustomErrorHandle renders the handler's description and passes it, with the handler's status,
 * to ExceptionHandlerUtil.throwStatus.
 */
package ar.com.beldano.sgi.esb.apimobile.flow.bean;

import ar.com.sm.sdk.Tracker;
import ar.com.beldano.sgi.esb.apimobile.flow.model.VariableWrapper;
import ar.com.beldano.sgi.esb.apimobile.flow.util.formatter.APIFormatter;
import ar.com.beldano.sgi.esb.apimobile.model.ErrorHandler;
import ar.com.beldano.sgi.esb.apimobile.model.Parameter;
import ar.com.beldano.sgi.esb.apimobile.model.exception.ApiSmgException;
import ar.com.beldano.sgi.esb.apimobile.model.exception.ServerErrorException;
import ar.com.beldano.sgi.esb.apimobile.model.tracker.TrackProperty;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.apache.camel.Body;
import org.apache.camel.CamelException;
import org.apache.camel.Exchange;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

public class ErrorResponseUtil {
    /**
     * Tracker tagged with the receiver code, used here to trace the received status code.
     */
    private Tracker bsLogger = Tracker.getInstance(TrackProperty.RECEIVER_CODE);

    public List<ErrorHandler> getErrorHandlersByStatus(final Exchange ex) {
        final List<ErrorHandler> errorHandlers = ExchangeUtil.getErrorHandlers(ex);
        List<ErrorHandler > errorHandlersResult = new ArrayList<>();

        // The status is read once and reused for every handler test.
        final int status = ExchangeUtil.getIntHeader(ex, Exchange.HTTP_RESPONSE_CODE);
        bsLogger.trace(TrackProperty.getRid(ex),
                TrackProperty.INVOKER_RECEIPT,
                "received status code" + status);

        // Matches are collected in the order the handlers are configured.
        for (final ErrorHandler errorHandler : errorHandlers) {
            if( checkErrorHandler(ex, errorHandler, status ) )
                errorHandlersResult.add(errorHandler);

        }

        return errorHandlersResult;
    }

    public ErrorHandler getErrorHandler(final Exchange ex) {
        final List<ErrorHandler> errorHandlers = ExchangeUtil.getErrorHandlers(ex);
        final int status = ExchangeUtil.getIntHeader(ex, Exchange.HTTP_RESPONSE_CODE);

        // First match wins: if a fixed 404 handler is listed before an expression that also
        // accepts 404, only the fixed one is returned.
        for (final ErrorHandler errorHandler : errorHandlers) {
            if( checkErrorHandler(ex, errorHandler, status ) )
                return errorHandler;

        }

        // Null means no handler matched; setErrorHandler saves this null as well.
        return null;
    }

    public void setErrorHandler(final Exchange ex)
            throws InterruptedException, CamelException {
        ExchangeUtil.saveErrorHandler(ex, getErrorHandler(ex));
    }

    private boolean checkErrorHandler(final  Exchange ex, final ErrorHandler errorHandler, int status ){
        // The fixed code is compared by equals against the boxed status. Because of the
        // short-circuit OR, the status expression is evaluated only when the fixed code is absent
        // or differs.
        if ((errorHandler.getInStatusCode() != null
                && errorHandler.getInStatusCode().equals(status))
                || ExpressionUtil.isStatusExpressionTrue(status,
                errorHandler.getInStatusExpression())) {

            // A status match alone is not enough; the content expression must also be true.
            return ExpressionUtil.isExpressionTrue(ex, errorHandler.getContentExpression());

        }
        return false;
    }

    public void doCustomErrorHandle(@Body final ErrorHandler errorHandler, final Exchange ex)
            throws ApiSmgException {
        // A handler without a description produces an empty message.
        String message = "";
        try {
            if (errorHandler.getOutDescription() != null)
                message =
                        buildTemplate(ex, errorHandler.getDescriptionParameters(),
                                errorHandler.getOutDescription());
        } catch (final UnsupportedEncodingException e) {
            // An encoding failure while rendering becomes a ServerErrorException with status 500.
            throw new ServerErrorException("Error al formar el mensaje de respuesta",
                    500, e);
        }
        ExceptionHandlerUtil.throwStatus(ex, errorHandler.getOutStatus().getStatusCode(),
                                         message);
    }

    private static String buildTemplate(final Exchange exchange,
                                        final List<Parameter> parameters,
                                        final String template)
            throws UnsupportedEncodingException, ApiSmgException {

        // Unlike the composer's renderer, this one has no loop variables, no encoder and no helper
        // objects, so descriptions can only use their own parameters.
        final VelocityContext velocity = new VelocityContext();
        final StringWriter writer = new StringWriter();
        for (final Parameter p : parameters) {

            // EXISTE PARAMETRO ?
            Object processedValue = null;
            final VariableWrapper var = ExchangeUtil.getRuleVariable(exchange, p.getVariableId());
            if(var == null){
                // A missing variable is always fatal here, even for optional parameters.
                throw new ServerErrorException("No se encontró la variable para el ID "+ p.getVariableId());
            }
            if(var.encodeable()){
                processedValue = APIFormatter.writeValue(
                        ExchangeUtil.getRuleVariableValue(exchange, p.getVariableId()), p.getType(),
                        p.getFormat());
            } else {
                processedValue = var.getValue();
            }
            // Only a null value is softened: optional parameters become empty strings, and
            // required ones propagate NoSuchElementException rather than ServerErrorException.
            try {
                if (processedValue == null) {
                    throw new NoSuchElementException(
                            "No hay parametros para id: " + p.getVariableId() + "\t nombre: "
                                    + p.getName());

                }
            } catch (final NoSuchElementException e) {
                if (p.isRequired()) {
                    throw e;
                } else {
                    processedValue = "";
                }
            }

            velocity.put(p.getName(), processedValue);

        }

        // Renders the description with the same "VELOCITY COMPOSER" log tag the composer uses, so
        // errors from both renderers share that tag.
        Velocity.evaluate(velocity, writer, "VELOCITY COMPOSER", template);

        final byte[] ptext = writer.toString().getBytes("UTF-8");
        return new String(ptext, "UTF-8");
    }
}
