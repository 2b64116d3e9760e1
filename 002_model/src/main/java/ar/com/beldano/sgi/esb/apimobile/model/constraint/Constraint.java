/*
 * Plain holder for a constraint's enabled flag, its failure setting and its check expression, with
 * getters and setters only.
 */
package ar.com.beldano.sgi.esb.apimobile.model.constraint;

import ar.com.beldano.sgi.esb.apimobile.model.ExpressionCheck;

public class Constraint {

  /**
   * Defaults to false, so a new Constraint is disabled until setEnable(true) is called.
   */
  private boolean enable;

  private ContraintFailure onFailure;

  private ExpressionCheck onCheck;

  public ContraintFailure getOnFailure() {
    return onFailure;
  }

  public void setOnFailure(ContraintFailure onFailure) {
    this.onFailure = onFailure;
  }

  public ExpressionCheck getOnCheck() {
    return onCheck;
  }

  public void setOnCheck(ExpressionCheck onCheck) {
    this.onCheck = onCheck;
  }

  public void setEnable(boolean enable) {
    this.enable = enable;
  }

  public boolean isEnable() {
    return enable;
  }

}
