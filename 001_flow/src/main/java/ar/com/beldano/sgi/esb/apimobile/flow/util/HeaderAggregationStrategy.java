package ar.com.beldano.sgi.esb.apimobile.flow.util;

import org.apache.camel.Exchange;
import org.apache.camel.processor.aggregate.AggregationStrategy;

/**
 * El header agregation strategy conserva el primer exchange recibido
 * 
 */
class HeaderAggregationStrategy implements AggregationStrategy {
	@Override
	public Exchange aggregate(Exchange oldExchange, Exchange newExchange) {
		// The first exchange is kept and every later one is dropped, headers included.
		if (oldExchange == null) {
			return newExchange;
		}
		return oldExchange;
	}
}
