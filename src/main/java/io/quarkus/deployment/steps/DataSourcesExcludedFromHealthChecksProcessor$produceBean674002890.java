/*
 * Publishes the datasource health-check support under proxykey40 at startup. deploy_0 reads the
 * build-time datasource config from the shared Config holder and passes it to
 * configureDataSourcesHealthSupport on a new recorder. The value returned is what gets stored.
 */
package io.quarkus.deployment.steps;

import io.quarkus.datasource.runtime.DataSourcesBuildTimeConfig;
import io.quarkus.datasource.runtime.DataSourcesHealthSupportRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;

public class DataSourcesExcludedFromHealthChecksProcessor$produceBean674002890 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext
                .setCurrentBuildStepName("DataSourcesExcludedFromHealthChecksProcessor.produceBean");
        deploy_0(startupContext, new Object[3]);
    }

    public void deploy_0(StartupContext startupContext, Object[] stack) {
        stack[0] = new DataSourcesHealthSupportRecorder();
        // This task reads the build-time datasource config object, not the runtime one the
        // datasource supplier task uses.
        stack[2] = Config.DataSourcesBuildTimeConfig;
        DataSourcesBuildTimeConfig buildTimeConfig = (DataSourcesBuildTimeConfig) stack[2];
        // The returned object is stored as is, and later tasks find it only by the key proxykey40.
        startupContext.putValue("proxykey40",
                ((DataSourcesHealthSupportRecorder) stack[0])
                        .configureDataSourcesHealthSupport(buildTimeConfig));
    }
}
