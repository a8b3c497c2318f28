/*
 * Runs as a startup task that prepares and starts the JAX-RS deployment, then wraps it in a Vert.x
 * request handler that is stored in the StartupContext.
 */
package io.quarkus.deployment.steps;

import io.quarkus.resteasy.runtime.ResteasyVertxConfig;
import io.quarkus.resteasy.runtime.standalone.ResteasyStandaloneRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpConfiguration;

import java.util.concurrent.Executor;
import java.util.function.Supplier;

import org.jboss.resteasy.core.ResteasyDeploymentImpl;
import org.jboss.resteasy.spi.ResteasyDeployment;

/**
 * Starts the JAX-RS deployment under "/" (it holds no resource) and publishes its Vert.x handler under
 * "proxykey149" for the "/" and "/*" routes.
 */
public class ResteasyStandaloneBuildStep$boot1152971327 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ResteasyStandaloneBuildStep.boot");
        deploy_0(startupContext, new Object[5]);
    }

    public void deploy_0(StartupContext startupContext, Object[] stack) {
        stack[2] = Config.HttpConfiguration_2;
        // The recorder's constructor takes the HTTP runtime config wrapped in a RuntimeValue.
        stack[0] = new ResteasyStandaloneRecorder(new RuntimeValue<>((HttpConfiguration) stack[2]));
        // A fresh deployment is created here and passed to the recorder in the next calls.
        stack[3] = new ResteasyDeploymentImpl();
        stack[4] = Config.ResteasyVertxConfig;
        ResteasyStandaloneRecorder recorder = (ResteasyStandaloneRecorder) stack[0];
        // staticInit prepares the deployment under the root path "/" before start runs it with the
        // shutdown context; start comes second in this sequence.
        recorder.staticInit((ResteasyDeployment) stack[3], "/");
        recorder.start((ShutdownContext) startupContext.getValue("io.quarkus.runtime.ShutdownContext"), false);
        // The Vert.x supplier and the executor are only read from the StartupContext after the
        // deployment has started, and both are cast from untyped values.
        Object vertx = startupContext.getValue("proxykey60");
        Object executor = startupContext.getValue("proxykey57");
        // The handler is built from the Vert.x supplier, the executor and the ResteasyVertxConfig
        // root.
        startupContext.putValue("proxykey149",
                recorder.vertxRequestHandler((Supplier) vertx, (Executor) executor, (ResteasyVertxConfig) stack[4]));
    }
}
