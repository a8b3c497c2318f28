/*
 * Runs as a startup task that reads the OIDC and TLS config roots and the Vert.x supplier, then
 * stores the tenant setup and token cache results in the StartupContext.
 */
package io.quarkus.deployment.steps;

import io.quarkus.oidc.runtime.OidcConfig;
import io.quarkus.oidc.runtime.OidcRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.TlsConfig;
import io.quarkus.runtime.generated.Config;

import java.util.function.Supplier;

/**
 * Publishes the OIDC tenant config bean under "proxykey77" and the token cache under "proxykey70";
 * both need the Vert.x supplier of "proxykey60".
 */
public class OidcBuildStep$setup1317469360 implements StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("OidcBuildStep.setup");
        deploy_0(startupContext, new Object[4]);
    }

    public void deploy_0(StartupContext startupContext, Object[] stack) {
        stack[0] = new OidcRecorder();
        stack[2] = Config.OidcConfig;
        stack[3] = Config.TlsConfig;
        OidcRecorder recorder = (OidcRecorder) stack[0];
        // The same untyped value is cast to Supplier for both calls; if no earlier step stored it,
        // both receive null.
        Object vertx = startupContext.getValue("proxykey60");
        startupContext.putValue("proxykey77", recorder.setup((OidcConfig) stack[2], (Supplier) vertx, (TlsConfig) stack[3]));
        // The token cache uses the same OIDC config root as the tenant setup but not the TLS
        // config.
        startupContext.putValue("proxykey70", recorder.setupTokenCache((OidcConfig) stack[2], (Supplier) vertx));
    }
}
