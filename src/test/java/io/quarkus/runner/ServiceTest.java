/*
 * One application instance is started in @BeforeAll and shared by every test. Each test either
 * sends HTTP requests to it, or looks up beans through the Arc container and compares them with
 * values the steps published in ApplicationImpl.STARTUP_CONTEXT. The @AfterAll method stops the
 * instance and checks the shutdown, so that check runs only after all tests.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.agroal.api.AgroalDataSource;
import io.netty.channel.EventLoopGroup;
import io.quarkus.arc.Arc;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.netty.BossEventLoopGroup;
import io.quarkus.netty.MainEventLoopGroup;
import io.quarkus.runtime.RuntimeValue;
import io.smallrye.context.SmallRyeManagedExecutor;
import io.vertx.core.Vertx;
import io.vertx.ext.web.Router;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.function.Supplier;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The service started in this JVM through ApplicationImpl, on the port that the build gives it. */
class ServiceTest {

    static ApplicationImpl application;

    @BeforeAll
    static void start() {
        // Creating the instance first initializes ApplicationImpl, which reads the config and runs
        // the static-init steps; start then runs doStart with no arguments.
        application = new ApplicationImpl();
        application.start(new String[0]);
    }

    @AfterAll
    static void stopRunsTheShutdownTasks() {
        // Taken before stop, because afterwards Arc.container() returns null.
        AgroalDataSource dataSource = Arc.container().instance(AgroalDataSource.class).get();
        application.stop();
        assertNull(Arc.container());
        // A closed pool refuses connections, so getConnection must throw SQLException.
        assertThrows(SQLException.class, dataSource::getConnection);
    }

    static HttpResponse<String> get(String path) throws Exception {
        // The port comes from the quarkus.http.port system property of the test JVM.
        URI uri = URI.create("http://localhost:" + System.getProperty("quarkus.http.port") + path);
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(uri).build(), HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void pathsWithoutResourceAnswer404FromTheJaxRsHandler() throws Exception {
        assertEquals(404, get("/some/path").statusCode());
        // Even the root path gives 404, as no resource or static file answers it.
        assertEquals(404, get("/").statusCode());
    }

    @Test
    void healthRoutesAnswerJson() throws Exception {
        HttpResponse<String> ready = get("/q/health/ready");
        assertEquals(200, ready.statusCode());
        // The body is also the assertion message, so a failure shows the whole health report.
        assertTrue(ready.body().contains("\"status\": \"UP\""), ready.body());
        assertTrue(ready.body().contains("Database connections health check"), ready.body());
        for (String path : new String[] { "/q/health", "/q/health/live", "/q/health/started", "/q/health/well",
                "/q/health/group" }) {
            HttpResponse<String> response = get(path);
            assertEquals(200, response.statusCode(), path);
            // A missing content-type header becomes an empty string and fails the check instead of
            // throwing.
            assertTrue(response.headers().firstValue("content-type").orElse("").startsWith("application/json"), path);
        }
    }

    @Test
    void openApiRoutesServeTheDocumentInTheirFormats() throws Exception {
        // Without an extension or format parameter the document comes as YAML, the same as with
        // .yaml and .yml.
        for (String path : new String[] { "/q/openapi", "/q/openapi.yaml", "/q/openapi.yml" }) {
            String body = get(path).body();
            assertTrue(body.contains("openapi: 3.0.3") && body.contains("info:"), path + ": " + body);
        }
        for (String path : new String[] { "/q/openapi.json", "/q/openapi?format=json" }) {
            String body = get(path).body();
            assertTrue(body.contains("\"openapi\" : \"3.0.3\"") && body.contains("\"info\""), path + ": " + body);
        }
    }

    @Test
    void dataSourceRunsQueries() throws Exception {
        // Both resources close when the block ends, the result set before the connection.
        try (Connection connection = Arc.container().instance(AgroalDataSource.class).get().getConnection();
                ResultSet result = connection.createStatement().executeQuery("select 1")) {
            assertTrue(result.next());
            assertEquals(1, result.getInt(1));
        }
    }

    @Test
    void sessionRunsNativeQueriesInEachRequest() {
        assertTrue(Arc.container().instance(SessionFactory.class).get().isOpen());
        // The same Session handle is used in two separate request contexts. Each is activated and
        // then terminated in finally, so a failing query does not leave one active.
        Session session = Arc.container().instance(Session.class).get();
        for (int request = 0; request < 2; request++) {
            Arc.container().requestContext().activate();
            try {
                // The numeric type of the native query's result can vary, so it is compared
                // through Number.intValue.
                assertEquals(1, ((Number) session.createNativeQuery("select 1").getSingleResult()).intValue());
            } finally {
                Arc.container().requestContext().terminate();
            }
        }
    }

    @Test
    void everySyntheticBeanResolvesToItsSuppliedValue() {
        // A null instance passes only if the supplier itself gives null; otherwise the instance
        // must belong to the bean class.
        for (String id : ArcRecorder.supplierMap.keySet()) {
            InjectableBean<?> bean = Arc.container().bean(id);
            assertNotNull(bean, id);
            Object instance = Arc.container().instance(bean).get();
            assertTrue(instance == null ? ArcRecorder.supplierMap.get(id).get() == null
                    : bean.getBeanClass().isInstance(instance), id);
        }
        // join blocks until the managed executor has run the task.
        assertEquals(1, Arc.container().instance(SmallRyeManagedExecutor.class).get().supplyAsync(() -> 1).join());
        assertSame(published("proxykey60"), Arc.container().instance(Vertx.class).get());
        // proxykey74 and proxykey75 hold RuntimeValue objects, not suppliers, so they are
        // unwrapped with getValue instead of published.
        assertSame(((RuntimeValue<?>) ApplicationImpl.STARTUP_CONTEXT.getValue("proxykey74")).getValue(),
                Arc.container().instance(Router.class).get());
        assertSame(((RuntimeValue<?>) ApplicationImpl.STARTUP_CONTEXT.getValue("proxykey75")).getValue(),
                Arc.container().instance(io.vertx.mutiny.ext.web.Router.class).get());
        // The qualifier literals pick the main and the boss event loop group, each the same object
        // that the supplier under its key gives.
        assertSame(published("proxykey63"),
                Arc.container().instance(EventLoopGroup.class, MainEventLoopGroup.Literal.INSTANCE).get());
        assertSame(published("proxykey64"),
                Arc.container().instance(EventLoopGroup.class, BossEventLoopGroup.Literal.INSTANCE).get());
    }

    static Object published(String key) {
        // Throws ClassCastException if the key holds something other than a Supplier; each call
        // runs get again.
        return ((Supplier<?>) ApplicationImpl.STARTUP_CONTEXT.getValue(key)).get();
    }
}
