/*
 * Checks each enabled, fully configured constraint of the exchange's endpoint rule by evaluating
 * its check expression. The first expression that is false is tracked as an error and raised as a
 * ConstraintException carrying the constraint's failure message and status. When every complete
 * constraint passes, the in message becomes the out message. A null constraint list returns before
 * that copy.
 */
package ar.com.beldano.sgi.esb.apimobile.flow.bean;

import ar.com.sm.sdk.Tracker;
import ar.com.beldano.sgi.esb.apimobile.model.EndpointRule;
import ar.com.beldano.sgi.esb.apimobile.model.constraint.Constraint;
import ar.com.beldano.sgi.esb.apimobile.model.exception.ConstraintException;
import ar.com.beldano.sgi.esb.apimobile.model.tracker.TrackProperty;

import java.util.List;

import org.apache.camel.CamelException;
import org.apache.camel.Exchange;

/**
 * Utilitario para el chequeo de constraints.
 */
public final class ConstraintUtil {

    /**
     * A static tracker tagged with the invoker code, shared by every instance.
     */
    private static Tracker bsLogger = Tracker.getInstance(TrackProperty.INVOKER_CODE);

    /**
     * Chequea las constraints de la invocacion.
     */
    public void check(final Exchange exchange)
            throws InterruptedException, CamelException, ConstraintException {

        final EndpointRule endpointRule = ExchangeUtil.getEndpointRule(exchange);
        final List<Constraint> constraints = endpointRule.getConstraints();

        // An endpoint rule without constraints returns immediately and skips the in-to-out copy at
        // the end.
        if (constraints == null) {
            return;
        }

        for (final Constraint constraint : constraints) {
            // Disabled or incompletely configured constraints are skipped without any error.
            if (isContraintComplete(constraint)) {

                // EVALUA UNA EXPRESION
                if (!ExpressionUtil.isExpressionTrue(exchange, constraint.getOnCheck())) {
                    bsLogger.error(TrackProperty.getRid(exchange),
                            ExchangeUtil.getCurrentBackend(exchange),
                                    "Constraint Error" + constraint.getOnCheck().getExpression());
                    // The first failing constraint ends the check, so constraints later in the
                    // list are never evaluated.
                    throw new ConstraintException(constraint.getOnFailure().getMessage(),
                                                 constraint.getOnFailure().getStatus());
                }

            }
        }

        // PASA EL MENSAJE DE ENTRADA COMO SALIDA
        // Reached only when every complete constraint passed.
        exchange.setOut(exchange.getIn());
    }

    /**
     * Determina si la contraint es valida.
     */
    private boolean isContraintComplete(final Constraint constraint) {
        // All five conditions are needed, because check dereferences the check expression and the
        // failure definition without further null tests.
        return constraint != null && constraint.isEnable() && constraint.getOnCheck() != null
                && constraint.getOnCheck().getExpression() != null
                && constraint.getOnFailure() != null;
    }
}
