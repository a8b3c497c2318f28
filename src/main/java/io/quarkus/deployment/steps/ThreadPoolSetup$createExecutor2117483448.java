/*
 * Builds the application executor from the ThreadPoolConfig and stores it under proxykey57, where
 * VertxCoreProcessor.build reads it. It takes the thread factory under proxykey49 and the context
 * handler under proxykey54. Those are stored by VertxCoreProcessor.createVertxThreadFactory and
 * createVertxContextHandlers, so both must run first.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.ExecutorRecorder;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.generated.Config;

import java.util.concurrent.ThreadFactory;

import org.jboss.threads.ContextHandler;

public class ThreadPoolSetup$createExecutor2117483448 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ThreadPoolSetup.createExecutor");
        deploy_0(context, new Object[3]);
    }

    public void deploy_0(StartupContext context, Object[] slots) {
        // The static config is loaded into slot 2 before the recorder exists, because
        // ExecutorRecorder takes it as its constructor argument.
        slots[2] = Config.ThreadPoolConfig;
        slots[0] = new ExecutorRecorder(((ThreadPoolConfig)(slots[2])));
        Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
        Object threadFactory = context.getValue("proxykey49");
        Object contextHandler = context.getValue("proxykey54");
        // The launch mode is resolved by name to the NORMAL constant, and each context value is
        // cast to the parameter type that setupRunTime expects.
        Object executor = ((ExecutorRecorder)(slots[0])).setupRunTime(((ShutdownContext)(shutdownContext)), LaunchMode.valueOf("NORMAL"), ((ThreadFactory)(threadFactory)), ((ContextHandler)(contextHandler)));
        context.putValue("proxykey57", executor);
    }
}
