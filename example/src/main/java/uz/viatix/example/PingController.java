/*
 * Answers GET /ping with the text pong through a handler marked deprecated.
 */
package uz.viatix.example;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class PingController {

    @Deprecated
    @GetMapping("/ping")
    public String ping() {
        return "pong";
    }
}
