/*
 * Each test calls start with its own system properties. start launches a new JVM on the test
 * classpath with an ephemeral HTTP port, sends its output to a temporary log and polls that log
 * for the listening port. Tests then assert on the log text, the exit code or HTTP answers; after
 * each test the process is ended and the log deleted.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The service started as its own process with GeneratedMain, each time with other settings. */
class StartTest {

    /**
     * Group 1 captures the port the service actually bound, since it is started with port 0.
     */
    static final Pattern LISTENING = Pattern.compile("Listening on: http://0\\.0\\.0\\.0:(\\d+)");
    /**
     * Matched as a plain substring of the log, not as a pattern.
     */
    static final String BANNER_ROW = "/ __ \\/ / / / _ | / _ \\/ //_/ / / / __/";

    Path log;
    Process process;
    /**
     * Stays 0 if the log never shows the listening line.
     */
    int port;

    /** Starts the service with these system properties and waits until it listens or ends. */
    void start(String... properties) throws Exception {
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "-Dquarkus.http.port=0"));
        // Caller properties follow the fixed port setting and come before the main class, so the
        // JVM takes them as options.
        command.addAll(List.of(properties));
        command.add(GeneratedMain.class.getName());
        log = Files.createTempFile("service", ".log");
        process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log.toFile()).start();
        // Polls up to 600 times with a 100 ms wait each, so about 60 seconds. It stops early when
        // the port is found or the process has exited, as when a bad value fails the start.
        for (int i = 0; i < 600 && port == 0 && !process.waitFor(100, TimeUnit.MILLISECONDS); i++) {
            Matcher listening = LISTENING.matcher(output());
            port = listening.find() ? Integer.parseInt(listening.group(1)) : 0;
        }
    }

    String output() throws Exception {
        return Files.readString(log);
    }

    @AfterEach
    void stop() throws Exception {
        process.destroy();
        // destroy has no effect on a process that already ended, so this also works after tests
        // that stop it themselves.
        assertTrue(process.waitFor(30, TimeUnit.SECONDS));
        Files.delete(log);
    }

    HttpResponse<String> get(String path) throws Exception {
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + path)).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void startShowsBannerAndSigtermRunsTheShutdownTasks() throws Exception {
        start();
        assertTrue(output().contains(BANNER_ROW), output());
        assertTrue(output().contains("(powered by Quarkus 2.7.6.Final) started in"));
        assertEquals(404, get("/some/path").statusCode());
        process.destroy();
        // 143 is 128 plus 15, the exit status of a JVM ended by the SIGTERM that destroy sends on
        // Unix.
        assertEquals(143, process.waitFor());
        assertTrue(output().contains("service stopped in"), output());
        assertFalse(output().contains("ERROR"), output());
    }

    @Test
    void rightTypedValuesStartAndTheBannerCanBeSwitchedOff() throws Exception {
        start("-Dquarkus.banner.enabled=false", "-Dio.smallrye.health.timeout.seconds=30");
        assertTrue(port > 0, output());
        assertFalse(output().contains(BANNER_ROW), output());
    }

    @Test
    void wrongTypedValueFailsTheStartNamingTheProperty() throws Exception {
        start("-Dio.smallrye.health.timeout.seconds=ten");
        // The start loop returns once the process ends, so this wait sees the non-zero exit
        // status.
        assertNotEquals(0, process.waitFor());
        assertTrue(output().contains("Failed to load config value of type int for: io.smallrye.health.timeout.seconds"),
                output());
    }

    @Test
    void readinessIsDownWhenTheDatabaseIsUnreachable() throws Exception {
        // Port 1 on localhost has no database, yet the service must still start and answer health
        // requests.
        start("-Dquarkus.datasource.jdbc.url=jdbc:postgresql://localhost:1/test");
        HttpResponse<String> ready = get("/q/health/ready");
        assertEquals(503, ready.statusCode());
        assertTrue(ready.body().contains("\"status\": \"DOWN\"") && ready.body().contains("\"default\""), ready.body());
    }

    @Test
    void excludedDataSourceIsNotChecked() throws Exception {
        start("-Dquarkus.datasource.jdbc.url=jdbc:postgresql://localhost:1/test", "-Dquarkus.datasource.health-exclude=true");
        HttpResponse<String> ready = get("/q/health/ready");
        assertEquals(200, ready.statusCode(), ready.body());
    }
}
