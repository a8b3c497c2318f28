/*
 * Completes HTTP routing at startup. It builds a VertxHttpRecorder, stores its graceful shutdown
 * handler, and mounts the framework router onto the main router under "/q/". It then passes the
 * routers, three prioritised filters and the shutdown settings to finalizeRouter. Every other
 * input comes from the startup context: the routers under "proxykey74", "proxykey75" and
 * "proxykey153", the filter handlers, the bean container, the default route consumer, the vertx
 * supplier and an executor. The steps that store those keys, including the router-preinitialising
 * and router-initialising steps, must run before this one.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.LiveReloadConfig;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.http.runtime.HttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.HttpConfiguration;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.filters.Filters;
import io.quarkus.vertx.http.runtime.filters.GracefulShutdownFilter;
import io.vertx.core.Handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class VertxHttpProcessor$finalizeRouter1136011590 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.finalizeRouter");
        deploy_0(context, new Object[15]);
    }

    public void deploy_0(StartupContext context, Object[] output) {
        output[13] = Config.HttpBuildTimeConfig;
        output[14] = Config.HttpConfiguration_2;
        HttpBuildTimeConfig buildTimeConfig = (HttpBuildTimeConfig) output[13];
        HttpConfiguration httpConfiguration = (HttpConfiguration) output[14];
        RuntimeValue configurationValue = new RuntimeValue<>(httpConfiguration);
        output[0] = new VertxHttpRecorder(buildTimeConfig, configurationValue);
        VertxHttpRecorder recorder = (VertxHttpRecorder) output[0];
        // Stored before finalizeRouter runs because it reads this same key back below as the
        // graceful shutdown filter.
        context.putValue("proxykey155", recorder.createGracefulShutdownHandler());
        Object mainRouter = context.getValue("proxykey74");
        Object frameworkRouter = context.getValue("proxykey153");
        // The framework router is the one the router-initialising step created and filled with
        // health and OpenAPI routes; here it is attached to the main router with "/q/" as its
        // mount path.
        recorder.mountFrameworkRouter((RuntimeValue) mainRouter, (RuntimeValue) frameworkRouter, "/q/");
        // Initial capacity 3 matches the three filters added below.
        output[8] = new ArrayList<>(3);
        // Each SimpleFilter wraps a handler from the context and carries its own priority:
        // authentication 200, permission check 100, CORS 300. The list below holds them in
        // authentication, permission, CORS order, which is not priority order.
        output[2] = new Filters.SimpleFilter();
        Object authenticationHandler = context.getValue("proxykey20");
        ((Filters.SimpleFilter) output[2]).setHandler((Handler) authenticationHandler);
        ((Filters.SimpleFilter) output[2]).setPriority(200);
        // Slots 3, 5 and 7 alias slots 2, 4 and 6, and the list is filled from the aliases, so it
        // holds the same filter objects that were configured.
        output[3] = output[2];
        output[4] = new Filters.SimpleFilter();
        Object permissionCheckHandler = context.getValue("proxykey28");
        ((Filters.SimpleFilter) output[4]).setHandler((Handler) permissionCheckHandler);
        ((Filters.SimpleFilter) output[4]).setPriority(100);
        output[5] = output[4];
        output[6] = new Filters.SimpleFilter();
        Object corsHandler = context.getValue("proxykey34");
        ((Filters.SimpleFilter) output[6]).setHandler((Handler) corsHandler);
        ((Filters.SimpleFilter) output[6]).setPriority(300);
        output[7] = output[6];
        ((Collection) output[8]).add(output[3]);
        ((Collection) output[8]).add(output[5]);
        ((Collection) output[8]).add(output[7]);
        output[9] = output[8];
        output[10] = Config.LiveReloadConfig_2;
        // No value is given for this argument, so finalizeRouter receives Optional.empty().
        output[11] = Optional.empty();
        output[12] = Config.ShutdownConfig;
        Object beanContainer = context.getValue("proxykey141");
        Object defaultRouteHandler = context.getValue("proxykey151");
        Object vertx = context.getValue("proxykey60");
        LiveReloadConfig liveReloadConfig = (LiveReloadConfig) output[10];
        Optional optional = (Optional) output[11];
        Object router = context.getValue("proxykey74");
        Object mutinyRouter = context.getValue("proxykey75");
        // The cast below requires the result of createGracefulShutdownHandler to be a
        // GracefulShutdownFilter; otherwise a ClassCastException is thrown before finalizeRouter
        // runs.
        Object gracefulShutdownFilter = context.getValue("proxykey155");
        ShutdownConfig shutdownConfig = (ShutdownConfig) output[12];
        Object executor = context.getValue("proxykey57");
        // The main router passed here is the same one the framework router was mounted onto above.
        // The root path "/", the NORMAL launch mode, false and null are fixed arguments for every
        // run of this step.
        recorder.finalizeRouter((BeanContainer) beanContainer, (Consumer) defaultRouteHandler, (List) output[9], (Supplier) vertx, liveReloadConfig, optional, (RuntimeValue) router, (RuntimeValue) mutinyRouter, "/", LaunchMode.valueOf("NORMAL"), false, null, (GracefulShutdownFilter) gracefulShutdownFilter, shutdownConfig, (Executor) executor);
    }
}
