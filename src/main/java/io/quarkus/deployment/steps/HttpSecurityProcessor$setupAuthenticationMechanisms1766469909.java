/*
 * Runs as a startup task that builds an HttpSecurityRecorder from the HTTP runtime and build-time
 * config roots, then stores four of its results in the StartupContext.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.security.HttpSecurityRecorder;

import java.util.HashMap;

/**
 * Publishes the permissions listener ("proxykey99"), the basic authentication mechanism ("proxykey26")
 * and the authentication and permission check filters ("proxykey20", "proxykey28").
 */
public class HttpSecurityProcessor$setupAuthenticationMechanisms1766469909 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("HttpSecurityProcessor.setupAuthenticationMechanisms");
        deploy_0(startupContext, new Object[4]);
    }

    public void deploy_0(StartupContext startupContext, Object[] stack) {
        stack[2] = Config.HttpBuildTimeConfig;
        stack[3] = Config.HttpConfiguration_2;
        HttpBuildTimeConfig buildTimeConfig = (HttpBuildTimeConfig) stack[2];
        // The recorder's constructor takes the runtime config wrapped in a RuntimeValue and the
        // build-time config as it is.
        stack[0] = new HttpSecurityRecorder(new RuntimeValue<>((HttpConfiguration) stack[3]), buildTimeConfig);
        HttpSecurityRecorder recorder = (HttpSecurityRecorder) stack[0];
        // Permissions are set up from the build-time config with an empty map passed beside it.
        startupContext.putValue("proxykey99", recorder.initPermissions(buildTimeConfig, new HashMap<>()));
        startupContext.putValue("proxykey26", recorder.setupBasicAuth(buildTimeConfig));
        // Whether authentication is proactive is read from the build-time auth.proactive setting,
        // so it is fixed before the handler exists.
        startupContext.putValue("proxykey20", recorder.authenticationMechanismHandler(buildTimeConfig.auth.proactive));
        // The permission check handler takes no configuration of its own.
        startupContext.putValue("proxykey28", recorder.permissionCheckHandler());
    }
}
