/*
 * Builds two MOBILE v0 endpoint rules. The group rule fans out by member position: for each
 * position 0 to 10, addInte adds two conditional ParallelExecutions. Their Velocity run expression
 * checks that the intes query value has an entry at that position, and their results land in
 * variables 1000+n and 2000+n for the get-tramites-grupo-out.vm template. The PDF rule forwards
 * its pdf query value to a backend URI read from url-tramites-pdf.vm and answers with
 * application/pdf.
 */
package ar.com.beldano.sgi.esb.apimobile.rule.mock;

import ar.com.beldano.sgi.esb.apimobile.model.EndpointRule;
import ar.com.beldano.sgi.esb.apimobile.model.Execution;
import ar.com.beldano.sgi.esb.apimobile.model.ParallelExecution;
import ar.com.beldano.sgi.esb.apimobile.model.Parameter;
import ar.com.beldano.sgi.esb.apimobile.model.Variable;
import ar.com.beldano.sgi.esb.apimobile.rule.model.ChannelType;
import ar.com.beldano.sgi.esb.apimobile.rule.model.EndpointKey;
import ar.com.beldano.sgi.esb.apimobile.rule.model.UpdateRequestWrapper;

public class MockTramitesConGrupoFamiliar {

	/**
	 * No trailing slash: the paths built in addInte start with "/" right after their #set
	 * directives, which print nothing, so the joined URI has a single slash there.
	 */
	public static String URI_BACKEND = "http://backend.example/ws.pre";

	public static UpdateRequestWrapper buildGetTramitesGrupo() {
		UpdateRequestWrapper vusWrapper = new UpdateRequestWrapper("MOBILE");
		vusWrapper.setChannelType(ChannelType.VERSION_SEGMENT);
		vusWrapper.setVersion("v0");
		EndpointRule vusRule = new EndpointRule();

		vusRule.setUriTemplate("/tramites/afiliados/{prepaga}/{contra}");
		vusRule.setMethod("GET");
		vusRule.addVariable(new Variable(1, "3", "path"));
		vusRule.addVariable(new Variable(2, "4", "path"));
		vusRule.addVariable(new Variable(3, "intes", "query"));

		// Positions 0 to 10 inclusive give 11 slots, so at most 11 members are queried; each slot
		// adds two parallel executions, 22 in all.
		for (Integer j = 0; j <= 10; j++) {
			// "$intes" is passed as Velocity source text rather than a value, so each generated
			// template reads parameter 3 by that name.
			addInte(j,vusRule,"$intes");
		}

		vusRule.getOutput().addParameter(new Parameter(3, "intes"));
		vusRule.getOutput().setHeaderTemplateEntry("Content-Type", "application/json");
		vusRule.getOutput().setBodyTemplate(MockHelper.readMockFile("get-tramites-grupo-out.vm"));

		vusWrapper.setRule(vusRule);

		EndpointKey key = new EndpointKey("autorizacionesPorAfiliadoYSuGrupoFamiliar");
		key.setRule(vusRule);
		vusWrapper.setKey(key);
		return vusWrapper;
	}

	/**
	 * Adds the two conditional backend calls for member position relPos; inte is template text
	 * that is spliced into every Velocity expression below.
	 */
	private static void addInte(int relPos,EndpointRule vusRule,String inte){

		// The #set lines split the intes string and set $number to 1, so valueOf can be called on
		// it to turn contra and the entry at relPos into numbers inside the URI.
		String uriBackend1 = URI_BACKEND
				+ "#set( $str = "+inte+".split(\"%252C\") )#set ($number = 1)/ws.autorizaciones/app/main/autorizacion/autorizaciones/compuestas/key/$number.valueOf(${contra})/$number.valueOf($str.get("+relPos+"))";
		Execution exec1Inte = new Execution(vusRule, uriBackend1);
		exec1Inte.setContentType("application/json");
		exec1Inte.addParameter(new Parameter(1, "prepaga"));
		exec1Inte.addParameter(new Parameter(2, "contra"));
		exec1Inte.addParameter(new Parameter(3, "intes"));
		exec1Inte.setHeaderTemplateEntry("Accept", "application/json");
		exec1Inte.setHeaderTemplateEntry("Content-Type", "application/json");
		// The result goes to variable 1000+relPos, for example 1003 for position 3, which the
		// output exposes as tramitesintePos3.
		exec1Inte.addVariable(new Variable(1000+relPos, "$", "body", "array"));

		// The run flag is true only when the list has more than relPos entries. For intes
		// "11,12,13" the size is 3, so positions 0 to 2 run and positions 3 to 10 are skipped.
		ParallelExecution conditionalExec = new ParallelExecution("#set( $str = "+inte+".split(\",\") )#set($size = $str.size())#set( $isExpressionTrue = ($size > "+relPos+"))");
		conditionalExec.getRunExpression().setSimple(false);
		conditionalExec.getRunExpression().addParameter(new Parameter(3, "intes"));
		conditionalExec.addExecution(exec1Inte);

		vusRule.addParallelExecution(conditionalExec);
		// Skipped positions never set this variable, so the output parameter is added as
		// NOT_REQUIRED.
		vusRule.getOutput().addParameter(new Parameter(1000+relPos, "tramitesintePos"+relPos, Parameter.NOT_REQUIRED));

	// Second call for the same position, against the task search path; its result lands in
	// variable 2000+relPos, exposed as mastramitesintePos plus the position.
	String uriBackend2 = URI_BACKEND
				+ "#set( $str = "+inte+".split(\"%252C\") )#set ($number = 1)/ws.jbpm-proxy/app/main/task/doAdvancedSearch/key/01-01-1900/01-01-3000/Solicitud%20Web/todos/&$number.valueOf(${contra})-$number.valueOf($str.get("+relPos+"))?roles=CRM_ADMIN";
		Execution exec2Inte = new Execution(vusRule, uriBackend2);
		exec2Inte.setContentType("application/json");
		exec2Inte.addParameter(new Parameter(1, "prepaga"));
		exec2Inte.addParameter(new Parameter(2, "contra"));
		exec2Inte.addParameter(new Parameter(3, "intes"));
		exec2Inte.setHeaderTemplateEntry("Accept", "application/json");
		exec2Inte.setHeaderTemplateEntry("Content-Type", "application/json");
		exec2Inte.addVariable(new Variable(2000+relPos, "$", "body", "array"));

		ParallelExecution conditionalExec2 = new ParallelExecution("#set( $str = "+inte+".split(\",\") )#set($size = $str.size())#set( $isExpressionTrue = ($size > "+relPos+"))");
		conditionalExec2.getRunExpression().setSimple(false);
		conditionalExec2.getRunExpression().addParameter(new Parameter(3, "intes"));
		conditionalExec2.addExecution(exec2Inte);

		vusRule.addParallelExecution(conditionalExec2);
		vusRule.getOutput().addParameter(new Parameter(2000+relPos, "mastramitesintePos"+relPos, Parameter.NOT_REQUIRED));

	}

	/**
	 * GET /tramites/download passes the pdf query value as parameter 1 to a backend whose whole
	 * URI, host included, comes from url-tramites-pdf.vm rather than URI_BACKEND. No output body
	 * template is set, only a PDF Content-Type.
	 */
	public static UpdateRequestWrapper buildTramitePdfDownload() {
		UpdateRequestWrapper vusWrapper = new UpdateRequestWrapper("MOBILE");
		vusWrapper.setChannelType(ChannelType.VERSION_SEGMENT);
		vusWrapper.setVersion("v0");
		EndpointRule vusRule = new EndpointRule();

		vusRule.setUriTemplate("/tramites/download");
		vusRule.setContentType("application/pdf");
		vusRule.setMethod("GET");
		vusRule.addVariable(new Variable(1, "pdf", "query"));

		String uriBackend = MockHelper.readMockFile("url-tramites-pdf.vm");

		Execution execution = new Execution(vusRule, uriBackend);
		execution.setContentType("application/pdf");
		execution.addParameter(new Parameter(1, "pdf"));
		execution.setAccept("application/pdf");
		execution.setHeaderTemplateEntry("Accept", "application/pdf");
		execution.setHeaderTemplateEntry("Content-Type", "application/pdf");

		vusRule.addNextExecution(execution);

		vusRule.getOutput().setHeaderTemplateEntry("Content-Type", "application/pdf");

		vusWrapper.setRule(vusRule);

		EndpointKey key = new EndpointKey("tramitesGetPdf");
		key.setRule(vusRule);
		vusWrapper.setKey(key);
		return vusWrapper;
	}


}
