/*
 * Each case builds its own context through start and inspects its beans or drives it with a
 * MockMvc built on that context. It then closes the context with try-with-resources.
 */
package uz.viatix.sample;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.NullSource;
import org.junit.jupiter.params.provider.ValueSource;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import uz.viatix.spring.config.ViatixProperties;
import uz.viatix.spring.endpoint.ViatixEndpoint;
import uz.viatix.spring.scanner.ViatixSpringScanner;

/**
 * Starts the test application with settings that differ from one test to the next.
 */
class ViatixSettingsTest {

    @ParameterizedTest
    @NullSource
    @ValueSource(strings = "yes")
    void viatixStaysOffUnlessEnabledIsTrue(String enabled) throws Exception {
        try (ConfigurableApplicationContext context = start("viatix.enabled", enabled)) {
            for (Class<?> type : new Class<?>[] {ViatixProperties.class, ViatixSpringScanner.class,
                    ViatixEndpoint.class, ViatixTestApplication.SampleComponent.class}) {
                assertThat(context.getBeanNamesForType(type)).isEmpty();
            }
            // With the endpoint bean absent the route does not exist, so the answer is 404.
            mockMvc(context).perform(get("/viatix/project")).andExpect(status().isNotFound());
        }
    }

    @Test
    void projectAndPdfFailWithoutScanPackage() {
        // Enabling without a scan package still starts the context. The failure comes only when a
        // request triggers the scan, and MockMvc rethrows it.
        try (ConfigurableApplicationContext context = start("viatix.enabled", "true")) {
            MockMvc mvc = mockMvc(context);
            for (String url : new String[] {"/viatix/project", "/viatix/pdf"}) {
                assertThatThrownBy(() -> mvc.perform(get(url)))
                        .hasRootCauseInstanceOf(IllegalArgumentException.class)
                        .hasRootCauseMessage("Viatix scan package is not defined in properties");
            }
        }
    }

    /**
     * server.port=0 asks for a random free port so contexts from different cases cannot clash. A
     * null value leaves the key unset, which is how the missing-property case is built.
     */
    private static ConfigurableApplicationContext start(String key, String value) {
        SpringApplicationBuilder builder = new SpringApplicationBuilder(ViatixTestApplication.class)
                .properties("server.port=0");
        return (value == null ? builder : builder.properties(key + "=" + value)).run();
    }

    private static MockMvc mockMvc(ConfigurableApplicationContext context) {
        // The cast holds because the host is a servlet web application, whose context is a
        // WebApplicationContext.
        return MockMvcBuilders.webAppContextSetup((WebApplicationContext) context).build();
    }
}
