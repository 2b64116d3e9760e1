package ar.com.beldano.sgi.esb.apimobile.flow.util;

import ar.com.beldano.sgi.esb.apimobile.flow.bean.ExchangeUtil;

import org.apache.camel.Exchange;
import org.apache.camel.processor.aggregate.AggregationStrategy;

/**
 * El variables aggregation strategy setea en el oldExchange camel las variables del flow de procesos
 * 
 */
class VariablesAggregationStrategy implements AggregationStrategy {
	@Override
	public Exchange aggregate(final Exchange oldExchange, final Exchange newExchange) {
		// On the first call there is nothing to merge into, so the new exchange becomes the
		// accumulator.
		if (oldExchange == null) {
			return newExchange;
		}
		addAll(oldExchange, newExchange);
		return oldExchange;
	}

	/**
	 * Hace un <code>Map.putAll</code> sobre el old exchange transfiriendole el resultado del flow
	 * 
	 */
	private void addAll(final Exchange oldExchange, final Exchange newExchange) {
		// Later flows overwrite variables of the same name, so the last one aggregated wins.
		ExchangeUtil.getRuleVariables(oldExchange).putAll(ExchangeUtil.getRuleVariables(newExchange));
	}
}
