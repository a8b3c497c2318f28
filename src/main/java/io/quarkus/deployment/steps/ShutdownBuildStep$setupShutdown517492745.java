package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.runtime.shutdown.ShutdownRecorder;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the graceful shutdown filter that VertxHttpProcessor.finalizeRouter published under
 * "proxykey155" as the listener of the graceful shutdown, so it must run after that step.
 */
public class ShutdownBuildStep$setupShutdown517492745 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ShutdownBuildStep.setupShutdown");
        deploy_0(startupContext, new Object[4]);
    }

    public void deploy_0(StartupContext startupContext, Object[] stack) {
        stack[2] = Config.ShutdownConfig;
        stack[0] = new ShutdownRecorder((ShutdownConfig) stack[2]);
        // The shutdown listeners are exactly one: the filter read from "proxykey155". setListeners
        // receives this list once, holding just that filter.
        stack[3] = new ArrayList<>(1);
        ((List) stack[3]).add(startupContext.getValue("proxykey155"));
        ((ShutdownRecorder) stack[0]).setListeners((List) stack[3]);
    }
}
