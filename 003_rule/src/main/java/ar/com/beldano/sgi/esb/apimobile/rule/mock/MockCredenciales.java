/*
 * Builds the GET /credenciales/provisorias rule, which fans one request out into calls for each
 * member. The query value intes holds a list. buildGetProvisorias uses addInte to add 21
 * conditional parallel executions, one for each list position from 0 to 20, and each one runs only
 * when the list is long enough. Each reply is stored under id 1000 plus its position and is
 * offered to the output template as intePos plus that position.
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

public class MockCredenciales {
  
  public static String URI_BACKEND = "http://backend.example/fws.credenciales-provisorias";
  
  public static UpdateRequestWrapper buildGetProvisorias() {
        UpdateRequestWrapper updateRequest = new UpdateRequestWrapper("MOBILE");
        updateRequest.setChannelType(ChannelType.VERSION_SEGMENT);
        updateRequest.setVersion("v0");
        
        EndpointRule endpointRule = new EndpointRule();
        endpointRule.setUriTemplate("/credenciales/provisorias");
        endpointRule.setMethod("GET");
        
        // Ids 1, 2 and 3 are reused by each execution's Parameters prepaga, contra and intes,
        // which the backend URI and the run expression read.
        endpointRule.addVariable(new Variable(1, "prepaga", "query"));
        endpointRule.addVariable(new Variable(2, "contra", "query"));
        endpointRule.addVariable(new Variable(3, "intes", "query"));
        
        // Una ejecucion condicional por cada posicion de integrante, de 0 a 20.
        for(Integer j = 0 ; j <= 20; ++j) {
          addInte(j, endpointRule, "$intes");
        }
        
        // Also passes the raw intes list to the output template, alongside the intePos parameters
        // added in addInte.
        endpointRule.getOutput().addParameter(new Parameter(3, "intes"));
        
        endpointRule.getOutput().setHeaderTemplateEntry("Content-Type", "application/json");
        endpointRule.getOutput().setBodyTemplate(
            MockHelper.readMockFile("credenciales-provisorias-out.vm"));
        
        updateRequest.setRule(endpointRule);

        EndpointKey key = new EndpointKey("getCredencialesProvisorias");
        key.setRule(endpointRule);
        updateRequest.setKey(key);        
        
        return updateRequest; 
      }
  
  private static void addInte(int relPos, EndpointRule endpointRule, String inte) {
    // The URI is itself a template: it splits $intes and takes element relPos as the inte query
    // value, so position 2 sends the third member.
    String uriBackend = URI_BACKEND + "#set( $str = $intes.split(\"%252C\") )/credenciales?tipo=provisoria&prepaga=${prepaga}&contrato=${contra}&inte=$str.get(" + relPos + ")" ;
    Execution execUnInte = new Execution(endpointRule, uriBackend);
    execUnInte.setContentType("application/json");
    execUnInte.addParameter(new Parameter(1, "prepaga"));
    execUnInte.addParameter(new Parameter(2, "contra"));
    execUnInte.addParameter(new Parameter(3, "intes"));
    // Example: relPos 3 stores the reply as id 1003, which is exposed as intePos3. Positions
    // beyond the list length do not run, and their output parameters are flagged NOT_REQUIRED.
    execUnInte.addVariable(new Variable(1000+relPos, "$", "body", "obj"));
    endpointRule.getOutput().addParameter(new Parameter(1000+relPos, "intePos" + relPos, Parameter.NOT_REQUIRED));
    
    // The run expression splits intes on commas and sets $isExpressionTrue when the list size is
    // greater than relPos. With intes "a,b", only positions 0 and 1 qualify. The expression is
    // marked not simple and gets intes as its own parameter.
    ParallelExecution conditionalExec = new ParallelExecution(
        "#set( $str = $intes.split(\",\") )#set($size = $str.size())"
        + "#set( $isExpressionTrue = ($size > " + relPos
        + "))");
    
    conditionalExec.getRunExpression().setSimple(false);
    conditionalExec.getRunExpression().addParameter(new Parameter(3, "intes"));
    conditionalExec.addExecution(execUnInte);
    endpointRule.addParallelExecution(conditionalExec);    
  }
}
