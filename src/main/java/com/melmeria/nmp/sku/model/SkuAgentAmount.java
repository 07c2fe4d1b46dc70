/*
 * Two boolean flags, agent and amount, with plain accessors. Each reads false until it is set.
 */
package com.melmeria.nmp.sku.model;

import com.dalvolia.core.bean.StatusInfo;

public class SkuAgentAmount extends StatusInfo {

  private boolean agent;
  private boolean amount;

  public boolean isAgent() {
    return agent;
  }

  public boolean isAmount() {
    return amount;
  }

  public void setAgent(boolean agent) {
    this.agent = agent;
  }

  public void setAmount(boolean amount) {
    this.amount = amount;
  }
}
