package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthGroupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeHealthHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeLivenessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeReadinessHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeStartupHandler;
import io.quarkus.smallrye.health.runtime.SmallRyeWellnessHandler;
import io.quarkus.vertx.http.runtime.BasicRoute;
import io.quarkus.vertx.http.runtime.HandlerType;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.vertx.core.Handler;

import java.util.function.Function;
import java.util.function.Supplier;

public class VertxHttpProcessor$initializeRouter1092737031 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.initializeRouter");
        // Slot 0 holds the recorder and slots 38 and 39 the configuration. Each route takes a pair
        // of slots for its BasicRoute and, for health routes, another pair for its new handler,
        // which fills slots 2 to 37.
        deploy_0(context, new Object[40]);
    }

    public void deploy_0(StartupContext context, Object[] output) {
        output[38] = Config.HttpBuildTimeConfig;
        output[39] = Config.HttpConfiguration_2;
        HttpBuildTimeConfig buildTimeConfig = (HttpBuildTimeConfig) output[38];
        HttpConfiguration httpConfiguration = (HttpConfiguration) output[39];
        RuntimeValue configurationValue = new RuntimeValue<>(httpConfiguration);
        output[0] = new VertxHttpRecorder(buildTimeConfig, configurationValue);
        Object vertx = context.getValue("proxykey60");
        // The router is stored before any route is added, because every framework-route
        // registration below reads it back from the context under this key.
        context.putValue("proxykey153", ((VertxHttpRecorder) output[0]).initializeRouter((Supplier) vertx));
        output[2] = new BasicRoute();
        ((BasicRoute) output[2]).setPath("/health");
        output[3] = output[2];
        output[4] = new SmallRyeHealthHandler();
        output[5] = output[4];
        // Each route reads the framework router from the context again instead of reusing a
        // variable. Nothing in this method puts a new value under "proxykey153" after the first
        // put, so every read yields the same router.
        Object healthRouter = context.getValue("proxykey153");
        // HandlerType.valueOf resolves the enum constant by name, so a misspelt name would throw
        // IllegalArgumentException at startup.
        HandlerType healthType = HandlerType.valueOf("BLOCKING");
        ((VertxHttpRecorder) output[0]).addRoute((RuntimeValue) healthRouter,
                (Function) output[3],
                (Handler) output[5],
                healthType);
        output[6] = new BasicRoute();
        ((BasicRoute) output[6]).setPath("/health/live");
        output[7] = output[6];
        output[8] = new SmallRyeLivenessHandler();
        output[9] = output[8];
        Object livenessRouter = context.getValue("proxykey153");
        HandlerType livenessType = HandlerType.valueOf("BLOCKING");
        ((VertxHttpRecorder) output[0]).addRoute((RuntimeValue) livenessRouter,
                (Function) output[7],
                (Handler) output[9],
                livenessType);
        output[10] = new BasicRoute();
        ((BasicRoute) output[10]).setPath("/health/ready");
        output[11] = output[10];
        output[12] = new SmallRyeReadinessHandler();
        output[13] = output[12];
        Object readinessRouter = context.getValue("proxykey153");
        HandlerType readinessType = HandlerType.valueOf("BLOCKING");
        ((VertxHttpRecorder) output[0]).addRoute((RuntimeValue) readinessRouter,
                (Function) output[11],
                (Handler) output[13],
                readinessType);
        output[14] = new BasicRoute();
        ((BasicRoute) output[14]).setPath("/health/group");
        output[15] = output[14];
        output[16] = new SmallRyeHealthGroupHandler();
        output[17] = output[16];
        Object groupRouter = context.getValue("proxykey153");
        HandlerType groupType = HandlerType.valueOf("BLOCKING");
        ((VertxHttpRecorder) output[0]).addRoute((RuntimeValue) groupRouter,
                (Function) output[15],
                (Handler) output[17],
                groupType);
        output[18] = new BasicRoute();
        ((BasicRoute) output[18]).setPath("/health/well");
        output[19] = output[18];
        output[20] = new SmallRyeWellnessHandler();
        output[21] = output[20];
        Object wellnessRouter = context.getValue("proxykey153");
        HandlerType wellnessType = HandlerType.valueOf("BLOCKING");
        ((VertxHttpRecorder) output[0]).addRoute((RuntimeValue) wellnessRouter,
                (Function) output[19],
                (Handler) output[21],
                wellnessType);
        output[22] = new BasicRoute();
        ((BasicRoute) output[22]).setPath("/health/started");
        output[23] = output[22];
        output[24] = new SmallRyeStartupHandler();
        output[25] = output[24];
        Object startupRouter = context.getValue("proxykey153");
        HandlerType startupType = HandlerType.valueOf("BLOCKING");
        ((VertxHttpRecorder) output[0]).addRoute((RuntimeValue) startupRouter,
                (Function) output[23],
                (Handler) output[25],
                startupType);
        output[26] = new BasicRoute();
        ((BasicRoute) output[26]).setPath("/openapi");
        output[27] = output[26];
        Object openApiRouter = context.getValue("proxykey153");
        // The same handler object from "proxykey88" is registered for all four paths: "/openapi",
        // "/openapi.json", "/openapi.yaml" and "/openapi.yml".
        Object openApiHandler = context.getValue("proxykey88");
        HandlerType openApiType = HandlerType.valueOf("BLOCKING");
        ((VertxHttpRecorder) output[0]).addRoute((RuntimeValue) openApiRouter,
                (Function) output[27],
                (Handler) openApiHandler,
                openApiType);
        output[28] = new BasicRoute();
        ((BasicRoute) output[28]).setPath("/openapi.json");
        output[29] = output[28];
        Object jsonRouter = context.getValue("proxykey153");
        Object jsonHandler = context.getValue("proxykey88");
        // Unlike "/openapi", the three suffixed variants register as NORMAL rather than BLOCKING,
        // although they use the same handler.
        HandlerType jsonType = HandlerType.valueOf("NORMAL");
        ((VertxHttpRecorder) output[0]).addRoute((RuntimeValue) jsonRouter,
                (Function) output[29],
                (Handler) jsonHandler,
                jsonType);
        output[30] = new BasicRoute();
        ((BasicRoute) output[30]).setPath("/openapi.yaml");
        output[31] = output[30];
        Object yamlRouter = context.getValue("proxykey153");
        Object yamlHandler = context.getValue("proxykey88");
        HandlerType yamlType = HandlerType.valueOf("NORMAL");
        ((VertxHttpRecorder) output[0]).addRoute((RuntimeValue) yamlRouter,
                (Function) output[31],
                (Handler) yamlHandler,
                yamlType);
        output[32] = new BasicRoute();
        ((BasicRoute) output[32]).setPath("/openapi.yml");
        output[33] = output[32];
        Object ymlRouter = context.getValue("proxykey153");
        Object ymlHandler = context.getValue("proxykey88");
        HandlerType ymlType = HandlerType.valueOf("NORMAL");
        ((VertxHttpRecorder) output[0]).addRoute((RuntimeValue) ymlRouter,
                (Function) output[33],
                (Handler) ymlHandler,
                ymlType);
        output[34] = new BasicRoute();
        ((BasicRoute) output[34]).setPath("/");
        ((BasicRoute) output[34]).setOrder(10001);
        output[35] = output[34];
        // These two routes go to the main router, not to the framework router that the finalize
        // step mounts under "/q/", so that mount path does not apply to them.
        Object rootRouter = context.getValue("proxykey74");
        Object rootHandler = context.getValue("proxykey149");
        HandlerType rootType = HandlerType.valueOf("NORMAL");
        ((VertxHttpRecorder) output[0]).addRoute((RuntimeValue) rootRouter,
                (Function) output[35],
                (Handler) rootHandler,
                rootType);
        output[36] = new BasicRoute();
        ((BasicRoute) output[36]).setPath("/*");
        ((BasicRoute) output[36]).setOrder(10001);
        output[37] = output[36];
        Object wildcardRouter = context.getValue("proxykey74");
        Object wildcardHandler = context.getValue("proxykey149");
        HandlerType wildcardType = HandlerType.valueOf("NORMAL");
        ((VertxHttpRecorder) output[0]).addRoute((RuntimeValue) wildcardRouter,
                (Function) output[37],
                (Handler) wildcardHandler,
                wildcardType);
    }
}
