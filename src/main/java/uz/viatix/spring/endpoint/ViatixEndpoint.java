/*
 * Serves the documentation under /viatix. The root forwards to a static index page, /viatix/pdf
 * returns a generated PDF, and /viatix/project returns the scanned Project as a response body.
 * Both data routes delegate to the injected scanner.
 */
package uz.viatix.spring.endpoint;

import java.io.IOException;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ResponseBody;

import uz.viatix.core.model.Project;
import uz.viatix.spring.annotation.ViatixController;
import uz.viatix.spring.constant.Endpoint;
import uz.viatix.spring.scanner.ViatixSpringScanner;

@ViatixController
public class ViatixEndpoint {

    private final ViatixSpringScanner viatixSpringScanner;

    public ViatixEndpoint(ViatixSpringScanner viatixSpringScanner) {
        this.viatixSpringScanner = viatixSpringScanner;
    }

    @GetMapping
    public String index() {
        // The forward: prefix makes Spring dispatch internally to the static resource instead of
        // resolving a view by name.
        return "forward:/viatix-ui/index.html";
    }

    @GetMapping(Endpoint.PDF)
    public ResponseEntity<byte[]> getPdf() throws IOException {
        return viatixSpringScanner.getPdf();
    }

    @GetMapping("project")
    @ResponseBody
    public Project getProject() {
        return viatixSpringScanner.scanProject();
    }
}
