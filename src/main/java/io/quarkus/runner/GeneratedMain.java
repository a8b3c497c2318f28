package io.quarkus.runner;

import io.quarkus.runtime.Quarkus;

/**
 * The service's main class: Quarkus.run loads {@link ApplicationImpl} and runs it until it is stopped.
 */
public class GeneratedMain {

    public static void main(String[] args) {
        // StartTest launches this class by name in its own JVM.
        Quarkus.run(args);
    }
}
