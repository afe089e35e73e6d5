/*
 * Nested sample controllers cover each case the scanner must handle: a documented module, two
 * controllers merged under one name, one without @ApiModule and one with no mappings. As static
 * nested classes in uz.viatix.sample, they are found by component scanning and fall inside the
 * scan package the endpoint test sets.
 */
package uz.viatix.sample;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import uz.viatix.core.annotation.ApiDoc;
import uz.viatix.core.annotation.ApiModule;
import uz.viatix.core.annotation.ApiParam;
import uz.viatix.spring.annotation.ViatixComponent;

/**
 * A host application for the tests; the library joins it through its auto-configuration file
 * alone, and documents the sample controllers below.
 */
@SpringBootApplication
public class ViatixTestApplication {

    /**
     * Exists only when viatix is enabled, which the settings test checks.
     */
    @ViatixComponent
    static class SampleComponent {
    }

    @RestController
    @RequestMapping("/users")
    @ApiModule(value = "Users", purpose = "Manage users", note = "Admins only", tags = "core")
    static class UserController {

        @ApiDoc(value = "Get user", purpose = "Finds one user", tags = "read")
        @GetMapping("/{id}")
        public String get(@ApiParam(description = "User identifier", example = "42") @PathVariable long id,
                          @RequestParam(required = false) String fields, @RequestHeader("X-Tenant") String tenant) {
            return "user";
        }

        @Deprecated
        @PostMapping
        public void create(@RequestBody String user) {
        }
    }

    @RestController
    @RequestMapping("/orders")
    @ApiModule("Orders")
    static class OrderController {

        /**
         * Two paths times two methods give four endpoints: GET and POST on /orders/ and
         * /orders/archive.
         */
        @RequestMapping(value = {"", "/archive"}, method = {RequestMethod.GET, RequestMethod.POST})
        public void list() {
        }
    }

    /**
     * This controller has no base path and the same module name as OrderController, so its PUT
     * /admin/orders joins the Orders module.
     */
    @RestController
    @ApiModule("Orders")
    static class OrderAdminController {

        @PutMapping("/admin/orders")
        public void update() {
        }
    }

    @RestController
    static class PingController {

        @RequestMapping("/ping")
        public String ping() {
            return "pong";
        }
    }

    /**
     * It has no mapped methods, so the scanner builds no module for it.
     */
    @RestController
    static class IdleController {

        public void idle() {
        }
    }
}
