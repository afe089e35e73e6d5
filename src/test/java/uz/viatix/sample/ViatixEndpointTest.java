/*
 * Boots the test application with the library switched on and checks what it publishes, through
 * MockMvc and the scanner bean. It covers the project JSON, the PDF download, the bundled page and
 * the modules built from the sample controllers. All tests share one context set up by the class
 * properties, and the scanner tests call scanProject directly instead of going through HTTP.
 */
package uz.viatix.sample;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.forwardedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

import uz.viatix.core.model.Endpoint;
import uz.viatix.core.model.Module;
import uz.viatix.core.model.Project;
import uz.viatix.spring.scanner.ViatixSpringScanner;

/**
 * TRUE in capitals still enables the library. Server index 2 is left out, and the project test
 * expects only the first two servers, so the entry at index 3 after the gap is not listed.
 */
@SpringBootTest(properties = {"viatix.enabled=TRUE", "viatix.scan-package=uz.viatix.sample", "viatix.name=Shop API",
        "viatix.version=2.1.0", "viatix.description=Sells things", "viatix.servers[0].name=Local",
        "viatix.servers[0].url=http://localhost:8080", "viatix.servers[1].url=http://localhost:9090",
        "viatix.servers[3].url=http://localhost:7070"})
@AutoConfigureMockMvc
class ViatixEndpointTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private ApplicationContext context;

    @Autowired
    private ViatixSpringScanner scanner;

    @Test
    void enabledInAnyCaseRegistersTheGatedBeans() throws Exception {
        // SampleComponent is gated by the enabled setting, so its presence proves the gate opened.
        assertThat(context.getBean(ViatixTestApplication.SampleComponent.class)).isNotNull();
        mvc.perform(get("/viatix/project")).andExpect(status().isOk());
    }

    @Test
    void projectServesTheSettingsAndTheDocumentedControllers() throws Exception {
        // JSONPath filter expressions return lists; a one-element list is compared with the single
        // expected value.
        String user = "$.modules[?(@.name == 'Users')]";
        String getUser = user + ".endpoints[?(@.path == '/users/{id}')]";
        mvc.perform(get("/viatix/project"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.name").value("Shop API"))
                .andExpect(jsonPath("$.version").value("2.1.0"))
                .andExpect(jsonPath("$.description").value("Sells things"))
                .andExpect(jsonPath("$.servers[*].name").value(contains("Local", null)))
                .andExpect(jsonPath("$.servers[*].url").value(contains("http://localhost:8080", "http://localhost:9090")))
                .andExpect(jsonPath(user + ".purpose").value("Manage users"))
                .andExpect(jsonPath(user + ".note").value("Admins only"))
                .andExpect(jsonPath(user + ".tags[*]").value("core"))
                .andExpect(jsonPath(getUser + ".method").value("GET"))
                .andExpect(jsonPath(getUser + ".name").value("Get user"))
                .andExpect(jsonPath(getUser + ".purpose").value("Finds one user"))
                .andExpect(jsonPath(getUser + ".tags[*]").value("read"))
                .andExpect(jsonPath(getUser + ".deprecated").value(false))
                .andExpect(jsonPath(getUser + ".pathParams[0].description").value("User identifier"))
                .andExpect(jsonPath(getUser + ".pathParams[0].example").value("42"))
                .andExpect(jsonPath(user + ".endpoints[?(@.path == '/users/')].deprecated").value(true))
                .andExpect(jsonPath(user + ".endpoints[?(@.path == '/users/')].requestBody.type").value("String"));
    }

    @Test
    void pdfIsADownloadOfTheDocument() throws Exception {
        // The endpoint must answer with the PDF media type and an attachment filename so browsers
        // download it.
        byte[] pdf = mvc.perform(get("/viatix/pdf"))
                .andExpect(status().isOk())
                .andExpect(content().contentType(MediaType.APPLICATION_PDF))
                .andExpect(header().string("Content-Disposition", "attachment; filename=api-docs.pdf"))
                .andReturn().getResponse().getContentAsByteArray();
        // Parsing the bytes back and extracting the text shows the file is a readable PDF. It must
        // hold the project name, the module, the endpoint heading and the parameter description.
        try (PDDocument document = Loader.loadPDF(pdf)) {
            assertThat(new PDFTextStripper().getText(document))
                    .contains("Shop API", "Users", "GET /users/{id}", "User identifier");
        }
    }

    @Test
    void pageIsTheBundledUiThatFetchesTheProject() throws Exception {
        // /viatix forwards to the page, and the page fetches the relative viatix/project URL for
        // its data.
        mvc.perform(get("/viatix")).andExpect(forwardedUrl("/viatix-ui/index.html"));
        mvc.perform(get("/viatix-ui/index.html"))
                .andExpect(status().isOk())
                .andExpect(content().contentTypeCompatibleWith(MediaType.TEXT_HTML))
                .andExpect(content().string(containsString("fetch(\"viatix/project\")")));
    }

    @Test
    void scannerBuildsEndpointsFromPathsMethodsAndBasePaths() {
        Map<String, Module> modules = modules();
        // The controller without mappings gives no module; one without @ApiModule is named after its class.
        assertThat(modules).containsOnlyKeys("Users", "Orders", "Ping Controller");
        // A mapping that names no HTTP method is listed once, with the method ALL.
        assertThat(routes(modules.get("Ping Controller"))).containsExactly("ALL /ping");
        // Two controllers named "Orders" merge; each path of a mapping pairs with each of its methods.
        assertThat(routes(modules.get("Orders"))).containsExactlyInAnyOrder("GET /orders/", "POST /orders/",
                "GET /orders/archive", "POST /orders/archive", "PUT /admin/orders");
        // POST has no path of its own, so it lands on /users/ with the trailing slash.
        assertThat(routes(modules.get("Users"))).containsExactlyInAnyOrder("GET /users/{id}", "POST /users/");
    }

    @Test
    void scannerClassifiesPathQueryAndHeaderParameters() {
        // The GET handler is the only GET in the Users module, so findFirst picks it.
        Endpoint endpoint = modules().get("Users").getEndpoints().stream()
                .filter(e -> e.getMethod().equals("GET")).findFirst().orElseThrow();
        // A long path variable is typed by its primitive name and is required.
        assertThat(endpoint.getPathParams()).singleElement()
                .satisfies(p -> assertThat(p.getName()).isEqualTo("id"))
                .satisfies(p -> assertThat(p.getType()).isEqualTo("long"))
                .satisfies(p -> assertThat(p.isRequired()).isTrue());
        // required = false on @RequestParam carries over as an optional query parameter.
        assertThat(endpoint.getQueryParams()).singleElement()
                .satisfies(p -> assertThat(p.getName()).isEqualTo("fields"))
                .satisfies(p -> assertThat(p.isRequired()).isFalse());
        assertThat(endpoint.getHeaders()).singleElement()
                .satisfies(h -> assertThat(h.getName()).isEqualTo("X-Tenant"));
        // With no @RequestBody parameter the body stays null rather than empty.
        assertThat(endpoint.getRequestBody()).isNull();
    }

    // Scans afresh on each call. Collectors.toMap throws on a duplicate key, so this also fails if
    // two modules share a name instead of merging.
    private Map<String, Module> modules() {
        Project project = scanner.scanProject();
        return project.getModules().stream().collect(Collectors.toMap(Module::getName, module -> module));
    }

    // Reduces each endpoint to "METHOD path" so routes compare as plain strings.
    private static List<String> routes(Module module) {
        return module.getEndpoints().stream().map(e -> e.getMethod() + " " + e.getPath()).toList();
    }
}
