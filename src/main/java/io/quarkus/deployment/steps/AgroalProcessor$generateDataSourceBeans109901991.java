/*
 * Builds the supplier for the datasource named "<default>" at startup. deploy names the step and
 * calls deploy_0, which creates an AgroalRecorder and reads the runtime datasource config from the
 * shared Config holder. The supplier the recorder returns is stored in the startup context under
 * proxykey36, where later tasks can read it.
 */
package io.quarkus.deployment.steps;

import io.quarkus.agroal.runtime.AgroalRecorder;
import io.quarkus.datasource.runtime.DataSourcesRuntimeConfig;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

public class AgroalProcessor$generateDataSourceBeans109901991 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("AgroalProcessor.generateDataSourceBeans");
        deploy_0(startupContext, new Object[3]);
    }

    public void deploy_0(StartupContext startupContext, Object[] stack) {
        stack[0] = new AgroalRecorder();
        stack[2] = Config.DataSourcesRuntimeConfig;
        DataSourcesRuntimeConfig runtimeConfig = (DataSourcesRuntimeConfig) stack[2];
        // The context receives the supplier object returned by the recorder, keyed by proxykey36.
        startupContext.putValue("proxykey36",
                ((AgroalRecorder) stack[0]).agroalDataSourceSupplier("<default>", runtimeConfig));
    }

}
