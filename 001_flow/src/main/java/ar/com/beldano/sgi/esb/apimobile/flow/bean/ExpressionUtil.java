/*
 * Decides boolean conditions by rendering Apache Velocity templates. isExpressionTrue fills a
 * context with rule-variable values taken from the exchange, and isStatusExpressionTrue fills it
 * with the single value "status". The expression is then wrapped so that the template prints TRUE
 * or FALSE, and the printed text is read back. Missing required data and evaluation errors both
 * give false.
 */
package ar.com.beldano.sgi.esb.apimobile.flow.bean;

import ar.com.beldano.sgi.esb.apimobile.model.Execution;
import ar.com.beldano.sgi.esb.apimobile.model.ExpressionCheck;
import ar.com.beldano.sgi.esb.apimobile.model.Parameter;
import ar.com.beldano.sgi.esb.apimobile.model.tracker.TrackProperty;

import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.camel.Exchange;
import org.apache.log4j.Logger;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

public class ExpressionUtil {

	private final static Logger logger = Logger.getLogger(ExpressionUtil.class);

	/**
	 * A null check imposes no condition and passes. Each parameter's value comes from the stored
	 * rule variables by id. A missing optional parameter is left out of the context, while a
	 * missing required one makes the check false without evaluating anything.
	 */
	public static boolean isExpressionTrue(final Exchange ex, final ExpressionCheck expression) {
		if (expression == null) {
			return true;
		}
		List<Parameter> parameters = expression.getParameters();
		VelocityContext velocity = new VelocityContext();
		for (Parameter p : parameters) {
			Object value = ExchangeUtil.getRuleVariableValue(ex,
					p.getVariableId());
			if (value == null) {
				if (!p.isRequired()) {
					logger.info(TrackProperty.getRid(ex) + ": No existe valor para el parámetro no obligatorio " + p.getName());
				} else {
					logger.info(TrackProperty.getRid(ex) + ": No existe valor para el parámetro " + p.getName()
							+ ". Se saltea la ejecución "
							+ getCurrentUriTemplate(ex));
					return false;
				}
			} else {
				velocity.put(p.getName(), value);
			}
		}
		try {
			return evaluateVelocityExpression(expression.getExpression(),
					expression.isSimple(), velocity);
		} catch (Exception e) {
			logger.error(TrackProperty.getRid(ex)+ ": Hubo un error al evaluar el expresion para "
					+ getCurrentUriTemplate(ex));
			return false;
		}
	}

	/**
	 * La uri de la ejecución en curso; las restricciones se evalúan antes de toda ejecución.
	 */
	private static String getCurrentUriTemplate(final Exchange ex) {
		Execution execution = ExchangeUtil.getCurrentExecution(ex);
		// Used only in log messages; gives an empty string when no execution is stored.
		return execution != null ? execution.getUriTemplate() : "";
	}

	/**
	 * Se valida el error handler para un status
	 */
	public static boolean isStatusExpressionTrue(final int status, final String expression) {
		// A blank expression is false. For example, "$status >= 500" with status 503 renders
		// "#if($status >= 500)TRUE#{else}FALSE#end" to "TRUE", so the result is true.
		if (expression == null || expression.trim().equals("")) {
			return false;
		}
		VelocityContext velocity = new VelocityContext();
		velocity.put("status", status);
		try {
			return evaluateVelocityExpression(expression, velocity);
		} catch (Exception e) {
			logger.error("Hubo un error al evaluar la expresion para el error handler " + expression);
			return false;
		}
	}

	private static boolean evaluateVelocityExpression(final String expression,
			final VelocityContext velocity) throws UnsupportedEncodingException {
		return evaluateVelocityExpression(expression, true, velocity);
	}

	private static boolean evaluateVelocityExpression(final String expression,
			final boolean isSimple, final VelocityContext velocity)
			throws UnsupportedEncodingException {
		StringWriter writer = new StringWriter();
		// The expression is wrapped according to isSimple and later read back with the matching
		// rule.
		String fullExpression = completeExpression(expression, isSimple);
		Velocity.evaluate(velocity, writer, "VELOCITY COMPOSER",
				fullExpression);
		// Convierto a UTF-8
		byte[] bytes = writer.toString().getBytes("UTF-8");
		String result = new String(bytes, "UTF-8");
		logger.info("Se evalua (" + fullExpression + ") = " + result + ".");
		return evaluateVelocityTrue(result, isSimple);
	}

	private static String completeExpression(final String expression,
			final boolean isSimple) {
		if (isSimple) {
			return completeSimpleExpression(expression);
		} else {
			return completeComplexExpression(expression);
		}

	}

	private static String completeSimpleExpression(final String expression) {
		String prefix = "#if(";
		String suffix = ")TRUE#{else}FALSE#end";
		return prefix + expression + suffix;
	}

	private static String completeComplexExpression(final String expression) {
		// A complex expression must set $isExpressionTrue. "$!" renders an empty string when the
		// variable is undefined, so an unset variable gives FALSE.
		String suffix = "#if(\"$!isExpressionTrue\" != \"\" && $isExpressionTrue)TRUE#{else}FALSE#end";
		return expression + suffix;
	}

	private static boolean evaluateVelocityTrue(final String result,
			final boolean isSimple) {
		if (isSimple) {
			return evaluateSimpleVelocityTrue(result);
		} else {
			return evaluateComplexVelocityTrue(result);
		}

	}

	private static boolean evaluateSimpleVelocityTrue(final String result) {
		if (result == null) {
			return false;
		}

		// El result puede tener espacios a la izquierda y derecha.
		String resTrimmed = result.trim();
		// The rendered text must be exactly TRUE after trimming, ignoring case.
		return !resTrimmed.isEmpty() && "TRUE".equalsIgnoreCase(resTrimmed);
	}

	private static boolean evaluateComplexVelocityTrue(final String result) {
		if (result == null || result.isEmpty()) {
			return false;
		}

		int last = result.length();
		// Complex expressions may print text of their own before the suffix, so only the last four
		// characters are checked. For example "...FALSE" ends in "ALSE", which gives false.
		if(last - 4 < 0) {
			return false;
		}

		String resultEnd = result.substring(last - 4 , last);
		return ("TRUE").equalsIgnoreCase(resultEnd);
	}


}
