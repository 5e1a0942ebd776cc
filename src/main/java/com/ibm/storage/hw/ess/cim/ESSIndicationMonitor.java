/*
 * Supplies the generic CIM indication monitor with this device's settings: indications are always
 * enabled, and the handler, filter and subscription use the standard CIM class names returned
 * here.
 */
package com.ibm.storage.hw.ess.cim;

import com.ibm.storage.hw.cim.CIMIndicationMonitor;

final public class ESSIndicationMonitor extends CIMIndicationMonitor {
    public ESSIndicationMonitor(ESSStateMonitor stateMonitor, int notificationPort) {
	super(stateMonitor, notificationPort);
    }
    
    protected boolean areIndicationsEnabled() {
	return true;
    }
    
    protected String getIndicationHandlerClassName() {
	return "CIM_IndicationHandlerCIMXML";
    }
    
    protected String getIndicationFilterClassName() {
	return "CIM_IndicationFilter";
    }
    
    protected String getIndicationSubscriptionClassName() {
	return "CIM_IndicationSubscription";
    }
}
