/*
 * Describes a single default PostgreSQL datasource and publishes it at startup. deploy_0 fills one
 * Entry and puts it in a map keyed by datasource name. It attaches that map to a DataSourceSupport
 * with SSL support enabled and metrics marked absent. The recorder's supplier for that object is
 * then stored under proxykey24.
 */
package io.quarkus.deployment.steps;

import io.quarkus.agroal.runtime.AgroalRecorder;
import io.quarkus.agroal.runtime.DataSourceSupport;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;

public class AgroalProcessor$generateDataSourceSupportBean1786202856 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("AgroalProcessor.generateDataSourceSupportBean");
        // Eight slots are used: each object is written to a slot and read back, cast, by the next
        // step.
        deploy_0(startupContext, new Object[8]);
    }

    public void deploy_0(StartupContext startupContext, Object[] stack) {
        stack[0] = new AgroalRecorder();
        stack[6] = new DataSourceSupport();
        stack[4] = new HashMap<>();
        stack[2] = new DataSourceSupport.Entry();

        DataSourceSupport.Entry entry = (DataSourceSupport.Entry) stack[2];
        // This name is the same literal used as the map key below, so entry and key stay in step.
        entry.dataSourceName = "<default>";
        entry.resolvedDbKind = "postgresql";
        entry.resolvedDriverClass = "org.postgresql.Driver";
        entry.isDefault = true;
        stack[3] = entry;

        HashMap entries = (HashMap) stack[4];
        entries.put("<default>", stack[3]);
        stack[5] = entries;

        DataSourceSupport support = (DataSourceSupport) stack[6];
        // disableSslSupport set to false leaves SSL support on.
        support.disableSslSupport = false;
        support.mpMetricsPresent = false;
        support.entries = (HashMap) stack[5];
        stack[7] = support;

        // The supplier is built from the fully populated object in slot 7, so every field must be
        // set before this call.
        startupContext.putValue("proxykey24",
                ((AgroalRecorder) stack[0]).dataSourceSupportSupplier((DataSourceSupport) stack[7]));
    }

}
