/*
 * At startup, passes the executor service stored under proxykey57 by an earlier task to
 * initExecutor on a new ArcRecorder.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.concurrent.ExecutorService;

public class ArcProcessor$setupExecutor1831044820 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ArcProcessor.setupExecutor");
        deploy_0(startupContext, new Object[2]);
    }

    public void deploy_0(StartupContext startupContext, Object[] stack) {
        stack[0] = new ArcRecorder();
        // The value is cast to ExecutorService, so whatever is stored under this key must be of
        // that type.
        Object executor = startupContext.getValue("proxykey57");
        ((ArcRecorder) stack[0]).initExecutor((ExecutorService) executor);
    }
}
