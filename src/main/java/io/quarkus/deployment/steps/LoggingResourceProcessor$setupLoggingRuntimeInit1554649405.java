/*
 * Runs as a startup task that configures logging in a single call: the console runtime config goes
 * to the recorder's constructor, the log runtime and build-time configs to initializeLogging.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.console.ConsoleRuntimeConfig;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.logging.LogBuildTimeConfig;
import io.quarkus.runtime.logging.LogConfig;
import io.quarkus.runtime.logging.LoggingSetupRecorder;

import java.util.ArrayList;

/**
 * Sets up logging from the log config roots and prints the banner that BannerProcessor.recordBanner
 * published under "proxykey52", so it must run after that step.
 */
public class LoggingResourceProcessor$setupLoggingRuntimeInit1554649405 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("LoggingResourceProcessor.setupLoggingRuntimeInit");
        deploy_0(startupContext, new Object[5]);
    }

    public void deploy_0(StartupContext startupContext, Object[] stack) {
        stack[2] = Config.ConsoleRuntimeConfig;
        // The recorder's constructor takes the console runtime config wrapped in a RuntimeValue.
        stack[0] = new LoggingSetupRecorder(new RuntimeValue<>((ConsoleRuntimeConfig) stack[2]));
        stack[3] = Config.LogConfig;
        stack[4] = Config.LogBuildTimeConfig;
        // The banner is read untyped and cast to RuntimeValue for initializeLogging; if no earlier
        // step stored it, null is passed. The launch mode is resolved from the name "NORMAL" with
        // valueOf.
        Object banner = startupContext.getValue("proxykey52");
        ((LoggingSetupRecorder) stack[0]).initializeLogging((LogConfig) stack[3], (LogBuildTimeConfig) stack[4], false,
                null, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), (RuntimeValue) banner,
                LaunchMode.valueOf("NORMAL"));
    }
}
